/*
 * Fills the screen with a WebView and loads the page whose address is held in the policy_url
 * string resource.
 */
package dorrario.textpic;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page.
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getString(R.string.policy_url));
	}
}
