/*
 * Shows a text passed in the launching intent's read extra under the title held in title_get. One
 * button goes to NewMainActivity after an interstitial, and the other closes the screen. onCreate
 * starts the Mobile Ads SDK and applies the request configuration from CommonClass, loads a banner
 * when online and the flags allow, then looks up the views and calls init. init wires both buttons
 * and fills in the text. onResume requests an interstitial while ADS_COUNT is at most 3, so one
 * may be ready for the go button.
 */
package com.dalrerio.christian.arabicbible;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrerio.christian.arabicbible.Utils.AdsHelper;
import com.dalrerio.christian.arabicbible.Utils.Utils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ReadNotificationActivity extends Activity {
	TextView containermata,containermatatitle;
	Button prevButton,gotob;
	Animation animAlpha,revanimAlpha,revanimAlfa2,animright,animleft,viewright,viewleft;
	ScrollView rreadl,rread;
	/**
	 * Public and static, so it can be set before launch; onCreate shows whatever it holds.
	 */
	public static String title_get="آية اليوم";
	String titlet="",cont;
	SharedPreferences settings;
	/**
	 * Text size in pixels read in onCreate; static, so the class holds one value.
	 */
	public static float tSize;
	private AdView banneradView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		UiModeManager uiManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
		uiManager.getCurrentModeType();
		
		
			setContentView(R.layout.read_notification);
			
		// The SDK is started and configured before BannerAd runs below, so the banner request is
		// made under this configuration.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		MobileAds.setRequestConfiguration(CommonClass.newAdRequest());
		settings = getSharedPreferences("ArabicbiblePreferences",Context.MODE_PRIVATE);

		//Ads code for the Analitics
		if (CommonClass.Analitics) {
			Utils.checkNetworkConnectivity(ReadNotificationActivity.this);
		}

		//Ads code for Banners
		if (Utils.checkNetworkConnectivity(ReadNotificationActivity.this)&&CommonClass.AllowListBannersParts&&!CommonClass.NativeAds) {
			BannerAd();
		}

		containermatatitle=findViewById(R.id.textreadingtitle);
		prevButton=findViewById(R.id.prevrbutton);
		gotob=findViewById(R.id.gotobutton);
		
		rread=findViewById(R.id.readlayout);
		
		animAlpha=AnimationUtils.loadAnimation(this,R.anim.anim_alpha);
		revanimAlpha=AnimationUtils.loadAnimation(this,R.anim.revanim_alpha);
		revanimAlfa2=AnimationUtils.loadAnimation(this,R.anim.revanim_alpha2);
		animleft=AnimationUtils.loadAnimation(this,R.anim.push_left_in);
		animright=AnimationUtils.loadAnimation(this,R.anim.push_left_out);
		viewleft=AnimationUtils.loadAnimation(this,R.anim.view_left);
		viewright=AnimationUtils.loadAnimation(this,R.anim.view_right);
		
	
		containermatatitle.setText(title_get);
		// containermata must be found before init, which writes the passed text into it.
		containermata=findViewById(R.id.textReadContain);
		tSize=containermata.getTextSize();
		
		init();
	     
	}
	public void BannerAd() {
		try {
	        if (CommonClass.Ads&&CommonClass.ADS_COUNT<=3) {
		banneradView = findViewById(R.id.adViewrb);
		
			Bundle extras = new Bundle();
			if (CommonClass.mShowNonPersonalizedAdRequests) {
				// Marks the banner request as non-personalized when the CommonClass flag is set.
				extras.putString("npa", "1");
			}

			AdRequest adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
			banneradView.loadAd(adRequest);
		
		banneradView.setAdListener(new AdListener() {
			@Override
		    public void onAdLoaded() {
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

				// Closing an ad adds one to the shared count; past 3 the banner hides, and
				// onResume stops requesting interstitials.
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
	public void init(){
		gotob.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {


				// No duration is set here, so the fade uses the resource's length, or 250 ms once
				// the back button has set it on this shared animation.
				animAlpha.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						// NewMainActivity opens only from the helper's callback, and this screen
						// then finishes so back does not return to it.
						AdsHelper.showInterstitial(ReadNotificationActivity.this, true, new AdsHelper.callback() {
							@Override
							public void make() {
								Intent intent = new Intent(ReadNotificationActivity.this,NewMainActivity.class);
								startActivity(intent);
								finish();
							}
						});
					}

					public void onAnimationRepeat(Animation animation) {
					}
				});
				gotob.startAnimation(animAlpha);
		        
			}
		});
		
	
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				animAlpha.setDuration(250);
				animAlpha.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						// Closes straight away after the fade, without the slide transition that
						// onBackPressed applies.
						finish();
					}

					public void onAnimationRepeat(Animation animation) {
					}
				});
				prevButton.startAnimation(animAlpha);

			}
		});
		
	
		// With no extras the text view keeps its layout text; a missing read key gives an empty
		// string.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			String read = extras.getString("read","");
			containermata.setText(read);

		}
	
	}
	@Override
	protected void onStart() {

		super.onStart();
		if (CommonClass.Analitics) {
			Utils.checkNetworkConnectivity(ReadNotificationActivity.this);
		}


	}
	@Override
	protected void onStop() {

		super.onStop();
		if (CommonClass.Analitics) {
			Utils.checkNetworkConnectivity(ReadNotificationActivity.this);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed by returning true, so the default handling never sees it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {

		super.onPause();
		if (banneradView != null) {
			banneradView.pause();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Requested only with ads enabled, a connection and ADS_COUNT at most 3.
		if (CommonClass.Ads&&Utils.checkNetworkConnectivity(ReadNotificationActivity.this)) {
		if (CommonClass.ADS_COUNT<=3) {

			AdsHelper.requestInterstitial(ReadNotificationActivity.this);

		}
		}
		if (banneradView != null) {
			banneradView.resume();
		}
	
	}

	public void onDestroy() {
		super.onDestroy();
		// Destroys the banner with the activity; pause and resume above pass the lifecycle on to
		// it.
		if (banneradView != null) {
    	    banneradView.destroy();
		}

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

		// Slide-out pair matching the other screens' exit.
		overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
		finish();
	}
}
