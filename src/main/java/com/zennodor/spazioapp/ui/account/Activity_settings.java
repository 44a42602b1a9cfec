/*
 * Language settings screen offering Russian and Ukrainian. The chosen code, "ru" or "uk", is kept
 * under the Language key of the private Settings preferences. setLocale both applies the code to
 * the base context's resources and writes it back. loadLocale runs during onCreate to reapply the
 * stored code and tick the matching check mark, and the same stored value picks the screen title.
 * Tapping a language applies it, restarts and closes the screen, and marks the change in
 * SingletonClassApp. The set-locale button instead dims the form, shows a confirmation block whose
 * OK button closes the screen, and reapplies the current language field.
 */
package com.zennodor.spazioapp.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;

import java.util.Locale;

public class Activity_settings extends BaseActivity {


    private TextView textViewRu;
    private TextView textViewUa;
    private ImageView imageViewCheckRu;
    private ImageView imageViewCheckUa;
    private TextView textViewCancel;
    private Button buttonSetLocale;
    private TextView textViewLang;
    private TextView textViewSettings1;
    private TextView textViewSettings2;
    private TextView textViewSettings11;
    private TextView textViewSettings22;
    private Button buttonOK;

    /**
     * Replaced in onCreate according to the stored language: the Ukrainian string for "uk", the
     * Russian one for "ru" and for any other value.
     */
    private String settingsTitle = "Настройки";
    /**
     * Last language code loaded by loadLocale or picked in onClick, and the value the set-locale
     * button applies.
     */
    private String language=" ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // Unlike the other account screens, the white status bar is set here without an API level
        // check.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#ffffff"));


        textViewRu = (TextView)findViewById(R.id.textViewRuLanguage);
        textViewUa = (TextView)findViewById(R.id.textViewUaLanguage);

        imageViewCheckRu = (ImageView)findViewById(R.id.imageViewCheckRu);
        imageViewCheckUa = (ImageView)findViewById(R.id.imageViewCheckUa);


        textViewCancel = (TextView)findViewById(R.id.textViewCancel);
        buttonSetLocale = (Button)findViewById(R.id.buttonSetLocale);
        textViewLang = (TextView)findViewById(R.id.textViewInterfaceLang);

        textViewSettings1 = (TextView)findViewById(R.id.texViewSettings);
        textViewSettings2 = (TextView)findViewById(R.id.textView2Settings);

        textViewSettings11 = (TextView)findViewById(R.id.texViewSettings2);
        textViewSettings22 = (TextView)findViewById(R.id.textView2Settings2);

        buttonOK = (Button)findViewById(R.id.buttonAcceptRestart);

        // The confirmation texts and OK button start hidden; only the set-locale button reveals
        // them.
        textViewSettings1.setVisibility(View.GONE);
        textViewSettings2.setVisibility(View.GONE);

        textViewSettings11.setVisibility(View.GONE);
        textViewSettings22.setVisibility(View.GONE);

        buttonOK.setVisibility(View.GONE);

        // Must come after the check-mark views are found, because loadLocale toggles their
        // visibility.
        loadLocale();

        getSupportActionBar().setDisplayOptions(getSupportActionBar().DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);

        View customNav = getSupportActionBar().getCustomView();

        // Found through the activity rather than customNav. This works only because setCustomView
        // above has already placed the custom layout in the window.
        ImageButton action_bar_btn_back = (ImageButton)findViewById(R.id.action_bar_back);

        // Full opacity is the normal state; the set-locale button drops these to 0.2 while the
        // confirmation block is shown.
        textViewRu.setAlpha((float)1);
        textViewUa.setAlpha((float)1);

        textViewCancel.setAlpha((float)1);
        buttonSetLocale.setAlpha((float)1);
        textViewLang.setAlpha((float)1);


        SharedPreferences pref = getSharedPreferences("Settings",Activity.MODE_PRIVATE);
        if(pref.getString("Language","").equals("ru")) {
            settingsTitle = "Настройки";
        }else if (pref.getString("Language","").equals("uk")) {
            settingsTitle = "Налаштування";
        } else {
            settingsTitle = "Настройки";
        }

        TextView textTitle = (TextView)findViewById(R.id.textTitle);
        textTitle.setText(settingsTitle);

        // Both language labels share onClick, which switches on the view id.
        textViewRu.setOnClickListener(this::onClick);
        textViewUa.setOnClickListener(this::onClick);

        action_bar_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        textViewCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            finish();
        }
    });

        buttonSetLocale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                textViewLang.setAlpha((float)0.2);
                textViewRu.setAlpha((float)0.2);
                textViewUa.setAlpha((float)0.2);

                textViewCancel.setAlpha((float)0.2);
                buttonSetLocale.setAlpha((float)0.2);

                textViewSettings1.setVisibility(View.VISIBLE);
                textViewSettings2.setVisibility(View.VISIBLE);

                textViewSettings11.setVisibility(View.VISIBLE);
                textViewSettings22.setVisibility(View.VISIBLE);

                buttonOK.setVisibility(View.VISIBLE);

                // With the form dimmed, every control except OK is made unclickable, leaving OK as
                // the only way forward. Nothing in this screen restores clickability.
                buttonSetLocale.setClickable(false);
                textViewCancel.setClickable(false);

                textViewRu.setClickable(false);
                textViewUa.setClickable(false);

                action_bar_btn_back.setClickable(false);

                buttonOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        finish();
                    }
                });

            // Reapplies and stores the language held in the field, e.g. "uk" if uk was stored when
            // the screen opened.
            setLocale(language);
            }
        });


    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_settings;
    }


    /**
     * Each branch ticks its check mark, stores and applies its code, and calls
     * setApplicationLanguage, recreate and mainReset. It then sets lan_set on the shared singleton
     * and finishes. The two branches differ only in "ru" versus "uk".
     */
    public void onClick (View view){
        switch (view.getId()){
            case R.id.textViewRuLanguage:
                imageViewCheckRu.setVisibility(View.VISIBLE);
                imageViewCheckUa.setVisibility(View.GONE);
                language = "ru";
                setLocale("ru");
                setApplicationLanguage(language);
                recreate();

                mainReset();
                SingletonClassApp.getInstance().lan_set = true;
                finish();
                break;

            case R.id.textViewUaLanguage:
                imageViewCheckRu.setVisibility(View.GONE);
                imageViewCheckUa.setVisibility(View.VISIBLE);

                language = "uk";
                setLocale("uk");
                setApplicationLanguage(language);
                recreate();

                mainReset();
                SingletonClassApp.getInstance().lan_set = true;
                finish();
                break;

        }
    }

    /**
     * A fresh Configuration carrying only the locale is pushed to the base context's resources,
     * and Locale.setDefault also changes the process-wide default. The code is then written with
     * apply, which updates the in-memory preferences at once and saves to disk in the background.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences.Editor editor = getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString("Language",lang);
        editor.apply();
    }

    /**
     * Reads the stored code and reapplies it through setLocale and setApplicationLanguage. It
     * shows the Ru check mark for "ru" or for any value that is not "uk".
     */
    public void loadLocale(){
        SharedPreferences pref = getSharedPreferences("Settings",Activity.MODE_PRIVATE);
        language = pref.getString("Language","");
        setLocale(language);


        setApplicationLanguage(language);



        if(pref.getString("Language","").equals("ru")) {
            imageViewCheckRu.setVisibility(View.VISIBLE);
            imageViewCheckUa.setVisibility(View.GONE);
        } else if (pref.getString("Language","").equals("uk")) {
            imageViewCheckRu.setVisibility(View.GONE);
            imageViewCheckUa.setVisibility(View.VISIBLE);
        } else {
            imageViewCheckRu.setVisibility(View.VISIBLE);
            imageViewCheckUa.setVisibility(View.GONE);
        }
    }

}
