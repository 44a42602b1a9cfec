/*
 * Collects a free-text courier delivery address for the current checkout and moves on to choosing
 * the payment type. The field is prefilled from checkout.shipping_address, and Next writes the
 * entered text back to it before starting the payment screen. As in the other checkout screens, a
 * logged-out user or a missing checkout is sent to the splash screen instead.
 */
package com.zennodor.spazioapp.ui.checkout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;

public class Activity_Checkout_delivery_courier extends BaseActivity {
	private EditText delivery_courier_address;
	private Button btnNext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_delivery_courier);
        
		
		
		// On API levels above M (23) the window draws a white status bar.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M){		   
			Window window = getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.WHITE);
		}
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setElevation(0);
		
		View v = getSupportActionBar().getCustomView(); 

		TextView tv_title = (TextView)v.findViewById(R.id.textTitle);
		tv_title.setText(getResources().getText(R.string.text_dostavka));
		
		ImageButton back_button = (ImageButton) v.findViewById(R.id.action_bar_back);
		
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				finish();
				
			}
		});
		
		// These guards come before any field is touched, because the code below reads checkout and
		// would fail if it were null.
		if(!SingletonClassApp.getInstance().isUserLogged()){
			ShowMainScreen();
			finish();
			return;
		}
		
		if (SingletonClassApp.getInstance().checkout==null) {
			ShowMainScreen();
			finish();
			return;
		}
		
		
		delivery_courier_address =(EditText)findViewById(R.id.delivery_courier_address);
		// Prefills the field only when an address is already stored, so returning to this screen
		// keeps what was entered earlier.
		if (SingletonClassApp.getInstance().checkout.shipping_address!=null)
			delivery_courier_address.setText(SingletonClassApp.getInstance().checkout.shipping_address);
		
		btnNext = (Button)findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Input made only of whitespace is rejected with a toast, but the text that gets
				// stored below is not trimmed.
				if (delivery_courier_address.getText().toString().trim().length()==0){
					CustomToast.showToastMessage(Activity_Checkout_delivery_courier.this, R.string.error_no_delivery_address);
					return;
				}
				
				// Saved to the shared checkout before navigating, so the payment screen and later
				// steps can read it.
				SingletonClassApp.getInstance().checkout.shipping_address = delivery_courier_address.getText().toString();
				 
                Intent intent = new Intent(Activity_Checkout_delivery_courier.this, Activity_Checkout_payment_type.class);	            
		    	startActivity(intent);
				
				
			}
		});

		// Reports an open event for this screen each time onCreate completes the guards.
		Helper.SendEvent(
				this,
				"Экран_Курьерской_службой_по_Киеву",
				"shipping_method_courier",
				"open");

	}

	/**
	 * Sets the restart flag and opens the splash screen on a cleared task, then finishes this
	 * screen.
	 */
	private void ShowMainScreen(){
        SingletonClassApp.getInstance().setRestart(true);
		
		Intent intent = new Intent(this, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    startActivity(intent);
		finish();
	}

    @Override
	protected int getLayoutResourceId() {
		return R.layout.activity_checkout_delivery_courier;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Turns off the transition animation on pause.
		overridePendingTransition(0, 0);
	}
}
