/*
 * Mixes advertising banners into an EndlessBaseAdapter list. The banner positions, the extra count
 * and the mapping from list position back to item index must agree. With more than 12 items, a
 * banner sits at every position divisible by 12 (12, 24 and so on), and item rows skip over those
 * positions. With 12 or fewer items there is a single banner, placed right after the last item.
 * Each banner is a WebView that loads mAdvertisingUrl.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import dk.cydatix.mbo.R;

import java.util.List;

public abstract class BannerBaseAdapter<T> extends EndlessBaseAdapter<T> {

    private static final int TYPE_WITH_ADVERTISING = 3;
    private final int mBannerLayoutResId;
    private String mAdvertisingUrl;


    public BannerBaseAdapter(@NonNull Context context, @NonNull List<T> items, String advertisingUrl) {
        this(context, items, advertisingUrl, true);
    }

    public BannerBaseAdapter(@NonNull Context context, @NonNull List<T> items, String advertisingUrl, boolean withDivider) {
        super(context, items);
        mAdvertisingUrl = advertisingUrl;
        // withDivider picks the banner layout; both layouts must contain a WebView with id
        // wv_advertising.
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
                // Subtracts the banners that come before this position: 13 maps to item 12, and 25
                // maps to item 23 (banners at 12 and 24). Positions up to 12 need no shift, since
                // position 12 itself is a banner.
                int fixedPosition = (position > 12 ? position - (position / 12) : position);
                view = super.getView(fixedPosition, convertView, parent);
                break;
        }

        return view;
    }

    @Override
    public int getCount() {
        int count;
        // With no items the list still has one row, the banner.
        if (getItems().isEmpty()) {
            count = getBannersCount(0);
        } else {
            int originalCount = super.getCount();
            // For example, 30 items give 30/12 = 2 banners and 32 rows, while 13 items give 1
            // banner and 14 rows.
            int bannersCount = getBannersCount(originalCount);
            count = originalCount + bannersCount;
        }
        return count;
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
            int count = super.getCount();
            int bannerCount = getBannersCount(count);
            int lastElementIndex = count + bannerCount - 1;
            // For 5 items the banner lands at index 5, right after the last item; for 30 items
            // banners land at 12 and 24.
            if ((position > 0 && position % 12 == 0) || (count < 12 && position == lastElementIndex)) {
                viewType = TYPE_WITH_ADVERTISING;
            }
        }
        return viewType;
    }

    private int getBannersCount(int itemsCount) {
        int bannersCount;
        // 12 items or fewer give one banner; beyond that there is one per full 12 items, so 23
        // items give 1 and 24 give 2.
        if (itemsCount >= 0 && itemsCount <= 12) {
            bannersCount = 1;
        } else {
            bannersCount = itemsCount / 12;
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

        // The WebView was stored as the tag at inflation, so reuse skips the id lookup; the URL is
        // reloaded on every bind.
        WebView webView = (WebView) view.getTag();
        webView.loadUrl(mAdvertisingUrl);
        return view;
    }
}
