// Stand-in for android.webkit.safe.SafeWebView (the SafeWebView library, not served): on the API
// levels this app runs on (17 and up) it is a plain WebView whose JavaScript interfaces register
// with the system.
package android.webkit.safe;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SafeWebView extends WebView {

    public SafeWebView(Context context) {
        super(context);
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
