/*
 * Plugs Gson into Retrofit as a response-body converter, so each response is parsed straight into
 * the Type that Retrofit passes in. Only responses are handled; requestBodyConverter keeps the
 * base class behaviour of returning null.
 */
package com.sdk.arksdk.http.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * @Description: 用Gson把返回的json解析成接口声明的类型
 */
public class CustomConverterFactory extends Converter.Factory {

    /**
     * One Gson instance is shared by every converter this factory creates.
     */
    private final Gson gson = new Gson();

    public static CustomConverterFactory create() {
        return new CustomConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // TypeToken keeps the full generic type, so a target such as
        // HttpResponse<ArkCreateOrderEntity> has its data field parsed into that entity rather
        // than into a map.
        final Type target = TypeToken.get(type).getType();
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return gson.fromJson(value.charStream(), target);
                } finally {
                    value.close();
                }
            }
        };
    }
}
