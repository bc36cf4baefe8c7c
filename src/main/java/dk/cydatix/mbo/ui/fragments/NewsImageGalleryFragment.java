/*
 * Shows one page of the image header on a detail screen, using the arguments set in newInstance.
 * The arguments decide whether the caption, the play mark and the gallery mark are shown, and the
 * image is loaded through Universal Image Loader. A tap anywhere on the page posts a
 * NewsGalleryImageClick on the shared bus. Every page of the same header gets the same total
 * count, so the gallery mark is either on all pages or on none.
 */
package dk.cydatix.mbo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.BusProvider;
import dk.cydatix.mbo.otto.NewsGalleryImageClick;
import dk.cydatix.mbo.models.Image;

/**
 * One page of the image header of a detail screen. A tap posts NewsGalleryImageClick, telling
 * whether the page is the video banner.
 */
public class NewsImageGalleryFragment extends Fragment {

    private static final String ARGS_IMAGE = "args_image";
    /**
     * The number of pages in the header. It is used only to decide whether the gallery mark is
     * shown.
     */
    private static final String ARGS_TOTAL_COUNT = "args_total_count";
    private static final String ARGS_IS_VIDEO_BANNER = "args_is_video_banner";
    private static final String ARGS_HIDE_TITLE = "args_hide_title";

    /**
     * Image must be Parcelable. Create the page through this factory, because onViewCreated reads
     * the arguments without a null check.
     */
    @NonNull
    public static Fragment newInstance(Image image, int totalCount, boolean isVideoBanner, boolean hideTitle) {
        final Bundle args = new Bundle();
        args.putParcelable(ARGS_IMAGE, image);
        args.putInt(ARGS_TOTAL_COUNT, totalCount);
        args.putBoolean(ARGS_IS_VIDEO_BANNER, isVideoBanner);
        args.putBoolean(ARGS_HIDE_TITLE, hideTitle);
        final NewsImageGalleryFragment fragment = new NewsImageGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_image_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        final Image image = args.getParcelable(ARGS_IMAGE);
        // Kept in a final local so the click listener below can capture it.
        final boolean isVideoBanner = args.getBoolean(ARGS_IS_VIDEO_BANNER);

        final TextView caption = (TextView) view.findViewById(R.id.tv_caption);
        // The caption is hidden if there is no image, if the caller asked to hide titles, or if
        // the caption is null or empty.
        if (image == null || args.getBoolean(ARGS_HIDE_TITLE) || TextUtils.isEmpty(image.getCaption())) {
            caption.setVisibility(View.GONE);
        } else {
            caption.setText(image.getCaption());
        }
        view.findViewById(R.id.ic_play).setVisibility(isVideoBanner ? View.VISIBLE : View.GONE);
        // The gallery mark tells that there are more images to swipe to.
        view.findViewById(R.id.ic_gallery).setVisibility(args.getInt(ARGS_TOTAL_COUNT) > 1 ? View.VISIBLE : View.GONE);

        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        // With no image nothing is loaded, and the layout's default is kept.
        if (image != null) {
            ImageLoader.getInstance().displayImage(image.getUrl(), imageView);
        }
        // The listener is set on the page's root view, so a tap anywhere on the page counts, not
        // just a tap on the image.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a new event on each tap. Only subscribers that are registered on the bus
                // at that moment receive it.
                BusProvider.getInstance().post(new NewsGalleryImageClick(isVideoBanner));
            }
        });
    }
}
