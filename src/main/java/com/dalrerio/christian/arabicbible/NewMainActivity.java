/*
 * Runs the app's start screen. On creation it starts the ad SDK and the consent check, copies the
 * bundled database once per app version, asks for notification permission and wires the navigation
 * buttons. The buttons and menus lead to the two testament lists, search, saved items, settings, a
 * quick-jump dialog and a reward offer that turns ads off. A screen that needs a choice gets it
 * through static fields set just before startActivity; only the verse screen gets its text as an
 * intent extra. Ad state lives in static CommonClass flags shared with the rest of the process, so
 * later screens see changes made here.
 */
package com.dalrerio.christian.arabicbible;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalrerio.christian.arabicbible.Adapters.NavDrawerListAdapter;
import com.dalrerio.christian.arabicbible.Models.NavDrawerItem;
import com.dalrerio.christian.arabicbible.Utils.AdsHelper;
import com.dalrerio.christian.arabicbible.Utils.DataBaseHandler;
import com.dalrerio.christian.arabicbible.Utils.Rating;
import com.dalrerio.christian.arabicbible.Utils.Utils;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Objects;

public class NewMainActivity extends ComponentActivity {
    DataBaseHandler db;
    /**
     * Quick-jump state: chosenGenno is the book index inside its own testament's title array, and
     * chosenPart is the 1-based part number. The spinners in goToDialog overwrite both, and its go
     * button copies them into ReadingActivityNew.
     */
    int chosenGenno = 0, chosenPart = 1;
    SharedPreferences settings;
    /**
     * True once the database step has finished for the current app version string. onCreate reads
     * it to decide whether doCopy1 must run.
     */
    boolean firstRun;
    int lastTestment;
    Button newgenbutton;
    RelativeLayout rl;
    /**
     * animAlpha is one shared Animation instance. Each click installs its own end listener on it.
     * If two buttons are tapped during one fade, only the listener from the later tap fires when
     * the fade ends.
     */
    Animation fadeIn, animAlpha;
    Button verse;
    Button oldgenbutton;
    Button sett;
    private AdView adView;
    /**
     * Holds at most one loaded rewarded ad. It is null while loading, after a failed load and
     * right after the ad is shown. RewardAlertDialog checks this before it shows a video.
     */
    private RewardedAd mRewardedVideoAd;
    String chosenTitle = "";
    /**
     * This launcher is registered as a field initializer because registerForActivityResult must be
     * called before the activity reaches STARTED. The result callback is empty, so the screen
     * behaves the same whether the user grants or refuses.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiModeManager uiModeManager = (UiModeManager) this.getSystemService(Context.UI_MODE_SERVICE);
        uiModeManager.getCurrentModeType();

        setContentView(R.layout.activity_mainnew);

        // Handle ads
        try {
            // Ads_Initialized is process-wide, so MobileAds.initialize runs only the first time
            // this screen is created in a process. Later creations go straight to requesting ads.
            // On the first run, ads are requested only from the consent callback, which runs after
            // initialization completes.
            if (!CommonClass.Ads_Initialized) {
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        CommonClass.Ads_Initialized=true;
                        AdsHelper.checkConsent(NewMainActivity.this, new AdsHelper.startAds() {
                            @Override
                            public void run() {
                                // Ads are requested only when the device reports connectivity.
                                // When offline, no interstitial or banner is requested, and
                                // nothing in this screen retries later.
                                if (Utils.checkNetworkConnectivity(NewMainActivity.this)) {
                                    AdsHelper.requestInterstitial(NewMainActivity.this);
                                    if (CommonClass.AllowListBanners) BannerAds();
                                }
                            }
                        });
                    }
                });
                // The request configuration is set right after initialize is called, within
                // onCreate. It is not set inside the completion callback.
                MobileAds.setRequestConfiguration(CommonClass.newAdRequest());
            }
            else {
                if (Utils.checkNetworkConnectivity(NewMainActivity.this)) {
                    AdsHelper.requestInterstitial(NewMainActivity.this);
                    if (CommonClass.AllowListBanners) BannerAds();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Update Google Services
        try {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(CommonClass.Analitics) {
            Utils.checkNetworkConnectivity(this);
        }


        // Static reference to the most recently created instance of this screen, for code that
        // needs an Activity. Each onCreate overwrites it.
        mActivity = this;
        try {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Check For GDRP Compliance
        if (CommonClass.Request_Consent) {
            // The consent check runs asynchronously, in parallel with the ad setup above. Ad
            // requests built before its answer arrives use whatever npa flag CommonClass already
            // holds.
            checkConsentStatus();
        }
        // Check For Notification Permission
        askNotificationPermission();


        // Open the database and check first run
        try {
            db = new DataBaseHandler(this);
            // The first-run key is "firstRun" followed by the app_version string resource.
            // Changing that string therefore makes every device run the database step again, once.
            settings = this.getSharedPreferences("ArabicbiblePreferences", MODE_PRIVATE);
            firstRun = settings.getBoolean("firstRun" + getResources().getString(R.string.app_version), false);
            if (Build.VERSION.SDK_INT >= 23) {
                if (!firstRun) {
                    // doCopy1 works in the background and returns at once. The buttons below are
                    // wired while the copy may still be running.
                    doCopy1();
                }
            } else {
                if (!firstRun) {
                    doCopy1();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        newgenbutton = findViewById(R.id.new_generation);
        oldgenbutton = findViewById(R.id.butonoldgen);
        sett = findViewById(R.id.setb);
        verse = findViewById(R.id.verse);
        // Loaded once here and reused by every button on this screen and in both dialogs.
        animAlpha = AnimationUtils.loadAnimation(
                this,
                R.anim.anim_alpha);

        // Buttons
        sett.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // Setting 250 ms here also changes the duration seen by the dialog buttons,
                // because they start this same instance without setting one.
                animAlpha.setDuration(250);

                // Animation listeners.
                animAlpha.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation1) {
                        // The menu dialog opens only from onAnimationEnd, so the tap feedback
                        // finishes before the dialog covers the button.
                        goToDialogMenu();
                    }

                    public void onAnimationRepeat(Animation animation1) {
                    }

                    public void onAnimationStart(Animation animation1) {
                    }
                });

                sett.startAnimation(animAlpha);


            }
        });
        newgenbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                animAlpha.setDuration(250);

                // Animation listeners.
                animAlpha.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation1) {

                        // When AllowWhenChooseTestament is on, navigation is passed as a callback
                        // to AdsHelper.showInterstitial, and the list opens from that callback.
                        // Otherwise the list opens directly.
                        if (CommonClass.AllowWhenChooseTestament) {
                            AdsHelper.showInterstitial(NewMainActivity.this, true, new AdsHelper.callback() {
                                @Override
                                public void make() {
                                    goToNewGen();
                                }
                            });
                        } else {
                            goToNewGen();
                        }
                    }

                    public void onAnimationRepeat(Animation animation1) {
                    }

                    public void onAnimationStart(Animation animation1) {
                    }
                });

                newgenbutton.startAnimation(animAlpha);


            }
        });
        String vToday = settings.getString("verse", "");
        // The verse button shows only when a non-empty "verse" string is stored in the
        // preferences. vToday is effectively final, so the click listener below uses the value
        // read here and ignores later changes to the preference.
        if (!vToday.isEmpty()) {

            verse.setVisibility(View.VISIBLE);
        } else {
            verse.setVisibility(View.GONE);
        }
        verse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AdsHelper.showInterstitial(NewMainActivity.this, true, new AdsHelper.callback() {
                    @Override
                    public void make() {
                        Intent i = new Intent(NewMainActivity.this, ReadNotificationActivity.class);
                        i.putExtra("read", vToday);
                        startActivity(i);
                        // finish() removes this instance after it starts the verse screen, so
                        // going back from that screen does not return to this instance.
                        finish();
                    }
                });
            }
        });
        oldgenbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                animAlpha.setDuration(250);

                // Animation listeners.
                animAlpha.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation1) {

                        if (CommonClass.AllowWhenChooseTestament) {
                            AdsHelper.showInterstitial(NewMainActivity.this, true, new AdsHelper.callback() {
                                @Override
                                public void make() {
                                    goToOldGen();
                                }
                            });
                        } else {
                            goToOldGen();
                        }
                    }

                    public void onAnimationRepeat(Animation animation1) {
                    }

                    public void onAnimationStart(Animation animation1) {
                    }
                });

                oldgenbutton.startAnimation(animAlpha);


            }
        });

        // Animation
        rl = findViewById(R.id.container);
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        // The rewarded ad is preloaded at start, but only when both reward ads and ads in general
        // are on. The reward offer can then show it without waiting.
        if (CommonClass.Allow_Reward_Ads && CommonClass.Ads) {
            loadRewardedVideoAd();
        }
    }

    /**
     * Starts an asynchronous load and returns nothing. The outcome arrives later in the callback
     * and is stored in mRewardedVideoAd. The "npa" extra set to "1" asks AdMob for a
     * non-personalized ad. For example, after the user taps No in the consent dialog, the flag is
     * true and every later request carries npa=1.
     */
    private void loadRewardedVideoAd() {
        if (CommonClass.Ads) {
            Bundle extras = new Bundle();
            if (CommonClass.mShowNonPersonalizedAdRequests) {
                extras.putString("npa", "1");
            }
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            RewardedAd.load(this, CommonClass.RewardAdId,
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mRewardedVideoAd = null;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            mRewardedVideoAd = rewardedAd;
                        }
                    });
        }
    }

    public static Activity mActivity;

    /**
     * Asks the consent SDK for the user's status for the configured publisher IDs; the answer
     * arrives asynchronously. Only users in the EEA, or users whose location is unknown, are acted
     * on. Other users keep the npa flag unchanged. A failed update is only logged.
     */
    private void checkConsentStatus() {
        // Create a ConsentInformation object.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        ConsentInformation.getInstance(this).addTestDevice("95ADDE6AF4D55D86B4A6425E3A29FA6A");
        // Specify an array of publisher IDs.
        String[] publisherId = CommonClass.publisherIds;
        consentInformation.requestConsentInfoUpdate(publisherId, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("", "User's consent status successfully updated: " + consentStatus);
                if (ConsentInformation.getInstance(NewMainActivity.this).isRequestLocationInEeaOrUnknown()) {
                    Log.d("", "User is from EU");
                    // The dialog is shown only to EEA users, or users whose location is unknown,
                    // whose consent is still UNKNOWN, while this screen is open. A stored
                    // NON_PERSONALIZED choice just restores the npa flag. A PERSONALIZED choice
                    // keeps the default.
                    if (consentStatus == ConsentStatus.UNKNOWN && !isFinishing() && !isDestroyed()) {
                        showMyConsentDialog(false);
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        CommonClass.mShowNonPersonalizedAdRequests = true;
                    }
                } else {
                    Log.d("", "User is NOT from EU");
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.d("", "User's consent status failed to update: " + errorDescription);
            }
        });
    }

    private AlertDialog mEuDialog;

    /**
     * Builds the consent dialog from the eu_consent layout. setCancelable(false) means Back and
     * outside taps cannot close it. isMandatory adds a Close button; the only caller here passes
     * false, so only Yes or No dismisses the dialog. The dialog is kept in mEuDialog so onDestroy
     * can cancel it.
     */
    public void showMyConsentDialog(boolean isMandatory) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        View view = getLayoutInflater().inflate(R.layout.eu_consent, null);

        builder.setView(view).setCancelable(false);

        if (isMandatory) {
            builder.setPositiveButton(R.string.dialog_close, null);
        }

        // Create the dialog using the builder instance.
        mEuDialog = builder.create();

        // Display the dialog.
        mEuDialog.show();

        // The buttons are looked up after show(). This works because they live in the view
        // inflated above, which already holds them.
        Button btnConsentYes = view.findViewById(R.id.btn_eu_consent_yes);
        Button btnConsentNo = view.findViewById(R.id.btn_eu_consent_no);

        btnConsentYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEuDialog.cancel();
                Toast.makeText(NewMainActivity.this, getString(R.string.thank_you), Toast.LENGTH_LONG).show();
                // Store the user's decision for next time.
                ConsentInformation consentInformation = ConsentInformation.getInstance(NewMainActivity.this);
                // Storing PERSONALIZED gives later consent checks a known status, so the dialog is
                // not shown again. Clearing npa affects only ad requests built from now on.
                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                CommonClass.mShowNonPersonalizedAdRequests = false;
            }
        });

        btnConsentNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEuDialog.cancel();
                Toast.makeText(NewMainActivity.this, getString(R.string.thank_you), Toast.LENGTH_LONG).show();

                // Store the user's decision for next time.
                ConsentInformation consentInformation = ConsentInformation.getInstance(NewMainActivity.this);
                // Storing NON_PERSONALIZED lets a later checkConsentStatus restore the npa flag
                // without showing the dialog again.
                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                CommonClass.mShowNonPersonalizedAdRequests = true;
            }
        });

        TextView tvConsentPrivacyPolicy = view.findViewById(R.id.tv_eu_privacy_policy);
        tvConsentPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://privacy.example/arabic-privacy-policy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the banner only while Ads is on and ADS_COUNT is at most 3. The request carries npa
     * when non-personalized ads were chosen. Any exception is swallowed, so a missing view or a
     * failed request leaves the screen without a banner.
     */
    public void BannerAds() {
        try {
            if (CommonClass.Ads && CommonClass.ADS_COUNT <= 3) {
                adView = findViewById(R.id.adView);

                Bundle extras = new Bundle();
                if (CommonClass.mShowNonPersonalizedAdRequests) {
                    extras.putString("npa", "1");
                }
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // Checked again on load because ADS_COUNT is static and may have grown
                        // while this request was in flight.
                        if (CommonClass.ADS_COUNT > 3) {
                            adView.setVisibility(View.GONE);
                        } else {
                            adView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // ADS_COUNT counts closed banner ads across the process. For example, at 3
                        // a close raises it to 4, which hides the banner here and makes later
                        // BannerAds calls skip loading.
                        CommonClass.ADS_COUNT++;
                        if (CommonClass.ADS_COUNT > 3) {
                            adView.setVisibility(View.GONE);
                        } else {
                            adView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // adView stays null when no banner was set up (offline, ads off or count over 3) and after
        // a reward destroys it. That is why every lifecycle call checks for null first.
        if (adView != null) {
            adView.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // The fade-in replays on every resume, including a return from another screen.
            rl.startAnimation(fadeIn);
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
        // Cancelling a dialog that is still showing keeps its window from outliving the destroyed
        // activity.
        if (mEuDialog != null && mEuDialog.isShowing()) {
            mEuDialog.cancel();
        }
    }

    private void goToNewGen() {
        Intent intent = new Intent(NewMainActivity.this, DesignNewActivitylist.class);
        // DesignNewActivitylist reads the testament from this static field, not from the intent,
        // so it must be set before startActivity. In this class, 2 opens the new list and 1 opens
        // the old.
        DesignNewActivitylist.testmentno = 2;
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    private void goToOldGen() {
        Intent intent = new Intent(NewMainActivity.this, DesignNewActivitylist.class);
        DesignNewActivitylist.testmentno = 1;
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainnew, menu);
        MenuItem removead = menu.findItem(R.id.action_removead);
        // The remove-ads item reflects the flag only when the menu is built. After a reward clears
        // Allow_Reward_Ads, the item can stay visible, which is why the handler checks the flag
        // again before offering the video.
        if (CommonClass.Allow_Reward_Ads) {
            removead.setVisible(true);
        } else {
            removead.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_books) {
            Intent intent = new Intent(NewMainActivity.this,
                    GetSavedActivitylist.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return true;
        }
        if (id == R.id.action_search) {

            if (CommonClass.AllowWhenChooseTestament) {
                AdsHelper.showInterstitial(NewMainActivity.this, true, new AdsHelper.callback() {
                    @Override
                    public void make() {
                        Intent intent = new Intent(NewMainActivity.this, SearchActivitylist.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    }
                });
            } else {
                Intent intent = new Intent(NewMainActivity.this, SearchActivitylist.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }

            return true;
        }
        if (id == R.id.action_settings) {
            // NewSettingsActivity reads req from this static field, so it is set before the
            // activity starts; this screen always passes 2.
            NewSettingsActivity.req = 2;
            Intent intent_settings = new Intent(NewMainActivity.this,
                    NewSettingsActivity.class);
            startActivity(intent_settings);

            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return true;
        }
        if (id == R.id.action_goto) {
            goToDialog();
            return true;
        }
        if (id == R.id.action_removead) {
            if (CommonClass.Allow_Reward_Ads) {
                RewardAlertDialog();
            }
            return true;
        }
        if (id == R.id.action_other) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
            startActivity(i);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Offers to turn ads off by watching the preloaded rewarded video. Yes shows the ad if one is
     * loaded, and No just dismisses the offer. The reward clears the static ad flags and destroys
     * the banner.
     */
    public void RewardAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage("يمكنك الغاء الاعلانات لهذه الجلسة (الي ان تعيد تشغيل التطبيق) من خلال مشاهدة فيديو");
        builder.setPositiveButton("شاهد الفيديو",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        // A rewarded ad shows once, so it is cleared after show and a new one is
                        // loaded; a tap before it arrives shows the try-again toast.
                        if (mRewardedVideoAd != null) {

                            mRewardedVideoAd.show(NewMainActivity.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@androidx.annotation.NonNull RewardItem rewardItem) {
                                    // Handle the reward.
                                    // Ads stay off for the rest of the process only, because these
                                    // are static flags and are not persisted.
                                    CommonClass.Ads = false;
                                    CommonClass.Allow_Reward_Ads = false;
                                    if (adView != null) {
                                        adView.destroy();
                                        adView = null;
                                    }
                                }
                            });
                            mRewardedVideoAd = null;
                            loadRewardedVideoAd();

                        } else {
                            Toast.makeText(NewMainActivity.this, "حاول مرة اخري لاحقا", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        builder.setNegativeButton("لا اريد",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back action with a confirmation dialog. Yes finishes this screen.
        // No, Back or an outside tap only closes the dialog, because it is cancelable.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage("هل تريد الخروج حقا؟");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "نعم",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        builder.setNegativeButton(
                "لا",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onStart() {
        super.onStart();

        if(CommonClass.Analitics) {
            Utils.checkNetworkConnectivity(this);
        }
        // Both Rating calls run in this order each time the screen becomes visible, so the rating
        // prompt can appear on any return to this screen.
        Rating.onStart(this);
        Rating.showRateDialogIfNeeded(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        if(CommonClass.Analitics) {
            Utils.checkNetworkConnectivity(this);
        }
    }

    int chosenTestment = 1;

    /**
     * Shows the floating menu dialog with six buttons. Each button fades with the shared
     * animation, then dismisses the dialog and runs its action. Any exception during setup is
     * printed, and the dialog is not shown.
     */
    public void goToDialogMenu() {
        try {
            final Dialog dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialogmenu);

            final Button search = dialog.findViewById(R.id.searchgo);
            final Button books = dialog.findViewById(R.id.booksgo);
            final Button others = dialog.findViewById(R.id.othersgo);
            final Button fast = dialog.findViewById(R.id.fastgo);
            final Button ads = dialog.findViewById(R.id.noadsgo);
            final Button settings = dialog.findViewById(R.id.settingsgo);

            // The no-ads button is hidden when reward ads are off, for example after a reward was
            // earned in this process.
            if (CommonClass.Allow_Reward_Ads) {
                ads.setVisibility(View.VISIBLE);
            } else {
                ads.setVisibility(View.GONE);
            }
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Animation listeners.
                    animAlpha.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            dialog.dismiss();
                            // Search from this menu always goes through showInterstitial. The
                            // options-menu search shows it only when AllowWhenChooseTestament is
                            // on.
                            AdsHelper.showInterstitial(NewMainActivity.this, true, new AdsHelper.callback() {
                                @Override
                                public void make() {
                                    Intent intent = new Intent(NewMainActivity.this, SearchActivitylist.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                }
                            });
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    search.startAnimation(animAlpha);


                }
            });
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Animation listeners.
                    animAlpha.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            dialog.dismiss();
                            NewSettingsActivity.req = 2;
                            Intent intent_settings = new Intent(NewMainActivity.this, NewSettingsActivity.class);
                            startActivity(intent_settings);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    settings.startAnimation(animAlpha);


                }
            });
            others.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Animation listeners.
                    animAlpha.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            dialog.dismiss();

                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                            startActivity(i);

                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    others.startAnimation(animAlpha);


                }
            });
            ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Animation listeners.
                    animAlpha.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            dialog.dismiss();
                            if (CommonClass.Allow_Reward_Ads) {
                                RewardAlertDialog();
                            }
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    ads.startAnimation(animAlpha);


                }
            });
            fast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Animation listeners.
                    animAlpha.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            dialog.dismiss();
                            goToDialog();
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    fast.startAnimation(animAlpha);


                }
            });
            books.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Animation listeners.
                    animAlpha.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            dialog.dismiss();
                            Intent intent = new Intent(NewMainActivity.this, GetSavedActivitylist.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    books.startAnimation(animAlpha);


                }
            });

            // requireNonNull throws if the dialog has no window; the outer catch then swallows the
            // error, and the dialog never appears. A dimAmount of 0 leaves the screen behind the
            // dialog undimmed.
            if (Objects.requireNonNull(dialog.getWindow()).getAttributes() != null) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.dimAmount = 0.0f;

                dialog.getWindow().setAttributes(lp);
            }
            dialog.setCancelable(true);

            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the quick-jump dialog. One spinner lists every book, old titles first and then new
     * titles, and a second spinner lists that book's parts. The go button opens the reader at the
     * chosen book and part. Any setup exception is swallowed silently.
     */
    public void goToDialog() {
        try {
            final Dialog dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog);
            dialog.setTitle("الوصول السريع");

            final Spinner spinner = dialog.findViewById(R.id.gen_spinner);
            final Spinner part = dialog.findViewById(R.id.parts_spinner);
            final Button goto_ = dialog.findViewById(R.id.buttongoto);

            final String[] navMenuTitlesold = getResources().getStringArray(R.array.old_gen_name_array);
            final String[] navMenuTitlesnew = getResources().getStringArray(R.array.new_gen_name_array);

            ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<>();
            final ArrayList<NavDrawerItem> navDrawerItemspart = new ArrayList<>();

            // The book list is the old-title array followed by the new-title array. A spinner
            // position therefore needs mapping back to a testament and an index before it can be
            // used.
            for (int i = 0; i < navMenuTitlesold.length; i++) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitlesold[i], 0));
            }
            for (int i = 0; i < navMenuTitlesnew.length; i++) {
                navDrawerItems.add(new NavDrawerItem(navMenuTitlesnew[i], 0));
            }
            NavDrawerListAdapter adapter = new NavDrawerListAdapter(getApplicationContext(),
                    navDrawerItems);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        navDrawerItemspart.clear();
                        // Positions up to 46 index the old-title array directly. Any higher
                        // position is shifted down by the old array's length to index the
                        // new-title array. Position 0 is the first old title, and position
                        // old-length is the first new title (q = 0).
                        int q = position - navMenuTitlesold.length;
                        if (position <= 46) {
                            chosenTestment = 1;
                            chosenGenno = position;
                            chosenTitle = navMenuTitlesold[position];
                            int e = 1;
                            // The part spinner gets one entry per part that the database reports
                            // for this book, numbered from 1. A total of zero leaves the part
                            // spinner empty, so chosenPart keeps whatever value it held before.
                            for (int k = 0; k < db.getparttotal(navMenuTitlesold[position], 1); k++)

                            {
                                navDrawerItemspart.add(new NavDrawerItem(String.valueOf(e), 0));
                                e++;
                            }
                        } else {
                            chosenTestment = 2;
                            int e = 1;
                            chosenGenno = q;
                            chosenTitle = navMenuTitlesnew[q];
                            // Same filling as for the old testament, but the part total is
                            // requested with testament 2 and the new-title name.
                            for (int k = 0; k < db.getparttotal(navMenuTitlesnew[q], 2); k++)

                            {
                                navDrawerItemspart.add(new NavDrawerItem(String.valueOf(e), 0));
                                e++;
                            }
                        }
                        // A fresh adapter replaces the part list on each book change. Setting it
                        // lets the part spinner select its first entry again, which resets
                        // chosenPart to 1 through the listener below.
                        NavDrawerListAdapter adapterpart1 = new NavDrawerListAdapter(getApplicationContext(),
                                navDrawerItemspart);
                        part.setAdapter(adapterpart1);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            part.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Part entries are labelled from 1, so the position is shifted by one. For
                    // example, the third entry, "3", is position 2 and gives chosenPart 3.
                    chosenPart = position + 1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            goto_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Animation listeners.
                    animAlpha.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationEnd(Animation animation) {
                            // The four selections are copied into ReadingActivityNew's static
                            // fields inside the ad callback, just before startActivity. The dialog
                            // is dismissed only after the reader starts.
                            AdsHelper.showInterstitial(NewMainActivity.this, true, new AdsHelper.callback() {
                                @Override
                                public void make() {
                                    Intent i = new Intent(NewMainActivity.this, ReadingActivityNew.class);
                                    ReadingActivityNew.title_get = chosenTitle;
                                    ReadingActivityNew.nextp = chosenPart;
                                    ReadingActivityNew.genno = chosenGenno;
                                    ReadingActivityNew.testmentno = chosenTestment;
                                    startActivity(i);
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                    dialog.dismiss();
                                }
                            });
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    goto_.startAnimation(animAlpha);


                }
            });


            if (Objects.requireNonNull(dialog.getWindow()).getAttributes() != null) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.dimAmount = 0.0f;

                dialog.getWindow().setAttributes(lp);
            }
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Checks for the database in the background and copies it when it is missing. Back on the main
     * thread, it records first run for this app version and asks for notification permission
     * again.
     */
    private void doCopy1() {

        Utils.doSomethingInBackground(new Utils.backgroundCallback() {
            ProgressDialog dialog;

            @Override
            public void onStart() {

            }

            @Override
            public void onBack() {
                try {
                    // The copy runs only when db.checkDB() returns false, so an existing database
                    // is left in place when the step reruns after a version change. Exceptions are
                    // printed and otherwise ignored.
                    if (!db.checkDB())

                    {
                        db.CopynewDataBase();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try {
                    if (db.checkDB())

                    {
                        Log.v("Database", "Found");
                    }
                    // The first-run flag is written whether or not checkDB finds the database
                    // afterwards. The step is therefore not repeated for this app version on later
                    // launches.
                    SharedPreferences.Editor edit = settings.edit();
                    edit.putBoolean("firstRun" + getResources().getString(R.string.app_version), true);
                    edit.apply();

                    Log.d("permission", "Ask For Push Notification");
                    askNotificationPermission();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }, this);

    }


    private class CopyTask extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                dialog = new ProgressDialog(NewMainActivity.this);
                dialog.setMessage("جاري تحميل قاعدة البيانات كأول استخدام...");
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... sUrl) {

            try {
                db.CopynewDataBase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Log.v("Database", "Copied");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                SharedPreferences.Editor edit = settings.edit();
                edit.putBoolean(
                        "firstRun" + getResources().getString(R.string.app_version),
                        true);
                edit.apply();
                Log.d("permission", "Ask For Push Notification");
                askNotificationPermission();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {

                    if (!firstRun) {
                        doCopy1();
                    } else {
                        if (!db.checkDB()) {
                            doCopy1();
                        }
                    }
                } else {

                    finish();
                }
                break;
            }

            default:
                break;
        }
    }


    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(NewMainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            doCopy1();
        } else {

            ActivityCompat.requestPermissions(NewMainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1311);
        }

    }

    private void showMessageOKCancel(String message,
                                     DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(
                        getResources().getString(R.string.permission_ok),
                        okListener)
                .setNegativeButton(getResources().getString(R.string.rta_dialog_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                finish();

                            }
                        }).create().show();
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). Below that, or
     * when it is already granted, this method does nothing. Otherwise the registered launcher
     * shows the system prompt.
     */
    private void askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(NewMainActivity.this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    private void doCopy() {
    }
}
