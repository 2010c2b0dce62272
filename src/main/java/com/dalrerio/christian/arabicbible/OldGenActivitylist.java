/*
 * Lists book names from a string-array resource and opens the reading screen for the tapped book.
 * onCreate builds one NavDrawerItem per name, attaches NavDrawerListAdapter and requests an
 * interstitial. A tap shows that interstitial through AdsHelper and opens the book from its
 * callback, passing the name and testament through ReadingActivity's static fields. A banner loads
 * when online and list banners are allowed, with ADS_COUNT deciding its visibility.
 */
package com.dalrerio.christian.arabicbible;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dalrerio.christian.arabicbible.Adapters.NavDrawerListAdapter;
import com.dalrerio.christian.arabicbible.Models.NavDrawerItem;
import com.dalrerio.christian.arabicbible.Utils.AdsHelper;
import com.dalrerio.christian.arabicbible.Utils.Utils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class OldGenActivitylist extends Activity {
	private String[] navMenuTitles;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	private ListView lv;
	Animation animAlpha;
	private AdView adView;
	/** The book names listed and the testament they open; NewGenActivitylist lists the new ones. */
	protected int namesArray = R.array.old_gen_name_array, testment = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiModeManager uiManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
		uiManager.getCurrentModeType();
		
			setContentView(R.layout.newgenlist);
			
	
		//Ads code for analitics
		if (CommonClass.Analitics) {
			Utils.checkNetworkConnectivity(OldGenActivitylist.this);
		}
		
		
		//Ads code for Banners
		if (Utils.checkNetworkConnectivity(OldGenActivitylist.this)&&CommonClass.AllowListBanners) {
			BannerAds();
		}
		
		lv = findViewById(R.id.mainListView);
		
		// Read from namesArray, so a subclass that changes the field lists its own books.
		navMenuTitles = getResources().getStringArray(namesArray);
		
	
		Button backngb=findViewById(R.id.backnewgen);
		animAlpha=AnimationUtils.loadAnimation(this,R.anim.anim_alpha);
		
		// Requested early so an interstitial may be ready by the first tap on a book.
		AdsHelper.requestInterstitial(OldGenActivitylist.this);
	
		backngb.setOnClickListener(new View.OnClickListener() {
			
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
				backngb.startAnimation(animAlpha);

				
					}
		});
		// The adapter is attached in finally, so the list gets one even if building the items
		// throws; any exception still leaves onCreate.
		try {


			navDrawerItems = new ArrayList<NavDrawerItem>();


			for(int i = 0; i < navMenuTitles.length; i++){
				// One item per title, in the same order, so a list position indexes navMenuTitles
				// directly.
				navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], 0));

			}


		} finally {

			adapter = new NavDrawerListAdapter(getApplicationContext(),
					navDrawerItems);
			lv.setAdapter(adapter);

			lv.setOnItemClickListener(itemSelectListener);
		}


	}

	public void BannerAds() {
		try {
			if (CommonClass.Ads&&CommonClass.ADS_COUNT<=3) {
				adView=findViewById(R.id.adViewng);
				Bundle extras = new Bundle();
				if (CommonClass.mShowNonPersonalizedAdRequests) {
					// npa=1 is the AdMob network extra for a non-personalized request; without the
					// flag an empty bundle is sent.
					extras.putString("npa", "1");
				}

				AdRequest adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();
				adView.loadAd(adRequest);
				

				adView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						if (CommonClass.ADS_COUNT>3) {
							adView.setVisibility(View.GONE);
						}else {
							adView.setVisibility(View.VISIBLE);
						}
					}
					@Override
					public void onAdFailedToLoad(LoadAdError error) {

						adView.setVisibility(View.GONE);
					}

					@Override
					public void onAdClosed() {
						// Once the shared count passes 3, this banner hides and later banner loads
						// in these screens are skipped.
						CommonClass.ADS_COUNT++;
						if (CommonClass.ADS_COUNT>3) {
							adView.setVisibility(View.GONE);
						}else {
							adView.setVisibility(View.VISIBLE);
						}

					}

				});

			}
		} catch (Exception e) {
			if (CommonClass.Analitics) {
			}
		}
	}

	public AdapterView.OnItemClickListener itemSelectListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, final View v, final int position,
				long id) {

			// position is final so the callback can use it; the book opens only when AdsHelper
			// calls make.
			AdsHelper.showInterstitial(OldGenActivitylist.this, true, new AdsHelper.callback() {
				@Override
				public void make() {
					displayView(position);
				}
			});

		}
	};



	/**
	 * Opens the reading screen for the selected book
	 * */
	public void displayView(int position) {
		
		    Intent intent = new Intent(OldGenActivitylist.this,ReadingActivity.class);
		    // The intent carries no extras: the title and testament reach ReadingActivity through
		    // its static fields, so they are set before startActivity.
		    ReadingActivity.title_get = navMenuTitles[position];
		    ReadingActivity. testmentno = testment;

		    startActivity(intent);
		    // Slide-in pair, the reverse of the one used when leaving.
		    overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);

	}
	@Override
	protected void onStart() {

		super.onStart();
		if (CommonClass.Analitics) {
			Utils.checkNetworkConnectivity(OldGenActivitylist.this);
		}
	
	}
	@Override
	protected void onStop() {

		super.onStop();
		if (CommonClass.Analitics) {
			Utils.checkNetworkConnectivity(OldGenActivitylist.this);
		}


	}
	@Override
	public void onPause() {
		super.onPause();
		// adView stays null when no banner was requested, hence the checks here, in onResume and
		// in onDestroy.
		if (adView!= null) {
    	    adView.pause();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView!= null) {
    	    adView.resume();
		}

	}
	public void onDestroy() {
		super.onDestroy();
		if (adView!= null) {
    	    adView.destroy();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
		finish();
	}
}
