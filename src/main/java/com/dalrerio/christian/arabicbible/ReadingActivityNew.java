/*
 * Shows one chapter of a book read from a database, with swipe and button moves between chapters
 * and books, text filters, a fading menu and ads. The static fields testmentno, genno, title_get
 * and nextp hold the current testament, book index, book title and chapter; they are set before
 * this screen opens, and sLeft, sRight and the go-to dialog change them. onCreate finds the views
 * and calls init(), which copies the database first through doCopy when checkDB fails and
 * otherwise shows the chapter, wires the listeners and saves the position. The flags nocoms and
 * nonumbers choose one of four text filters each time a chapter is shown, and most button actions
 * run only when the shared fade animation animAlpha ends.
 */
package com.dalrerio.christian.arabicbible;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrerio.christian.arabicbible.Adapters.NavDrawerListAdapter;
import com.dalrerio.christian.arabicbible.Models.NavDrawerItem;
import com.dalrerio.christian.arabicbible.Utils.AdsHelper;
import com.dalrerio.christian.arabicbible.Utils.DataBaseHandler;
import com.dalrerio.christian.arabicbible.Utils.OnSwipeTouchListener;
import com.dalrerio.christian.arabicbible.Utils.Utils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Calendar;

public class ReadingActivityNew extends Activity {

	/**
	 * Source of chapter text and chapter counts; it is created in onCreate before init() first
	 * uses it.
	 */
	DataBaseHandler db;
	TextView containermata, containermatatitle;
	private String[] navMenuTitles;
	private Button menuButton, nextButton, prevButton,gotob;
	LinearLayout scrollView;
	ScrollView scrollViewRead, rll, rread;

	/**
	 * Together these flags pick a filter: digits only removed, comment characters only removed,
	 * both removed, or raw text; most paths that show a chapter test all four cases in this order.
	 */
	boolean nonumbers = false, nocoms = false;
	TextView nonums;
	String cont;
	Animation revanimAlfa2, animleft, animright, viewleft, viewright;
	Animation animAlpha;
	Animation revanimAlpha;

	/**
	 * Static, so values set before the activity starts, and those changed while reading, outlive
	 * recreate(), which sLeft and sRight call on any exception.
	 */
	public static int testmentno = 1, nextp = 1, genno = 0;
	/**
	 * Book title passed to every db lookup; sLeft, sRight and the Go button set it from the title
	 * list together with genno, keeping the two in step.
	 */
	public static String title_get = "\u0633\u0650\u0641\u0652\u0631\u064f \u0627\u0644\u062a\u0651\u064e\u0643\u0652\u0648\u0650\u064a\u0646\u0650";
	/**
	 * Text size in pixels, read from the view in onCreate, so each new instance starts from the
	 * layout size; each zoom tap changes it by 3.
	 */
	public static float tSize;

	SharedPreferences settings;
	SharedPreferences.Editor editor;
	/**
	 * Preference values where 1 turns the matching filter on and any other value leaves it off.
	 */
	int appcoms, appnums;
	private AdView banneradView;
	/**
	 * Interstitial timer; onResume creates it and onPause cancels it.
	 */
	MyCount counter;
	/**
	 * Go-to dialog choice, held here until the Go button copies it into the static reading
	 * position.
	 */
	int chosenTestment=1,chosenGenno=0,chosenPart=1;
	String chosenTitle="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
		uiModeManager.getCurrentModeType();
		setContentView(R.layout.readingnew);
		settings = getSharedPreferences("ArabicbiblePreferences", Context.MODE_PRIVATE);

		if (CommonClass.Analitics) {
			Utils.checkNetworkConnectivity(this);
		}

		// Banners load only with a network and while native ads are off; BannerAd also checks the
		// Ads flag and the shown-ads count.
		if (Utils.checkNetworkConnectivity(this)) {
			// Banner ads
			if (CommonClass.AllowREADBanners&&!CommonClass.NativeAds) {
				BannerAd();
			}
		}
		containermatatitle = findViewById(R.id.textreadingtitle);
		nextButton = findViewById(R.id.nextrbutton);
		prevButton = findViewById(R.id.prevrbutton);
		menuButton = findViewById(R.id.menubutton);
		gotob =findViewById(R.id.gotobutton);
		rll = findViewById(R.id.RelativeMenuread);
		rread = findViewById(R.id.readlayout);

		// Only testaments 1 and 2 load a title list; sLeft and sRight index this array by genno to
		// find the next or previous book.
		if (testmentno == 1) {
			navMenuTitles = getResources().getStringArray(R.array.old_gen_name_array);
		} else if (testmentno == 2) {
			navMenuTitles = getResources().getStringArray(R.array.new_gen_name_array);
		}
		animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		revanimAlpha = AnimationUtils.loadAnimation(this, R.anim.revanim_alpha);
		revanimAlfa2 = AnimationUtils.loadAnimation(this, R.anim.revanim_alpha2);
		animleft = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		animright = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		viewleft = AnimationUtils.loadAnimation(this, R.anim.view_left);
		viewright = AnimationUtils.loadAnimation(this, R.anim.view_right);
		containermatatitle.setText(title_get);
		containermata = findViewById(R.id.textReadContain);
		// getTextSize returns pixels, which is why the zoom handlers call setTextSize with
		// COMPLEX_UNIT_PX.
		tSize = containermata.getTextSize();
		nonums = findViewById(R.id.textnonumstext);
		db = new DataBaseHandler(this);
		// Must run after db and the views above are assigned, since init reads both.
		init();

	}

	public void BannerAd() {
		try {
			if (CommonClass.Ads) {
				// The banner is requested only while ADS_COUNT is 3 or less; the listener below
				// hides it once the count passes 3.
				if (CommonClass.ADS_COUNT <= 3) {
					banneradView = findViewById(R.id.adViewrb);
					Bundle extras = new Bundle();
					if (CommonClass.mShowNonPersonalizedAdRequests) {
						// The "npa" extra set to "1" asks AdMob for non-personalized ads.
						extras.putString("npa", "1");
					}
					AdRequest request = new AdRequest.Builder()
							.addNetworkExtrasBundle(AdMobAdapter.class, extras)
							.build();
					banneradView.loadAd(request);
					banneradView.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							// Code to be executed when an ad finishes loading.
							if (CommonClass.ADS_COUNT > 3) {
								banneradView.setVisibility(View.GONE);
							} else {
								banneradView.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onAdFailedToLoad(LoadAdError errorCode) {
							// Code to be executed when an ad request fails.
							banneradView.setVisibility(View.GONE);
						}

						@Override
						public void onAdClosed() {

							// Each closed ad counts once; with ADS_COUNT at 3, a close makes it 4
							// and the banner is hidden.
							CommonClass.ADS_COUNT++;
							if (CommonClass.ADS_COUNT > 3) {
								banneradView.setVisibility(View.GONE);
							} else {
								banneradView.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			// Any failure while setting up the banner is swallowed and the screen carries on
			// without it.
			if (CommonClass.Analitics) {
			}
		}
	}

	public void init() {
		try {
			// When the database is not ready, doCopy copies it and then calls init() again, so
			// this branch runs on that second pass.
			if (db.checkDB()) {

				appcoms = settings.getInt("pref_enable_coms", 0);
				appnums = settings.getInt("pref_enable_numbers", 0);
				if (appcoms == 1) {
					nocoms = true;
				} else {
					nocoms = false;
				}
				if (appnums == 1) {
					nonumbers = true;
				} else {
					nonumbers = false;
				}
				// The "[0-9]" filter removes ASCII digits only; for example "12 text" becomes "
				// text".
				if (nonumbers && !nocoms) {
					containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[0-9]", ""));
					nonumbers = true;
				} else if (nocoms && !nonumbers) {
					// The negated class drops every character that is not an Arabic letter in the
					// range, one of the listed extra letters, a space, a newline, a digit or one
					// of the listed punctuation marks.
					containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ 0-9 \n » « . ، ? ! ؟ :]", ""));
					nocoms = true;
				} else if (nocoms && nonumbers) {
					// Same class without 0-9, so digits are dropped as well as every other
					// character outside the list.
					containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ \n » « . ، ? ! ؟ :]", ""));
					nocoms = true;
				} else {
					containermata.setText(db.getpart(nextp, title_get, testmentno));
				}
				// The font is loaded from assets on every init call and set on the chapter text.
				Typeface type = Typeface.createFromAsset(getAssets(), "droidnaskh.ttf");
				containermata.setTypeface(type);
				scrollView = findViewById(R.id.scrollViewread);
				// A right swipe goes to the previous chapter and a left swipe to the next,
				// matching the previous and next buttons.
				scrollView.setOnTouchListener(new OnSwipeTouchListener(ReadingActivityNew.this) {
					@Override
					public void onSwipeRight() {
						sRight();
					}

					@Override
					public void onSwipeLeft() {
						sLeft();
					}

					@Override
					public void onSwipeBottom() {
					}

					@Override
					public void onSwipeTop() {
					}

				});
				// Returns false so the touch is not consumed and can still reach other handlers.
				rread.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// Hide the menu when the reading area is touched
						if (rll.getVisibility() == View.VISIBLE) {
							// The listener sets GONE only when the fade-out ends, so the menu
							// stays visible while it fades.
							revanimAlfa2.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationEnd(Animation animation) {
									rll.setVisibility(View.GONE);
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationStart(Animation animation) {
								}
							});
							rll.startAnimation(revanimAlfa2);
						}
						return false;
					}
				});
				menuButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						// animAlpha is one shared object, so this duration stays set for the other
						// buttons that start it later.
						animAlpha.setDuration(250);
						// Each click replaces the listener of the shared animAlpha; if another
						// button is tapped before it ends, only the listener set last runs.
						animAlpha.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// Toggles the menu: when hidden it is faded in by revanimAlpha,
								// otherwise faded out by revanimAlfa2.
								if (rll.getVisibility() == View.GONE) {
									revanimAlpha.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation animation) {
											// Made visible at the start so the fade-in can be
											// seen.
											rll.setVisibility(View.VISIBLE);
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
										}
									});
									rll.startAnimation(revanimAlpha);
								} else {
									revanimAlfa2.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationEnd(Animation animation) {
											rll.setVisibility(View.GONE);
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationStart(Animation animation) {
										}
									});
									rll.startAnimation(revanimAlfa2);
								}
							}
						});
						menuButton.startAnimation(animAlpha);
					}
				});
				gotob.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						// The go-to dialog opens only after the button's fade ends.
						animAlpha.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								goToDialog();
							}
						});
						gotob.startAnimation(animAlpha);
					}
				});
				nextButton.setOnClickListener(new View.OnClickListener() {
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
								// With Allow_Counter the timer shows interstitials, so the move
								// happens at once; otherwise the move runs in the callback given
								// to AdsHelper.showInterstitial.
								if (CommonClass.Allow_Counter) {
									sLeft();
								} else {
									AdsHelper.showInterstitial(ReadingActivityNew.this, true, new AdsHelper.callback() {
										@Override
										public void make() {
											sLeft();
										}
									});
								}
							}
						});
						nextButton.startAnimation(animAlpha);
					}
				});
				prevButton.setOnClickListener(new View.OnClickListener() {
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
								// Same choice as the next button, moving back one chapter instead.
								if (CommonClass.Allow_Counter) {
									sRight();
								} else {
									AdsHelper.showInterstitial(ReadingActivityNew.this, true, new AdsHelper.callback() {
										@Override
										public void make() {
											sRight();
										}
									});
								}
							}
						});
						prevButton.startAnimation(animAlpha);
					}
				});
				runOnUiThread(new Runnable() {
					public void run() {

					}
				});
				// Menu item listeners are wired here, after the reading view is ready.
				animMenu();
				// The position is saved only here, when init runs; moving between chapters does
				// not call saveLast.
				saveLast();
			} else {
				doCopy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doCopy() {
		// The copy runs in onBack, where exceptions from CopynewDataBase are dropped; onFinish
		// judges the result by calling checkDB again.
		Utils.doSomethingInBackground(new Utils.backgroundCallback() {
			@Override
			public void onStart() {
				// Runs before the copy. onFinish calls init() again, and that call reads the
				// copied database; a failed copy is told instead.
				containermata.setText("جاري تحميل قاعدة البيانات كأول استخدام...");
			}

			@Override
			public void onBack() {
				try {
					db.CopynewDataBase();
				} catch (Exception e) {
				}
			}

			@Override
			public void onFinish() {
				if (db.checkDB()) {
					Log.v("Database", "Copied");
					containermata.setText("جاري التحميل...");
					init();
				} else {
					containermata.setText("حدث خطأ غير متوقع من فضلك اعد المحاولة مرة اخري");
				}
			}
		}, ReadingActivityNew.this);
	}

	/**
	 * Writes the book title, a day/month/year string built from Calendar fields, the chapter, the
	 * book index and the testament under fixed keys; commit writes synchronously and any failure
	 * is ignored.
	 */
	public void saveLast() {
		try {
			Calendar mcurrentTime = Calendar.getInstance();
			int mday = mcurrentTime.get(Calendar.DAY_OF_MONTH);
			int mMonth = mcurrentTime.get(Calendar.MONTH);
			int mYear = mcurrentTime.get(Calendar.YEAR);
			String date = String.valueOf(mday) + "/" + String.valueOf(mMonth)
					+ "/" + String.valueOf(mYear);
			editor = settings.edit();
			editor.putString("title", title_get);
			editor.putString("time", date);
			editor.putInt("pref_last_part", nextp);
			editor.putInt("pref_last_gen", genno);
			editor.putInt("pref_last_testment", testmentno);
			editor.commit();
		} catch (Exception e) {
		}
	}

	public void animMenu() {
		try {
			LinearLayout zin = findViewById(R.id.zoominbutton);
			LinearLayout zout = findViewById(R.id.zoomoutbutton);
			LinearLayout share = findViewById(R.id.sharebutton);
			LinearLayout save = findViewById(R.id.bookmarkbutton);
			LinearLayout search = findViewById(R.id.searchbutton);
			LinearLayout exit = findViewById(R.id.Exitbutton);
			LinearLayout nonum = findViewById(R.id.nonumbersbutton);
			LinearLayout nocom = findViewById(R.id.nocomsbutton);
			// Toggles the comment filter while keeping the digit filter as it is.
			nocom.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					animAlpha.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Filter on, digits kept: the raw chapter is shown again and the
							// filter turned off.
							if (nocoms && !nonumbers) {
								containermata.setText(db.getpart(nextp, title_get, testmentno));
								nocoms = false;
							} else if (nocoms == false && !nonumbers) {
								containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ 0-9 \n » « . ، ? ! ؟ :]", ""));
								nocoms = true;
							} else if (nocoms == false && nonumbers) {
								containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ \n » « . ، ? ! ؟ :]", ""));
								nocoms = true;
							} else if (nocoms && nonumbers) {
								containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ \n » « . ، ? ! ؟ :]", ""));
							}
						}
					});
					nocom.startAnimation(animAlpha);
				}
			});

			zin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					animAlpha.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Three steps of one pixel each, so a 30px text becomes 33px.
							tSize = tSize + 1;
							tSize = tSize + 1;
							tSize = tSize + 1;
							containermata.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
						}
					});
					zin.startAnimation(animAlpha);
				}
			});
			zout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					animAlpha.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Three steps down, so 33px becomes 30px.
							tSize = tSize - 1;
							tSize = tSize - 1;
							tSize = tSize - 1;
							containermata.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
						}
					});
					zout.startAnimation(animAlpha);
				}
			});
			share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					animAlpha.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The title is read from the title view, so it matches the book shown
							// after any move.
							String title = ((TextView) findViewById(R.id.textreadingtitle)).getText().toString();
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							sendIntent.putExtra(Intent.EXTRA_TEXT, " : انا اقرأ الان علي برنامج الكتاب المقدس كامل " + title);
							startActivity(Intent.createChooser(sendIntent, "Share via"));
						}
					});
					share.startAnimation(animAlpha);
				}
			});
			search.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					animAlpha.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// This screen finishes after opening search, so going back from search
							// does not return here.
							Intent searchIntent = new Intent(ReadingActivityNew.this, SearchActivitylist.class);
							startActivity(searchIntent);
							finish();
						}
					});
					search.startAnimation(animAlpha);
				}
			});
			save.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					animAlpha.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							try {
								// Saves a bookmark with the current title, chapter, testament and
								// book index; a failure prints its stack trace and shows no toast.
								db.saveReading(title_get, nextp, testmentno, genno);
								Toast.makeText(ReadingActivityNew.this, "تم اضافة علامة", Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					save.startAnimation(animAlpha);
				}
			});
			exit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					animAlpha.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The slide transition is set before finish() closes the screen.
							overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
							finish();
						}
					});
					exit.startAnimation(animAlpha);
				}
			});
			nonum.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					animAlpha.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Toggles the digit filter while keeping the comment filter as it is.
							if (nonumbers && !nocoms) {
								containermata.setText(db.getpart(nextp, title_get, testmentno));
								nonumbers = false;
							} else if (nonumbers == false && !nocoms) {

								// This case strips digits from the text already on screen instead
								// of reading the chapter again.
								containermata.setText(containermata.getText().toString().replaceAll("[0-9]", ""));
								nonumbers = true;
							} else if (nonumbers == false && nocoms) {
								containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ \n » « . ، ? ! ؟ :]", ""));
								nonumbers = true;
							} else if (nonumbers && nocoms) {
								// Digits come back by reloading the chapter with the comment
								// filter that keeps 0-9.
								containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ 0-9 \n » « . ، ? ! ؟ :]", ""));
								nonumbers = false;
							}
						}
					});
					nonum.startAnimation(animAlpha);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void sRight() {
		try {
			// Step back one chapter; below 1 the move goes to the last chapter of the previous
			// book.
			nextp--;
			if (nextp < 1) {
				// Move back to the previous book
				if (genno != 0)
					genno--;
				if (genno <= 0) {
					genno = 0;
				}

				// The step is undone when the previous book has no chapters or the current book is
				// the first in the list.
				if (db.getparttotal(navMenuTitles[genno], testmentno) == 0 || title_get.equals(navMenuTitles[0])) {

					if (genno <= 0) {
						genno = 0;
					} else {
						// Restores the book index; then nextp goes from 0 back to 1, so the first
						// chapter stays shown.
						genno++;
					}
					nextp++;
				} else {
					containermata.startAnimation(animright);
					scrollView.startAnimation(viewright);

					if (nonumbers && !nocoms) {

						// getprevgen gets the previous book's chapter count as the chapter to
						// show; for example a book with 50 chapters opens at chapter 50.
						containermata.setText(db.getprevgen(navMenuTitles[genno], db.getparttotal(navMenuTitles[genno], testmentno), testmentno)
								.replaceAll("[0-9]", ""));
						nonumbers = true;
						nocoms = false;
					} else if (nocoms && !nonumbers) {
						containermata.setText(db.getprevgen(navMenuTitles[genno], db.getparttotal(navMenuTitles[genno], testmentno), testmentno)
								.replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ 0-9 \n » « . ، ? ! ؟ :]", ""));
						nocoms = true;
						nonumbers = false;
					} else if (nocoms && nonumbers) {

						containermata.setText(db.getprevgen(navMenuTitles[genno], db.getparttotal(navMenuTitles[genno], testmentno), testmentno)
								.replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ \n » « . ، ? ! ؟ :]", ""));
						nocoms = true;
						nonumbers = true;
					} else {

						containermata.setText(db.getprevgen(navMenuTitles[genno], db.getparttotal(navMenuTitles[genno], testmentno), testmentno));
						nocoms = false;
						nonumbers = false;
					}
					containermatatitle.setText(navMenuTitles[genno]);
					title_get = navMenuTitles[genno];
					// nextp takes the same count, so the next step back goes to chapter 49 of that
					// book.
					nextp = db.getparttotal(title_get, testmentno);
					Toast.makeText(ReadingActivityNew.this, title_get + " الاصحاح " + String.valueOf(nextp), Toast.LENGTH_SHORT).show();
				}
			} else {
				// Still inside the same book: the previous chapter is loaded with the current
				// filters.
				containermata.startAnimation(animright);
				scrollView.startAnimation(viewright);
				if (nonumbers && !nocoms) {
					containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[0-9]", ""));
					nonumbers = true;
					nocoms = false;
				} else if (nocoms && !nonumbers) {
					containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ 0-9 \n » « . ، ? ! ؟ :]", ""));
					nocoms = true;
					nonumbers = false;
				} else if (nocoms && nonumbers) {
					containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ \n » « . ، ? ! ؟ :]", ""));
					nocoms = true;
					nonumbers = true;
				} else {
					containermata.setText(db.getpart(nextp, title_get, testmentno));
					nocoms = false;
					nonumbers = false;
				}
				Toast.makeText(ReadingActivityNew.this, title_get + " الاصحاح " + String.valueOf(nextp), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// recreate() rebuilds the screen; the static position already changed above is kept
			// and shown by the new instance.
			recreate();
		}
	}

	/**
	 * Goes forward one chapter. Past the last chapter it moves to chapter 1 of the next book. If
	 * that book has no chapters, or there is no next book, it undoes the step.
	 */
	public void sLeft() {
		try {
			nextp++;
			// For example, at chapter 50 of a 50-chapter book, nextp becomes 51 and the else
			// branch moves to the next book.
			if (nextp <= db.getparttotal(title_get, testmentno)) {
				containermata.startAnimation(animleft);
				scrollView.startAnimation(viewleft);
				if (nonumbers && !nocoms) {
					containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[0-9]", ""));
					nonumbers = true;
					nocoms = false;
				} else if (nocoms && !nonumbers) {
					containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ 0-9 \n » « . ، ? ! ؟ :]", ""));
					nocoms = true;
					nonumbers = false;
				} else if (nocoms && nonumbers) {
					containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ \n » « . ، ? ! ؟ :]", ""));
					nocoms = true;
					nonumbers = true;
				} else {
					containermata.setText(db.getpart(nextp, title_get, testmentno));
					nocoms = false;
					nonumbers = false;
				}
				Toast.makeText(ReadingActivityNew.this, title_get + " الاصحاح " + String.valueOf(nextp), Toast.LENGTH_SHORT).show();
			} else {
				// After the last book, genno reaches navMenuTitles.length, which is taken like a
				// book with no chapters: the step is undone.
				if (genno != navMenuTitles.length)
					genno++;
				// Reaching the list's length is tested first, so navMenuTitles is never indexed
				// past its end here.
				if (genno == navMenuTitles.length || db.getparttotal(navMenuTitles[genno], testmentno) == 0) {
					if (genno != 0) {
						genno--;
					}
					// The undone step sets nextp to the current book's last chapter, so the reader
					// stays where they were.
					if (nextp > 0)
						nextp = db.getparttotal(navMenuTitles[genno], testmentno);
				} else {
					containermata.startAnimation(animleft);
					if (nonumbers && !nocoms) {
						// getnextgen gets the next book's text for its first chapter, matching
						// nextp = 1 below.
						containermata.setText(db.getnextgen(navMenuTitles[genno], testmentno).replaceAll("[0-9]", ""));
						nonumbers = true;
						nocoms = false;
					} else if (nocoms && !nonumbers) {
						containermata.setText(db.getnextgen(navMenuTitles[genno], testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ 0-9 \n » « . ، ? ! ؟ :]", ""));
						nocoms = true;
						nonumbers = false;
					} else if (nocoms && nonumbers) {
						containermata.setText(db.getnextgen(navMenuTitles[genno], testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ \n » « . ، ? ! ؟ :]", ""));
						nocoms = true;
						nonumbers = true;
					} else {
						containermata.setText(db.getnextgen(navMenuTitles[genno], testmentno));
						nocoms = false;
						nonumbers = false;
					}
					containermatatitle.setText(navMenuTitles[genno]);
					title_get = navMenuTitles[genno];
					// Later steps continue from chapter 1 of the new book.
					nextp = 1;
					Toast.makeText(ReadingActivityNew.this, title_get + " الاصحاح " + String.valueOf(nextp), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Any failure during the move rebuilds the screen from the static position.
			recreate();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			if (CommonClass.Analitics) {
				Utils.checkNetworkConnectivity(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			if (CommonClass.Analitics) {
				Utils.checkNetworkConnectivity(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware MENU key toggles the menu exactly as the menu button does.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Log.d("Reading", "MENU pressed");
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
					if (rll.getVisibility() == View.GONE) {
						revanimAlpha.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
								rll.setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
							}
						});
						rll.startAnimation(revanimAlpha);
					} else {
						revanimAlfa2.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationEnd(Animation animation) {
								rll.setVisibility(View.GONE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationStart(Animation animation) {
							}
						});
						rll.startAnimation(revanimAlfa2);
					}
				}
			});
			// The fade runs on menuButton, so the button flashes as if it had been tapped.
			menuButton.startAnimation(animAlpha);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Timer that shows an interstitial each time it runs out and then starts again.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The callback is empty, so nothing follows the interstitial.
			AdsHelper.showInterstitial(ReadingActivityNew.this, true, new AdsHelper.callback() {
				@Override
				public void make() {
				}
			});

			//If We Use Native Ads
			if (CommonClass.NativeAds) {
				// The banner is shown or hidden by the same 3-ad limit used in BannerAd.
				if (banneradView != null) {
					if (CommonClass.ADS_COUNT > 3) {
						banneradView.setVisibility(View.GONE);
					} else {
						banneradView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				//If We Use Banner ads
				if (banneradView != null) {
					if (CommonClass.ADS_COUNT > 3) {
						banneradView.setVisibility(View.GONE);
					} else {
						banneradView.setVisibility(View.VISIBLE);
					}
				}
			}

			// start() restarts this same timer, so interstitials repeat every period until onPause
			// cancels it.
			if (counter != null) {
				counter.start();
			} else {
				// 180 * 1000 ms is 180000 ms, three minutes, with a 1-second tick that does
				// nothing.
				counter = new MyCount(180 * 1000, 1000);
				counter.start();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The timer is cancelled whatever the ads, network and limit are now, so it never runs
		// behind the screen; onResume starts a new one.
		if (counter != null) {
			counter.cancel();
		}
		if (banneradView != null) {
			banneradView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Interstitials are requested only with ads on, a network and ADS_COUNT at 3 or less.
		if (CommonClass.Ads) {
			if (Utils.checkNetworkConnectivity(this)) {
				if (CommonClass.ADS_COUNT <= 3) {

					// ReadAds_IsNew picks which AdsHelper request method prepares the
					// interstitial.
					if (CommonClass.ReadAds_IsNew) {
						AdsHelper.requestInterstitialRead(this);
					} else {
						AdsHelper.requestInterstitial(this);
					}

					if (CommonClass.Allow_Counter) {
						// 3 * 60 * 1000 = 180000 ms; a new timer replaces any earlier one, which
						// onPause has already cancelled.
						counter = new MyCount(3 * 60 * 1000,1000);
						counter.start();
					}
				}
			}
		}
		// Resumes the banner paused in onPause.
		if (banneradView != null) {
			banneradView.resume();
		}
	}

	/**
	 * Builds a go-to dialog with one spinner for the book and one for the chapter; Go loads the
	 * chosen chapter.
	 */
	public void goToDialog() {
		try {

			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog);
			dialog.setTitle("الوصول السريع");
			final Spinner spinner = dialog.findViewById(R.id.gen_spinner);
			final Spinner part = dialog.findViewById(R.id.parts_spinner);
			final Button goButton = dialog.findViewById(R.id.buttongoto);

			final String[] navMenuTitlesold = getResources().getStringArray(R.array.old_gen_name_array);
			final String[] navMenuTitlesnew = getResources().getStringArray(R.array.new_gen_name_array);

			ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<>();
			final ArrayList<NavDrawerItem> navDrawerItemspart = new ArrayList<>();
			// Old-testament titles come first, then the new ones, so a spinner position maps to
			// one of the two lists.
			for (int i = 0; i < navMenuTitlesold.length; i++) {
				navDrawerItems.add(new NavDrawerItem(navMenuTitlesold[i], 0));
			}
			for (int i = 0; i < navMenuTitlesnew.length; i++) {
				navDrawerItems.add(new NavDrawerItem(navMenuTitlesnew[i], 0));
			}
			NavDrawerListAdapter adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					try {
						navDrawerItemspart.clear();
						// x is the index in the new list when the position falls past the old
						// titles.
						int x = position - navMenuTitlesold.length;
						// Positions up to 46 are read as old-testament books and higher ones as
						// new-testament books at index x.
						if (position <= 46) {
							int nf = 1;
							chosenTestment = 1;
							chosenGenno = position;
							chosenTitle=navMenuTitlesold[position];

							// Chapter spinner entries run from 1 up to the book's chapter count; a
							// count of 0 leaves the spinner empty.
							for (int f = 0; f < db.getparttotal(navMenuTitlesold[position], 1); f++) {
								navDrawerItemspart.add(new NavDrawerItem(String.valueOf(nf), 0));
								nf++;

							}
						} else if (position > 46) {
							int nfx = 1;
							chosenTestment = 2;
							chosenGenno = x;
							chosenTitle=navMenuTitlesnew[x];
							for (int fx = 0; fx < db.getparttotal(navMenuTitlesnew[x], 2); fx++) {
								navDrawerItemspart.add(new NavDrawerItem(String.valueOf(nfx), 0));
								nfx++;

							}
						}
						NavDrawerListAdapter adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItemspart);
						part.setAdapter(adapter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			part.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Spinner positions start at 0, so position 0 is chapter 1.
					chosenPart = position + 1;
				}

				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			goButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					animAlpha.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The choice is held in chosenTestment, chosenGenno, chosenTitle and
							// chosenPart until Go is pressed, so browsing the spinners changes nothing.
							title_get=chosenTitle;
							nextp=chosenPart;
							genno=chosenGenno;
							testmentno=chosenTestment;
							// The title list is switched to the chosen testament so later sLeft
							// and sRight moves index the right list with genno.
							navMenuTitles = testmentno == 2 ? navMenuTitlesnew : navMenuTitlesold;
							if (nonumbers && !nocoms) {
								containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[0-9]", ""));
								nonumbers = true;
							} else if (nocoms && !nonumbers) {
								containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ 0-9 \n » « . ، ? ! ؟ :]", ""));
								nocoms = true;
							} else if (nocoms && nonumbers) {
								containermata.setText(db.getpart(nextp, title_get, testmentno).replaceAll("[^أ-ي ئ ء ة ه ؤ آ إ \n » « . ، ? ! ؟ :]", ""));
								nocoms = true;
							} else {
								containermata.setText(db.getpart(nextp, title_get, testmentno));
							}
							containermatatitle.setText(title_get);
							dialog.dismiss();
						}
					});
					goButton.startAnimation(animAlpha);
				}
			});
			if (dialog.getWindow() != null) {
				WindowManager.LayoutParams localLayoutParams = dialog.getWindow().getAttributes();
				// A dim amount of 0 leaves the screen behind the dialog undimmed.
				localLayoutParams.dimAmount = 0.0F;
				dialog.getWindow().setAttributes(localLayoutParams);
			}
			dialog.setCancelable(true);
			// Wrap-content size, a transparent background and centre gravity let the dialog layout
			// show as drawn.
			dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.show();
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (banneradView != null) {
			banneradView.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		// The slide transition and finish() run after the default back handling.
		super.onBackPressed();
		try {
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class CopyTask extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			containermata.setText("جاري تحميل قاعدة البيانات كأول استخدام...");
		}

		protected String doInBackground(String... urls) {
			try {
				db.CopynewDataBase();
			} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.v("Database", "Copied");
			containermata.setText("جاري التحميل...");
			init();
		}
	}
}
