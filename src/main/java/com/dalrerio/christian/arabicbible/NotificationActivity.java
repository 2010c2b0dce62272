/*
 * Shows the last notification's title and message, read from shared preferences, on the reading
 * layout, with back, zoom and share buttons that each act when a short fade ends. A banner loads
 * in onCreate when the device is online and the CommonClass flags allow it. onResume requests an
 * interstitial and starts a three-minute MyCount timer that shows the interstitial and restarts
 * itself until onPause cancels it. CommonClass.ADS_COUNT is shared with the other screens: ads
 * load only while it is at most 3, and each closed banner ad adds one to it.
 */
package com.dalrerio.christian.arabicbible;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dalrerio.christian.arabicbible.Utils.AdsHelper;
import com.dalrerio.christian.arabicbible.Utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class NotificationActivity extends Activity {

	TextView containermata,containermatatitle;
	Animation animAlpha;
	SharedPreferences settings;
	/**
	 * Text size in pixels, read from the message view in onCreate and changed by 3 on each zoom
	 * tap; it is static, so the class holds one value, reset on every onCreate.
	 */
	public static float tSize;
	private AdView banneradView;
	Drawable drawable;
	public static int testmentno =1;
	/**
	 * Fallback title, used when the preferences hold no notification_title.
	 */
	public static String title_get="";
	/**
	 * Replaced by a new instance on every qualifying onResume and cancelled in onPause.
	 */
	MyCount counter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		UiModeManager uiManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
		uiManager.getCurrentModeType();
		
		
			setContentView(R.layout.reading);
			
		settings = getSharedPreferences("ArabicbiblePreferences",Context.MODE_PRIVATE);
	
	
		//Ads code for the Analitics
		
		if (CommonClass.Analitics) {
			Utils.checkNetworkConnectivity(NotificationActivity.this);
		}
		//Ads code for Banners
		if (Utils.checkNetworkConnectivity(NotificationActivity.this)&&CommonClass.AllowListBannersParts&&!CommonClass.NativeAds) {
			BannerAd();
		}
	
	drawable=getResources().getDrawable(R.drawable.my_progress_indeterminate);
		containermatatitle=findViewById(R.id.textreadingtitle);
		animAlpha=AnimationUtils.loadAnimation(this,R.anim.anim_alpha);
		containermatatitle.setText(title_get);
		containermata=findViewById(R.id.textReadContain);
		// getTextSize returns pixels, which is why the zoom handlers set the size with
		// COMPLEX_UNIT_PX.
		tSize=containermata.getTextSize();
		containermata.setText(settings.getString("notification_message", ""));
		// Overwrites the title set from title_get just above, keeping title_get only when no title
		// is stored; a missing message leaves the text empty.
		containermatatitle.setText(settings.getString("notification_title", title_get));
		bback();
			
	}
	public void BannerAd() {
		try {
	        if (CommonClass.Ads&&CommonClass.ADS_COUNT<=3) {
		banneradView = findViewById(R.id.adViewrb);
		
		AdRequest adRequest=new AdRequest.Builder().build();
		banneradView.loadAd(adRequest);
		banneradView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The count can pass 3 while the request is in flight, so it is checked again on
				// load.
				if (CommonClass.ADS_COUNT>3) {
				banneradView.setVisibility(View.GONE);
				}else {
				banneradView.setVisibility(View.VISIBLE);
			}}
			@Override
			public void onAdFailedToLoad(LoadAdError error) {

				banneradView.setVisibility(View.GONE);
			}
			
			@Override
			public void onAdClosed() {

				// With ADS_COUNT at 3, closing makes it 4 and the banner hides, and later banner
				// loads here are skipped.
				CommonClass.ADS_COUNT++;
				if (CommonClass.ADS_COUNT>3) {
				banneradView.setVisibility(View.GONE);
				}else {
				banneradView.setVisibility(View.VISIBLE);
			}

			}

		});
		
	       }
	       } catch (Exception e) {
	            if (CommonClass.Analitics) {
	    		}
	        }
	}
	
	
	

	private void bback() {
		// Every button reuses the one animAlpha object: a click sets a new listener and the action
		// runs in onAnimationEnd about 250 ms later, so if two buttons are tapped within that
		// time, only the last one's action runs.
		Button buttonbback=findViewById(R.id.buttonreadingback);
		buttonbback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {


				animAlpha.setDuration(250);
				animAlpha.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
						finish();
					}

					public void onAnimationRepeat(Animation animation) {
					}
				});
				buttonbback.startAnimation(animAlpha);
		
			}
		});
		Button buttonbzoomin=findViewById(R.id.butzoomin);
		buttonbzoomin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				animAlpha.setDuration(250);
				animAlpha.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						// Three one-pixel steps: a 42 px text becomes 45 px.
						tSize+=1;
						tSize+=1;
						tSize+=1;
						containermata.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
						
					}

					public void onAnimationRepeat(Animation animation) {
					}
				});
				buttonbzoomin.startAnimation(animAlpha);

			}
		});
		Button buttonbzoomout=findViewById(R.id.butzoomout);
		buttonbzoomout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				animAlpha.setDuration(250);
				animAlpha.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						// Shrinks by 3 px per tap, so 45 px goes back to 42 px.
						tSize-=1;
						tSize-=1;
						tSize-=1;
						containermata.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
						
					}

					public void onAnimationRepeat(Animation animation) {
					}
				});
				buttonbzoomout.startAnimation(animAlpha);
			}
		});
		// Kept as final locals so the share listener reads the title shown at the moment of
		// sharing.
		final TextView textContent=findViewById(R.id.textReadContain);
		final TextView txttitle=findViewById(R.id.textreadingtitle);

		Button buttonshare=findViewById(R.id.butshare);
		buttonshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				animAlpha.setDuration(250);
				animAlpha.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {

						 Intent i = new Intent(Intent.ACTION_SEND);

						 i.setType("text/plain");

						 // The shared text is a fixed Arabic sentence followed by the current
						 // title.
						 i.putExtra(Intent.EXTRA_TEXT, " : \u0627\u0646\u0627 \u0627\u0642\u0631\u0623 \u0627\u0644\u0627\u0646 \u0639\u0644\u064a \u0628\u0631\u0646\u0627\u0645\u062c \u0627\u0644\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0642\u062f\u0633 \u0643\u0627\u0645\u0644 "+txttitle.getText().toString());
						 
						 startActivity(Intent.createChooser(i, "Share via"));

					}

					public void onAnimationRepeat(Animation animation) {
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
			Utils.checkNetworkConnectivity(NotificationActivity.this);
		}
		
	}
	

	
	@Override
	protected void onStop() {

		super.onStop();
		

		if (CommonClass.Analitics) {
			Utils.checkNetworkConnectivity(NotificationActivity.this);
		}
	}
	// Shows an interstitial each time the countdown ends, then restarts it
	public class MyCount extends CountDownTimer{
	    public MyCount(long millisInFuture,long countDownInterval){
	        super(millisInFuture, countDownInterval);
	    }

	    @Override
	    public void onFinish() {
	    	 // The callback is empty, so nothing more is done when the helper calls back.
	    	 AdsHelper.showInterstitial(NotificationActivity.this, true, new AdsHelper.callback() {
					@Override
					public void make() {
				}
	    	
	    });
	    	 

			// banneradView is null when no banner was requested; otherwise the same ADS_COUNT rule
			// as the ad listener sets its visibility.
			if (banneradView!=null) {
				if (CommonClass.ADS_COUNT>3) {
				banneradView.setVisibility(View.GONE);
				}else {

				banneradView.setVisibility(View.VISIBLE);
				}
		}
	    // Restarts through the counter field, so the instance that onPause cancels is the one that
	    // keeps cycling.
	    counter.start();
	}

	   @Override
	    public void onTick(long millisUntilFinished) {
	    }
	}
	@Override
	protected void onPause() {

		super.onPause();
		if (counter!=null) {
			// onResume assigns a new MyCount to counter, so a timer left running here would lose
			// its reference and could not be cancelled later.
			counter.cancel();
		}
		if (banneradView != null) {
			banneradView.pause();
		}
	  }


	
	@Override
	protected void onResume() {

		super.onResume();
		if (CommonClass.Ads&&Utils.checkNetworkConnectivity(NotificationActivity.this)) {
			if (CommonClass.ADS_COUNT<=3) {
				AdsHelper.requestInterstitial(NotificationActivity.this);
				 // 3*60000 ms is three minutes, with a tick each second; onTick does nothing, so
				 // only onFinish acts.
				 counter=new MyCount(3*60000,1000);

			       counter.start();
			

			}
		}
		if (banneradView != null) {
			banneradView.resume();
		}

	}
	
	public void onDestroy() {
		super.onDestroy();
		if (banneradView != null) {
    	    banneradView.destroy();
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
        // Same slide-out pair as the back button, so both exits look alike.
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
        finish();
	}
}
