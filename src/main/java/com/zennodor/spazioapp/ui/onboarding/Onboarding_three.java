/*
 * Location step of onboarding. The page button asks for ACCESS_FINE_LOCATION through
 * isCheckPermission and moves on to Onboarding_four only if that permission is already held.
 * Otherwise the system request is shown, and the move happens later, when onResume finds the grant
 * after the activity returns to the front. ClickThree skips ahead without any check. The two
 * dialog listeners and showMessageOKCancel tell buttons apart by the DialogInterface values -1 and
 * -2, and Back goes to Onboarding_tow.
 */
package com.zennodor.spazioapp.ui.onboarding;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;

public class Onboarding_three extends BaseActivity {


    /**
     * Request code that tags the location permission request; both the direct request and the
     * dialog retry use it.
     */
    private final int REQUEST_PERMISSION_LOCATION = 1;


    private Button PermissionBtn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_three);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // set statusbar color
            window.setStatusBarColor(Color.WHITE);
        }

        PermissionBtn =(Button)findViewById(R.id.btn_page3);
        PermissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A false result means a request was just launched, so the click does not
                // navigate; onResume does that once the grant exists.
                if(isCheckPermission()) {
                    Intent activityIntent = new Intent(Onboarding_three.this, Onboarding_four.class);
                    Onboarding_three.this.startActivity(activityIntent);
                    finish();
                }
            }
        });

    }

    public void ClickThree(View view){

        // There is no permission check here, so this path reaches Onboarding_four even when
        // location access is denied.
        Intent activityIntent = new Intent(Onboarding_three.this, Onboarding_four.class);
        Onboarding_three.this.startActivity(activityIntent);
        finish();

    }



    /**
     * Returns true only when the permission is already held; when it is missing, it fires
     * requestPermissions as a side effect and returns false.
     */
    private boolean isCheckPermission(){
        int permissionCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
                }, REQUEST_PERMISSION_LOCATION);
            return false;
        }

        return true;
    }

    DialogInterface.OnClickListener listener =new DialogInterface.OnClickListener() {
        // These local finals equal DialogInterface.BUTTON_NEGATIVE (-2) and BUTTON_POSITIVE (-1),
        // and because they are constants they can serve as case labels.
        final int BUTTON_NEGATIVE = -2;
        final int BUTTON_POSITIVE =-1;
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){

                case BUTTON_POSITIVE:
                    // The positive click re-issues the location request under the same request
                    // code; the negative click only closes the dialog.
                    ActivityCompat.requestPermissions(Onboarding_three.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                                                                          Manifest.permission.ACCESS_FINE_LOCATION},
                                                                                               REQUEST_PERMISSION_LOCATION);

                    dialog.dismiss();
                    break;
                case BUTTON_NEGATIVE:


                    dialog.dismiss();
                    break;
            }
        }
    };

    DialogInterface.OnClickListener listenerint =new DialogInterface.OnClickListener() {
        final int BUTTON_NEGATIVE = -2;
        final int BUTTON_POSITIVE =-1;
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){

                case BUTTON_POSITIVE:

                    // The positive click closes the whole activity, not just the dialog; the
                    // negative click only dismisses it.
                    finish();
                    dialog.dismiss();
                    break;
                case BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    private void showMessageOKCancel(String message) {
        // Both buttons share listener, so its switch on which decides between retrying the request
        // and dismissing.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create()
                .show();

    }

    @Override
    public void onBackPressed() {
        // Back moves one page earlier in the onboarding sequence instead of leaving the app.
        startActivity(new Intent(this, Onboarding_tow.class));
        finish();
    }
	
	  @Override
    protected void onResume() {
        // skip this page once location access has been granted
        int permissionCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCamera == PackageManager.PERMISSION_GRANTED){

            Intent activityIntent = new Intent(Onboarding_three.this, Onboarding_four.class);
            Onboarding_three.this.startActivity(activityIntent);
            finish();

        }
        super.onResume();
    }
	

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_onboarding_three;
    }
}
