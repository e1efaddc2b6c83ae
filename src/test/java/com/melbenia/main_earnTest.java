/*
 * Robolectric tests that drive main_earn as the launcher starts it and check toasts, whether the
 * activity finishes, and the values written to the LocalDatabase server. The seed gives dev1 a
 * referrer chain ref1 then ref2, dev2 the single referrer ref2 and dev3 none, so the credits are
 * checked at each depth. Each test goes through start, which sets the device id and replays the
 * launcher's intent, then advances the main looper's clock to simulate a countdown or time spent
 * away in an ad.
 */
package com.melbenia;

import static com.melbenia.LocalDatabase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// The ad tasks, started from the launcher's buttons, credit the database stand-in
@RunWith(RobolectricTestRunner.class)
public class main_earnTest {

    /**
     * Worked numbers the tests expect: a click by dev1 takes income 100 to 600, ref1 50 to 57 with
     * R 5 to 12, and ref2 20 to 24 with R 2 to 6; an install by dev2 takes 200 to 700, ref2 20 to
     * 27 with R 2 to 9, and total 4 to 5.
     */
    @Rule
    public final LocalDatabase database = new LocalDatabase("{\"user\":{"
            + "\"dev1\":{\"income\":\"100\",\"By\":\"ref1\"},\"dev2\":{\"income\":\"200\",\"By\":\"ref2\"},"
            + "\"dev3\":{\"income\":\"0\"},\"ref1\":{\"income\":\"50\",\"R\":\"5\",\"By\":\"ref2\"},\"ref2\":{\"income\":\"20\",\"R\":\"2\"}},"
            + "\"task\":{\"dev1\":{\"view\":\"3\"},\"dev3\":{\"view\":\"0\"},\"dev2\":{\"view\":\"0\",\"total\":\"4\"}}}");

    /**
     * Kept so clickAdAndComeBackAfter can pause and resume the same activity.
     */
    private ActivityController<main_earn> task;

    /** Starts main_earn as the launcher's button does, for this device id, and lets its ads load. */
    private main_earn start(String device, int button, String banner) {
        // The seed's user and task keys are these ids, so each test picks its records by the
        // device id it sets here.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, device);
        main_home home = Robolectric.buildActivity(main_home.class).setup().get();
        home.findViewById(button).performClick();
        // Takes the intent main_home actually built, so the extras are the launcher's own.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Null keeps the launcher's banner id; aBannerThatFailsToLoadSaysSo passes "" so the
        // placeholder AdView reports onError.
        if (banner != null) {
            intent.putExtra("banner", banner);
        }
        task = Robolectric.buildActivity(main_earn.class, intent).setup();
        // Runs the ad loads posted by loadAd, so the ads are loaded before the test acts.
        shadowOf(Looper.getMainLooper()).idle();
        return task.get();
    }

    private void clickAdAndComeBackAfter(int seconds) {
        ((ViewGroup) task.get().findViewById(R.id.banner_container)).getChildAt(0).performClick();
        // Pausing, advancing the looper clock and resuming simulates leaving for the ad and coming
        // back after that many seconds.
        task.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        task.resume();
    }

    private void awaitValue(String path, String value) throws Exception {
        await(() -> {
            try {
                // The REST interface returns string values in quotes, so 110 is compared as
                // "\"110\"".
                return database.get(path).equals("\"" + value + "\"");
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so a failed read becomes an
                // assertion error.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void viewingAnAdCountsDownAndCreditsTen() throws Exception {
        main_earn earn = start("dev1", R.id.view_ad, null);
        assertEquals("View an ad", ((TextView) earn.findViewById(R.id.text_t)).getText().toString());
        // Ten seconds of looper time let the countdown run down to "1" and the impression be
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("1", ((TextView) earn.findViewById(R.id.anim)).getText().toString());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // The database writes arrive asynchronously, so the test waits for the activity to finish
        // and then polls each value.
        await(earn::isFinishing);
        awaitValue("task/dev1/view", "4");
        awaitValue("user/dev1/income", "110");
    }

    @Test
    public void leavingAViewTaskEarlyCreditsNothing() throws Exception {
        main_earn earn = start("dev1", R.id.view_ad, null);
        // Back is pressed before the countdown has run, so no impression should count.
        earn.onBackPressed();
        assertEquals("Wait for task to be completed", ShadowToast.getTextOfLatestToast());
        assertTrue(earn.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Impression Failed", ShadowToast.getTextOfLatestToast());
        // Read directly rather than awaited, since both values are expected to stay as seeded:
        // income 100 and view 3.
        assertEquals("\"100\"", database.get("user/dev1/income"));
        assertEquals("\"3\"", database.get("task/dev1/view"));
    }

    @Test
    public void clickingAnAdFor18SecondsCreditsTheUserAndBothReferrers() throws Exception {
        start("dev1", R.id.click_ad, null);
        assertTrue(ShadowToast.showedToast("Click This Ad"));
        // Eighteen seconds away is long enough, where comingBackFromAnAdTooSoonCreditsNothing
        // shows ten is not.
        clickAdAndComeBackAfter(18);
        assertTrue(ShadowToast.showedToast("Wait for 20 seconds"));
        assertEquals("Click Success", ShadowToast.getTextOfLatestToast());
        awaitValue("user/dev1/income", "600");
        awaitValue("user/ref1/income", "57");
        awaitValue("user/ref1/R", "12");
        awaitValue("user/ref2/income", "24");
        awaitValue("user/ref2/R", "6");
        // dev1 has no total in the seed, so the first credited click is expected to create it as
        // 1.
        awaitValue("task/dev1/total", "1");
        awaitValue("task/dev1/view", "4");
    }

    @Test
    public void aUserWithNoReferrerIsCreditedAlone() throws Exception {
        start("dev3", R.id.click_ad, null);
        clickAdAndComeBackAfter(18);
        awaitValue("user/dev3/income", "500");
        awaitValue("task/dev3/total", "1");
    }

    @Test
    public void comingBackFromAnAdTooSoonCreditsNothing() throws Exception {
        main_earn earn = start("dev1", R.id.click_ad, null);
        clickAdAndComeBackAfter(10);
        assertEquals("Click Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(earn.isFinishing());
        assertEquals("\"100\"", database.get("user/dev1/income"));
    }

    @Test
    public void installingAnAppCreditsTheUserAndHisOneReferrer() throws Exception {
        start("dev2", R.id.install_app, null);
        assertEquals("Install App", ShadowToast.getTextOfLatestToast());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.installed";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // A package installed while the activity is still running, before the ad click, is what
        // the install task is expected to find on resume.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        // One second is enough here, since this task is expected to depend on a new package rather
        // than on time away.
        clickAdAndComeBackAfter(1);
        assertTrue(ShadowToast.showedToast("Download This App"));
        assertEquals("Install Sucess", ShadowToast.getTextOfLatestToast());
        awaitValue("user/dev2/income", "700");
        awaitValue("user/ref2/income", "27");
        awaitValue("user/ref2/R", "9");
        awaitValue("task/dev2/total", "5");
    }

    @Test
    public void comingBackWithNoNewAppCreditsNothing() throws Exception {
        main_earn earn = start("dev2", R.id.install_app, null);
        // Nothing is installed, so the return counts as a failed install and dev2's income stays
        // 200.
        clickAdAndComeBackAfter(1);
        assertEquals("Install Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(earn.isFinishing());
        assertEquals("\"200\"", database.get("user/dev2/income"));
    }

    @Test
    public void aBannerThatFailsToLoadSaysSo() {
        // An empty placement id makes the placeholder AdView report onError instead of onAdLoaded.
        start("dev1", R.id.view_ad, "");
        assertTrue(ShadowToast.showedToast("Ad not showing try after some time"));
    }
}
