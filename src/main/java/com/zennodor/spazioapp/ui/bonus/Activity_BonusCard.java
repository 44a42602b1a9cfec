/*
 * Displays the user's loyalty card: full name, phone number and a CODE_128 barcode of the card
 * code, all read from the already loaded SingletonClassApp user data. onCreate styles the status
 * bar and custom action bar, fills the views, renders the barcode through getBarcode and
 * createBarcode, raises window brightness and sends an analytics event. onDestroy writes the
 * brightness saved in onCreate back to the window, so both steps share the brightness field.
 */
package com.zennodor.spazioapp.ui.bonus;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.elvafen.translate.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.other.Helper;

public class Activity_BonusCard extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_bonus_card;
    }

    private TextView tv_bonuscard_name;
    private TextView tv_bonuscard_tel;
    private ImageView img_barcode;
    private float brightness;
    private ProgressBar progressBarLoad ;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_card);

        progressBarLoad = findViewById(R.id.progressBarLoad);
        textView = findViewById(R.id.textViewLoadCard);
        // Both are hidden immediately because the card is built synchronously in this method from
        // in-memory data.
        progressBarLoad.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);


        // Only from API 24 upward; setStatusBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to
        // take effect.
        if (Build.VERSION.SDK_INT > 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0f);

        View customNav = getSupportActionBar().getCustomView();
        TextView textTitle = customNav.findViewById(R.id.textTitle);
        textTitle.setText(getResources().getText(R.string.text_title_bonuscard));
        ImageButton btnAction = customNav.findViewById(R.id.action_bar_back);

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        SingletonClassApp apiRequest = SingletonClassApp.getInstance();
        tv_bonuscard_name = findViewById(R.id.tv_bonuscard_name);
        tv_bonuscard_tel = findViewById(R.id.tv_bonuscard_tel);

        // Surname comes first, then a space, then the name; User.data.user must already be loaded,
        // since a null anywhere in this chain throws here.
        tv_bonuscard_name.setText(apiRequest.User.data.user.surname+" "+apiRequest.User.data.user.name);
        tv_bonuscard_tel.setText(apiRequest.User.data.user.phone_number);

        img_barcode = findViewById(R.id.img_barcode);
        // A 500 by 150 pixel barcode; if encoding fails getBarcode returns null and the image view
        // is left without a bitmap.
        Bitmap  bitmap_img = getBarcode(500,150,apiRequest.User.data.user.card.code);
        img_barcode.setImageBitmap(bitmap_img);


        // Show the card at full brightness; the previous value is restored in onDestroy
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if(lp!=null) {
            // Saved before overriding; the window default is -1 (follow the system setting), so
            // restoring -1 in onDestroy hands control back to the system.
            brightness = lp.screenBrightness;
            lp.screenBrightness = 1f;
            getWindow().setAttributes(lp);
        }
        Helper.SendEvent(this,"Экран_штрихкод_карты","loyalty_card","loyalty_card");
    }
    /**
     * Wraps createBarcode so callers need no checked-exception handling; on WriterException the
     * stack trace is printed and null is returned.
     */
    public Bitmap getBarcode(int width, int height, String cod){
        Bitmap bitmap = null;
        try{
            bitmap = createBarcode(width,height, cod);
        }catch (
                WriterException e
        ){
            e.printStackTrace();
        }
        return bitmap;
    }
    private Bitmap createBarcode(int width, int height, String cod) throws WriterException{
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        // The matrix is requested at the bitmap's own width and height, so the loops below read it
        // within the same bounds.
        BitMatrix bitMatrix = multiFormatWriter.encode(cod, BarcodeFormat.CODE_128, width,height);
        Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        // Copies the matrix one pixel at a time, set bits black and the rest white; at 500 by 150
        // that is 75,000 setPixel calls.
        for(int x = 0; x<width;x++){
            for(int y = 0;y<height;y++){
                bitmap.setPixel(x,y, bitMatrix.get(x,y)? Color.BLACK:Color.WHITE);
            }
        }
        return bitmap;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations disables the transition when this screen is left.
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
                // Restored in onDestroy rather than onPause, so full brightness lasts for the
                // whole life of this window.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
        if(lp!=null) {
            lp.screenBrightness = brightness;
            getWindow().setAttributes(lp);
        }
    }
}
