/*
 * Plays the stream URL from the starting intent in a VideoView with a MediaController. Playback
 * continues across activity recreation, for example a rotation: onSaveInstanceState stores the
 * current position, and onCreate seeks back to it before starting.
 */
package dk.cydatix.mbo.ui.activity.powergear;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.BaseActivity;

/**
 * Plays a PowerGear video stream full screen, with the standard media controls.
 */
public class PowerGearVideoActivity extends BaseActivity {

    /**
     * Intent key written by openActivity and read in onCreate.
     */
    private static final String EXTRA_STREAM_URL = "extra_stream_url";
    /**
     * Bundle key for the playback position in milliseconds, as returned by getCurrentPosition.
     */
    private static final String STATE_POSITION = "state_position";

    private VideoView mVideoView;

    public static void openActivity(Context ctx, String streamUrl) {
        Intent intent = new Intent(ctx, PowerGearVideoActivity.class);
        intent.putExtra(EXTRA_STREAM_URL, streamUrl);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_gear_video);
        mVideoView = ButterKnife.findById(this, R.id.video_view);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_STREAM_URL)));
        // On a first launch there is no saved state, so playback starts from the beginning. After
        // recreation it resumes at the saved millisecond offset.
        if (savedInstanceState != null) {
            mVideoView.seekTo(savedInstanceState.getInt(STATE_POSITION));
        }
        mVideoView.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Taken from the live VideoView at save time, so onCreate can seek back to the same point.
        outState.putInt(STATE_POSITION, mVideoView.getCurrentPosition());
    }
}
