/*
 * Hands out one shared Retrofit instance with Gson conversion, built lazily from the shop.api.url
 * system property or the default. The method is synchronized, so concurrent first calls build only
 * one instance.
 */
package com.zennodor.spazioapp.WebDataProvider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebAPIClient {

    private static final String BASE_URL_PROPERTY = "shop.api.url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/api/";

    private static Retrofit retrofit = null;
    private static String retrofitBaseUrl = null;

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // A changed property value rebuilds the client on the next call, and the old instance is
        // no longer returned.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            Gson gson = new GsonBuilder().create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
