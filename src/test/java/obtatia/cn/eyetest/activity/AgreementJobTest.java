/*
 * Checks the agreement link on the log-in screen from end to end. The test clicks the first
 * clickable span in the link line and finds the WebView inside the dialog that appears. It fetches
 * the URL that WebView was asked to load from the running stub server and checks the page text.
 * Finally it closes the dialog with its positive button.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** The log-in screen's agreement link opens the agreement page in a dialog the reader closes. */
@RunWith(RobolectricTestRunner.class)
public class AgreementJobTest {
    @Test
    public void theLinkShowsTheAgreementPage() throws Exception {
        BackendServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView line = login.findViewById(R.id.MarkTextLink);
        Spanned text = (Spanned) line.getText();
        // The first ClickableSpan in the line is taken, and its covered text is checked below.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《用户协议及隐私政策》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(line);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The shadow records the URL the dialog asked the WebView to load; the page itself is
        // fetched by hand below.
        String url = shadowOf(webView(dialog.getWindow().getDecorView())).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = page.getInputStream();
        // The bytes are gathered first and decoded as UTF-8 once, so no Chinese character is split
        // across reads.
        for (int b; (b = in.read()) >= 0; ) body.write(b);
        assertTrue(body.toString("UTF-8").contains("用户协议及隐私政策"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first search; returns the first WebView found, or null when the tree has none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        // For a view that is not a ViewGroup the loop ends at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }
}
