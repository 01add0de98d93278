/*
 * Lazily builds one shared Retrofit ApiService from ApiClient's Retrofit and returns that same
 * instance to every caller.
 */
package com.sdk.arksdk.http.callback;

import com.sdk.arksdk.http.ApiClient;

/**
 * @Description: 提供ApiService请求接口
 */
public class ApiRequestFactory {

    private static ApiService service;

    /**
     * synchronized so that two first calls made at once cannot create two services.
     */
    public static synchronized ApiService getService() {
        if (service == null) {
            service = ApiClient.getInstance().getRetrofit().create(ApiService.class);
        }
        return service;
    }
}
