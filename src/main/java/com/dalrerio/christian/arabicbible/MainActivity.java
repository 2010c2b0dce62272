/*
 * Serves as the app's home screen: four buttons fade briefly, then open settings, one of two
 * testament lists, or the last reading position, often behind an interstitial ad. onCreate wires
 * the buttons and starts Mobile Ads once per process, tracked in CommonClass.Ads_Initialized,
 * before loading banners and interstitials; it may also check EU consent and preload a rewarded
 * ad. Ad behaviour follows static flags in CommonClass shared across screens, such as
 * mShowNonPersonalizedAdRequests, which the consent choices set and each ad request here reads.
 * onResume reads the saved last testament to decide whether the continue button shows and to seed
 * ReadingActivity's static fields. A granted storage permission with request code 1 leads to a
 * database copy, through doCopy1 on a version's first run or through CopyTask when checkDB reports
 * the database missing.
 */
package com.dalrerio.christian.arabicbible;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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

public class MainActivity extends ComponentActivity {
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; the result callback is empty, so the user's answer to the
     * notification prompt changes nothing on this screen.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            });
    /**
     * Static reference to the latest instance, assigned in onCreate, so other classes can reach
     * this activity without a Context being passed in.
     */
    static public Activity mActivity;
    Button newgenbutton, oldgenbutton, continuebutton, settingbutton;
    RelativeLayout rl;
    SharedPreferences settings;
    /**
     * True only when the key "firstRun" plus the app_version string was stored as true; because
     * the key includes the version, a new version string starts over at false (for example version
     * "7" reads "firstRun7").
     */
    boolean firstRun;
    Animation fadeIn, animAlpha;
    DataBaseHandler db;
    /**
     * Filled in onResume from "pref_last_old_testment"; 0 means no reading position was saved,
     * which hides the continue button.
     */
    int lastTestment;
    private AdView adView;
    private AlertDialog mEuDialog;
    /**
     * Null while a load is pending, after a failed load, and right after an ad is shown;
     * RewardAlertDialog checks for null before showing.
     */
    private RewardedAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        uiModeManager.getCurrentModeType();
        setContentView(R.layout.activity_main);
        try {
            // Initialization runs only once per process; later instances see the flag already set
            // and take the else branch, loading ads at once.
            if (!CommonClass.Ads_Initialized) {
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        // The flag is set inside the completion callback, so an instance created
                        // while initialization is still pending also calls initialize.
                        CommonClass.Ads_Initialized = true;
                        // Ads are loaded only after the consent check finishes, so the first
                        // requests see the non-personalized flag it may set; a banner also needs
                        // network access and AllowListBanners, while an interstitial is always
                        // requested.
                        AdsHelper.checkConsent(MainActivity.this, new AdsHelper.startAds() {
                            @Override
                            public void run() {
                                if (Utils.checkNetworkConnectivity(MainActivity.this)) {
                                    if (CommonClass.AllowListBanners) {
                                        BannerAds();
                                    }
                                }
                                AdsHelper.requestInterstitial(MainActivity.this);
                            }
                        });
                    }
                });
                // Runs right after initialize is called, without waiting for its completion
                // callback.
                MobileAds.setRequestConfiguration(CommonClass.newAdRequest());
            } else {
                if (Utils.checkNetworkConnectivity(this)) {
                    if (CommonClass.AllowListBanners) {
                        BannerAds();
                    }
                }
                AdsHelper.requestInterstitial(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (CommonClass.Analitics) {
                Utils.checkNetworkConnectivity(MainActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This reads the same preference file as the later call.
        settings = getSharedPreferences("ArabicbiblePreferences", Context.MODE_PRIVATE);
        mActivity = this;
        newgenbutton = findViewById(R.id.new_generation);
        oldgenbutton = findViewById(R.id.butonoldgen);
        continuebutton = findViewById(R.id.contb);
        settingbutton = findViewById(R.id.settingbuttonold);
        animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        try {
            // May prompt the user to install or update Google Play services; any exception is
            // swallowed so the screen still opens.
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        askNotificationPermission();
        try {
            // db is needed later by onRequestPermissionsResult, doCopy1 and CopyTask; if this
            // block throws, db stays null and firstRun keeps its default false.
            db = new DataBaseHandler(this);
            settings = getSharedPreferences("ArabicbiblePreferences", Context.MODE_PRIVATE);
            // getBoolean falls back to false when the key is missing, so a fresh install or a new
            // version counts as a first run.
            firstRun = settings.getBoolean("firstRun" + getResources().getString(R.string.app_version), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All four buttons share the single animAlpha object, and setAnimationListener replaces
        // the previous listener, so only the action of the most recently tapped button runs when
        // the animation ends.
        settingbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                animAlpha.setDuration(250);
                animAlpha.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When AllowWhenChooseTestament is set, navigation waits for
                        // showInterstitial to call make(); otherwise the screen opens at once,
                        // with the same steps in both branches.
                        if (CommonClass.AllowWhenChooseTestament) {
                            AdsHelper.showInterstitial(MainActivity.this, true, new AdsHelper.callback() {
                                @Override
                                public void make() {
                                    // The static req is assigned before startActivity, so it
                                    // already holds 1 when the settings activity is created.
                                    NewSettingsActivity.req = 1;
                                    startActivity(new Intent(MainActivity.this, NewSettingsActivity.class));
                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                }
                            });
                        } else {
                            NewSettingsActivity.req = 1;
                            startActivity(new Intent(MainActivity.this, NewSettingsActivity.class));
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }
                    }
                });
                settingbutton.startAnimation(animAlpha);
            }
        });

        newgenbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                animAlpha.setDuration(250);
                animAlpha.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (CommonClass.AllowWhenChooseTestament) {
                            AdsHelper.showInterstitial(MainActivity.this, true, new AdsHelper.callback() {
                                @Override
                                public void make() {
                                    goToNewGen();
                                }
                            });
                        } else {
                            goToNewGen();
                        }
                    }
                });
                newgenbutton.startAnimation(animAlpha);

            }
        });

        oldgenbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                animAlpha.setDuration(250);
                animAlpha.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (CommonClass.AllowWhenChooseTestament) {
                            AdsHelper.showInterstitial(MainActivity.this, true, new AdsHelper.callback() {
                                @Override
                                public void make() {
                                    goToOldGen();
                                }
                            });
                        } else {
                            goToOldGen();
                        }
                    }

                });
                oldgenbutton.startAnimation(animAlpha);

            }
        });


        continuebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                animAlpha.setDuration(250);
                animAlpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Unlike the other three buttons, this one always passes through
                        // showInterstitial, whatever AllowWhenChooseTestament says;
                        // ReadingActivity opens with the testmentno and title_get that onResume
                        // set.
                        AdsHelper.showInterstitial(MainActivity.this, true, new AdsHelper.callback() {
                            @Override
                            public void make() {
                                startActivity(new Intent(MainActivity.this, ReadingActivity.class));
                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            }
                        });
                    }
                });
                continuebutton.startAnimation(animAlpha);

            }
        });
        rl = findViewById(R.id.container);
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // The consent check and the rewarded-ad preload each run only when their CommonClass flag
        // is on, and both run after the buttons are wired.
        if (CommonClass.Request_Consent) {
            checkConsentStatus();
        }
        if (CommonClass.Allow_Reward_Ads) {
            loadRewardedVideoAd();
        }
    }

    /**
     * Requests one rewarded ad and keeps it in mRewardedVideoAd; on failure it clears the field
     * and calls itself again right away, so load attempts repeat until one succeeds.
     */
    private void loadRewardedVideoAd() {

        Bundle extras = new Bundle();
        // "npa" set to "1" in the AdMob network extras asks for non-personalized ads, matching the
        // user's consent choice.
        if (CommonClass.mShowNonPersonalizedAdRequests) {
            extras.putString("npa", "1");
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        RewardedAd.load(this, CommonClass.RewardAdId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mRewardedVideoAd = null;
                loadRewardedVideoAd();
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                mRewardedVideoAd = rewardedAd;
            }
        });
    }

    private void checkConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Registers a fixed device id with the consent SDK as a test device.
        ConsentInformation.getInstance(this).addTestDevice("64015E5B2AB85112DB0496B370637B5D");
        // The update runs asynchronously against CommonClass.publisherIds; only the success
        // callback can change state, and a failure is only logged.
        consentInformation.requestConsentInfoUpdate(CommonClass.publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("", "User's consent status successfully updated: " + consentStatus);
                // Only users in the EEA or of unknown location are handled; for others nothing
                // changes, so mShowNonPersonalizedAdRequests keeps whatever value it had.
                if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown()) {
                    Log.d("", "User is from EU");

                    // isFinishing and isDestroyed are checked because the callback can arrive
                    // after the activity is gone, and showing a dialog on a dead window throws.
                    if (consentStatus == ConsentStatus.UNKNOWN && !isFinishing() && !isDestroyed()) {
                        // If the user is from the EEA and the consent status is unknown, show
                        // the consent dialog and allow them to update their consent preferences.
                        showMyConsentDialog(false);
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        // If the user is from the EEA and has chosen non-personalized ads, set
                        // this static flag so ads are requested as non-personalized.
                        CommonClass.mShowNonPersonalizedAdRequests = true;
                    }
                } else {
                    Log.d("", "User is NOT from EU");
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                Log.d("", "User's consent status failed to update: " + s);
            }
        });
    }

    /**
     * Builds a non-cancelable dialog from the eu_consent layout; the only caller passes false, so
     * the yes and no buttons in the layout are the only way to close it.
     */
    public void showMyConsentDialog(boolean closeIsVisible) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.eu_consent, null);
        builder.setView(view).setCancelable(false);

        if (closeIsVisible) {
            // Optionally include a close button so the user can dismiss the dialog.
            builder.setPositiveButton(R.string.dialog_close, null);
        }

        // The dialog is kept in mEuDialog so the button handlers can cancel it and onDestroy can
        // close it if it is still showing.
        mEuDialog = builder.create();
        mEuDialog.show();

        // Include a clickable yes button to set consent to personalized ads and exit the dialog.
        Button yesButton = view.findViewById(R.id.btn_eu_consent_yes);
        Button noButton = view.findViewById(R.id.btn_eu_consent_no);

        // Set the yes button to set consent to personalized ads.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEuDialog.cancel();
                Toast.makeText(MainActivity.this,
                        MainActivity.this.getString(R.string.thank_you), Toast.LENGTH_LONG).show();
                // The status is stored through the consent SDK, and the static flag is set for the
                // ad requests that follow; ads already loaded are not requested again.
                ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                CommonClass.mShowNonPersonalizedAdRequests = false;
            }
        });

        // Set the no button to set consent to non-personalized ads.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEuDialog.cancel();
                Toast.makeText(MainActivity.this,
                        MainActivity.this.getString(R.string.thank_you), Toast.LENGTH_LONG).show();
                ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                CommonClass.mShowNonPersonalizedAdRequests = true;
            }
        });

        // Include a clickable portion of the text concerning the privacy policy.
        TextView tvPrivacyPolicy = view.
                findViewById(R.id.tv_eu_privacy_policy);
        // Tapping the privacy text opens the policy page in whichever app handles ACTION_VIEW for
        // that link.
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Use an intent to load the privacy policy in the browser.
                String url = "http://privacy.example/arabic-privacy-policy.html";
                Uri uriUrl = Uri.parse(url);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                MainActivity.this.startActivity(launchBrowser);
            }
        });
    }


    /**
     * Loads the layout banner only while CommonClass.Ads is true and ADS_COUNT is at most 3; each
     * closed ad adds 1, so ADS_COUNT going from 3 to 4 hides the banner and later calls skip
     * loading; any exception, such as a missing adView, is swallowed and no banner appears.
     */
    public void BannerAds() {
        try {
            if (CommonClass.Ads) {
                if (CommonClass.ADS_COUNT <= 3) {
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

                        // ADS_COUNT is checked again here because another screen may have raised
                        // it between the request and the load.
                        public void onAdLoaded() {
                            if (CommonClass.ADS_COUNT > 3) {
                                adView.setVisibility(View.GONE);
                            } else {
                                adView.setVisibility(View.VISIBLE);
                            }
                        }

                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            adView.setVisibility(View.GONE);
                        }

                        public void onAdClosed() {
                            CommonClass.ADS_COUNT += 1;
                            if (CommonClass.ADS_COUNT > 3) {
                                adView.setVisibility(View.GONE);
                            } else {
                                adView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Offers a rewarded video; on an earned reward CommonClass.Ads becomes false, so BannerAds
     * loads nothing more, and the current banner is destroyed; when no ad is ready a toast is
     * shown instead.
     */
    public void RewardAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage("يمكنك الغاء الاعلانات لهذه الجلسة (الي ان تعيد تشغيل التطبيق) من خلال مشاهدة فيديو");
        builder.setPositiveButton("شاهد الفيديو", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (mRewardedVideoAd != null) {
                    mRewardedVideoAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // This is only a static field and nothing here saves it, so it holds
                            // for as long as the process keeps it.
                            CommonClass.Ads = false;
                            // adView is nulled after destroy so onPause, onResume and onDestroy,
                            // which check for null, skip the destroyed view.
                            if (adView != null) {
                                adView.destroy();
                                adView = null;
                            }

                        }
                    });
                    // A rewarded ad shows once, so the next tap waits for a new one.
                    mRewardedVideoAd = null;
                    loadRewardedVideoAd();
                } else {
                    Toast.makeText(MainActivity.this, "حاول مرة اخري لاحقا", Toast.LENGTH_LONG).show();
                }
            }

        });
        // Declining only dismisses the dialog; the loaded rewarded ad stays available for a later
        // tap.
        builder.setNegativeButton("لا اريد", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The banner is paused and resumed with the activity, and destroyed in onDestroy, as the
        // AdView lifecycle requires.
        if (null != adView) adView.pause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adView) adView.destroy();
        // An EU consent dialog still showing is cancelled so its window does not outlive the
        // activity.
        if (null != mEuDialog && mEuDialog.isShowing()) {
            mEuDialog.cancel();
        }

    }


    /**
     * Fades the container in on every resume and rereads the saved position, so returning from
     * reading updates the continue button; for example, a stored 2 shows the button and sets
     * ReadingActivity.testmentno to 2, while a missing key gives 0 and hides it.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    public void onResume() {
        super.onResume();
        try {
            rl.startAnimation(fadeIn);
            if (null != adView) adView.resume();
            lastTestment = settings.getInt("pref_last_old_testment", 0);
            // The title falls back to the literal "title" when none is saved; it is copied into
            // ReadingActivity only when a testament was saved.
            String title_get = settings.getString("title", "title");
            if (lastTestment == 0) {
                continuebutton.setVisibility(View.GONE);
            } else {
                continuebutton.setVisibility(View.VISIBLE);
                ReadingActivity.testmentno = lastTestment;
                ReadingActivity.title_get = title_get;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToNewGen() {
        startActivity(new Intent(MainActivity.this, NewGenActivitylist.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    private void goToOldGen() {
        startActivity(new Intent(MainActivity.this, OldGenActivitylist.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The remove-ads item is shown only when rewarded ads are allowed, matching the check in
        // onOptionsItemSelected and the preload in onCreate.
        MenuItem reward = menu.findItem(R.id.action_removead);

        if (CommonClass.Allow_Reward_Ads) {
            reward.setVisible(true);
        } else {
            reward.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

            // Shows a cancelable dialog with the app name and version name read from string
            // resources.
            AlertDialog.Builder alertbox = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            alertbox.setMessage(getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.ver_name));
            alertbox.setCancelable(true);
            alertbox.show();

            return true;
        } else if (id == R.id.action_removead) {

            // Allow_Reward_Ads is checked again, so the item does nothing when rewarded ads are
            // off, even if it is somehow shown.
            if (CommonClass.Allow_Reward_Ads) {
                RewardAlertDialog();
            }
            return true;

        } else if (id == R.id.action_other) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Ask for confirmation before leaving the app.
        AlertDialog.Builder alertbox = new AlertDialog.Builder(MainActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertbox.setMessage("هل تريد الخروج حقا؟");

        alertbox.setCancelable(true);

        // add Button
        alertbox.setPositiveButton("نعم",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton("لا",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // show
        alertbox.create().show();
    }


    @Override
    public void onStart() {
        super.onStart();

        // onStart and onStop each check network connectivity only when the Analitics flag is on.
        if (CommonClass.Analitics) {
            Utils.checkNetworkConnectivity(this);
        }

        // Rating.onStart runs before showRateDialogIfNeeded, so whatever it records for this start
        // is already in place when the check decides whether to show the rate dialog.
        Rating.onStart(this);
        Rating.showRateDialogIfNeeded(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (CommonClass.Analitics) {
            Utils.checkNetworkConnectivity(this);
        }
    }

    @SuppressLint("ApplySharedPref")
    private void doCopy() {

    }

    /**
     * Runs the database check in the background and copies the database when checkDB reports it
     * missing, swallowing any error; onFinish then marks this version's first run as done, so
     * later grants take the checkDB and CopyTask path.
     */
    @SuppressLint("ApplySharedPref")
    private void doCopy1() {
        Utils.doSomethingInBackground(new Utils.backgroundCallback() {
            @Override
            public void onStart() {


            }

            @Override
            public void onBack() {
                try {
                    boolean checkDB = db.checkDB();
                    if (!checkDB) {
                        db.CopynewDataBase();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                SharedPreferences.Editor editor = settings.edit();
                // The flag is written whether or not the copy succeeded, since errors in onBack
                // are swallowed.
                editor.putBoolean("firstRun" + getResources().getString(R.string.app_version), true);
                editor.apply();
            }
        }, this);
    }

    /**
     * Copies the database behind a non-cancelable progress dialog, then marks this version's first
     * run as done.
     */
    private class CopyTask extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                dialog = new ProgressDialog(MainActivity.this);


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
                // Copy errors are swallowed, so onPostExecute still logs "Copied" and sets the
                // first-run flag after a failed copy.
                db.CopynewDataBase();
            } catch (Exception e) {

            }

            return null;
        }

        @SuppressLint("ApplySharedPref")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.v("Database", "Copied");
            // dialog can be null if creating it in onPreExecute threw, so it is checked before
            // dismissing.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("firstRun" + getResources().getString(R.string.app_version), true);
            editor.apply();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the WRITE_EXTERNAL_STORAGE request made in requestPermission.
        switch (requestCode) {
            case 1: {

                // An empty grantResults, as happens when the request is interrupted, counts as a
                // denial and finishes the activity.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The first run of a version calls doCopy1; later runs copy only when checkDB
                    // reports the database is missing.
                    if (!firstRun) {

                        doCopy1();
                    } else {
                        // checkDB runs on the main thread, and only a missing database starts
                        // CopyTask.
                        boolean checkDB = db.checkDB();
                        if (!checkDB) {
                            new CopyTask().execute();
                        }
                    }

                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with request code 1; the answer comes back in
     * onRequestPermissionsResult.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);

        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * Shows a non-cancelable dialog whose positive button runs okListener and whose negative
     * button finishes the activity, so the user must choose one of the two.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.permission_ok), okListener)
                .setNegativeButton(getResources().getString(R.string.rta_dialog_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Asks for POST_NOTIFICATIONS only on API 33 and above, where it is a runtime permission, and
     * only when it is not yet granted and no rationale is due; in every other case nothing is
     * asked.
     */
    private void askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

}
