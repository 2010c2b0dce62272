/*
 * Lets the user search verses in the database and lists the results, with each match highlighted,
 * then opens the chosen verse's chapter in the reading screen. Typing drives the TextWatcher
 * callbacks, which show or hide the search button. A press on the button runs initadapter, which
 * fills navDrawerItems and searched; the GetSearch adapter draws every row from those two fields.
 * Tapping a row goes through AdsHelper's interstitial callback into displayView. displayView
 * copies the book, chapter and testament into static fields of ReadingActivityNew, starts it and
 * finishes this screen. A banner is requested only when the network check and the shared
 * CommonClass flags allow it.
 */
package com.dalrerio.christian.arabicbible;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrerio.christian.arabicbible.Models.getSearchItem;
import com.dalrerio.christian.arabicbible.Utils.AdsHelper;
import com.dalrerio.christian.arabicbible.Utils.DataBaseHandler;
import com.dalrerio.christian.arabicbible.Utils.Utils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivitylist extends Activity implements TextWatcher{
	
	/**
	 * Book names for the tapped result's testament, loaded in displayView and indexed by the
	 * result's getGen value.
	 */
	private String[] navTitles ;

	 Animation animAlpha;
	
	private Button searchB;
 
	
	private EditText etext;

	private String searched;
	
	private ListView lv;
  
	DataBaseHandler db;
	
	private ArrayList<getSearchItem> navDrawerItems;

	private  GetSearch adapter;
    
	 private AdView adView;
	 
    
   
   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
    	
        uiModeManager.getCurrentModeType();
		
		setContentView(R.layout.searchlist);

	   // Get database
				db = new DataBaseHandler(this);
				// A failure to open the database is only printed, so the screen still builds and
				// later searches go through the same db object.
				try {
					db.openDataBase();
				} catch (Exception sqle1) {
					sqle1.printStackTrace();
				}

		if(CommonClass.Analitics)
		{
			Utils.checkNetworkConnectivity(this);
		}
		

		// The banner is requested only when both the connectivity check and
		// CommonClass.AllowListBannersParts are true.
		if(Utils.checkNetworkConnectivity(this) && CommonClass.AllowListBannersParts)
		{
			BannerAds();	
		}

	    // The interstitial is requested here, and onItemClickList later calls
	    // AdsHelper.showInterstitial when a result is tapped.
	    AdsHelper.requestInterstitial(this);

		lv = findViewById(R.id.mainListView);
		
		etext = findViewById(R.id.editSearch);
		
		searchB= findViewById(R.id.buttonsearch);
		
		
		// The activity is its own TextWatcher, so every edit reaches onTextChanged, which toggles
		// the search button.
		etext.addTextChangedListener(this);
			
		
		 Button backngb= findViewById(R.id.backnewgen);

		 animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		
		backngb.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(final View view) {
	            animAlpha.setDuration(250);
	            // The listener is set again on each click, and the screen closes only when the
	            // fade ends, with the slide transition set just before finish.
	            animAlpha.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
						SearchActivitylist.this.finish();
					}
				});
	            view.startAnimation(animAlpha);
	        }
	    });

		
		// Each press runs the query again and replaces the list's adapter, so results always
		// reflect the text at the time of the press.
		searchB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			initadapter();
				
			}
		});
	
	
	}

	/**
	 * Loads the banner only while CommonClass.Ads is on and ADS_COUNT is at most 3. The listener
	 * hides the banner once the count passes 3: for example, a close that takes the count from 3
	 * to 4 hides it. Any exception is swallowed.
	 */
	public void BannerAds(){
	    try {
			if(CommonClass.Ads)
			{
				if(CommonClass.ADS_COUNT<=3)
				{
				 //Banner Ads
				 adView = findViewById(R.id.adViewng);
				 Bundle extras = new Bundle();
			        // The "npa" extra set to "1" asks AdMob for non-personalized ads.
			        if(CommonClass.mShowNonPersonalizedAdRequests){
			            extras.putString("npa","1");
			        }

				 AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		    	 adView.loadAd(adRequest);
				 adView.setAdListener(new AdListener() {
					   @Override
					   public void onAdLoaded() {
							if(CommonClass.ADS_COUNT>3)
							{
								adView.setVisibility(View.GONE);
							}else{
								adView.setVisibility(View.VISIBLE);									
							}
					   }	
					   @Override
					   public void onAdFailedToLoad(LoadAdError adError) {
						   adView.setVisibility(View.GONE);
					    }
					    @Override
					    public void onAdClosed() {
						    // ADS_COUNT is shared through CommonClass, so closes counted here also
						    // count against the same limit checked when the banner loads.
						    CommonClass.ADS_COUNT++;
							if(CommonClass.ADS_COUNT>3)
							{
								adView.setVisibility(View.GONE);
							}else{
								adView.setVisibility(View.VISIBLE);									
							}
					    }
					 });
				 }
			}
		} catch (Exception e) {
			if(CommonClass.Analitics)
			{

			}
		}
		     
	}
     
   

/**
 * Reads the typed text, queries searchDBall with it and true, and binds a fresh GetSearch adapter.
 * Any exception is swallowed: if the query throws, navDrawerItems and the list keep their previous
 * contents.
 */
public void initadapter(){
	 
	 try{
	 
			
		 searched = etext.getText().toString();
		 navDrawerItems = db.searchDBall(searched,true);
	 
	    // The adapter reads navDrawerItems and the searched text directly instead of its own copy,
	    // so both must stay in step with the list it was built from.
	    adapter = new GetSearch(getApplicationContext(),navDrawerItems);

	    lv.setAdapter(adapter);    
	 }catch(Exception e){}
}

/**
 * Shows an interstitial ad, then opens the selected search result
 */
public void onItemClickList(final int position) {

	// The reading screen opens only when AdsHelper invokes make, which passes the tapped position
	// on to displayView.
	AdsHelper.showInterstitial(this, true,new AdsHelper.callback() {
		@Override
		public void make() {
			displayView(position);
		}
	});
}
    
      
	/**
	 * Opens the reading screen at the chapter of the selected search result
	 * */
	public void displayView(int position) {
		
		try {
			
		// Testment 1 loads old_gen_name_array and 2 loads new_gen_name_array. Any other value
		// leaves navTitles as it was, which is null on first use; the indexing below then throws,
		// the exception is caught, and nothing opens.
		if (navDrawerItems.get(position).getTestment()== 1) {

			navTitles = getResources().getStringArray(R.array.old_gen_name_array);
			
		} else if (navDrawerItems.get(position).getTestment() == 2) {

			navTitles = getResources().getStringArray(R.array.new_gen_name_array);
			
		}
		
		Intent i = new Intent(this, ReadingActivityNew.class);
		
		
		// getGen is used directly as an index into navTitles, so it must lie inside that array; an
		// out-of-range value throws into the catch below. All four static fields are written
		// before startActivity.
		ReadingActivityNew.title_get = navTitles[navDrawerItems.get(position).getGen()];
		ReadingActivityNew.nextp= navDrawerItems.get(position).getPart();
		ReadingActivityNew.genno = navDrawerItems.get(position).getGen();
		ReadingActivityNew.testmentno= navDrawerItems.get(position).getTestment();

		startActivity(i);
		// Finishing here removes the search screen, so Back from the reader does not return to
		// these results.
		this.finish();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


    /**
	 * List adapter showing the search results
	 * */
    class GetSearch extends  BaseAdapter
    {

        /**
         * Only getCount reads this list, so the row count comes from the list handed to the
         * constructor.
         */
        ArrayList<getSearchItem> data = new ArrayList<>();

        Context ctx;

        public GetSearch(Context ctx, ArrayList<getSearchItem> item)
        {
            this.ctx=ctx;
            
            this.data=item;
            
        }
    
        @Override
            public int getCount()
            {
                return  data.size();
            }
    
        @Override
            public Object getItem(int position)
            {
                return null;
            }
    
        @Override
            public long getItemId(final int position)
            {
                return 0;
            }
    
        @Override
            public View getView(final int position, View convertView, ViewGroup parent)
            {
                     // Each call inflates a new row from search_item and does not use the
                     // convertView passed in.
                     LayoutInflater mInflater = (LayoutInflater) SearchActivitylist.this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // get list item layout
                     convertView = mInflater.inflate(R.layout.search_item, null);
    
                     // title for setting in adapter
                    final TextView title= convertView.findViewById(R.id.titlegets1);
			
            		// verse text
            		final TextView text= convertView.findViewById(R.id.textgets1);
            		
            		LinearLayout searchclick= convertView.findViewById(R.id.searchclick);
            		
            		// Newlines and carriage returns are removed first, and matching runs on this
            		// same stripped text, so the span offsets index exactly the characters shown.
            		SpannableString span = new SpannableString(
            				navDrawerItems.get(position).getText().replace("\n", "").replace("\r", ""));

            		// highlight every occurrence of the search text in red
            		Pattern pattern = Pattern.compile(Pattern.quote(searched));
                    // Pattern.quote makes the search text match literally, so characters such as
                    // '.' or '(' are not treated as regex syntax.
                    Matcher matcher = pattern.matcher(span);
                    while (matcher.find()) {
                        // Each find resumes after the end of the previous match, so overlapping
                        // hits merge: searching "aa" in "aaa" colours only characters 0 to 2.
                        span.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    
                    text.setText(span);
            		
            		// The row title joins getTitle, a fixed label and the getPart number,
            		// separated by spaces.
            		title.setText(navDrawerItems.get(position).getTitle()+" \u0627\u0644\u0627\u0635\u062d\u0627\u062d "+String.valueOf(navDrawerItems.get(position).getPart()) );

                  searchclick.setOnClickListener(new View.OnClickListener(){
                  	   @Override
                         public void onClick(View v){

                  		   // The tapped row's title turns red, then onItemClickList starts the
                  		   // ad-then-open sequence for this position.
                  		   title.setTextColor(Color.RED);
                  		    
                           onItemClickList(position);
                           
                         }
                      });
    
                return convertView;
            }
    
    
    }
    
   @Override
	protected void onStart() {
		super.onStart();
		if(CommonClass.Analitics)
		{
			Utils.checkNetworkConnectivity(this);
		}

   }
   
   @Override
	protected void onResume() {
		super.onResume();
			// adView is still null when BannerAds never ran or skipped the load, so the same null
			// check guards resume, pause and destroy.
			if (adView != null) {
				adView.resume();
       	   }
   }
 
   
   @Override
	protected void onStop()
	{
		super.onStop(); 
		if(CommonClass.Analitics)
		{
			Utils.checkNetworkConnectivity(this);
		}

	}

    /**
     * Left empty because only onTextChanged is needed to toggle the button.
     */
    @Override
	public void afterTextChanged(Editable arg0) {
		
	}

    @Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	  
	    @Override
	    public void onTextChanged(CharSequence s, int a, int b, int c)
	    {
	    	// show the search button only for at least 3 characters
	    	String editTextInput = s.toString();

	    	// For example, "ab" hides the button, typing a third character shows it, and deleting
	    	// back to two characters hides it again.
	    	if (!"".equals(editTextInput) && editTextInput.length() >= 3) {
	    		searchB.setVisibility(View.VISIBLE);		
	        } else {
	        	searchB.setVisibility(View.GONE);
	        }
	    	
	    }
	    
	    @Override
		public void onPause() {
			super.onPause();
	    	
			if (adView != null) {
				  adView.pause();
	        	  }

		}
	    
	    @Override
		public void onDestroy() {
			super.onDestroy();

			 if (adView != null) {
				  adView.destroy();
	        	  }

	    }
	    
	}
