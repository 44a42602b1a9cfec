/*
 * Loads an information banner by its key from the web API and reports it to the attached view.
 * GetInformationBanner locks the interface, and each callback unlocks it if a view is still
 * attached. attachView must be called first, because the lock call is not null-checked. An empty
 * body reports code -1, and an unsuccessful reply reports the server's code.
 */
package com.zennodor.spazioapp.presenters.shops;

import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.shops.InformationBanner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopsPresenter {
    private ShopsView view;
    private IWebAPI IWebApi;
    public ShopsPresenter() {
        this.IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
    }
    public void attachView(ShopsView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void GetInformationBanner(String banner) {
        view.BlockInterface(true, true);
        IWebApi.GetInformationBanner(banner).enqueue(new Callback<InformationBanner>() {
            @Override
            public void onResponse(Call<InformationBanner> call, Response<InformationBanner> response) {
                if (view == null) return;
                InformationBanner informationBanner = response.body();
                if (informationBanner == null) {
                    view.BlockInterface(false, false);
                    view.getInformationBannerFailure(-1);
                } else {
                    if (!informationBanner.getSuccess()) {
                        view.BlockInterface(false, false);
                        view.getInformationBannerFailure(informationBanner.code);
                    } else {
                        view.BlockInterface(false, false);
                        view.getInformationBannerSuccess(informationBanner);
                    }
                }
            }

            @Override
            public void onFailure(Call<InformationBanner> call, Throwable t) {
                // A transport failure only unlocks the interface and reports no failure code,
                // unlike the empty-body and unsuccessful cases.
                if (view != null) view.BlockInterface(false, false);
                call.cancel();

            }
        });
    }
}
