/*
 * Shows a searchable list of streets fetched from the web API and hands the one the user taps back
 * to the screen that opened it. onCreate checks login and an active checkout, wires the search box
 * and list, and then calls GetStreetsAll. That call's Retrofit callback fills list and list_copy
 * and installs the adapter. filter rebuilds list in place from list_copy, so the adapter, which
 * holds list, shows only matching rows, and the click listener returns the street's description
 * and ref through setResult.
 */
package com.zennodor.spazioapp.ui.checkout;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.CustomAdapter.NP_List_Adapter;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.API_NP_StreetsKyiv_v2;
import com.zennodor.spazioapp.pojo.Entity.NP_selector_item;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.ui.SplashActivity;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_Checkout_courier_list_selector extends BaseActivity {
	private RecyclerView recycler_list_chooser;
	/**
	 * Stays null until the first successful response, which is why filter checks it before
	 * notifying.
	 */
	private NP_List_Adapter adapter;
	private SearchView sv_np_search;
	private ProgressBar progressBarLoad;
	
	
	//WebAPI
	private IWebAPI IWebApi;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_np_list_selector);
        
        // Hidden at start; BlockInterface shows it only while the street request is in flight.
        progressBarLoad = (ProgressBar)findViewById(R.id.progressBarLoadCat);
        progressBarLoad.setVisibility(View.GONE);
        
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        
		// Only on API levels above M (23) is the status bar drawn white by the window.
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
		
		// Both guards run after the action bar is set up but before the list views are found, so a
		// logged-out user or a missing checkout is sent to the splash screen without a street
		// request being made.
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
		
		
		sv_np_search =(SearchView)findViewById(R.id.sv_np_search);

		// Filters on every keystroke as well as on submit, and returns true in both cases to mark
		// the event handled.
		sv_np_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				filter(s);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				filter(s);
				return true;
			}
		});
        
		
		recycler_list_chooser = (RecyclerView) findViewById(R.id.recycler_list_chooser);
		LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
		recycler_list_chooser.setLayoutManager(layoutManager);
		
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler_list_chooser.getContext(),layoutManager.getOrientation());
        Drawable verticalDividerDrawable = ResourcesCompat.getDrawable(v.getResources(), R.drawable.item_decorator_np_list, null);
        dividerItemDecoration.setDrawable(verticalDividerDrawable);
        recycler_list_chooser.addItemDecoration(dividerItemDecoration);
		
        // Replaces the title set above, and runs just before the request so the recycler already
        // exists when the response installs the adapter.
        tv_title.setText(getResources().getText(R.string.text_dostavka_selector_street));
		//Get list of streets
		GetStreetsAll();
	}
	
	/**
	 * list is what the adapter shows and what click positions index into; list_copy keeps the full
	 * download so clearing the query can restore it.
	 */
	private ArrayList<NP_selector_item> list = new ArrayList<NP_selector_item>();   
	private ArrayList<NP_selector_item> list_copy = new ArrayList<NP_selector_item>();  
	
	/**
	 * Matching ignores case and can hit anywhere in the text; for example, the query "LES" becomes
	 * "les" and keeps a row whose description is "Lesi Ukrainky, boulevard".
	 */
	public  void filter(String charText) {

		list.clear();
		// An empty query copies every row back from list_copy, so clearing the search box restores
		// the full list.
		if (charText.isEmpty()) {
			list.addAll(list_copy);
		} else {
			charText = charText.toLowerCase();
			for (NP_selector_item wp : list_copy) {
				if (wp.description.toLowerCase().contains(charText)) {
					list.add(wp);
				}
			}
		}
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
    /**
     * Shows the progress bar and disables the list, then posts the logged user's token; every
     * onResponse and onFailure path hides the bar again.
     */
    private void GetStreetsAll(){


		BlockInterface(true,true);
		
        API_NP_StreetsKyiv_v2 API = new  API_NP_StreetsKyiv_v2();
		API.user_token = SingletonClassApp.getInstance().User.data.token;
        

        
        Call<API_NP_StreetsKyiv_v2> callSchedule = IWebApi.NP_StreetsAll(API);
        callSchedule.enqueue(new Callback<API_NP_StreetsKyiv_v2>() {
            @Override
            public void onResponse(Call<API_NP_StreetsKyiv_v2> call, Response<API_NP_StreetsKyiv_v2> response) {

				API_NP_StreetsKyiv_v2 API = response.body();
	            // The body can be null or flagged unsuccessful; both cases fall through to the
	            // status-code checks below.
	            if (API != null && API.success){
	            	//has data
	            	if (API.data!= null){
	                    //Streets
	            		list.clear();
	            		// Both lists are cleared first so a retry from the no-connection dialog
	            		// doesn't append a second copy of the streets.
	            		list_copy.clear();
	            		for (int i=0;i<API.data.size();i++){

	            			// Each row's description is "name, type" and its ref is the street id,
	            			// the two values later returned to the caller.
	            			list.add(new NP_selector_item(API.data.get(i).name+", "+API.data.get(i).type,API.data.get(i).id));
	            		}
	            		list_copy.addAll(list);
	            		
	                    // Builds a new adapter on every success, so the filter and click listener
	                    // always act on the list this adapter holds.
	                    adapter = new NP_List_Adapter(list, getApplicationContext());               
	                    adapter.setOnItemClickListener(OnOrderItemClick);
	                    recycler_list_chooser.setAdapter(adapter);
	            	}else
	            	{
	            		//no data in service
	            		CustomToast.showToastMessage(Activity_Checkout_courier_list_selector.this, R.string.error_service_parse);
	                	
	            	}
	            }else{
	            	
	            	// A 500 response offers a dialog whose retry simply calls GetStreetsAll again;
	            	// other codes besides 200 show no message.
	            	if (response.code()==500){
	    				//No Internet Connection Or... other problem
	    				NoInternetConnectionUtil.showNoInternetDialog(Activity_Checkout_courier_list_selector.this,
								()-> GetStreetsAll());
	    			}else
	    			if (response.code()==200){
	    				//Service send code of error
	    				if (API != null && API.code==1077){
	                        CustomToast.showToastMessageString(Activity_Checkout_courier_list_selector.this,"Указан некорректный идентификатор города Новой Почты");
						}else{
		                    CustomToast.showToastMessage(Activity_Checkout_courier_list_selector.this, R.string.error_service_parse);
	    				}
	    			}
	            }
				
				// Runs after every response branch, so the progress bar is hidden whether the data
				// loaded or not.
				BlockInterface(false,false);

            }

            @Override
            public void onFailure(Call<API_NP_StreetsKyiv_v2> call, Throwable t) {
				BlockInterface(false,false);
				// Timeouts, socket errors and unknown hosts count as connectivity problems and get
				// the retry dialog; any other throwable shows a generic service error.
				if (t instanceof SocketTimeoutException||
						t instanceof SocketException||
						t instanceof UnknownHostException){
					NoInternetConnectionUtil.showNoInternetDialog(Activity_Checkout_courier_list_selector.this,
							()-> GetStreetsAll());
				}else
					CustomToast.showToastMessage(Activity_Checkout_courier_list_selector.this, R.string.error_service);
                call.cancel();

            }
        });
    	
    }

	/**
	 * position comes from the adapter, which displays the current filtered list, so
	 * list.get(position) is the row the user actually tapped.
	 */
	private NP_List_Adapter.ClickListener OnOrderItemClick = new NP_List_Adapter.ClickListener() {
		@Override
		public void onItemClick(int position, View v) {
			
            

	        Intent intentResult = new Intent();
	        intentResult.putExtra(getString(R.string.attr_np_window_description_extra),  list.get(position).description);
	        intentResult.putExtra(getString(R.string.attr_np_window_ref_extra),  list.get(position).ref);

	            
	        // The caller reads both extras in onActivityResult under the same string-resource
	        // keys.
	        setResult(RESULT_OK, intentResult);
	        finish();	
		}
		
		@Override
		public void onItemLongClick(int position, View v) {

		}
	};
	
	

    /**
     * flag disables list taps and flag_dialog toggles the progress bar; every call here passes the
     * same value for both.
     */
    private void BlockInterface(boolean flag, boolean flag_dialog){
    	
    	recycler_list_chooser.setEnabled(!flag);
    	progressBarLoad.setVisibility((flag_dialog)?ProgressBar.VISIBLE:ProgressBar.GONE);
   
    	
    }
    /**
     * Marks the app for restart and opens the splash screen on a cleared task, so the user can't
     * navigate back into checkout.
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
		return R.layout.activity_checkout_np_list_selector;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Turns off the transition animation when this screen pauses.
		overridePendingTransition(0, 0);
	}
}
