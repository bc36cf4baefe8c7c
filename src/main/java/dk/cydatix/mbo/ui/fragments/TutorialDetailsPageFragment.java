/*
 * Shows one tutorial page: a title, a body text and an optional picture. newInstance copies the
 * page's three values into the arguments, and onViewCreated reads them back, so the values survive
 * recreation of the fragment.
 */
package dk.cydatix.mbo.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.TutorialPage;

/**
 * One tutorial page: title, body and an optional picture. TutorialPage is not Parcelable, so its
 * values travel in the arguments.
 */
public class TutorialDetailsPageFragment extends Fragment {

    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_BODY = "arg_body";
    private static final String ARG_IMAGE_RES = "arg_image_res";

    /**
     * Use this factory to create the page, because onViewCreated reads getArguments() without a
     * null check.
     */
    @NonNull
    public static Fragment newInstance(@NonNull TutorialPage page) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, page.getTitle());
        args.putString(ARG_BODY, page.getBody());
        // The picture is stored as a drawable resource id rather than as image data.
        args.putInt(ARG_IMAGE_RES, page.getBodyImageRes());
        TutorialDetailsPageFragment fragment = new TutorialDetailsPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        ((TextView) ButterKnife.findById(view, R.id.tv_title)).setText(args.getString(ARG_TITLE));
        ((TextView) ButterKnife.findById(view, R.id.tv_body)).setText(args.getString(ARG_BODY));
        ImageView imageView = ButterKnife.findById(view, R.id.iv_image);
        // 0 means the page has no picture
        int imageRes = args.getInt(ARG_IMAGE_RES);
        // A resource id of 0 is never a valid resource, so it can safely mean "no picture". The
        // title and body are set even when they are null.
        if (imageRes == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(imageRes);
        }
    }
}
