/*
 * Robolectric tests that click a list button on main_home for a device id and read back the rows
 * the redem_his fragment puts into its RecyclerView. The seed holds his and team records for dev1
 * and dev2; the rules allow reading all of his but only team/dev1, so dev2's team list is refused.
 * Rows are read once the loading ProgressDialog closes, by walking the view tree and joining each
 * TextView's text followed by a space.
 */
package com.melbenia;

import static com.melbenia.LocalDatabase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The launcher opens each list, which shows the records of this device's node
@RunWith(RobolectricTestRunner.class)
public class main_homeTest {

    @Rule
    public final LocalDatabase database = new LocalDatabase("{"
            + "\"his\":{\"dev1\":{\"a\":{\"name\":\"Paytm\",\"amount\":\"500\"},\"b\":{\"name\":\"Paypal\",\"amount\":\"900\"}},"
            + "\"dev2\":{\"a\":{\"name\":\"Other's\",\"amount\":\"1\"}}},"
            + "\"team\":{\"dev1\":{\"a\":{\"name\":\"Bob\",\"amount\":\"70\"}},\"dev2\":{\"a\":{\"name\":\"Eve\",\"amount\":\"2\"}}}}",
            "{\"rules\":{\"his\":{\".read\":true},\"team\":{\"dev1\":{\".read\":true}}}}");

    private main_home home;

    private String rowsAfterClicking(String device, int button) throws InterruptedException {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, device);
        home = Robolectric.buildActivity(main_home.class).setup().get();
        home.findViewById(button).performClick();
        // Runs the pending fragment transaction, so the fragment exists and has shown its loading
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The dialog must be showing before the load finishes; a list that loads without one fails
        // here.
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        return rowsWhenLoaded();
    }

    private String rowsWhenLoaded() throws InterruptedException {
        // Captured before waiting, so a dialog shown later cannot replace the one being watched.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Dismissal of the dialog is taken as the end of loading, after which the rows are read.
        await(() -> !dialog.isShowing());
        return texts(home.findViewById(R.id.recyclerView));
    }

    /**
     * Depth first, in layout order, so two rows give "Paytm 500 Paypal 900 " and no rows give "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void redemptionHistoryShowsThisDevicesRecords() throws Exception {
        assertEquals("Paytm 500 Paypal 900 ", rowsAfterClicking("dev1", R.id.redeem_history));
        // its view made again, as on coming back to it, shows each record once
        Fragment shown = home.getFragmentManager().findFragmentById(R.id.container);
        // Detaching and attaching again rebuilds the fragment's view, as returning to the screen
        // would; the records must not appear twice.
        home.getFragmentManager().beginTransaction().detach(shown).commitNow();
        home.getFragmentManager().beginTransaction().attach(shown).commitNow();
        assertEquals("Paytm 500 Paypal 900 ", rowsWhenLoaded());
    }

    @Test
    public void teamShowsThisDevicesRecords() throws Exception {
        assertEquals("Bob 70 ", rowsAfterClicking("dev1", R.id.team));
    }

    @Test
    public void aListThatCannotBeReadSaysSo() throws Exception {
        // No rows, because dev2's team node is not readable under the rules, and the refusal is
        // shown as a toast.
        assertEquals("", rowsAfterClicking("dev2", R.id.team));
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }
}
