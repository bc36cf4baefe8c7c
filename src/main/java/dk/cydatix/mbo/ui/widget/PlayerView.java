/*
 * Couples a title, a duration label and a play/pause button around one MediaPlayer per playback.
 * The first tap builds a player and prepares it asynchronously; later taps pause or resume it once
 * it is prepared. reset() releases the player and clears mPlayer and mPrepared together. It runs
 * on new audio, on playback completion and on detaching from the window.
 */
package dk.cydatix.mbo.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Audio;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.L;

import java.io.IOException;

/**
 * Audio panel of the detail screens: the title of an Audio and a play/pause button that streams
 * its file with a MediaPlayer. The player is made on the first tap and released by reset().
 */
public class PlayerView extends LinearLayout {

    private static final String TAG = PlayerView.class.getSimpleName();

    private Button mPlayButton;
    private TextView mTitleView;
    private TextView mTimeView;

    @Nullable
    private Audio mAudio;
    @Nullable
    private MediaPlayer mPlayer;
    /**
     * True only after onPrepared for the current player; start and pause are not reached before
     * this.
     */
    private boolean mPrepared;

    public PlayerView(Context context) {
        super(context);
        init();
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_player, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mPlayButton = (Button) findViewById(R.id.player_play);
        mTitleView = (TextView) findViewById(R.id.player_title);
        mTimeView = (TextView) findViewById(R.id.player_time);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
    }

    /**
     * Stops what was playing and shows the given audio, ready to play.
     */
    public void setAudio(@NonNull Audio audio) {
        // The reset comes first, so the old audio's player is released before the new title shows.
        // The new file is not loaded until the button is tapped.
        reset();
        mAudio = audio;
        mTitleView.setText(audio.getTitle());
    }

    /**
     * Stops playing and releases the player; the next tap starts from the beginning.
     */
    public void reset() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Cleared together with mPlayer, so a later tap never uses a prepared state left over from
        // a released player.
        mPrepared = false;
        mPlayButton.setText(R.string.player_play);
        mTimeView.setText(null);
    }

    private void togglePlay() {
        if (mAudio == null) {
            return;
        }
        // With no player yet, one is built. A tap while the player exists but is still preparing
        // matches no branch and is ignored.
        if (mPlayer == null) {
            prepare(mAudio.getFileName());
        } else if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayButton.setText(R.string.player_play);
        } else if (mPrepared) {
            mPlayer.start();
            mPlayButton.setText(R.string.player_pause);
        }
    }

    private void prepare(String url) {
        final MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(url);
        } catch (IOException | RuntimeException e) {
            L.e(TAG, "Cannot play " + url, e);
            player.release();
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A reset while preparing has released this player already.
                if (mp == mPlayer) {
                    // The duration from getDuration, in milliseconds, is shown once known,
                    // formatted by DateUtils.toMinutes.
                    mPrepared = true;
                    mTimeView.setText(DateUtils.toMinutes(mp.getDuration()));
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the track the player is released and the button reads play again,
                // so a further tap starts over from the beginning.
                reset();
            }
        });
        // Stored before prepareAsync so onPrepared can compare against it. The button reads pause
        // while preparing because playback starts by itself once the player is ready.
        mPlayer = player;
        mPlayButton.setText(R.string.player_pause);
        player.prepareAsync();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the player before detaching, so audio does not keep playing for a view that is
        // gone.
        reset();
        super.onDetachedFromWindow();
    }
}
