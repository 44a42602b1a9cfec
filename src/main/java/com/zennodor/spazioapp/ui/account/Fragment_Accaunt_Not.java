/*
 * Builds the account screen for a user who is not signed in. It inflates the layout, replaces the
 * host activity's action bar with a custom view that has a basket badge, and wires each menu entry
 * to an open... method on Activity_Home. Most information entries first remove a child fragment
 * tagged "accauntnotgood" and pop the child back stack, then navigate. The call button either
 * dials through SendCall or asks for CALL_PHONE, and onRequestPermissionsResult finishes the call
 * once it is granted. onResume refreshes the badge through the viewbar field set in onCreateView.
 * Every cast assumes the host is an Activity_Home.
 */
package com.zennodor.spazioapp.ui.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Helper;

public class Fragment_Accaunt_Not extends Fragment {
    /**
     * view is the inflated layout. viewbar is the action bar's custom view captured in
     * onCreateView, and onResume looks up the badge in it again.
     */
    View view, viewbar;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so both places
     * must keep using this constant.
     */
    private static final int MY_CALL_REQUEST_CODE = 1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_accaunt_not, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_accaunt);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // getCustomView returns the layout installed by setCustomView just above, so every action
        // bar lookup below depends on that call coming first.
        viewbar = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        try {
            // If the custom layout has no notif_count view, findViewById returns null, setText
            // throws, and the catch skips the badge. Its visibility is set only later, in
            // onResume.
            TextView textView = viewbar.findViewById(R.id.notif_count);
            textView.setText(Helper.getBasketcount(getContext()));
        }catch (NullPointerException e){}
        ImageButton imageView = viewbar.findViewById(R.id.action_bar_accaunt_image_back);
        // The back button is hidden and given an empty listener, so on this screen it neither
        // shows nor navigates.
        imageView.setVisibility(View.INVISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The basket icon lives in the action bar rather than in the fragment layout, so it is
        // looked up through viewbar.
        ImageView actionBarBasketUse = viewbar.findViewById(R.id.action_bar_basket_use);
        actionBarBasketUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) getActivity()).openActivityBasket();
            }
        });
        // ШАГ 2 - Моя оплата и доставка
        TextView constraintLayoutPay2 = view.findViewById(R.id.constraintLayoutPay2);
        constraintLayoutPay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When no child fragment has this tag, the thrown exception jumps to the empty
                    // catch and the navigation call after it still runs. When the child exists, it
                    // is removed and the child back stack is popped first.
                    Fragment currentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");
                    if (currentFragment == null) {
                        throw new RuntimeException("Nope");
                    }
                    // commit and popBackStack only schedule their work, so the removal may finish
                    // after the host has started opening the next screen.
                    getChildFragmentManager().beginTransaction().remove(currentFragment).commit();
                    getChildFragmentManager().popBackStack();
                } catch (Exception e) {

                }
                ((Activity_Home) getActivity()).openFragmentPayText();
            }
        });
        // ШАГ 2 - Моя оплата и доставка
        TextView constraintLayoutDel2 = view.findViewById(R.id.constraintLayoutDel2);
        constraintLayoutDel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same child-fragment cleanup as the payment entry, followed by opening the
                    // delivery text.
                    Fragment currentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");
                    if (currentFragment == null) {
                        throw new RuntimeException("Nope");
                    }
                    getChildFragmentManager().beginTransaction().remove(currentFragment).commit();
                    getChildFragmentManager().popBackStack();
                } catch (Exception e) {

                }
                ((Activity_Home) getActivity()).openFragmentDelText();
            }
        });
        // ШАГ 2 - Возврат
        TextView constraintLayoutReturn2 = view.findViewById(R.id.constraintLayoutReturn2);
        constraintLayoutReturn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same child-fragment cleanup, followed by opening the returns text.
                    Fragment currentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");
                    if (currentFragment == null) {
                        throw new RuntimeException("Nope");
                    }
                    getChildFragmentManager().beginTransaction().remove(currentFragment).commit();
                    getChildFragmentManager().popBackStack();
                } catch (Exception e) {

                }
                ((Activity_Home) getActivity()).openFragmentReturnText();
            }
        });
        //ШАГ 2 - Наши точки
        TextView constraintLayoutMap2 = view.findViewById(R.id.constraintLayoutOldShops2);
        constraintLayoutMap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same child-fragment cleanup, followed by opening the shops screen.
                    Fragment currentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");
                    if (currentFragment == null) {
                        throw new RuntimeException("Nope");
                    }
                    getChildFragmentManager().beginTransaction().remove(currentFragment).commit();
                    getChildFragmentManager().popBackStack();
                } catch (Exception e) {

                }
                ((Activity_Home) getActivity()).openFragmentShopsAbout();
            }
        });
        //Подарочные карты
        TextView textView = view.findViewById(R.id.tv_gift_card);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same child-fragment cleanup, followed by opening the gift card screen.
                    Fragment currentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");
                    if (currentFragment == null) {
                        throw new RuntimeException("Nope");
                    }
                    getChildFragmentManager().beginTransaction().remove(currentFragment).commit();
                    getChildFragmentManager().popBackStack();
                } catch (Exception e) {

                }
                ((Activity_Home) getActivity()).openFragmentGiftCard();
            }
        });
        //Бонусная программа
        TextView textViewl = view.findViewById(R.id.textViewl);
        textViewl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same child-fragment cleanup, followed by opening the bonus program screen.
                    Fragment currentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");
                    if (currentFragment == null) {
                        throw new RuntimeException("Nope");
                    }
                    getChildFragmentManager().beginTransaction().remove(currentFragment).commit();
                    getChildFragmentManager().popBackStack();
                } catch (Exception e) {

                }
                ((Activity_Home) getActivity()).openFragmentBonusProgram();
            }
        });
        //Услуга PickUp
        TextView btnPickup = view.findViewById(R.id.btnPickup);
        btnPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same child-fragment cleanup, followed by opening the self-delivery screen.
                    Fragment currentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");
                    if (currentFragment == null) {
                        throw new RuntimeException("Nope");
                    }
                    getChildFragmentManager().beginTransaction().remove(currentFragment).commit();
                    getChildFragmentManager().popBackStack();
                } catch (Exception e) {

                }
                ((Activity_Home) getActivity()).openFragmentSelfDelivery();
            }
        });
        //Войти в аккаунт
        Button buttonLoginAccaunt = view.findViewById(R.id.buttonLoginAccaunt);
        buttonLoginAccaunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) getActivity()).openActivityLogin();
            }
        });
        //Задать вопрос
        Button buttonNoReCall = view.findViewById(R.id.buttonNoReCall);
        buttonNoReCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked on every click, so a grant or revoke made in system
                // settings takes effect on the next tap.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    SendCall();
                } else {
                    // The fragment's own requestPermissions sends the answer to this fragment's
                    // onRequestPermissionsResult, not to the activity's.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_CALL_REQUEST_CODE);
                }
            }
        });
        //Настройки
        TextView textViewSettings = view.findViewById(R.id.textViewSettings);
        textViewSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) getActivity()).openActivitySettings();
            }
        });
        //Обратная связь
        Button buttonNoReEmail = view.findViewById(R.id.buttonNoReEmail);
        buttonNoReEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto Uri limits the choice to email apps. The subject,
                // body and chooser title are all empty strings.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "info@shop.example", null));
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(sendIntent, ""));
            }
        });
        //Зарегистрироваться
        Button buttonRegAc = view.findViewById(R.id.buttonRegAc);
        buttonRegAc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) getActivity()).openActivityReg();
            }
        });
        //Условия обслуживания
        TextView textViewPolicy = view.findViewById(R.id.textViewlPolicNot);
        //Вакансии
        TextView textViewJobs = view.findViewById(R.id.textViewlJobsNot);
        textViewJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on an https Uri hands the page to whatever app handles web links,
                // usually a browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/vacancy/"));
                startActivity(browserIntent);
            }
        });
        // The policy listener is attached after the jobs one. The order has no effect because each
        // listener only starts its own intent.
        textViewPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/public_purchase_agreement/"));
                startActivity(browserIntent);
            }
        });
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults can be empty when the request is interrupted, and the length check guards
        // that case. Only index 0 is read, because exactly one permission is requested.
        if ((requestCode == MY_CALL_REQUEST_CODE) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            SendCall();
        }

    }

    /**
     * Records an analytics event through Helper.SendEvent, then starts ACTION_CALL. That action
     * dials at once without the dialer's confirmation and needs CALL_PHONE, which is why both
     * callers check or obtain the permission first.
     */
    private void SendCall() {
        String uri;
        Helper.SendEvent(getContext(), "Звонок_из_приложения", "click_to_call", "click_to_call");
        uri = "tel:0800000000";
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        ((Activity_Home) getActivity()).visibleNavigationView(true);
        // Refreshes the badge on every return to this screen, so basket changes made elsewhere
        // show up. A null viewbar or missing badge view ends in the caught NullPointerException.
        try {
            TextView textView = viewbar.findViewById(R.id.notif_count);
            textView.setText(Helper.getBasketcount(getContext()));
            // The badge is hidden only when the count text is exactly "0"; any other value shows
            // it.
            if (Helper.getBasketcount(getContext()).equals("0")) {
                // GONE rather than INVISIBLE, so the hidden badge takes no space in the action
                // bar.
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        }catch (NullPointerException e){}
        Log.e("DEBUG", "onResume of HomeFragment  categoriasub");
        // super.onResume runs after the navigation bar and badge updates.
        super.onResume();
    }
}
