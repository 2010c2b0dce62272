/*
 * Runs at startup and either goes straight to a main screen or plays a bundled intro video,
 * depending on the stored pref_enable_starting value. Every launch resets the shared ad counter
 * and turns ads on. If no verse is stored yet, it saves one of the first five entries of the
 * verses array. The video's end, a confirmed skip from a touch or Back dialog, or a failure while
 * setting up the video all lead to goToMain. goToMain stops playback and opens MainActivity or
 * NewMainActivity according to pref_enable_old_design.
 */
package com.dalrerio.christian.arabicbible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.Random;

public class Splash extends Activity{
	int appstart ;
	
	 int appMode;

	VideoView videoView;
	    
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	    	UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
	    	
	        uiModeManager.getCurrentModeType();
			
		settings = getSharedPreferences("ArabicbiblePreferences", MODE_PRIVATE);
		// Resetting the counter here means the ADS_COUNT limit of 3 in SearchActivitylist starts
		// again from zero on each launch.
		CommonClass.ADS_COUNT=0;

		CommonClass.Ads=true;

	    // A value of 1 skips the video; any other value plays it, including the default 0 when the
	    // key is missing.
	    appstart= settings.getInt("pref_enable_starting", 0);

		    // skip the intro video when disabled in the settings
		    if(appstart==1){
		    	goToMain();
		    }else{ 
			// store a random verse when none has been stored yet
			if(settings.getString("verse", "").isEmpty())
			{
				SharedPreferences.Editor editor = settings.edit();

				Random rand = new Random();
				int  n = rand.nextInt(5);
				String[] verses =  getResources().getStringArray(R.array.verses);
				editor.putString("verse",verses[n]);
				editor.apply();
			}

		    	try{
		    	// requestWindowFeature has to come before setContentView, which Android enforces
		    	// by throwing otherwise.
		    	requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setContentView(R.layout.video_activity);
		    	}catch(Exception e)
		    	{
		    		e.printStackTrace();
		    	} 

		try{
				MediaController mc = new MediaController(Splash.this);
				mc.hide();
				videoView = findViewById(R.id.videoView1);
				videoView.setMediaController(null);
				
				// The video is addressed by its raw resource id inside the URI.
				videoView.setVideoURI(Uri.parse("android.resource://com.dalrerio.christian.arabicbible/" + R.raw.intro));	
				
				// A video that plays to the end leads straight to the main screen.
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				        @Override
				        public void onCompletion(MediaPlayer mp) {
				        	goToMain();
				        }
				        
				    });

				videoView.start();
				RelativeLayout layout = findViewById(R.id.RelativeLayout1);
				 
				// Every touch on the root layout opens a confirmation dialog: the positive button
				// goes to the main screen and the negative one only closes the dialog. Returning
				// false leaves the event unconsumed.
				layout.setOnTouchListener(new View.OnTouchListener() {
		            @Override
		            public boolean onTouch(View v, MotionEvent event) {
						try {
							AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
							builder.setTitle("\u0627\u0644\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0642\u062f\u0633 \u0643\u0627\u0645\u0644");
							builder.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
							builder.setMessage("\u0647\u0644 \u062a\u0631\u064a\u062f \u062a\u062e\u0637\u064a \u0627\u0644\u0645\u0642\u062f\u0645\u0629\u061f");
							builder.setCancelable(true);

							builder.setPositiveButton("\u0646\u0639\u0645", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									goToMain();

								}
							}).setNegativeButton("\u0644\u0627", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();

								}
							});

							AlertDialog alert = builder.create();
							alert.show();

						} catch (Exception e) {
							e.printStackTrace();
						}
						return false;
		            }
		        });
				}catch(Exception e){

					// If any step of the video setup throws, the app goes directly to the main
					// screen.
					goToMain();

				}
		}
	}
	
	/**
	 * The Back dialog offers three actions: the positive button skips to the main screen, the
	 * neutral button stops the video and closes the app, and the negative button dismisses the
	 * dialog so the video keeps playing.
	 */
	@Override 
    public void onBackPressed(){

		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setMessage("\u0647\u0644 \u062a\u0631\u064a\u062f \u0627\u0644\u062e\u0631\u0648\u062c \u0627\u0645 \u062a\u062e\u0637\u064a \u0627\u0644\u0645\u0642\u062f\u0645\u0629 \u0627\u0645 \u0645\u062a\u0627\u0628\u0639\u0629 \u0627\u0644\u0645\u0642\u062f\u0645\u0629\u061f");
		builder.setCancelable(true);

		builder.setPositiveButton("\u062a\u062e\u0637\u064a", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int which) {
				goToMain();

			}
		}).setNeutralButton("\u062e\u0631\u0648\u062c", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (videoView != null) {
						if (videoView.isPlaying()) {
							videoView.stopPlayback();

						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				Splash.this.finish();

			}
		}).setNegativeButton("\u0645\u062a\u0627\u0628\u0639\u0629", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
    }

		/**
		 * Assigned at the start of onCreate, before any path can reach goToMain, which reads it.
		 */
		SharedPreferences settings;
 	
		/**
		 * Stops the video first so it does not keep playing after the switch. It then opens
		 * MainActivity when pref_enable_old_design is 1 and NewMainActivity otherwise, finishing
		 * the splash so Back does not return to it.
		 */
		public void goToMain(){

	    	try
	    	{
				if (videoView != null) {
					if (videoView.isPlaying()) {
						videoView.stopPlayback();

					}
				}

			}catch (Exception e) {
				e.printStackTrace();
			 }

			try{
									
				appMode= settings.getInt("pref_enable_old_design", 0);
						
			// open the old or the new main screen depending on the design setting
	      if(appMode==1)
	      {
				Intent i =new Intent(Splash.this, MainActivity.class);
				startActivity(i);
				finish();
		}else{
			Intent i =new Intent(Splash.this, NewMainActivity.class);
			startActivity(i);
			finish();
		          }
	    	}catch(Exception e){
				e.printStackTrace();
			}
	
	}
}
