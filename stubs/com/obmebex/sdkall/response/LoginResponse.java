// Stand-in for the sdkall aggregator host framework that loads the channel plug-in QYRequest (the host is not rebuilt).
package com.obmebex.sdkall.response;

public class LoginResponse extends Response {

    private final ActionsResponse data;

    public LoginResponse(int code, String message, ActionsResponse data) {
        super(code, message);
        this.data = data;
    }

    public ActionsResponse getData() {
        return data;
    }
}
