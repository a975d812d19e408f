/*
 * Shows the privacy policy page in a WebView built in code rather than from a layout, so the
 * WebView is the only child of the content view.
 */
package epic.photo.applock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class Privacy_Policy_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("http://privacy.example/");
    }
}
