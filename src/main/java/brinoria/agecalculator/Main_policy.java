/*
 * Shows a web page in the otdia layout under a fixed title, with an up button that closes the
 * activity.
 */
package brinoria.agecalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * The privacy policy page: loads the policy in a WebView (reusing the otdia layout).
 */
public class Main_policy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otdia);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("Privacy Policy");

        WebView webView = (WebView) findViewById(R.id.webView2);
        // A plain WebViewClient keeps followed links inside this WebView instead of sending them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://api.example/privacy_policy.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled, including ones other than home.
        return true;
    }
}
