/*
 * Builds a courier shipping address from a fixed city, a street picked from the street selector, a
 * building and a door. onCreate fills the fields from the last saved address if one exists.
 * Tapping the street field opens Activity_Checkout_courier_list_selector for a result, which
 * onActivityResult writes back into the field. Next checks the street, the building and the door,
 * saves them for the next order, joins all four into checkout.shipping_address, and opens the
 * payment-type screen.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.pojo.Entity.NP_City_Item;
import com.zennodor.spazioapp.pojo.Entity.NP_Street_Item;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;

public class Activity_Checkout_delivery_delivery_address_address extends BaseActivity {
	private EditText tv_np_address_city;
	private EditText tv_np_address_street;
	private EditText tv_np_address_building;
	private EditText tv_np_address_door;
	
	/**
	 * Set from selector results in onActivityResult; they hold the chosen description and ref,
	 * while the address itself is built from the field text.
	 */
	private NP_City_Item selected_city = null;
	private NP_Street_Item selected_street = null;
	
	private TextView textView;
	private ProgressBar progressBarLoad;

	private Button btnNext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_delivery_delivery_address_address);
        
        progressBarLoad = (ProgressBar)findViewById(R.id.progressBarLoadCat);
        textView = (TextView)findViewById(R.id.textViewLoadingLoadCat);
        textView.setVisibility(View.GONE);
        progressBarLoad.setVisibility(View.GONE);
		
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
		
		tv_np_address_city =(EditText)findViewById(R.id.tv_np_address_city);      
        tv_np_address_street =(EditText)findViewById(R.id.tv_np_address_street);
        tv_np_address_building =(EditText)findViewById(R.id.tv_np_address_building);
        tv_np_address_door =(EditText)findViewById(R.id.tv_np_address_door);

        // The city is a fixed text in a disabled field, so only the street, building and door can
        // change.
        tv_np_address_city.setText("Киев");
        //Check last order
        try{
	        // The loaded array is read as street at index 0, building at 1 and door at 2; any
	        // exception, such as there being no saved data, is swallowed and leaves those fields
	        // empty.
	        String[] addrss = Helper.LoadDeliveryCourier(getApplicationContext());
	      
				if (addrss[0]!=null){
					tv_np_address_building.setText(addrss[1]);
					tv_np_address_door.setText(addrss[2]);
					tv_np_address_street.setText(addrss[0]);
				}
        }catch(Exception ex){
        	
        }
        
        
        tv_np_address_city.setEnabled(false);

        tv_np_address_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        // The request code and the action string both carry the street attr_np_window_street
        // value, and onActivityResult matches on that value.
        tv_np_address_street.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	                Intent intent = new Intent(Activity_Checkout_delivery_delivery_address_address.this, Activity_Checkout_courier_list_selector.class);
	                intent.setAction(String.valueOf(getResources().getInteger(R.integer.attr_np_window_street)));
	                startActivityForResult(intent, getResources().getInteger(R.integer.attr_np_window_street));
			}
		});
        
		btnNext = (Button)findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// These locals don't follow their names: np_door holds the street text, np_street
				// the building and np_building the door, and the checks below test street, then
				// building, then door, each with its own toast.
				String np_street = tv_np_address_building.getText().toString();
				String np_building = tv_np_address_door.getText().toString();
				String np_door = tv_np_address_street.getText().toString();
				if (np_door.trim().equals("")){
					CustomToast.showToastMessage(Activity_Checkout_delivery_delivery_address_address.this, R.string.err_delivery_address_no_fields);
					return;
				}
				
				
				if (np_street.trim().equals("")){
					CustomToast.showToastMessage(Activity_Checkout_delivery_delivery_address_address.this, R.string.error_no_building);
					return;
				}
				
				
				
				if (np_building.trim().equals("")){
					CustomToast.showToastMessage(Activity_Checkout_delivery_delivery_address_address.this, R.string.error_no_door);
					return;
				}
				
				// Passes the street, building and door in the same order that the load above
				// applies indices 0, 1 and 2.
				Helper.SaveDeliveryCourier(getApplicationContext(),np_door,np_street,np_building);
				
				// Joins city, street, building and door with ", "; for example, street "Main,
				// street", building "12" and door "5" give "<city>, Main, street, 12, 5".
				SingletonClassApp.getInstance().checkout.shipping_address = tv_np_address_city.getText().toString()+", "+tv_np_address_street.getText().toString()+", "+tv_np_address_building.getText().toString()+", "+tv_np_address_door.getText().toString();
				 
                Intent intent = new Intent(Activity_Checkout_delivery_delivery_address_address.this, Activity_Checkout_payment_type.class);	            
		    	startActivity(intent);
				
				
			}
		});

		
	}
	
	
	
	@Override
	protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A selector closed with its back button finishes without a result Intent, so data is null
		// and the fields stay as they were; resultCode is not checked.
		if (data == null) {
	        return;
	    }
	    
		// A city result also clears the chosen street and the street field, because the old street
		// may not belong to the new city.
		if (requestCode == getResources().getInteger(R.integer.attr_np_window_city)) {
			selected_city = new NP_City_Item(data.getStringExtra(getString(R.string.attr_np_window_description_extra)),data.getStringExtra(getString(R.string.attr_np_window_ref_extra)));
			tv_np_address_city.setText(selected_city.DescriptionRu);
			
			selected_street = null;
			tv_np_address_street.setText("");
	    }
		// Shows the returned description, which the selector built as "name, type", in the street
		// field.
		if (requestCode == getResources().getInteger(R.integer.attr_np_window_street)) {
        	selected_street = new NP_Street_Item(data.getStringExtra(getString(R.string.attr_np_window_description_extra)),data.getStringExtra(getString(R.string.attr_np_window_ref_extra)));
            tv_np_address_street.setText(selected_street.Description);
	    }
		
	}
	
	
    /**
     * flag disables all four fields and Next, and flag_dialog shows or hides the progress bar
     * together with its loading text.
     */
    private void BlockInterface(boolean flag, boolean flag_dialog){
    	tv_np_address_city.setEnabled(!flag);
        tv_np_address_street.setEnabled(!flag);
        tv_np_address_building.setEnabled(!flag);
        tv_np_address_door.setEnabled(!flag);
        btnNext.setEnabled(!flag);
		if (flag_dialog){
			progressBarLoad.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
		}else{
			progressBarLoad.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
		}
   
    	
    }
    
    /**
     * Marks the app for restart and opens the splash screen on a cleared task, then finishes this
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
		return R.layout.activity_checkout_delivery_delivery_address_address;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Suppresses the transition animation when this screen pauses.
		overridePendingTransition(0, 0);
	}
}
