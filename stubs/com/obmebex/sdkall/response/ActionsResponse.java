// Stand-in for the sdkall aggregator host framework that loads the channel plug-in QYRequest (the host is not rebuilt).
package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.UserInfos;

public class ActionsResponse {

    private final UserInfos args;

    public ActionsResponse(UserInfos args) {
        this.args = args;
    }

    public UserInfos getArgs() {
        return args;
    }
}
