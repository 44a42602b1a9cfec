/*
 * Notification step of onboarding, which writes the user's choice to the "app" SharedPreferences
 * under the key "notification" before moving to Onboarding_three. The page button opens a
 * non-cancelable dialog: OK calls Exit, which stores "Granted", and the cancel button closes the
 * dialog and leaves the user here. ClickTow stores "Denied" through setPrefs. Neither path calls
 * requestPermissions; only isCheckPermission and the positive branch of listener check for or ask
 * for ACCESS_NOTIFICATION_POLICY. Back goes to Onboarding_one.
 */
package com.zennodor.spazioapp.ui.onboarding;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.elvafen.translate.base.BaseActivity;
import com.zennodor.spazioapp.R;

public class Onboarding_tow extends BaseActivity {

    /**
     * Request code for the notification policy request; it holds the same value 1 as the location
     * code in Onboarding_three, which belongs to a separate activity.
     */
    private final int REQUEST_PERMISSION_NOTIFICATION = 1;

    private Button PermissionBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onborading_tow);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Window window = getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // set statusbar color
            window.setStatusBarColor(Color.WHITE);
        }

        PermissionBtn =(Button)findViewById(R.id.btn_page2);
        PermissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Shows a confirmation dialog with the notification prompt text, and
               // DialogShowActivity's buttons handle the choice.
               DialogShowActivity(Onboarding_tow.this,"Разрешить получение уведомления.");

            }
        });


    }

    /**
     * Writes the same pref as setPrefs("Granted"). apply() saves asynchronously, so the next
     * screen may start before the write reaches disk, although in-memory reads already see the new
     * value.
     */
    private void Exit(){
        SharedPreferences pref  = getSharedPreferences("app", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("notification", "Granted");
        editor.apply();

        Intent activityIntent = new Intent(Onboarding_tow.this, Onboarding_three.class);
        Onboarding_tow.this.startActivity(activityIntent);
        finish();

    }

    public void DialogShowActivity(Context ctx, String msg) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // setCancelable(false) means Back or a touch outside cannot close the dialog; only the two
        // buttons can.
        builder.setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("ОТМЕНА", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                })
                .setPositiveButton("ОК", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Exit starts Onboarding_three and finishes this activity before the
                        // dialog is cancelled.
                        Exit();
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Fragment form of the same prompt whose button handlers are empty, so either button only
     * closes the dialog through AlertDialog's default dismiss.
     */
    public class FireMissilesDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Разрешить получение уведомлении.")
                   .setPositiveButton("ОК", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {

                       }
                   })
                .setNegativeButton("ОТМЕНА", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

            return builder.create();
        }
    }



    /**
     * Its View parameter lets android:onClick bind it. It stores "Denied" and moves on the same
     * way the OK path does, but without showing the dialog.
     */
    public void ClickTow(View view){

        setPrefs("Denied");

        Intent activityIntent = new Intent(Onboarding_tow.this, Onboarding_three.class);
        Onboarding_tow.this.startActivity(activityIntent);
        finish();

    }


    /**
     * Returns true only if ACCESS_NOTIFICATION_POLICY is already granted. Otherwise it returns
     * false after either showing the rationale dialog, when the system says an explanation is due,
     * or asking directly.
     */
    private boolean isCheckPermission(){
        int permissionCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {

            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_NOTIFICATION_POLICY)){
                // The rationale dialog's OK goes through listener, which repeats the request, so
                // both branches end in a system request unless the user cancels.
                showMessageOKCancel("You need to allow access to Camera");
                return false;
            }else{
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NOTIFICATION_POLICY}, REQUEST_PERMISSION_NOTIFICATION);
               return false;

            }

        }

        return true;
    }

    DialogInterface.OnClickListener listener =new DialogInterface.OnClickListener() {
        final int BUTTON_NEGATIVE = -2;
        // The values -1 and -2 match DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, which
        // lets the switch tell the buttons apart while one listener serves both.
        final int BUTTON_POSITIVE =-1;
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){

                case BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions(Onboarding_tow.this, new String[]{Manifest.permission.ACCESS_NOTIFICATION_POLICY,
                            Manifest.permission.ACCESS_NOTIFICATION_POLICY},
                            REQUEST_PERMISSION_NOTIFICATION);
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

                    // The positive click ends the activity without writing any pref; the negative
                    // click leaves the user on this page.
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
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create()
                .show();

    }

    /**
     * Overwrites any earlier value for "notification", so the last choice made on this page wins.
     */
    public void setPrefs(String str) {
        SharedPreferences pref  = getSharedPreferences("app", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("notification", str);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // Back returns to the first onboarding page rather than closing the app.
        startActivity(new Intent(this, Onboarding_one.class));
        finish();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_onborading_tow;
    }

}
