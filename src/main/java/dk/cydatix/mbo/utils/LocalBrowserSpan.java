/*
 * URLSpan that keeps an existing span's URL but opens it through IntentUtils.openLocalBrowser when
 * clicked.
 */
package dk.cydatix.mbo.utils;

import android.text.style.URLSpan;
import android.view.View;

public class LocalBrowserSpan extends URLSpan {
    public LocalBrowserSpan(URLSpan span) {
        super(span.getURL());
    }

    @Override
    public void onClick(View view) {
        IntentUtils.openLocalBrowser(view.getContext(), getURL());
    }
}
