/*
 * Cursor-backed counterpart of BannerBaseAdapter with a different banner spacing. Banners sit
 * where position + 1 is a multiple of 12 (11, 23, 35 and so on), and getFixedPosition skips them
 * to find the cursor row. With fewer than 12 rows, the one banner follows the last row. getCount,
 * getItemViewType and getFixedPosition must stay in step, so changing the spacing in one means
 * changing all three.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import dk.cydatix.mbo.R;

/**
 * Base adapter for showing banners in list
 */
public abstract class CursorBannerBaseAdapter extends EndlessCursorBaseAdapter {

    /**
     * Protected so subclasses can recognise banner rows by type; it must differ from every type
     * the base class returns.
     */
    protected static final int TYPE_WITH_ADVERTISING = 3;
    private final int mBannerLayoutResId;
    private String mAdvertisingUrl;


    public CursorBannerBaseAdapter(Context context, Cursor cursor, String advertisingUrl) {
        this(context, cursor, advertisingUrl, true);
    }

    public CursorBannerBaseAdapter(Context context, Cursor cursor, String advertisingUrl, boolean withDivider) {
        super(context, cursor);
        mAdvertisingUrl = advertisingUrl;
        mBannerLayoutResId = withDivider ? R.layout.adapter_banner_item_with_divider : R.layout.view_banner_with_label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (getItemViewType(position)) {
            case TYPE_PROGRESS:
                view = super.getView(position, convertView, parent);
                break;
            case TYPE_WITH_ADVERTISING:
                view = createBannerItem(convertView, parent);
                break;
            default:
                view = super.getView(getFixedPosition(position), convertView, parent);
                break;
        }

        return view;
    }

    @Override
    public int getCount() {
        int count;
        Cursor cursor = getCursor();
        // A null cursor still yields one row, the banner.
        if (cursor == null) {
            count = getBannersCount(0);
        } else {
            int originalCount = cursor.getCount();
            int bannersCount = getBannersCount(originalCount);
            // For 20 rows, 20/11 gives 1 banner at position 11, so there are 21 rows in all and
            // position 20 shows cursor row 19.
            count = super.getCount() + bannersCount;
        }
        return count;
    }

    /**
     * Empty when the cursor has no rows: the lone banner does not count, so a list's empty view
     * shows.
     */
    @Override
    public boolean isEmpty() {
        return getCursor() == null || getCursor().getCount() == 0;
    }

    @Override
    public int getViewTypeCount() {
        // The extra type gives banners their own recycling pool, so the convertView passed to
        // createBannerItem is either a banner row or null.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        if (viewType == TYPE_CUSTOM) {
            int count = getCursor() == null ? 0 : getCursor().getCount();
            int bannerCount = getBannersCount(count);
            int lastElementIndex = count + bannerCount - 1;
            // For 5 rows the banner lands at index 5, after the last row. For exactly 12 rows the
            // first test places it at 11, and row 11 moves to position 12.
            if ((position > 0 && (position + 1) % 12 == 0) || (count < 12 && position == lastElementIndex)) {
                viewType = TYPE_WITH_ADVERTISING;
            }
        }
        return viewType;
    }

    private int getBannersCount(int itemsCount) {
        int bannersCount;
        // At most 12 rows gives one banner. More rows give one per 11 rows (every 12th position is
        // a banner), so 30 rows give 2 and 34 give 3.
        if (itemsCount <= 12) {
            bannersCount = 1;
        } else {
            bannersCount = itemsCount / 11;
        }
        return bannersCount;
    }

    private View createBannerItem(View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = mInflater.inflate(mBannerLayoutResId, parent, false);

            WebView banner = (WebView) view.findViewById(R.id.wv_advertising);
            banner.getSettings().setJavaScriptEnabled(true);
            view.setTag(banner);
        } else {
            view = convertView;
        }

        // The tag set at inflation is the WebView, so a reused banner row skips the id lookup; the
        // ad URL is reloaded on every bind.
        WebView webView = (WebView) view.getTag();
        webView.loadUrl(mAdvertisingUrl);
        return view;
    }

    public static int getFixedPosition(int position) {
        // Subtracts one for each banner passed: 12 maps to row 11 (banner at 11), and 24 maps to
        // row 22 (banners at 11 and 23). Positions below 12 map to themselves; position 11 is the
        // first banner and not a row.
        return position >= 12 ? (position - (position / 12)) : position;
    }


}
