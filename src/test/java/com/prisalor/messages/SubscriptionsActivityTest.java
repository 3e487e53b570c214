/*
 * Robolectric tests that run SubscriptionsActivity against SubscriptionsServer on port 8089. Each
 * test starts the server, opens the screen, then pumps the main looper until the worker threads'
 * results land, and checks the rows, toast, finishing state and background.
 */
package com.prisalor.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.prisalor.app.AppCore;
import com.prisalor.layout.R;
import com.prisalor.parser.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.SubscriptionsServer;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsActivityTest {

    /**
     * Each test must assign it, since stopServer stops it unconditionally.
     */
    private HttpServer server;
    private Activity activity;

    @After
    public void stopServer() {
        // A zero delay stops the server at once, so the next test can bind the same port.
        server.stop(0);
    }

    /** Runs the main looper until Save is enabled and the image shows. */
    private View settle(boolean withImage) throws InterruptedException {
        // The test checks the background of the subscriptions text's parent.
        View root = (View) activity.findViewById(R.id.subscriptions_text).getParent();
        // Up to 100 rounds of 50 ms, about five seconds. The network and image threads run for
        // real, and Save stays disabled while a request is out.
        for (int i = 0; i < 100 && (!activity.findViewById(R.id.save_button).isEnabled()
                || withImage && root.getBackground() == null); i++) {
            Thread.sleep(50);
            // Runs the tasks the worker threads posted with runOnUiThread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return root;
    }

    /** Opens the screen; its window has the root colour either way. */
    private View open(String tabId, String bgUrl) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the fragment's view and
        // its first request exist.
        activity = Robolectric.buildActivity(SubscriptionsActivity.class, new Intent()
                .putExtra("TAB_ID", tabId).putExtra("BG_URL_EXTRA", bgUrl)).setup().get();
        // The window's colour is checked before any request finishes.
        assertEquals(AppCore.getInstance().getUiSettings(tabId).getRootColor(),
                ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        // The test waits for an image only when a URL was given.
        return settle(bgUrl != null);
    }

    private String rows() {
        ListView listView = activity.findViewById(android.R.id.list);
        String rows = "";
        for (int i = 0; i < listView.getCount(); i++) {
            // Rows are built straight through the adapter, so every row is read even if it is not
            // laid out; for example "+News -Sports ".
            CheckedTextView row = (CheckedTextView) listView.getAdapter().getView(i, null, listView);
            rows += (row.isChecked() ? "+" : "-") + row.getText() + " ";
        }
        return rows;
    }

    @Test
    public void loadTickAndSaveWithoutImage() throws Exception {
        // The topics get ids 1 to 3 in this order.
        server = SubscriptionsServer.start(8089, "News", "Sports", "Weather");
        assertNull(open("tab", null).getBackground());
        assertEquals("+News +Sports +Weather ", rows());

        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        assertEquals("+News -Sports +Weather ", rows());
        activity.findViewById(R.id.save_button).performClick();
        settle(false);
        assertEquals("successfully saved", ShadowToast.getTextOfLatestToast());
        // The save answer shows a toast and closes the screen.
        assertTrue(activity.isFinishing());

        // firstRun went once, so the saved ticks show.
        open("tab", null);
        assertEquals("+News -Sports +Weather ", rows());
    }

    @Test
    public void noTopicsOverBlurredImage() throws Exception {
        // With no titles, the server answers "[]".
        server = SubscriptionsServer.start(8089);
        // 8 x 8, black on the left half, white on the right
        String url = getClass().getResource("/background.png").toString();
        BitmapDrawable background = (BitmapDrawable) open("image", url).getBackground();

        // The test expects no adapter when no topics arrive.
        assertNull(((ListView) activity.findViewById(android.R.id.list)).getAdapter());
        // A non-JSON answer gives an empty list instead of an exception.
        assertTrue(JsonParser.getSubscriptions("<html>Not found</html>").isEmpty());
        assertEquals(243, background.getAlpha());
        // Column 3 is the last black one, next to white; & 0xFF takes blue, and a value strictly
        // between 0 and 255 shows the edge was averaged.
        int edge = background.getBitmap().getPixel(3, 0) & 0xFF;
        assertTrue(edge > 0 && edge < 255);
    }
}
