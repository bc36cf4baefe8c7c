/*
 * Pages through every image of a gallery full screen. It puts all the years' image lists into one
 * list in map order, sizes the pager from the computed image width, and adds that width and height
 * to each image URL as resize parameters. The pager opens at the position passed in, and a text
 * indicator shows "current of total" whenever there are two or more images.
 */
package dk.cydatix.mbo.ui.activity.maskinstationer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.maskinstationer.GalleryDetails;
import dk.cydatix.mbo.models.maskinstationer.GalleryImages;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.adapters.ImageGalleryAdapter;
import dk.cydatix.mbo.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GalleryImageActivity extends BaseActivity {

    private static final String EXTRA_GALLERY_DETAILS = "extra_gallery_details";
    private static final String EXTRA_GALLERY_POSITION = "extra_gallery_position";

    /**
     * adapterPosition is an index into the list of all years' images, in the order that the map
     * iterates.
     */
    public static void openActivity(Context context, GalleryDetails details, int adapterPosition) {
        Intent intent = new Intent(context, GalleryImageActivity.class);
        intent.putExtra(EXTRA_GALLERY_DETAILS, details);
        intent.putExtra(EXTRA_GALLERY_POSITION, adapterPosition);
        context.startActivity(intent);
    }

    @Bind(R.id.view_pager) ViewPager mViewPager;
    @Bind(R.id.indicator) TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_images);
        ButterKnife.bind(this);

        final Bundle extras = getIntent().getExtras();
        int adapterPosition = extras.getInt(EXTRA_GALLERY_POSITION);
        GalleryDetails details = extras.getParcelable(EXTRA_GALLERY_DETAILS);
        Pair<Integer, Integer> imageSize = UIUtils.calculateImageSize(this, 0);

        // The height is 60% of the width; for example, a width of 1000 gives a height of 600.
        final int imageHeight = (int) (imageSize.first * 0.6);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageSize.first, imageHeight);
        layoutParams.gravity = Gravity.CENTER;
        mViewPager.setLayoutParams(layoutParams);

        ArrayList<Image> images = new ArrayList<>();
        for (Map.Entry<Integer, List<GalleryImages>> entry : details.getImages().entrySet()) {
            for (GalleryImages galleryImages : entry.getValue()) {
                // For that example the suffix is "?w=1000&h=600".
                String resizeParam = "?w=" + String.valueOf(imageSize.first) + "&h=" + String.valueOf(imageHeight);
                Image image = new Image(galleryImages.getCaption(), galleryImages.getUrl() + resizeParam);
                images.add(image);
            }
        }
        final ImageGalleryAdapter adapter = new ImageGalleryAdapter(getSupportFragmentManager(), images, false);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator is one-based, so page 0 shows as 1.
                mIndicator.setText(GalleryImageActivity.this.getString(R.string.gallery_indicator,
                        String.valueOf(position + 1),
                        String.valueOf(adapter.getCount())));
            }
        });

        // With no images or one image the indicator is hidden.
        if (images.isEmpty() || images.size() == 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setText(GalleryImageActivity.this.getString(R.string.gallery_indicator, "1", String.valueOf(adapter.getCount())));
        }

        // Moving to a nonzero page fires onPageSelected, which updates the indicator; page 0 keeps
        // the initial "1".
        mViewPager.setCurrentItem(adapterPosition);
    }
}
