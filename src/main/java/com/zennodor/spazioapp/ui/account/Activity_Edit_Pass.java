/*
 * Lets the signed-in user set a new password. The two fields must hold the same text, at least six
 * characters long, before the save button passes it and the stored token to an EditPassPresenter.
 * The activity is that presenter's EditPassView. The outcome comes back through editPassSuccess,
 * which stores the returned token and reloads the user, or through editPassFailure, which shows an
 * error. While a request runs, BlockInterface disables the save button and shows the progress bar
 * and its label.
 */
package com.zennodor.spazioapp.ui.account;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.ApiEditPass;
import com.zennodor.spazioapp.presenters.pass.EditPassPresenter;
import com.zennodor.spazioapp.presenters.pass.EditPassView;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;

public class Activity_Edit_Pass extends BaseActivity implements EditPassView {
    private IWebAPI IWebApi;
    private EditText reg2_password;
    private EditText edit_password_repeat;
    private  Button buttonEditPassSave;
    private ProgressBar progressBarLoadPass;
    private TextView textViewPass;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_edit_pass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pass);

        //чтобы цвет статуса бара поменять
        if (Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();
            // The status bar colour set next only shows if the window draws its own system bar
            // backgrounds, so this flag must come first. The block runs only on API 24 and newer.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        //Появляется тулбар с кнопкой назад и текст
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        // Zero elevation removes the shadow line under the custom bar.
        getSupportActionBar().setElevation(0);

        //вид для кастомного тулбара
        View v = getSupportActionBar().getCustomView();
        TextView textView = (TextView) v.findViewById(R.id.textTitle);
        textView.setText(getResources().getText(R.string.text_title_editing_pass));

        ImageButton btn_back = (ImageButton) v.findViewById(R.id.action_bar_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        reg2_password = (EditText) findViewById(R.id.reg2_password);
        edit_password_repeat = (EditText) findViewById(R.id.edit_password_repeat);
        buttonEditPassSave = (Button) findViewById(R.id.buttonEditPassSave);
        progressBarLoadPass = (ProgressBar) findViewById(R.id.progressBarPass);
        textViewPass = (TextView) findViewById(R.id.textViewPass);

        //действие на кнопку
        buttonEditPassSave.setOnClickListener(new View.OnClickListener() {
            // The match test runs before the length test, so two different entries always get
            // edit_pass_not, even when both are short. With "abc" in both fields the texts match,
            // the length 3 fails the >= 6 test, and error_register_1021 is shown.
            @Override
            public void onClick(View view) {
                //проверяем совпали ли пароли повторяющие
                if(reg2_password.getText().toString().equals(edit_password_repeat.getText().toString())){

                    //если длинные пароля больше 5
                    if(reg2_password.getText().toString().length()>=6){

                        // The button is disabled before the request starts, so another tap cannot
                        // send a second request while this one is pending.
                        BlockInterface(true,true);
                        EditPass();
                    }
                    else{
                        CustomToast.showToastMessage(Activity_Edit_Pass.this, R.string.error_register_1021);
                    }

                }
                else{
                    CustomToast.showToastMessage(Activity_Edit_Pass.this, R.string.edit_pass_not);
                }

            }
        });

        //разблокируем интерфейс
        BlockInterface(false,false);
    }

    //отправляем новый пароль через презентер
    private void  EditPass() {
        ApiEditPass ApiPass = new ApiEditPass();
        // The stored session token goes with the new password. editPassSuccess later replaces it
        // with the token handed back.
        ApiPass.token = Helper.LoadToken(getApplicationContext());
        ApiPass.password = reg2_password.getText().toString();
        // A fresh presenter is made on every save. attachView comes before EditPass, so the
        // presenter already holds this view when the request is made.
        EditPassPresenter mEditPassPresenter = new EditPassPresenter();
        mEditPassPresenter.attachView(this);
        mEditPassPresenter.EditPass(ApiPass);
    }

    //Успех смены пароля
    @Override
    public void editPassSuccess(String token) {
        //записали новый токен
        Helper.SaveTokin(getApplicationContext(), token);
        //Сделали запрос на загрузку пользователя
        Helper.LoadUser(Activity_Edit_Pass.this);
        Toast.makeText(getApplicationContext(), getResources().getText(R.string.edit_pass_good), Toast.LENGTH_SHORT).show();
    }

    //Провал смены пароля
    @Override
    public void editPassFailure(int code) {
        // Code -10 gets the generic edit-error toast here. Every other code goes to
        // Helper.ErrorOnEditPass with this activity.
        if(code==-10){
            Toast.makeText(getApplicationContext(), getResources().getText(R.string.error_edit_pass_error), Toast.LENGTH_SHORT).show();
        } else{
            Helper.ErrorOnEditPass(code, this);
        }
    }

    //Блокировка UI
    @Override
    public void BlockInterface(boolean onOff, boolean onOffBar) {
        // onOff only controls the save button, and onOffBar separately shows or hides the label
        // and progress bar. onCreate passes (false,false) and a valid save tap passes (true,true).
        buttonEditPassSave.setEnabled(!onOff);
        if(onOffBar){
            textViewPass.setVisibility(View.VISIBLE);
            progressBarLoadPass.setVisibility(View.VISIBLE);
        } else{
            textViewPass.setVisibility(View.GONE);
            progressBarLoadPass.setVisibility(View.GONE);
        }
    }



    // этот метод нужен, чтобы не было анимации при переходах
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

}
