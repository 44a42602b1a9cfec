/*
 * Shows the signed-in user's account screen: profile details, loyalty card level and progress, a
 * pending gift certificate, a two-option subscription toggle, and links that hand navigation to
 * Activity_Home. onCreateView inflates the layout once, keeps it in the view field and returns it
 * again on later calls. It then fills the layout from the user held in SingletonClassApp and sends
 * a Login request with the stored token. A successful Login response replaces that singleton user,
 * posts a Login event on EventBus, sets the progress bar and gift card, and calls UserUpdates to
 * redraw the same widgets. onResume sends Login again, so the screen refreshes each time it
 * returns to the foreground. Gift activation, account removal and subscription changes are
 * Retrofit calls whose network failures open a retry dialog.
 */
package com.zennodor.spazioapp.ui.account;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.API_User_Login;
import com.zennodor.spazioapp.pojo.Entity.CertificateActivate;
import com.zennodor.spazioapp.pojo.Entity.CertificateActivationResponse;
import com.zennodor.spazioapp.pojo.Entity.EntityFollowThePrice.ApiFollowThePrice;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.SuccessResponse;
import com.zennodor.spazioapp.pojo.Entity.TokenUser;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host must be an Activity_Home. Nearly every click handler, onResume and the end of
 * onCreateView cast the activity or context to it, so any other host fails with a
 * ClassCastException at the first such call.
 */
public class Fragment_Accuynt_login_good extends Fragment {
    /**
     * Root layout, inflated once and kept for the fragment's lifetime. onCreateView returns it
     * again instead of inflating a new one, so the widget fields bound on the first pass stay
     * valid for UserUpdates and the request callbacks.
     */
    View view;
    /**
     * Custom action bar view set in onCreateView. onResume reads the basket badge from it, and a
     * null here is absorbed by the NullPointerException catch there.
     */
    View viewbar;
    /**
     * Retrofit service, created only on the first inflation. GiftCardActivation, removeUser and
     * FollowSet use it, while Login builds its own service instance.
     */
    IWebAPI IWebApi;
    private Fragment mSubFragment;
    private ProgressBar horizontalProgressBar;
    private TextView textUserStatus;
    private TextView textBonus;
    private TextView textStatus, giftCardActivate, giftCardAmount, textViewMyStatus, textViewlPolic, textViewlJobs, textUserFIO, textUseEmail, textUserPhone, textViewMyBonus, textMyBonus;
    private ImageView imageViewCard;
    private ConstraintLayout LayoutBonusNot;
    private Button buttonBonusAdd, btn_logout;
    private CardView giftCard;
    private CheckBox radioButtonMan, radioButtonWoman;
    /**
     * Links the CALL_PHONE request made by the call button to onRequestPermissionsResult. Both
     * places must use the same value, or a granted permission no longer places the call.
     */
    private static final int MY_CALL_REQUEST_CODE = 1;
    private TextView delAccount;
    /**
     * Id and amount of the first gift certificate in the latest successful Login response. They
     * stay empty strings until such a response arrives, and GiftCardActivation sends whatever is
     * held at click time.
     */
    private String giftCardID = "";
    private String giftCardPrice = "";

    /**
     * Host captured in onAttach and used by the Retrofit callbacks for toasts, retry dialogs and
     * restarts. It stays null if the host is not an AppCompatActivity.
     */
    private AppCompatActivity mainActivity;

    /**
     * Runs before onCreateView, so mainActivity is already set when the first request below is
     * sent.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mainActivity = (AppCompatActivity) context;
        }
    }

    /**
     * Sets up the action bar on every call, then returns the cached layout if one exists.
     * Otherwise it inflates the layout, binds the widgets, chooses which loyalty widgets to show
     * from the singleton user, wires every click handler and sends the first Login request. The
     * singleton User, data and user objects must be non-null on the first inflation, because the
     * phone-verification check reads them outside any try.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_accaunt);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);


        // Taken right after setCustomView, so it is the view just inflated from
        // custom_action_bar_accaunt.
        viewbar = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();

        // Writes the basket count to the badge. A NullPointerException here, for example from a
        // missing badge view, is swallowed so that setup continues.
        try {
            ((TextView) viewbar.findViewById(R.id.notif_count)).setText(Helper.getBasketcount(getContext()));

        } catch (NullPointerException e) {

        }

        // The back arrow is hidden and its listener does nothing, so the bar offers no back action
        // on this screen.
        ImageButton imageButtonBack = (ImageButton) viewbar.findViewById(R.id.action_bar_accaunt_image_back);
        imageButtonBack.setVisibility(View.INVISIBLE);

        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        ((ImageView) viewbar.findViewById(R.id.action_bar_basket_use)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) getActivity()).openActivityBasket();
            }
        });


        // Reuse the already inflated layout when the fragment view is recreated
        if (view != null) {
            // A View can have only one parent. The cached layout is detached from its previous
            // container first, because adding it to the new container while it still has a parent
            // throws an IllegalStateException.
            if ((ViewGroup) view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            // Returning early skips all binding and listener setup, which the first pass already
            // did on this same view. Fresh data arrives through the Login request that onResume
            // sends.
            return view;
        }


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_accuynt_login_good, container, false);

        TextView textMyOrders = (TextView) view.findViewById(R.id.textMyOrders);
        TextView textVirtualGiftCard = (TextView) view.findViewById(R.id.textVirtualGiftCard);


        // The service is built only here, after the cached-view return, so it is created once per
        // fragment instance.
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);

        textBonus = (TextView) view.findViewById(R.id.textBonus);
        LayoutBonusNot = (ConstraintLayout) view.findViewById(R.id.LayoutBonusNot);
        buttonBonusAdd = (Button) view.findViewById(R.id.buttonBonusAdd);
        textUserFIO = (TextView) view.findViewById(R.id.textUserFIO);
        textUseEmail = (TextView) view.findViewById(R.id.textUseEmail);
        textUserPhone = (TextView) view.findViewById(R.id.textUserPhone);
        textViewlJobs = (TextView) view.findViewById(R.id.textViewlJobs);
        textViewlPolic = (TextView) view.findViewById(R.id.textViewPolic);
        radioButtonMan = (CheckBox) view.findViewById(R.id.radioButtonMan);
        radioButtonWoman = (CheckBox) view.findViewById(R.id.radioButtonWoman);
        giftCard = (CardView) view.findViewById(R.id.giftCard);
        giftCardAmount = (TextView) view.findViewById(R.id.giftCardAmount);
        giftCardActivate = (TextView) view.findViewById(R.id.giftCardActivate);

        // The gift card stays hidden until a Login response lists at least one gift certificate.
        giftCard.setVisibility(View.GONE);

        textStatus = (TextView) view.findViewById(R.id.textStatusEdit);
        imageViewCard = (ImageView) view.findViewById(R.id.imageViewCard);

        textViewMyStatus = (TextView) view.findViewById(R.id.textStatus);
        // textViewMyBonus is bound to R.id.textMyBonus and textMyBonus to R.id.textViewMyBonus.
        // The bonus sum is written to textMyBonus, and swapping the two ids changes which view
        // shows it.
        textViewMyBonus = (TextView) view.findViewById(R.id.textMyBonus);
        textMyBonus = (TextView) view.findViewById(R.id.textViewMyBonus);
        horizontalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar3);
        textUserStatus = (TextView) view.findViewById(R.id.textUserStatus);
        textBonus = (TextView) view.findViewById(R.id.textBonus);

        // Starts from the state with everything visible. The checks below then switch these
        // widgets between this state and the sign-up state, in which only LayoutBonusNot is shown.
        textStatus.setVisibility(View.VISIBLE);
        imageViewCard.setVisibility(View.VISIBLE);

        textViewMyStatus.setVisibility(View.VISIBLE);
        textViewMyBonus.setVisibility(View.VISIBLE);
        textMyBonus.setVisibility(View.VISIBLE);
        horizontalProgressBar.setVisibility(View.VISIBLE);
        textUserStatus.setVisibility(View.VISIBLE);
        textBonus.setVisibility(View.VISIBLE);


        // An unverified phone selects the sign-up state. LayoutBonusNot is shown, the card,
        // status, sum, goal and progress are hidden, and buttonBonusAdd opens the SMS screen.
        if (!SingletonClassApp.getInstance().User.data.user.phone_number_verified) {

            // These lookups return the same widgets bound above, so the fields end up unchanged.
            textStatus = (TextView) view.findViewById(R.id.textStatusEdit);
            imageViewCard = (ImageView) view.findViewById(R.id.imageViewCard);

            textViewMyStatus = (TextView) view.findViewById(R.id.textStatus);
            textViewMyBonus = (TextView) view.findViewById(R.id.textMyBonus);
            textMyBonus = (TextView) view.findViewById(R.id.textViewMyBonus);
            horizontalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar3);
            textUserStatus = (TextView) view.findViewById(R.id.textUserStatus);
            textBonus = (TextView) view.findViewById(R.id.textBonus);

            LayoutBonusNot.setVisibility(View.VISIBLE);

            textStatus.setVisibility(View.GONE);
            imageViewCard.setVisibility(View.GONE);

            textViewMyStatus.setVisibility(View.GONE);
            textViewMyBonus.setVisibility(View.GONE);
            textMyBonus.setVisibility(View.GONE);
            horizontalProgressBar.setVisibility(View.GONE);
            textUserStatus.setVisibility(View.GONE);
            textBonus.setVisibility(View.GONE);

            buttonBonusAdd = (Button) view.findViewById(R.id.buttonBonusAdd);

            buttonBonusAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reports a named event through Helper.SendEvent before navigating to the SMS
                    // flow.
                    Helper.SendEvent(getContext(),
                            "Участвовать_в_бонусной_программе_в_ЛК",
                            "user_account_take_part_loyalty",
                            "user_account_take_part_loyalty");

                    ((Activity_Home) getActivity()).openActivitySmsSend();

                }
            });
        } else {

            // A verified phone hides the sign-up layout and restores the visible state. The card
            // check that follows can still override this.
            textStatus = (TextView) view.findViewById(R.id.textStatusEdit);
            imageViewCard = (ImageView) view.findViewById(R.id.imageViewCard);

            textViewMyStatus = (TextView) view.findViewById(R.id.textStatus);
            textViewMyBonus = (TextView) view.findViewById(R.id.textMyBonus);
            textMyBonus = (TextView) view.findViewById(R.id.textViewMyBonus);
            horizontalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar3);
            textUserStatus = (TextView) view.findViewById(R.id.textUserStatus);
            textBonus = (TextView) view.findViewById(R.id.textBonus);

            LayoutBonusNot.setVisibility(View.GONE);

            textStatus.setVisibility(View.VISIBLE);
            imageViewCard.setVisibility(View.VISIBLE);

            textViewMyStatus.setVisibility(View.VISIBLE);
            textViewMyBonus.setVisibility(View.VISIBLE);
            textMyBonus.setVisibility(View.VISIBLE);
            horizontalProgressBar.setVisibility(View.VISIBLE);
            textUserStatus.setVisibility(View.VISIBLE);
            textBonus.setVisibility(View.VISIBLE);

        }

        // Runs after the phone check, so a verified user without a card still ends in the sign-up
        // state. A NullPointerException anywhere in the User chain goes to the catch, which
        // applies the same sign-up state and listener.
        try {
            if (SingletonClassApp.getInstance().User.data.user.card == null) {

                textStatus = (TextView) view.findViewById(R.id.textStatusEdit);
                imageViewCard = (ImageView) view.findViewById(R.id.imageViewCard);

                textViewMyStatus = (TextView) view.findViewById(R.id.textStatus);
                textViewMyBonus = (TextView) view.findViewById(R.id.textMyBonus);
                textMyBonus = (TextView) view.findViewById(R.id.textViewMyBonus);
                horizontalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar3);
                textUserStatus = (TextView) view.findViewById(R.id.textUserStatus);
                textBonus = (TextView) view.findViewById(R.id.textBonus);

                LayoutBonusNot.setVisibility(View.VISIBLE);

                textStatus.setVisibility(View.GONE);
                imageViewCard.setVisibility(View.GONE);

                textViewMyStatus.setVisibility(View.GONE);
                textViewMyBonus.setVisibility(View.GONE);
                textMyBonus.setVisibility(View.GONE);
                horizontalProgressBar.setVisibility(View.GONE);
                textUserStatus.setVisibility(View.GONE);
                textBonus.setVisibility(View.GONE);

                buttonBonusAdd = (Button) view.findViewById(R.id.buttonBonusAdd);

                buttonBonusAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Helper.SendEvent(getContext(),
                                "Участвовать_в_бонусной_программе_в_ЛК",
                                "user_account_take_part_loyalty",
                                "user_account_take_part_loyalty");

                        ((Activity_Home) getActivity()).openActivitySmsSend();

                    }
                });
            }
        } catch (NullPointerException e) {

            textStatus = (TextView) view.findViewById(R.id.textStatusEdit);
            imageViewCard = (ImageView) view.findViewById(R.id.imageViewCard);

            textViewMyStatus = (TextView) view.findViewById(R.id.textStatus);
            textViewMyBonus = (TextView) view.findViewById(R.id.textMyBonus);
            textMyBonus = (TextView) view.findViewById(R.id.textViewMyBonus);
            horizontalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar3);
            textUserStatus = (TextView) view.findViewById(R.id.textUserStatus);
            textBonus = (TextView) view.findViewById(R.id.textBonus);

            LayoutBonusNot.setVisibility(View.VISIBLE);

            textStatus.setVisibility(View.GONE);
            imageViewCard.setVisibility(View.GONE);

            textViewMyStatus.setVisibility(View.GONE);
            textViewMyBonus.setVisibility(View.GONE);
            textMyBonus.setVisibility(View.GONE);
            horizontalProgressBar.setVisibility(View.GONE);
            textUserStatus.setVisibility(View.GONE);
            textBonus.setVisibility(View.GONE);

            buttonBonusAdd = (Button) view.findViewById(R.id.buttonBonusAdd);

            buttonBonusAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Helper.SendEvent(getContext(),
                            "Участвовать_в_бонусной_программе_в_ЛК",
                            "user_account_take_part_loyalty",
                            "user_account_take_part_loyalty");

                    ((Activity_Home) getActivity()).openActivitySmsSend();

                }
            });

        }
        // Activation sends the certificate id saved by the latest Login response. Before one
        // arrives, the card is hidden and cannot be clicked.
        giftCardActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftCardActivation();
            }
        });

        // The delivery preferences decide only which branch runs below. Each pair of branches
        // writes the same singleton value, so the displayed text does not depend on whether a key
        // exists.
        SharedPreferences SP = getActivity().getSharedPreferences(getString(R.string.attr_sp_delivery), getActivity().MODE_PRIVATE);

        try {
            // Subscription "0" checks the first box and "1" checks the second. A null subscription
            // throws inside the try and leaves both boxes as inflated.
            if (SingletonClassApp.getInstance().User.data.user.subscription.equals("0")) {
                radioButtonMan.setChecked(true);
            }
            if (SingletonClassApp.getInstance().User.data.user.subscription.equals("1")) {
                radioButtonWoman.setChecked(true);
            }
        } catch (NullPointerException e) {
        }

        if (SP.contains(getString(R.string.attr_sp_delivery_name))) {
            // Name and surname are joined by one space. Java string concatenation prints a null
            // part as "null".
            textUserFIO.setText(SingletonClassApp.getInstance().User.data.user.name + " " + SingletonClassApp.getInstance().User.data.user.surname);
        } else {
            textUserFIO.setText(SingletonClassApp.getInstance().User.data.user.name + " " + SingletonClassApp.getInstance().User.data.user.surname);
        }

        if (SP.contains(getString(R.string.attr_sp_delivery_email))) {
            textUseEmail.setText(SingletonClassApp.getInstance().User.data.user.email);
        } else {
            textUseEmail.setText(SingletonClassApp.getInstance().User.data.user.email);
        }

        if (SP.contains(getString(R.string.attr_sp_delivery_phone))) {
            textUserPhone.setText(SingletonClassApp.getInstance().User.data.user.phone_number);
        } else {
            textUserPhone.setText(SingletonClassApp.getInstance().User.data.user.phone_number);
        }

        try {
            // With a card, this block fills the sum, goal, status image and label. Any exception
            // here, including a NumberFormatException from a non-numeric goal in Integer.valueOf,
            // falls to the catch, which shows the sign-up state instead.
            if (SingletonClassApp.getInstance().User.data.user.card != null) {

                // The sum goes after ": " and is formatted by ConvertPrice. A non-numeric sum
                // leaves just ": ".
                textMyBonus.setText(": " + ConvertPrice(SingletonClassApp.getInstance().User.data.user.card.sum));

                // Replace the leading number of the plural phrase with the formatted goal
                String tt = SingletonClassApp.getInstance().User.data.user.card.goal;
                // The goal chooses the plural form and is also passed as the format argument.
                // split(" ", 2) separates the first token from the rest of the phrase, however
                // many spaces the rest contains.
                String[] words = getContext().getResources().getQuantityString(R.plurals.plurals_3, Integer.valueOf(tt), Integer.valueOf(tt)).split(" ", 2);
                String resultText = null;
                boolean isFirstWord = false;
                // The first token is replaced by the formatted goal, and the remainder follows
                // after one space. For example, goal "12000" with the phrase "12000 x y" gives
                // "12,000 x y" in a locale that groups digits with commas. A phrase with no space
                // gives only the formatted goal.
                for (String word : words) {
                    if (!isFirstWord) {
                        isFirstWord = true;
                        resultText = ConvertPrice(SingletonClassApp.getInstance().User.data.user.card.goal);
                        continue;
                    }
                    resultText += " " + word;
                }
                // Writes the formatted goal to the log at error level under the tag XXXX. The
                // screen is not affected.
                Log.e("XXXX", ConvertPrice(SingletonClassApp.getInstance().User.data.user.card.goal));
                textBonus.setText(resultText);

                // Tapping the status label opens the bonus program fragment described for the
                // user's current level.
                textStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        try {

                            // This pattern repeats in most handlers. A child fragment tagged
                            // "accauntnotgood" is removed and the child back stack popped. When no
                            // such fragment exists, the thrown RuntimeException only jumps to the
                            // empty catch, so the navigation after it still runs.
                            Fragment mCurrentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");

                            if (null != mCurrentFragment) {

                                getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                                getChildFragmentManager().popBackStack();

                            } else {
                                throw new RuntimeException("Nope");
                            }
                        } catch (Exception e) {
                        }


                        // Card status "0" to "3" is copied into the singleton's bonus-program text
                        // before the fragment opens. Any other status leaves the previous value.
                        // The status is read at click time, so it reflects the user held at that
                        // moment.
                        if (SingletonClassApp.getInstance().User.data.user.card.status.equals("0")) {
                            SingletonClassApp.getInstance().setBonus_programm_text("0");
                        }
                        if (SingletonClassApp.getInstance().User.data.user.card.status.equals("1")) {
                            SingletonClassApp.getInstance().setBonus_programm_text("1");
                        }
                        if (SingletonClassApp.getInstance().User.data.user.card.status.equals("2")) {
                            SingletonClassApp.getInstance().setBonus_programm_text("2");
                        }
                        if (SingletonClassApp.getInstance().User.data.user.card.status.equals("3")) {
                            SingletonClassApp.getInstance().setBonus_programm_text("3");
                        }
                        ((Activity_Home) getActivity()).openFragmentBonusProgram();

                    }
                });


                // Each status picks a card image and a label. An unknown status keeps the image
                // and text from the layout.
                if (SingletonClassApp.getInstance().User.data.user.card.status.equals("0")) {
                    imageViewCard.setImageResource(R.drawable.bronze);
                    textStatus.setText(getContext().getResources().getText(R.string.status_0));
                }


                if (SingletonClassApp.getInstance().User.data.user.card.status.equals("1")) {
                    imageViewCard.setImageResource(R.drawable.silver);
                    textStatus.setText(getContext().getResources().getText(R.string.status_1));
                }


                if (SingletonClassApp.getInstance().User.data.user.card.status.equals("2")) {
                    imageViewCard.setImageResource(R.drawable.gold);
                    textStatus.setText(getContext().getResources().getText(R.string.status_2));
                }


                // Level "3" hides the status line and goal text. INVISIBLE keeps their layout
                // space, unlike the GONE used in the sign-up state.
                if (SingletonClassApp.getInstance().User.data.user.card.status.equals("3")) {

                    imageViewCard.setImageResource(R.drawable.platinum);
                    textStatus.setText(getContext().getResources().getText(R.string.status_3));
                    textUserStatus = (TextView) view.findViewById(R.id.textUserStatus);
                    textBonus = (TextView) view.findViewById(R.id.textBonus);
                    textUserStatus.setVisibility(View.INVISIBLE);
                    textBonus.setVisibility(View.INVISIBLE);

                }


            }

        } catch (Exception e) {

            // Reached on any exception in the card block, so a card with bad data is shown the
            // same way as no card.
            textStatus = (TextView) view.findViewById(R.id.textStatusEdit);
            imageViewCard = (ImageView) view.findViewById(R.id.imageViewCard);

            textViewMyStatus = (TextView) view.findViewById(R.id.textStatus);
            textViewMyBonus = (TextView) view.findViewById(R.id.textMyBonus);
            textMyBonus = (TextView) view.findViewById(R.id.textViewMyBonus);
            horizontalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar3);
            textUserStatus = (TextView) view.findViewById(R.id.textUserStatus);
            textBonus = (TextView) view.findViewById(R.id.textBonus);

            LayoutBonusNot.setVisibility(View.VISIBLE);

            textStatus.setVisibility(View.GONE);
            imageViewCard.setVisibility(View.GONE);

            textViewMyStatus.setVisibility(View.GONE);
            textViewMyBonus.setVisibility(View.GONE);
            textMyBonus.setVisibility(View.GONE);
            horizontalProgressBar.setVisibility(View.GONE);
            textUserStatus.setVisibility(View.GONE);
            textBonus.setVisibility(View.GONE);

            buttonBonusAdd = (Button) view.findViewById(R.id.buttonBonusAdd);

            buttonBonusAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Helper.SendEvent(getContext(),
                            "Участвовать_в_бонусной_программе_в_ЛК",
                            "user_account_take_part_loyalty",
                            "user_account_take_part_loyalty");

                    ((Activity_Home) getActivity()).openActivitySmsSend();

                }
            });

        }

        // Orders, bonus history, payment, delivery, returns, shops, gift cards, self-delivery,
        // profile editing and the card image all clear the tagged child fragment first and then
        // call the matching Activity_Home method.
        textMyOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Fragment mCurrentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");

                    if (null != mCurrentFragment) {

                        getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                        getChildFragmentManager().popBackStack();
                    } else {
                        throw new RuntimeException("Nope");
                    }
                } catch (Exception e) {
                }
                ((Activity_Home) getActivity()).openFragmentOrders();
            }
        });

        // Opens the virtual gift card screen directly, without clearing the tagged child fragment.
        // requireNonNull throws if the fragment has no activity at click time.
        textVirtualGiftCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Home) Objects.requireNonNull(getActivity())).openFragmentVirtualGiftCard();
            }
        });

        // Opens the bonus history after clearing the tagged child fragment.
        TextView textHistoryBonus = (TextView) view.findViewById(R.id.textHistoryBonus);
        textHistoryBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Fragment mCurrentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");

                    if (null != mCurrentFragment) {

                        getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                        getChildFragmentManager().popBackStack();
                    } else {
                        throw new RuntimeException("Nope");
                    }
                } catch (Exception e) {
                }

                ((Activity_Home) getActivity()).openFragmentBonusHistory();
            }
        });

        // Opens the payment information screen after clearing the tagged child fragment.
        TextView constraintLayoutPay = (TextView) view.findViewById(R.id.constraintLayoutPay);
        constraintLayoutPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Fragment mCurrentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");

                    if (null != mCurrentFragment) {

                        getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                        getChildFragmentManager().popBackStack();
                    } else {
                        throw new RuntimeException("Nope");
                    }
                } catch (Exception e) {
                }

                ((Activity_Home) getActivity()).openFragmentPayText();

            }
        });

        // Opens the delivery information screen after clearing the tagged child fragment.
        TextView constraintLayoutDel = (TextView) view.findViewById(R.id.constraintLayoutDel);
        constraintLayoutDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Fragment mCurrentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");

                    if (null != mCurrentFragment) {

                        getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                        getChildFragmentManager().popBackStack();
                    } else {
                        throw new RuntimeException("Nope");
                    }
                } catch (Exception e) {
                }

                ((Activity_Home) getActivity()).openFragmentDelText();

            }
        });

        // Settings opens without touching the child fragment manager, unlike the neighbouring
        // handlers.
        view.findViewById(R.id.textViewSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Activity_Home) getActivity()).openActivitySettings();

            }
        });

        // Opens the returns information screen after clearing the tagged child fragment. onResume
        // reaches the same screen when the singleton's return flag is set.
        TextView constraintLayoutReturn = (TextView) view.findViewById(R.id.constraintLayoutReturn);
        constraintLayoutReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Fragment mCurrentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");

                    if (null != mCurrentFragment) {

                        getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                        getChildFragmentManager().popBackStack();
                    } else {
                        throw new RuntimeException("Nope");
                    }
                } catch (Exception e) {
                }
                ((Activity_Home) getActivity()).openFragmentReturnText();
            }
        });

        // Opens the shops screen after clearing the tagged child fragment.
        TextView constraintLayoutOldShops = (TextView) view.findViewById(R.id.constraintLayoutOldShops);
        constraintLayoutOldShops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Fragment mCurrentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");

                    if (null != mCurrentFragment) {

                        getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                        getChildFragmentManager().popBackStack();
                    } else {
                        throw new RuntimeException("Nope");
                    }
                } catch (Exception e) {
                }
                ((Activity_Home) getActivity()).openFragmentShopsAbout();
            }
        });


        // Opens the gift card screen after clearing the tagged child fragment.
        TextView textGiftCard = (TextView) view.findViewById(R.id.tv_gift_card);
        textGiftCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Fragment mCurrentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");

                    if (null != mCurrentFragment) {

                        getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                        getChildFragmentManager().popBackStack();
                    } else {
                        throw new RuntimeException("Nope");
                    }
                } catch (Exception e) {
                }
                ((Activity_Home) getActivity()).openFragmentGiftCard();
            }
        });


        // Opens the bonus program screen, like the status label, but always sets the bonus-program
        // text to "4" instead of copying the card status.
        TextView textBonusP = (TextView) view.findViewById(R.id.textBonusP);
        textBonusP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the fragment opens, so the fragment can read the new value when it
                // starts.
                SingletonClassApp.getInstance().setBonus_programm_text("4");

                try {

                    Fragment mCurrentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");

                    if (null != mCurrentFragment) {

                        getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                        getChildFragmentManager().popBackStack();
                    } else {
                        throw new RuntimeException("Nope");
                    }
                } catch (Exception e) {
                }
                ((Activity_Home) getActivity()).openFragmentBonusProgram();
            }
        });

        // Opens the self-delivery screen after clearing the tagged child fragment.
        TextView textViewlSelfDelivery = (TextView) view.findViewById(R.id.textViewl23);
        textViewlSelfDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Fragment mCurrentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");

                    if (null != mCurrentFragment) {

                        getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                        getChildFragmentManager().popBackStack();
                    } else {
                        throw new RuntimeException("Nope");
                    }
                } catch (Exception e) {
                }
                ((Activity_Home) getActivity()).openFragmentSelfDelivery();
            }
        });


        // Opens the profile editor. Edits reach this screen through the Login that onResume sends
        // when the fragment comes back.
        view.findViewById(R.id.clickViewInfoUserEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Fragment mCurrentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");

                    if (null != mCurrentFragment) {

                        getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                        getChildFragmentManager().popBackStack();
                    } else {
                        throw new RuntimeException("Nope");
                    }
                } catch (Exception e) {
                }


                ((Activity_Home) getActivity()).openActivityEditUser();

            }
        });

        view.findViewById(R.id.clickViewInfoUserBonus);

        // The card image opens the bonus card screen. In the sign-up state the image is GONE and
        // cannot be tapped.
        imageViewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Fragment mCurrentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");

                    if (null != mCurrentFragment) {

                        getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                        getChildFragmentManager().popBackStack();
                    } else {
                        throw new RuntimeException("Nope");
                    }
                } catch (Exception e) {
                }


                ((Activity_Home) getActivity()).openActivityBonusCard();

            }
        });

        // Deleting the account needs confirmation in a dialog before removeUser sends anything.
        delAccount = (TextView) view.findViewById(R.id.text_del_account);
        delAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's message is the label text of delAccount itself. Only the positive
                // button calls removeUser, and the negative one just dismisses the dialog.
                new AlertDialog.Builder(getContext())
                        .setMessage(delAccount.getText())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                removeUser();
                            }})
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        // Logging out needs confirmation and works locally, with no request to the server.
        btn_logout = view.findViewById(R.id.btn_logout);

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.profile_logout_dialog_tittle))
                        .setMessage(getString(R.string.profile_logout_dialog_text))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The session and the login status are reset before
                                // openActivityRestartAll, so both are already written when the
                                // restart begins.
                                Helper.ClearSession(getContext());
                                Helper.SaveStatusLogin(getContext(), "0");
                                ((Activity_Home) getActivity()).openActivityRestartAll();
                            }})
                        .setNegativeButton(android.R.string.no, null).show();

            }
        });

        // Opens a fixed vacancies page through ACTION_VIEW, handled by whichever app takes web
        // links.
        textViewlJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/vacancy/"));
                startActivity(browserIntent);

            }
        });

        // Opens a fixed purchase agreement page the same way.
        textViewlPolic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/public_purchase_agreement/"));
                startActivity(browserIntent);

            }
        });

        // With CALL_PHONE granted, the call starts at once. Otherwise the permission is requested,
        // and onRequestPermissionsResult places the call only if it is granted.
        Button buttonLoginCall = (Button) view.findViewById(R.id.buttonLoginCall);
        buttonLoginCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    SendCall();

                } else {

                    requestPermissions(new String[]{
                            Manifest.permission.CALL_PHONE,

                    }, MY_CALL_REQUEST_CODE);

                }
            }
        });

        Button buttonLoginEmail = (Button) view.findViewById(R.id.buttonLoginEmail);
        buttonLoginEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Composes a mail to a fixed address with empty subject and body. ACTION_SENDTO
                // with a mailto Uri limits the choice to apps that handle mail, and the chooser
                // title is empty.
                String Email = "info@store.example";
                String Text = "";
                String Subject = "";

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", Email, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, Subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, Text);

                startActivity(Intent.createChooser(emailIntent, ""));

            }
        });


        // The two boxes act as an exclusive pair. Checking one unchecks the other through
        // setChecked, which does not fire the other's click listener, so one request is sent:
        // subscribe for the checked id. Unchecking sends cancel for that id and leaves both boxes
        // unchecked.
        radioButtonMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioButtonMan.isChecked()) {
                    radioButtonWoman.setChecked(false);
                    FollowSet("0", "subscribe");
                } else {
                    FollowSet("0", "cancel");
                }
            }
        });

        // The same rule as the first box, with id "1".
        radioButtonWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioButtonWoman.isChecked()) {
                    radioButtonMan.setChecked(false);
                    FollowSet("1", "subscribe");
                } else {
                    FollowSet("1", "cancel");
                }
            }
        });

        // First Login with the stored token. Its response sets the progress bar and gift card and
        // redraws the widgets through UserUpdates. onResume sends another request right after, so
        // on first display two Login requests are in flight.
        API_User_Login model = new API_User_Login();
        model.token = Helper.LoadToken(getContext());
        Login(model, getContext());

        try {
            // A push count of exactly 1 deletes the push through Helper, refreshes the activity's
            // badge and resets both singleton push values to 0. Other counts leave them alone, and
            // a NullPointerException here is swallowed.
            if (SingletonClassApp.getInstance().getPushcount() == 1) {

                Helper.DeletPush(getContext(), mainActivity);

                ((Activity_Home) getActivity()).refreshBadgeView();

                SingletonClassApp.getInstance().setPushcount(0);
                SingletonClassApp.getInstance().setPushcode(0);

            }
        } catch (NullPointerException ex) {

        }


        ((Activity_Home) getContext()).showBadge(false);

        // Only the first pass reaches this point. Later calls returned the cached view earlier.
        return view;

    }

    /**
     * Sends the stored token and giftCardID. On HTTP 200, the card is hidden and a toast is chosen
     * by the saved amount string. A 500 or a network failure opens a dialog whose retry calls this
     * method again.
     */
    private void GiftCardActivation() {
        CertificateActivate certificateActivate = new CertificateActivate();
        certificateActivate.setUserToken(Helper.LoadToken(getContext()));
        certificateActivate.setGiftCertificateID(giftCardID);
        Call<CertificateActivationResponse> call = IWebApi.GiftCardActivation(certificateActivate);
        call.enqueue(new Callback<CertificateActivationResponse>() {

            @Override
            public void onResponse(Call<CertificateActivationResponse> call, Response<CertificateActivationResponse> response) {

                // Body codes 1008 and 1080 are checked before the HTTP code, so either one shows
                // its error toast even when the status is 200.
                if (response != null) {


                    if (response.body() != null && response.body().getCode() == 1008) {
                        CustomToast.showToastMessage(mainActivity, R.string.error_order_create_1008);

                    } else if (response.body() != null && response.body().getCode() == 1080) {
                        CustomToast.showToastMessage(mainActivity, R.string.error_order_create_1080);

                    } else if (response.code() == 500) {

                        // HTTP 500 is handled like a lost connection, and the dialog's action
                        // repeats the same activation.
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GiftCardActivation());
                    } else if (response.code() == 200) {

                        // The amount must match one of eight exact strings, such as "3000" or
                        // "50000", to pick its toast. Any other string, including a formatted one
                        // like "3,000", gives no toast and leaves the card visible.
                        if (giftCardPrice.equals("3000")) {
                            CustomToast.showToastMessage(mainActivity, R.string.toast_card_activated3);
                            giftCard.setVisibility(View.GONE);
                        } else if (giftCardPrice.equals("5000")) {
                            CustomToast.showToastMessage(mainActivity, R.string.toast_card_activated5);
                            giftCard.setVisibility(View.GONE);
                        } else if (giftCardPrice.equals("10000")) {
                            CustomToast.showToastMessage(mainActivity, R.string.toast_card_activated10);
                            giftCard.setVisibility(View.GONE);
                        } else if (giftCardPrice.equals("15000")) {
                            CustomToast.showToastMessage(mainActivity, R.string.toast_card_activated15);
                            giftCard.setVisibility(View.GONE);
                        } else if (giftCardPrice.equals("20000")) {
                            CustomToast.showToastMessage(mainActivity, R.string.toast_card_activated20);
                            giftCard.setVisibility(View.GONE);
                        } else if (giftCardPrice.equals("30000")) {
                            CustomToast.showToastMessage(mainActivity, R.string.toast_card_activated30);
                            giftCard.setVisibility(View.GONE);
                        } else if (giftCardPrice.equals("40000")) {
                            CustomToast.showToastMessage(mainActivity, R.string.toast_card_activated40);
                            giftCard.setVisibility(View.GONE);
                        } else if (giftCardPrice.equals("50000")) {
                            CustomToast.showToastMessage(mainActivity, R.string.toast_card_activated50);
                            giftCard.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<CertificateActivationResponse> call, Throwable t) {

                // Only timeout, socket and unknown-host failures get the retry dialog. Other
                // errors show the exception's text in a toast.
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> GiftCardActivation());

                } else {
                    CustomToast.showToastMessageString(mainActivity, t.toString());
                }
                call.cancel();
            }
        });
    }

    /**
     * Sends the stored token to removeAccount. A successful response signs the user out locally
     * and restarts the app flow the same way the logout button does.
     */
    private void removeUser() {
        TokenUser tokenUser = new TokenUser();
        tokenUser.setToken(Helper.LoadToken(getContext()));
        Call<SuccessResponse> call = IWebApi.removeAccount(tokenUser);
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {

                if (response != null) {
                    if (response.body() != null) {
                        // Body code 1008 takes priority when the status is 200, so the success
                        // flag is not checked in that case.
                        if (response.body().getCode() == 1008 && response.code() == 200) {
                            CustomToast.showToastMessage(mainActivity, R.string.error_order_create_1008);
                        } else if (response.code() == 500) {
                            NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> removeUser());
                        } else if (response.code() == 200) {
                            // A 200 response without success does nothing. Only success clears the
                            // session, sets login status "0" and restarts through mainActivity.
                            if (response.body().getSuccess()) {

                                Helper.ClearSession(mainActivity);
                                Helper.SaveStatusLogin(mainActivity, "0");
                                ((Activity_Home) mainActivity).openActivityRestartAll();

                            }
                        } else if (response.code() == 404) {
                            // A 404 shows the server's message from the body.
                            CustomToast.showToastMessageString(mainActivity, response.body().getMessage());
                        }
                    } else if (response.code() == 500) {
                        NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> removeUser());
                    } else {
                        CustomToast.showToastMessageString(mainActivity, response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> removeUser());

                } else {
                    CustomToast.showToastMessageString(mainActivity, t.toString());
                }
                call.cancel();
            }
        });
    }

    /**
     * Converts a sum string to progress. The part before the first comma is parsed as an int and
     * scaled against percent. For example, Sum "4500,75" with percent 9000 gives 4500 * 100 / 9000
     * = 50. A non-numeric integer part throws NumberFormatException, and a percent of 0 throws
     * ArithmeticException.
     */
    private void setProgress(String Sum, int percent) {
        if (Sum.equals(null)) {
            horizontalProgressBar.setProgress(0);
        } else {
            String[] part = Sum.split(",");
            String Sm = part[0];
            int sum = Integer.parseInt(Sm);
            int step = sum * 100 / percent;
            horizontalProgressBar.setProgress(step);
        }
    }

    /**
     * Redraws the profile and loyalty widgets from the singleton user after a successful Login,
     * using the same rules as onCreateView. It uses the cached view, so it needs onCreateView to
     * have run first.
     */
    private void UserUpdates() {

        // The constant comes first in these equals calls, so a null subscription reaches the last
        // check and unchecks both boxes instead of throwing.
        if ("0".equals(SingletonClassApp.getInstance().User.data.user.subscription)) {
            radioButtonMan.setChecked(true);
        }
        if ("1".equals(SingletonClassApp.getInstance().User.data.user.subscription)) {
            radioButtonWoman.setChecked(true);
        }
        // Any subscription other than "0" or "1", including null, clears both boxes. This keeps
        // the toggle in step with the server after FollowSet triggers a new Login.
        if (!"0".equals(SingletonClassApp.getInstance().User.data.user.subscription) && !"1".equals(SingletonClassApp.getInstance().User.data.user.subscription)) {
            radioButtonMan.setChecked(false);
            radioButtonWoman.setChecked(false);
        }


        // An unverified phone switches to the sign-up state, as in onCreateView.
        if (!SingletonClassApp.getInstance().User.data.user.phone_number_verified) {

            textStatus = (TextView) view.findViewById(R.id.textStatusEdit);
            imageViewCard = (ImageView) view.findViewById(R.id.imageViewCard);

            textViewMyStatus = (TextView) view.findViewById(R.id.textStatus);
            textViewMyBonus = (TextView) view.findViewById(R.id.textMyBonus);
            textMyBonus = (TextView) view.findViewById(R.id.textViewMyBonus);
            horizontalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar3);
            textUserStatus = (TextView) view.findViewById(R.id.textUserStatus);
            textBonus = (TextView) view.findViewById(R.id.textBonus);

            LayoutBonusNot.setVisibility(View.VISIBLE);

            textStatus.setVisibility(View.GONE);
            imageViewCard.setVisibility(View.GONE);

            textViewMyStatus.setVisibility(View.GONE);
            textViewMyBonus.setVisibility(View.GONE);
            textMyBonus.setVisibility(View.GONE);
            horizontalProgressBar.setVisibility(View.GONE);
            textUserStatus.setVisibility(View.GONE);
            textBonus.setVisibility(View.GONE);

            // No listener is set on this path. The button keeps whatever listener onCreateView
            // gave it, if any.
            buttonBonusAdd = (Button) view.findViewById(R.id.buttonBonusAdd);

        } else {

            // A verified phone restores the visible state. The card check below may still switch
            // back to the sign-up state.
            textStatus = (TextView) view.findViewById(R.id.textStatusEdit);
            imageViewCard = (ImageView) view.findViewById(R.id.imageViewCard);

            textViewMyStatus = (TextView) view.findViewById(R.id.textStatus);
            textViewMyBonus = (TextView) view.findViewById(R.id.textMyBonus);
            textMyBonus = (TextView) view.findViewById(R.id.textViewMyBonus);
            horizontalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar3);
            textUserStatus = (TextView) view.findViewById(R.id.textUserStatus);
            textBonus = (TextView) view.findViewById(R.id.textBonus);

            LayoutBonusNot.setVisibility(View.GONE);

            textStatus.setVisibility(View.VISIBLE);
            imageViewCard.setVisibility(View.VISIBLE);

            textViewMyStatus.setVisibility(View.VISIBLE);
            textViewMyBonus.setVisibility(View.VISIBLE);
            textMyBonus.setVisibility(View.VISIBLE);
            horizontalProgressBar.setVisibility(View.VISIBLE);
            textUserStatus.setVisibility(View.VISIBLE);
            textBonus.setVisibility(View.VISIBLE);


        }

        // A missing card, or a NullPointerException in the User chain, selects the sign-up state,
        // applied after the phone check.
        try {
            if (SingletonClassApp.getInstance().User.data.user.card == null) {

                textStatus = (TextView) view.findViewById(R.id.textStatusEdit);
                imageViewCard = (ImageView) view.findViewById(R.id.imageViewCard);

                textViewMyStatus = (TextView) view.findViewById(R.id.textStatus);
                textViewMyBonus = (TextView) view.findViewById(R.id.textMyBonus);
                textMyBonus = (TextView) view.findViewById(R.id.textViewMyBonus);
                horizontalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar3);
                textUserStatus = (TextView) view.findViewById(R.id.textUserStatus);
                textBonus = (TextView) view.findViewById(R.id.textBonus);

                LayoutBonusNot.setVisibility(View.VISIBLE);

                textStatus.setVisibility(View.GONE);
                imageViewCard.setVisibility(View.GONE);

                textViewMyStatus.setVisibility(View.GONE);
                textViewMyBonus.setVisibility(View.GONE);
                textMyBonus.setVisibility(View.GONE);
                horizontalProgressBar.setVisibility(View.GONE);
                textUserStatus.setVisibility(View.GONE);
                textBonus.setVisibility(View.GONE);

                buttonBonusAdd = (Button) view.findViewById(R.id.buttonBonusAdd);

            }
        } catch (NullPointerException e) {

            textStatus = (TextView) view.findViewById(R.id.textStatusEdit);
            imageViewCard = (ImageView) view.findViewById(R.id.imageViewCard);

            textViewMyStatus = (TextView) view.findViewById(R.id.textStatus);
            textViewMyBonus = (TextView) view.findViewById(R.id.textMyBonus);
            textMyBonus = (TextView) view.findViewById(R.id.textViewMyBonus);
            horizontalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar3);
            textUserStatus = (TextView) view.findViewById(R.id.textUserStatus);
            textBonus = (TextView) view.findViewById(R.id.textBonus);

            LayoutBonusNot.setVisibility(View.VISIBLE);

            textStatus.setVisibility(View.GONE);
            imageViewCard.setVisibility(View.GONE);

            textViewMyStatus.setVisibility(View.GONE);
            textViewMyBonus.setVisibility(View.GONE);
            textMyBonus.setVisibility(View.GONE);
            horizontalProgressBar.setVisibility(View.GONE);
            textUserStatus.setVisibility(View.GONE);
            textBonus.setVisibility(View.GONE);

            buttonBonusAdd = (Button) view.findViewById(R.id.buttonBonusAdd);

            // This listener replaces the earlier one and opens the SMS screen without sending the
            // event.
            buttonBonusAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((Activity_Home) getActivity()).openActivitySmsSend();

                }
            });

        }


        // Profile text and card details are refreshed inside one try. Any failure, such as a
        // non-numeric goal, ends in the sign-up state in the catch.
        try {

            SharedPreferences SP = getActivity().getSharedPreferences(getString(R.string.attr_sp_delivery), getActivity().MODE_PRIVATE);

            if (SP.contains(getString(R.string.attr_sp_delivery_name))) {
                textUserFIO.setText(SingletonClassApp.getInstance().User.data.user.name + " " + SingletonClassApp.getInstance().User.data.user.surname);
            } else {
                textUserFIO.setText(SingletonClassApp.getInstance().User.data.user.name + " " + SingletonClassApp.getInstance().User.data.user.surname);
            }

            if (SP.contains(getString(R.string.attr_sp_delivery_email))) {
                textUseEmail.setText(SingletonClassApp.getInstance().User.data.user.email);
            } else {
                textUseEmail.setText(SingletonClassApp.getInstance().User.data.user.email);
            }

            if (SP.contains(getString(R.string.attr_sp_delivery_phone))) {
                textUserPhone.setText(SingletonClassApp.getInstance().User.data.user.phone_number);
            } else {
                textUserPhone.setText(SingletonClassApp.getInstance().User.data.user.phone_number);
            }

            // Same sum, goal and status steps as in onCreateView, reading the status once into a
            // local variable. The status-label click listener set in onCreateView stays in place.
            if (SingletonClassApp.getInstance().User.data.user.card != null) {

                textMyBonus.setText(": " + ConvertPrice(SingletonClassApp.getInstance().User.data.user.card.sum));

                String tt = SingletonClassApp.getInstance().User.data.user.card.goal;
                String[] words = getContext().getResources().getQuantityString(R.plurals.plurals_3, Integer.valueOf(tt), Integer.valueOf(tt)).split(" ", 2);
                String resultText = null;
                boolean isFirstWord = false;
                for (String word : words) {
                    if (!isFirstWord) {
                        isFirstWord = true;
                        resultText = ConvertPrice(SingletonClassApp.getInstance().User.data.user.card.goal);
                        continue;
                    }
                    resultText += " " + word;
                }
                textBonus.setText(resultText);
                String status = SingletonClassApp.getInstance().User.data.user.card.status;

                if (status.equals("0")) {
                    imageViewCard.setImageResource(R.drawable.bronze);
                    textStatus.setText(getContext().getResources().getText(R.string.status_0));
                }


                if (status.equals("1")) {
                    imageViewCard.setImageResource(R.drawable.silver);
                    textStatus.setText(getContext().getResources().getText(R.string.status_1));
                }


                if (status.equals("2")) {
                    imageViewCard.setImageResource(R.drawable.gold);
                    textStatus.setText(getContext().getResources().getText(R.string.status_2));
                }


                // Level "3" hides the status line and goal text with INVISIBLE. The verified
                // branch above has already made them VISIBLE again on this pass.
                if (status.equals("3")) {

                    imageViewCard.setImageResource(R.drawable.platinum);
                    textStatus.setText(getContext().getResources().getText(R.string.status_3));
                    textUserStatus = (TextView) view.findViewById(R.id.textUserStatus);
                    textBonus = (TextView) view.findViewById(R.id.textBonus);
                    textUserStatus.setVisibility(View.INVISIBLE);
                    textBonus.setVisibility(View.INVISIBLE);

                }

            }

        } catch (Exception e) {

            // Any exception in the block above leaves the screen in the sign-up state, with a
            // listener that opens the SMS screen.
            textStatus = (TextView) view.findViewById(R.id.textStatusEdit);
            imageViewCard = (ImageView) view.findViewById(R.id.imageViewCard);

            textViewMyStatus = (TextView) view.findViewById(R.id.textStatus);
            textViewMyBonus = (TextView) view.findViewById(R.id.textMyBonus);
            textMyBonus = (TextView) view.findViewById(R.id.textViewMyBonus);
            horizontalProgressBar = (ProgressBar) view.findViewById(R.id.progressBar3);
            textUserStatus = (TextView) view.findViewById(R.id.textUserStatus);
            textBonus = (TextView) view.findViewById(R.id.textBonus);

            LayoutBonusNot.setVisibility(View.VISIBLE);

            textStatus.setVisibility(View.GONE);
            imageViewCard.setVisibility(View.GONE);

            textViewMyStatus.setVisibility(View.GONE);
            textViewMyBonus.setVisibility(View.GONE);
            textMyBonus.setVisibility(View.GONE);
            horizontalProgressBar.setVisibility(View.GONE);
            textUserStatus.setVisibility(View.GONE);
            textBonus.setVisibility(View.GONE);

            buttonBonusAdd = (Button) view.findViewById(R.id.buttonBonusAdd);

            buttonBonusAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((Activity_Home) getActivity()).openActivitySmsSend();

                }
            });

        }


    }


    /**
     * Logs in with a model holding only the token. It builds its own service instance, so it works
     * without IWebApi. Callbacks run on the main thread, so they update views directly. Status
     * codes other than 200 and 500 post nothing and leave the screen as it was.
     */
    private void Login(API_User_Login model, Context context) {
        Call<API_User_Login> call = WebAPIClient.getClient().create(IWebAPI.class).Login_User(model);
        call.enqueue(new Callback<API_User_Login>() {
            @Override
            public void onResponse(Call<API_User_Login> call, Response<API_User_Login> response) {

                if (response.code() == 500) {
                    // The retry dialog captures the same model and context, so retrying resends
                    // the same token.
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> Login(model, context));

                } else if (response.code() == 200) {
                    API_User_Login user_administration = response.body();
                    // A 200 response with no body is reported as a failed login with code -1.
                    if (user_administration == null) {
                        EventBus.getDefault().post(new com.zennodor.spazioapp.pojo.Entity.events.Login(false, -1));
                    } else {
                        if (!user_administration.success) {
                            EventBus.getDefault().post(new com.zennodor.spazioapp.pojo.Entity.events.Login(false, user_administration.code));
                        } else {
                            // The new user is stored before the success event is posted, so
                            // subscribers that read the singleton see it. UserUpdates below reads
                            // the same object.
                            SingletonClassApp.getInstance().User = user_administration;

                            EventBus.getDefault().post(new com.zennodor.spazioapp.pojo.Entity.events.Login(true, 0));


                            // Progress towards the next card level: goal is the amount still missing
                            if (user_administration.data.user.card != null) {
                                String status = user_administration.data.user.card.status;
                                try {

                                if (status.equals("0")) {
                                    // For example, status "0" with goal "12000" gives (30000 -
                                    // 12000) * 100 / 30000 = 60. The largest product, 300000 *
                                    // 100, still fits in an int.
                                    int percent = 30000;
                                    int Sum = Integer.parseInt(user_administration.data.user.card.goal);
                                    int step = 0;
                                    step = percent - Sum;
                                    int step2 = 0;
                                    step2 = step * 100 / percent;
                                    horizontalProgressBar.setProgress(step2);
                                } else if (status.equals("1")) {
                                    // Level "1" uses 150000. A goal of "150000" gives 0, and a
                                    // goal of "0" gives 100.
                                    int percent = 150000;
                                    int Sum = Integer.parseInt(user_administration.data.user.card.goal);
                                    int step = 0;
                                    step = percent - Sum;
                                    int step2 = 0;
                                    step2 = step * 100 / percent;
                                    horizontalProgressBar.setProgress(step2);
                                } else if (status.equals("2")) {
                                    // For example, status "2" with goal "60000" gives (300000 -
                                    // 60000) * 100 / 300000 = 80.
                                    int percent = 300000;
                                    int Sum = Integer.parseInt(user_administration.data.user.card.goal);
                                    int step = 0;
                                    step = percent - Sum;
                                    int step2 = 0;
                                    step2 = step * 100 / percent;
                                    horizontalProgressBar.setProgress(step2);
                                } else if (status.equals("3")) {
                                    // Status "3" fills the bar completely. Statuses not listed
                                    // leave the bar as it was.
                                    horizontalProgressBar.setProgress(100);
                                }
                                } catch (NumberFormatException e) {
                                    // A non-numeric goal leaves the bar as it was.
                                }
                            }
                            // Only the first certificate in the list is shown and kept for
                            // activation. Its amount string is shown as received, without
                            // ConvertPrice.
                            if (user_administration.data != null && user_administration.data.user.gift_certificates.size() != 0) {
                                giftCard.setVisibility(View.VISIBLE);
                                giftCardID = user_administration.data.user.gift_certificates.get(0).id;
                                giftCardPrice = user_administration.data.user.gift_certificates.get(0).amount;
                                giftCardAmount.setText(giftCardPrice);
                            }
                            // Runs last, so the widgets are redrawn from the user just stored.
                            UserUpdates();

                        }
                    }
                }
            }

            // Timeout, socket and unknown-host failures open the retry dialog. Any other failure
            // posts a failed login with code -1.
            @Override
            public void onFailure(Call<API_User_Login> call, Throwable t) {
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> Login(model, context));
                } else {
                    EventBus.getDefault().post(new com.zennodor.spazioapp.pojo.Entity.events.Login(false, -1));
                }
                call.cancel();
            }
        });
    }

    /**
     * Subscribes to, or cancels, the option with the given id ("0" or "1") and the state
     * "subscribe" or "cancel". On success it sends a new Login, so the singleton user and the
     * checkboxes are resynchronised.
     */
    private void FollowSet(final String id, final String state) {

        ApiFollowThePrice model = new ApiFollowThePrice();
        model.setToken(Helper.LoadToken(getContext()));
        model.setGender(id);
        model.setType(state);
        model.setGender(id);
        model.setType(state);
        // ignore_gender is always sent as true with the chosen id.
        model.setIgnore_gender(true);
        Call<ApiFollowThePrice> call = IWebApi.SetSubscribe(model);
        call.enqueue(new Callback<ApiFollowThePrice>() {
            @Override
            public void onResponse(Call<ApiFollowThePrice> call, Response<ApiFollowThePrice> response) {
                ApiFollowThePrice admin = response.body();
                // A null body is handled before the HTTP code is checked, except for HTTP 500.
                if (admin == null && response.code() != 500) {
                    BlockInterface(false, false);
                    Helper.ErrorOnFollow(-1, mainActivity);
                } else if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> FollowSet(id, state));

                } else if (response.code() == 200) {
                    // A 200 response whose success flag is false passes the server's code to
                    // Helper.ErrorOnFollow.
                    if (!admin.success) {
                        BlockInterface(false, false);
                        Helper.ErrorOnFollow(admin.code, mainActivity);
                    } else {
                        // The new Login is sent before the toast. Its response calls UserUpdates,
                        // so the boxes may change again once it arrives.
                        API_User_Login model = new API_User_Login();
                        model.token = Helper.LoadToken(mainActivity);
                        Login(model, mainActivity);
                        BlockInterface(false, false);
                        if (state.equals("subscribe")) {
                            CustomToast.showToastMessage(mainActivity, R.string.subscribe_good);
                        } else {
                            CustomToast.showToastMessage(mainActivity, R.string.subscribe_cancel);
                        }
                    }
                }
            }

            // Any failure first calls BlockInterface. Network failures then open the retry dialog,
            // and others show a generic follow error.
            @Override
            public void onFailure(Call<ApiFollowThePrice> call, Throwable t) {
                BlockInterface(false, false);
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> FollowSet(id, state));
                } else {
                    CustomToast.showToastMessage(mainActivity, R.string.error_follow_error);
                }
                call.cancel();
            }
        });

    }

    /**
     * Formats an integer string with the default locale's grouping, for example "150000" becomes
     * "150,000" in a locale that groups with commas. Null, non-numeric or out-of-range input
     * throws NumberFormatException and returns "".
     */
    public String ConvertPrice(String Price) {
        try {
            Price = String.format("%,d", Integer.valueOf(Price));
            return Price;
        } catch (NumberFormatException ex) {
            return "";
        }
    }

    /**
     * Only the call request code is handled. Just one permission is requested, so the first result
     * decides whether the call is placed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CALL_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SendCall();
            }
        }
    }

    /**
     * Reports a call event, then dials a fixed number. ACTION_CALL dials without further
     * confirmation and needs CALL_PHONE, which both callers check or obtain first.
     */
    private void SendCall() {

        Helper.SendEvent(getContext(), "Звонок_из_приложения", "click_to_call",
                "click_to_call");

        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "0800000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    /**
     * Each return to the foreground sends a new Login, handles a pending return flag, shows the
     * navigation bar and refreshes the basket badge.
     */
    public void onResume() {
        API_User_Login model = new API_User_Login();
        model.token = Helper.LoadToken(getContext());
        Login(model, getContext());
        // A return flag of 1 is reset to 0 before navigating, so the returns screen opens once per
        // setting of the flag.
        if (SingletonClassApp.getInstance().getVozvrat() == 1) {
            SingletonClassApp.getInstance().setVozvrat(0);
            try {
                Fragment mCurrentFragment = getChildFragmentManager().findFragmentByTag("accauntnotgood");
                if (null != mCurrentFragment) {
                    getChildFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                    getChildFragmentManager().popBackStack();
                } else {
                    throw new RuntimeException("Nope");
                }
            } catch (Exception e) {

            }

            ((Activity_Home) getActivity()).openFragmentReturnText();

        }
        ((Activity_Home) getActivity()).visibleNavigationView(true);

        // The badge shows the basket count and is hidden when that count is "0". A null action bar
        // view or badge is swallowed by the catch.
        try {
            TextView notif_count = (TextView) viewbar.findViewById(R.id.notif_count);
            notif_count.setText(Helper.getBasketcount(getContext()));

            // This hides the badge when the basket count is "0" and shows it otherwise.
            if (Helper.getBasketcount(getContext()).equals("0")) {
                notif_count.setVisibility(View.GONE);
            } else {
                notif_count.setVisibility(View.VISIBLE);
            }

        } catch (NullPointerException e) {

        }
        // Writes a fixed message to the log at error level on every resume.
        Log.e("DEBUG", "onResume of HomeFragment  categoriasub");
        // The superclass call comes after this fragment's own refresh work.
        super.onResume();
    }

    private void BlockInterface(boolean state, boolean state_login) {
    }

}
