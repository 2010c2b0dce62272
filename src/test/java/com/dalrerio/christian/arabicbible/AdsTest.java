/*
 * Robolectric checks of how ads act on the main and reading screens. Each case first waits for the
 * copied database, then drives real screens and reads CommonClass's static counters and flags. The
 * cases rely on AppTestBase resetting those statics before each one. ADS_COUNT is the count of
 * closed interstitials, so the checks show when an ad came before a navigation and when it was
 * skipped. The reading screens are also checked for a repeating three-minute ad timer, and for
 * that timer stopping once a screen is destroyed while offline.
 */
package com.dalrerio.christian.arabicbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class AdsTest extends AppTestBase {
    @Test
    public void mainScreenBannersShowOnceLoaded() throws Exception {
        database();
        for (Class<? extends Activity> type : List.of(NewMainActivity.class, MainActivity.class)) {
            // Each main screen's banner is expected to be visible once it has loaded.
            View banner = start(type).findViewById(R.id.adView);
            assertEquals(type.getSimpleName(), View.VISIBLE, banner.getVisibility());
        }
    }

    @Test
    public void interstitialComesBeforeNavigationUntilTheLimitOrWhenAdsAreOff() throws Exception {
        database();
        NewMainActivity main = start(NewMainActivity.class);
        // With a count of 0 and ads on, an interstitial is expected to show and close before the
        // book list starts, raising the count to 1.
        click(main, R.id.butonoldgen);
        assertEquals(".DesignNewActivitylist", next(main));
        assertEquals(1, CommonClass.ADS_COUNT);

        // 4 is past the limit, because loading and showing stop once ADS_COUNT exceeds 3.
        // Navigation should then go straight on with the count unchanged.
        CommonClass.ADS_COUNT = 4;
        click(main, R.id.butonoldgen);
        assertEquals(".DesignNewActivitylist", next(main));
        assertEquals(4, CommonClass.ADS_COUNT);

        CommonClass.ADS_COUNT = 0;
        // With ads off, navigation again skips the interstitial and the count stays 0.
        CommonClass.Ads = false;
        click(main, R.id.butonoldgen);
        assertEquals(".DesignNewActivitylist", next(main));
        assertEquals(0, CommonClass.ADS_COUNT);
    }

    @Test
    public void rewardedVideoFromTheMenuDialogRemovesAdsForTheSession() throws Exception {
        database();
        NewMainActivity main = start(NewMainActivity.class);
        NewMainActivityTest.menuEntry(main, R.id.noadsgo);
        // Confirms the rewarded-ad offer. Idling lets the reward callbacks run, and they should
        // turn Ads and Allow_Reward_Ads off.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(CommonClass.Ads);
        assertFalse(CommonClass.Allow_Reward_Ads);
        click(main, R.id.setb);
        // After the reward, the dialog's "no ads" entry should be hidden.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.noadsgo).getVisibility());
    }

    @Test
    public void rewardedVideoFromTheOldMainScreenMenuRemovesAdsForTheSession() throws Exception {
        database();
        MainActivity main = start(MainActivity.class);
        // The old main screen offers the same reward through its options menu instead of a dialog.
        shadowOf(main).clickMenuItem(R.id.action_removead);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(CommonClass.Ads);
    }

    @Test
    public void readingScreenShowsAnInterstitialEveryThreeMinutes() throws Exception {
        database();
        // Sets ReadingActivityNew's static position to chapter 1 of the first Old Testament book
        // before starting it.
        ReadingActivityNew.title_get = context.getResources().getStringArray(R.array.old_gen_name_array)[0];
        ReadingActivityNew.testmentno = 1;
        ReadingActivityNew.genno = 0;
        ReadingActivityNew.nextp = 1;
        start(ReadingActivityNew.class);
        assertEquals(0, CommonClass.ADS_COUNT);
        for (int count = 1; count <= 2; count++) {
            // Each three-minute step of the main looper's clock should show one interstitial, so
            // the count becomes 1 and then 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            idle();
            assertEquals(count, CommonClass.ADS_COUNT);
        }
    }

    @Test
    public void readingScreensStopTheirAdTimerWhenLeftOffline() throws Exception {
        database();
        // Set explicitly because AppTestBase does not reset this flag.
        CommonClass.Allow_Counter = true;
        // Both reading screens read their own static position fields, so both are set.
        ReadingActivityNew.title_get = ReadingActivity.title_get = context.getResources().getStringArray(R.array.old_gen_name_array)[0];
        ReadingActivityNew.testmentno = ReadingActivity.testmentno = 1;
        ReadingActivityNew.genno = 0;
        ReadingActivityNew.nextp = 1;
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The network present at the start is kept, so each screen can be started online again.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        for (Class<? extends Activity> type : List.of(ReadingActivity.class, ReadingActivityNew.class, NotificationActivity.class)) {
            // Restores the network, because the previous round left it offline.
            shadowOf(connectivity).setActiveNetworkInfo(network);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            idle();
            // Goes offline before leaving the screen, then destroys it.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            screen.pause().stop().destroy();
            // Four minutes is past the three-minute period. A count still at 0 shows that no timer
            // fired after the screen was gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
            assertEquals(type.getSimpleName(), 0, CommonClass.ADS_COUNT);
        }
    }
}
