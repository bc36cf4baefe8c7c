/*
 * Shows one page of the image gallery from the arguments set in newInstance. onViewCreated reads
 * those arguments back to show or hide the caption, show or hide the play mark, and load the image
 * through the shared Universal Image Loader instance. Because the values are kept in the
 * arguments, they survive recreation of the fragment.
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
import dk.cydatix.mbo.models.Image;

/**
 * One page of the full-screen image gallery: the image, its caption unless hidden, and a play
 * mark on a video.
 */
public class ImageGalleryFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read in onViewCreated.
     */
    private static final String ARGS_IMAGE = "args_image";
    private static final String ARGS_HIDE_TITLE = "args_hide_title";
    private static final String ARGS_IS_VIDEO = "args_is_video";

    /**
     * Image must be Parcelable to go into the arguments. Create the page through this factory,
     * because onViewCreated reads getArguments() without a null check.
     */
    @NonNull
    public static Fragment newInstance(Image image, boolean hideTitle, boolean isVideo) {
        final Bundle args = new Bundle();
        args.putParcelable(ARGS_IMAGE, image);
        args.putBoolean(ARGS_HIDE_TITLE, hideTitle);
        args.putBoolean(ARGS_IS_VIDEO, isVideo);
        final ImageGalleryFragment fragment = new ImageGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Image image = getArguments().getParcelable(ARGS_IMAGE);
        final TextView caption = (TextView) view.findViewById(R.id.tv_caption);
        // The caption is hidden if there is no image, if the caller asked to hide it, or if the
        // caption is null or empty.
        if (image == null || getArguments().getBoolean(ARGS_HIDE_TITLE) || TextUtils.isEmpty(image.getCaption())) {
            caption.setVisibility(View.GONE);
        } else {
            caption.setText(image.getCaption());
        }
        // The play mark depends only on the video flag; it does not depend on the image.
        view.findViewById(R.id.ic_play).setVisibility(getArguments().getBoolean(ARGS_IS_VIDEO) ? View.VISIBLE : View.GONE);
        // With no image nothing is loaded, so the ImageView keeps whatever its layout gives it.
        if (image != null) {
            ImageLoader.getInstance().displayImage(image.getUrl(), (ImageView) view.findViewById(R.id.iv_image));
        }
    }
}
