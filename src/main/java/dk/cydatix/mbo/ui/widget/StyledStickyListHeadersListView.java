/*
 * Wraps each given context in a ContextThemeWrapper with the AppTheme_FastScroll style before
 * passing it to StickyListHeadersListView. Every constructor path, from code or from XML
 * inflation, therefore builds the list with that style layered over the caller's theme.
 */
package dk.cydatix.mbo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import dk.cydatix.mbo.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StyledStickyListHeadersListView extends StickyListHeadersListView {

    public StyledStickyListHeadersListView(Context context) {
        super(new ContextThemeWrapper(context, R.style.AppTheme_FastScroll));
    }

    public StyledStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, R.style.AppTheme_FastScroll), attrs);
    }

    public StyledStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(new ContextThemeWrapper(context, R.style.AppTheme_FastScroll), attrs, defStyle);
    }
}
