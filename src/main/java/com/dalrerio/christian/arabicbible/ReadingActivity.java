/*
 * Shows the full text of one book, chosen by the static fields title_get and testmentno, and runs
 * the ads around it. onCreate sets up the views and calls init(). If the database file is missing,
 * init() hands off to doCopy(), which copies it in the background and then calls init() again.
 * When the database is present, init() records the last-read book in preferences, wires the
 * buttons through bback() and starts ProgressTask, which joins every part of the book into the
 * text view. Banner, interstitial and timer behaviour all depend on the shared CommonClass flags,
 * and CommonClass.ADS_COUNT is the counter checked against the limit of 3.
 */
package com.dalrerio.christian.arabicbible;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrerio.christian.arabicbible.Utils.AdsHelper;
import com.dalrerio.christian.arabicbible.Utils.DataBaseHandler;
import com.dalrerio.christian.arabicbible.Utils.Utils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class ReadingActivity extends Activity {
    Animation animAlpha;
    /**
     * Static, so the value outlives any one instance; it is read as the displayed title, the
     * database query key and the saved "title" preference.
     */
    public static String title_get = "";
    public static int testmentno = 1;
    /**
     * Current body text size in pixels. onCreate seeds it from the view, and the zoom buttons
     * change it in steps of 3.
     */
    public static float tSize;
    Drawable drawable;


    DataBaseHandler db;
    TextView containermata, containermatatitle;

    private AdView banneradView;

    /**
     * Created in onResume only when CommonClass.Allow_Counter is set, so it may be null. onPause
     * checks for null before cancelling it.
     */
    MyCount counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        uiModeManager.getCurrentModeType();

        setContentView(R.layout.reading);

        // A private preferences file. init() writes the last-read book here.
        settings = getSharedPreferences("ArabicbiblePreferences", MODE_PRIVATE);

        if (CommonClass.Analitics) {
            Utils.checkNetworkConnectivity(ReadingActivity.this);
        }
        // The banner loads only with a network connection, with reading banners allowed and with
        // native ads off. Otherwise banneradView stays null, which the lifecycle methods check
        // for.
        if (Utils.checkNetworkConnectivity(ReadingActivity.this)) {
            if (CommonClass.AllowREADBanners && !CommonClass.NativeAds) {
                BannerAd();
            }
        }


        drawable = getResources().getDrawable(R.drawable.my_progress_indeterminate);
        containermatatitle = findViewById(R.id.textreadingtitle);

        animAlpha = AnimationUtils.loadAnimation(ReadingActivity.this, R.anim.anim_alpha);

        containermatatitle.setText(title_get);
        db = new DataBaseHandler(this);


        containermata = findViewById(R.id.textReadContain);
        // getTextSize() returns pixels, which is why the zoom handlers pass COMPLEX_UNIT_PX back
        // when applying tSize.
        tSize = containermata.getTextSize();

        // Must come after db and containermata are assigned, because both init() and doCopy() use
        // them at once.
        init();

    }

    /**
     * Loads the banner only while ADS_COUNT is at most 3. The listener then shows or hides the
     * view on each load, failure or close. Any exception from the ad calls is caught here, so the
     * screen still opens without a banner.
     */
    public void BannerAd() {

        try {

            if (CommonClass.Ads) {
                try {
                    if (CommonClass.ADS_COUNT <= 3) {
                        banneradView = findViewById(R.id.adViewrb);
                        Bundle extras = new Bundle();
                        // "npa" = "1" is the AdMob network extra for a non-personalized ad
                        // request.
                        if (CommonClass.mShowNonPersonalizedAdRequests) {
                            extras.putString("npa", "1");
                        }
                        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        banneradView.loadAd(adRequest);
                        banneradView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                if (CommonClass.ADS_COUNT > 3) {
                                    banneradView.setVisibility(View.GONE);
                                } else {
                                    banneradView.setVisibility(View.VISIBLE);


                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError errorCode) {
                                banneradView.setVisibility(View.GONE);
                            }


                            // Each close adds one to the shared ADS_COUNT. For example, 3 becomes
                            // 4, which passes the limit and hides the banner; 2 becomes 3 and
                            // keeps it visible.
                            @Override
                            public void onAdClosed() {

                                CommonClass.ADS_COUNT++;
                                if (CommonClass.ADS_COUNT > 3) {
                                    banneradView.setVisibility(View.GONE);
                                } else {
                                    banneradView.setVisibility(View.VISIBLE);


                                }
                            }
                        });


                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            if (CommonClass.Analitics) {

            }
        }

    }


    /**
     * Requires db, settings and containermata to be set already. It is re-entered from doCopy's
     * onFinish, and only after checkDB() has returned true, so that second call always takes the
     * first branch.
     */
    public void init() {
        if (db.checkDB()) {


            try {
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DATE);
                // Calendar.MONTH is zero-based, so the fifth day of the third month produces
                // "5/2/" followed by the year.
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);
                String time = String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year);
                SharedPreferences.Editor editor = settings.edit();


                editor.putString("title", title_get);
                editor.putString("time", time);
                editor.putInt("pref_last_old_testment", testmentno);
                // commit() writes synchronously on this thread. The saved title, date and
                // testament number are then on disk before the text starts loading.
                editor.commit();
            } catch (Exception e) {
            }


            // Buttons are wired only on this branch. During a first-run copy they have no
            // listeners until the second init() call, and if the copy fails they never get them.
            bback();
            // AsyncTask.execute() must be called on the main thread. Posting it here keeps that
            // true whichever thread reaches init().
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        new ProgressTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            doCopy();


        }

    }

    /**
     * Copies the bundled database in the background, showing a first-use message meanwhile, then
     * calls init() again. If the copy fails, the error is swallowed and the screen says so
     * instead of copying again.
     */
    private void doCopy() {

        Utils.doSomethingInBackground(new Utils.backgroundCallback() {
            @Override
            public void onStart() {
                containermata.setText("جاري تهيئة قاعدة البيانات كأول استخدام...");

            }

            @Override
            public void onBack() {
                try {
                    // The check is repeated inside the background step so an existing database
                    // file is never copied over.
                    if (!db.checkDB()) {
                        db.CopynewDataBase();
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFinish() {
                // The result depends on checkDB() after the copy, not on whether an exception was
                // thrown. A failed copy shows the error text and does not call init(), so there is
                // no retry loop.
                if (db.checkDB()) {
                    Log.v("Database", "Copied");
                    containermata.setText("جاري التحميل...");
                    init();
                } else {
                    containermata.setText("حدث خطأ غير متوقع من فضلك اعد المحاولة مرة اخري");
                }


            }
        }, ReadingActivity.this);
    }


    /**
     * Another copy route. Unlike doCopy(), it calls init() after the copy whatever the outcome, so
     * a failed copy would lead init() back into doCopy().
     */
    private class CopyTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            containermata.setText("جاري تهيئة قاعدة البيانات كأول استخدام...");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                db.CopynewDataBase();
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.v("Database", "Copied");
            containermata.setText("جاري التحميل...");
            init();
        }
    }

    /**
     * Reads the raw resource one byte at a time into memory. toString() then decodes the bytes
     * with the platform default charset. Returns null if a read or close throws IOException.
     */
    public static String readRawTextFile(Activity act, int id) {
        InputStream inputStream = act.getResources().openRawResource(id);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            return null;
        }
        return byteArrayOutputStream.toString();
    }

    /**
     * Builds the whole book as one string. Parts are numbered from 1 up to getparttotal()
     * inclusive, and each is followed by a newline. If the total is 3, the result is part 1,
     * newline, part 2, newline, part 3, newline.
     */
    private class ProgressTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            try {
                StringBuilder sb = new StringBuilder();
                int i = 1;
                // getparttotal() is evaluated again before every pass of the loop, not once.
                for (; i <= db.getparttotal(title_get, testmentno); i++) {
                    sb.append(db.getpart(i, title_get, testmentno)).append("\n");
                }

                // The text goes into the field cont rather than the return value (null).
                // onPostExecute reads cont on the main thread after doInBackground ends.
                cont = sb.toString();
            } catch (Exception exc) {
                exc.printStackTrace();
                // Toasts need the main thread, so the error message is posted from this background
                // thread with runOnUiThread.
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "حدث خطأ غير متوقع من فضلك اعد المحاولة مرة اخري", Toast.LENGTH_LONG).show());
            }
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            containermata.setText(cont);
            try {
                new ProgressTask().cancel(true);


            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(getApplicationContext(), "حدث خطأ غير متوقع من فضلك اعد المحاولة مرة اخري", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Set by ProgressTask.doInBackground and shown by its onPostExecute. If loading threw, it
     * keeps its previous value, which is null on the first load.
     */
    String cont;
    /**
     * Assigned in onCreate before init() runs, since init() calls settings.edit() directly.
     */
    SharedPreferences settings;

    /**
     * Each of the four buttons sets the duration and listener on the single shared animAlpha, then
     * starts it. Each action runs in onAnimationEnd, so it happens after the 250 ms fade. Because
     * the animation is shared, a second tap on another button within that time replaces the first
     * button's pending action.
     */
    private void bback() {
        Button buttonbback = findViewById(R.id.buttonreadingback);
        buttonbback.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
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
                        // Without the repeating timer, leaving the screen goes through an
                        // interstitial, and finish() runs in its callback. With the timer on, the
                        // screen closes at once with the slide transition.
                        if (!CommonClass.Allow_Counter) {
                            AdsHelper.showInterstitial(ReadingActivity.this, true, new AdsHelper.callback() {
                                @Override
                                public void make() {
                                    finish();

                                }


                            });
                        } else {
                            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                            finish();
                        }

                    }
                });
                buttonbback.startAnimation(animAlpha);
            }
        });

        Button buttonbzoomin = findViewById(R.id.butzoomin);
        buttonbzoomin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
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
                        // Three steps of 1 make a net rise of 3 px per tap; for example, 42 px
                        // becomes 45 px.
                        tSize += 1;
                        tSize += 1;
                        tSize += 1;
                        containermata.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
                    }
                });
                buttonbzoomin.startAnimation(animAlpha);
            }
        });


        Button buttonbzoomout = findViewById(R.id.butzoomout);
        buttonbzoomout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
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
                        // Mirror of zoom in: each tap lowers the size by 3 px, so 45 px becomes 42
                        // px.
                        tSize -= 1;
                        tSize -= 1;
                        tSize -= 1;
                        containermata.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
                    }
                });
                buttonbzoomout.startAnimation(animAlpha);
            }
        });


        final TextView txtcont = findViewById(R.id.textReadContain);
        // Holds title_get (set in onCreate), so the shared text is a fixed phrase followed by the
        // current book title.
        final TextView txttitle = findViewById(R.id.textreadingtitle);
        Button buttonshare = findViewById(R.id.butshare);
        buttonshare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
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
                        // Same gating as the back button. The share chooser opens either in the
                        // interstitial callback or straight away, with the same text in both
                        // cases.
                        if (!CommonClass.Allow_Counter) {
                            AdsHelper.showInterstitial(ReadingActivity.this, true, new AdsHelper.callback() {
                                @Override
                                public void make() {
                                    String toShare = " : انا اقرأ الان علي برنامج الكتاب المقدس كامل " + txttitle.getText().toString();
                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/plain");
                                    sharingIntent.putExtra(Intent.EXTRA_TEXT, toShare);
                                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                                }


                            });
                        } else {
                            String toShare = " : انا اقرأ الان علي برنامج الكتاب المقدس كامل " + txttitle.getText().toString();
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, toShare);
                            startActivity(Intent.createChooser(sharingIntent, "Share via"));

                        }
                    }
                });
                buttonshare.startAnimation(animAlpha);
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        if (CommonClass.Analitics) {
            Utils.checkNetworkConnectivity(ReadingActivity.this);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (CommonClass.Analitics) {
            Utils.checkNetworkConnectivity(ReadingActivity.this);
        }

    }

    /**
     * Cancelling the timer stops it firing while the screen is not in front. onResume then creates
     * a fresh one, so no old instance keeps running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (counter != null) {
            counter.cancel();
        }
        if (banneradView != null) {
            banneradView.pause();
        }

    }


    /**
     * While ADS_COUNT is at most 3, each resume requests a new interstitial. ReadAds_IsNew picks
     * which request method is used, and with Allow_Counter set a new 180000 ms (3 minute) timer
     * ticking every 1000 ms is started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (CommonClass.Ads) {
            if (Utils.checkNetworkConnectivity(ReadingActivity.this)) {

                if (CommonClass.ADS_COUNT <= 3) {
                    if (CommonClass.ReadAds_IsNew) {
                        AdsHelper.requestInterstitialRead(ReadingActivity.this);
                    } else {
                        AdsHelper.requestInterstitial(ReadingActivity.this);
                    }
                    if (CommonClass.Allow_Counter) {
                        counter = new MyCount(180000, 1000);
                        // Start the timer
                        counter.start();
                    }
                }

            }
        }
        if (banneradView != null) {
            banneradView.resume();
        }


    }


    /**
     * A countdown that shows an interstitial when it ends, re-applies banner visibility from
     * ADS_COUNT, then restarts itself. It therefore fires every three minutes until onPause
     * cancels it. onTick does nothing.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {


        }

        @Override
        public void onFinish() {
            // The callback is empty, so nothing follows the interstitial here; the timer's own
            // restart below continues regardless.
            AdsHelper.showInterstitial(ReadingActivity.this, true, new AdsHelper.callback() {
                @Override
                public void make() {


                }


            });

            if (CommonClass.NativeAds) {
                if (banneradView != null) {
                    if (CommonClass.ADS_COUNT > 3) {
                        banneradView.setVisibility(View.GONE);
                    } else {
                        banneradView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (CommonClass.ADS_COUNT > 3 && banneradView != null) {
                    banneradView.setVisibility(View.GONE);
                } else if (banneradView != null) {
                    banneradView.setVisibility(View.VISIBLE);
                }
            }
            // Restarts the same instance held in the field. This is why onPause's cancel() on that
            // field also stops this cycle.
            counter.start();

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banneradView != null) {
            banneradView.destroy();
        }
    }

    /**
     * super.onBackPressed() already finishes the activity. The override adds the slide-out
     * transition that matches the back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();

    }

}
