/*
 * Sends a basket-count request through the web API and passes the parsed reply to whichever view
 * is attached. The API client is built once in the constructor. Callers attach a view, call
 * PostBasketCount, and detach when done, because the reply arrives later through a Retrofit
 * callback.
 */
package com.zennodor.spazioapp.presenters.basket;

import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiBasketCount;
import com.zennodor.spazioapp.pojo.Entity.BasketCountResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataItemsBasketPresenter {
    private DataItemsBasketView view;
    private IWebAPI IWebApi;
    public DataItemsBasketPresenter() {
        this.IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
    }
    public void attachView(DataItemsBasketView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void PostBasketCount(ApiBasketCount apiBasketCount) {
        // enqueue runs the call asynchronously, and the null check below drops the reply if
        // detachView ran in the meantime. Every HTTP status reaches onResponse, so the body can be
        // null and is passed on unchanged.
        IWebApi.PostBasketCount(apiBasketCount).enqueue(new Callback<BasketCountResponse>() {
            @Override
            public void onResponse(Call<BasketCountResponse> call, Response<BasketCountResponse> response) {
                BasketCountResponse basketCountResponse = response.body();
                if (view != null) {
                    view.PostBasketCountSuccess(basketCountResponse);
                }
            }

            @Override
            public void onFailure(Call<BasketCountResponse> call, Throwable t) {
                call.cancel();
            }
        });
    }
}
