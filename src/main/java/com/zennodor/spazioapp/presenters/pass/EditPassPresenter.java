/*
 * Sends a password change to the web API and turns the reply into a success or failure call on the
 * attached view. EditPass locks the interface before the request, and each reply path unlocks it
 * while a view is attached. attachView must come before EditPass, because its first line calls the
 * view without a null check. Failure codes are -1 for an empty body, -10 for a transport failure,
 * and the server's own code otherwise.
 */
package com.zennodor.spazioapp.presenters.pass;

import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiEditPass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditPassPresenter {

    private EditPassView view;
    private IWebAPI IWebApi;

    public EditPassPresenter() {
        this.IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
    }

    public void attachView(EditPassView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void EditPass(ApiEditPass password) {
        view.BlockInterface(true, true);
        IWebApi.EditPass(password).enqueue(new Callback<ApiEditPass>() {
            @Override
            public void onResponse(Call<ApiEditPass> call, Response<ApiEditPass> response) {
                if (view == null) return;
                ApiEditPass loginResponse = response.body();
                if (loginResponse == null) {
                    view.BlockInterface(false, false);
                    view.editPassFailure(-1);
                } else {

                    if (!loginResponse.getSuccess()) {
                        view.BlockInterface(false, false);
                        view.editPassFailure(loginResponse.code);
                    } else {
                        String token = loginResponse.getData().getToken();

                        view.editPassSuccess(token);
                        // On success the token is delivered before the interface is unlocked,
                        // which is the reverse of the order in the failure paths.
                        view.BlockInterface(false, false);
                    }

                }
            }

            @Override
            public void onFailure(Call<ApiEditPass> call, Throwable t) {
                if (view == null) return;
                view.BlockInterface(false, false);
                view.editPassFailure(-10);
                call.cancel();
            }
        });
    }
}
