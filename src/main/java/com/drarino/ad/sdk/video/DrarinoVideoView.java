/*
 * A SurfaceView that owns a MediaPlayer and exposes it to MediaController through
 * MediaPlayerControl. openVideo does nothing until both the URI and the surface holder are set.
 * Once they are, it builds a fresh player, attaches the internal listener objects and prepares it
 * asynchronously. Those listener classes write back into this view's package fields (state, video
 * size, buffering) and then call the listeners stored through the public setters. currentState
 * tracks what the player is really doing, while targetState records what the caller asked for. A
 * start or seek requested during preparation can therefore be applied when VideoPreparedListener
 * runs.
 */
package com.drarino.ad.sdk.video;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import java.io.IOException;

public class DrarinoVideoView extends SurfaceView implements MediaController.MediaPlayerControl {

    /**
     * Playback states stored in currentState and targetState; the package-private ones can be used
     * by other classes in this package, such as the listener classes.
     */
    static final int STATE_ERROR = -1;

    private static final int STATE_IDLE = 0;

    private static final int STATE_PREPARING = 1;

    static final int STATE_PREPARED = 2;

    static final int STATE_PLAYING = 3;

    private static final int STATE_PAUSED = 4;

    static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * State the player is actually in; isInPlaybackState treats ERROR, IDLE and PREPARING as not
     * usable, and the prepared and completion listeners move it to PREPARED and
     * PLAYBACK_COMPLETED.
     */
    int currentState = STATE_IDLE;

    /**
     * State the caller last asked for; start and pause set it even while the player is not ready,
     * and VideoPreparedListener starts playback when it holds PLAYING.
     */
    int targetState = STATE_IDLE;

    SurfaceHolder surfaceHolder = null;

    /**
     * Null before openVideo and again after releasePlayer or releaseMediaPlayer; most calls reach
     * it only through the isInPlaybackState check.
     */
    MediaPlayer mediaPlayer = null;

    /**
     * Intrinsic video size in pixels, 0 until the prepared or size-changed listener reads it from
     * the player; onMeasure offers it as the preferred size.
     */
    int videoWidth;

    int videoHeight;

    /**
     * Compared with videoWidth and videoHeight in VideoPreparedListener: only when both match does
     * that listener start playback or show the controller.
     */
    int surfaceWidth;

    int surfaceHeight;

    MediaController mediaController;

    MediaPlayer.OnCompletionListener onCompletionListener;

    MediaPlayer.OnPreparedListener onPreparedListener;

    MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    MediaPlayer.OnInfoListener onInfoListener;

    /**
     * Reset to 0 for each new player in openVideo; getBufferPercentage returns it only while a
     * player exists.
     */
    int bufferPercentage;

    MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    
    MediaPlayer.OnErrorListener onErrorListener;

    private Uri uri;

    private Context context;

    /**
     * All three flags are set to true in VideoPreparedListener and handed unchanged to
     * MediaController.
     */
    boolean canPause;

    boolean canSeekBackward;

    boolean canSeekForward;

    /**
     * Cached duration in ms, with -1 meaning not known yet; getDuration refills it from the player
     * once a playback state is reached.
     */
    private int duration;

    /**
     * Called by VideoSizeListener after videoWidth and videoHeight have been updated from the
     * player.
     */
    SizeChangeListener sizeChangeListener;

    public void setSizeChangeListener(SizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    /**
     * Internal listeners attached to each new MediaPlayer in openVideo; the size, prepared and
     * completion ones update this view's fields before calling the caller's listener.
     */
    MediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener =
    		new VideoSizeListener(this);

    MediaPlayer.OnInfoListener internalInfoListener = new ForwardingInfoListener(this);

    MediaPlayer.OnSeekCompleteListener internalSeekListener =
    		new ForwardingSeekListener(this);

    MediaPlayer.OnPreparedListener internalPreparedListener =
    		new VideoPreparedListener(this);

    private MediaPlayer.OnCompletionListener internalCompletionListener =
    		new VideoCompletionListener(this);

    private MediaPlayer.OnErrorListener internalErrorListener =
    		new InternalErrorListener(this);

    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener =
    		new InternalBufferingListener(this);

    /**
     * Registered on the holder in initVideoView, so surface events reach this view.
     */
    SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);

    public DrarinoVideoView(Context context) {
        super(context);
        initVideoView();
        this.context = context;
    }

    public DrarinoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initVideoView();
        this.context = context;
    }

    public DrarinoVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView();
        this.context = context;
    }

	/**
	 * View.getDefaultSize uses the video size only under an UNSPECIFIED spec; under AT_MOST or
	 * EXACTLY it returns the spec size, and no aspect ratio is kept.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @SuppressWarnings("unused")
    private void setLayoutSize(int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        params.height = height;
        params.width = width;
        this.setLayoutParams(params);
    }
    
    /**
     * Mode 0 fills the parent and ignores width and height; mode 1 applies the given size and
     * centers it; any other mode reapplies the current params. The cast requires RelativeLayout
     * params, otherwise it throws ClassCastException.
     */
    public final void setLayoutSizeWithMode(int width, int height, int mode) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
        		this.getLayoutParams();
        
        switch (mode) {
        case 0:
        	params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        	params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
	        break;
        case 1:
        	params.height = height;
        	params.width = width;
        	params.addRule(RelativeLayout.CENTER_IN_PARENT);
	        break;
        }
        
        this.setLayoutParams(params);
    }

    /**
     * Sets the push-buffers surface type, which newer platforms ignore. Makes the view focusable
     * so onKeyDown receives keys, and starts both states at IDLE.
     */
    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * Parses the string with Uri.parse and opens it through setVideoURI.
     */
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Clears any pending seek before opening; if the surface is not ready yet, openVideo returns
     * and the URI waits in this.uri.
     */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Unlike releaseMediaPlayer, calls stop before reset and always clears targetState as well;
     * with no player it does nothing.
     */
    public final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * Releases any previous player with targetState kept, so an earlier start request survives the
     * reopen. The new player is only usable after VideoPreparedListener runs, because preparation
     * is asynchronous.
     */
    final void openVideo() {
        if (uri == null || surfaceHolder == null) {
            return;
        }

        // Sends a "pause" command on the music service command action before opening, so a music
        // player listening for that action stops its audio.
        Intent cmd = new Intent("com.android.music.musicservicecommand");
        cmd.putExtra("command", "pause");
        context.sendBroadcast(cmd);

        releaseMediaPlayer(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnSeekCompleteListener(internalSeekListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
            // -1 marks the duration as unknown for this new player, so getDuration queries it
            // again.
            duration = -1;
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            bufferPercentage = 0;
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // PREPARING keeps isInPlaybackState false, so start, pause and seekTo only record the
            // request until preparation ends.
            currentState = STATE_PREPARING;
            attachMediaController();
        } catch (IOException ex) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, 
            		MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer,
            		MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Hides the old controller before replacing it; when no player exists yet, openVideo attaches
     * the new one later.
     */
    public void setMediaController(MediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    /**
     * Anchors to the parent view when there is one, else to this view. The controller is enabled
     * only in a playback state, so it stays disabled while preparing until VideoPreparedListener
     * enables it.
     */
    private void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            View anchorView = this.getParent() instanceof View
                    ? (View) this.getParent() : this;
            mediaController.setAnchorView(anchorView);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /**
     * Register a callback to be invoked when a seek operation has been
     * completed.
     *
     * @param listener the callback that will be run
     */
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /**
     * Register a callback to be invoked when an informational event
     * occurs during playback or setup.
     *
     * @param listener the callback that will be run
     */
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    /**
     * Sets the listener for buffering updates.
     *
     * @param listener the listener to store
     */
    public void setOnBufferingUpdateListener(
    		MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    /**
     * Register a callback to be invoked when the end of a media source
     * has been reached during playback.
     *
     * @param listener the callback that will be run
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /**
     * Sets the listener for playback errors.
     *
     * @param listener the listener to store
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    /*
     * release the media player in any state
     */
    final void releaseMediaPlayer(boolean cleartargetstate) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (cleartargetstate) {
                targetState  = STATE_IDLE;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isInPlaybackState() && mediaController != null) {
            toggleMediaController();
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isInPlaybackState() && mediaController != null) {
            toggleMediaController();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK &&
        		keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
                keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
                keyCode != KeyEvent.KEYCODE_MENU &&
                keyCode != KeyEvent.KEYCODE_CALL &&
                keyCode != KeyEvent.KEYCODE_ENDCALL;
        if (isInPlaybackState() && isKeyCodeSupported && mediaController != null) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                    && mediaPlayer.isPlaying()) {
                pause();
                mediaController.show();
            } else {
                toggleMediaController();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void toggleMediaController() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    /**
     * Starts the player only in a playback state but always records PLAYING as the target, so a
     * call made during preparation can be honoured by VideoPreparedListener.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    /**
     * Pauses only a player that is really playing; the target becomes PAUSED either way, which
     * cancels a pending start.
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Caches the player's duration once it is positive; a non-positive value is returned but
     * fetched again next time. Outside a playback state the cache is reset and -1 is returned.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            if (duration > 0) {
                return duration;
            }
            duration = mediaPlayer.getDuration();
            return duration;
        }
        duration = -1;
        return duration;
    }

    /**
     * Returns 0 outside a playback state, so a progress display reads the start position while
     * preparing.
     */
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * In a playback state seeks at once and clears the pending seek; otherwise stores msec for
     * VideoPreparedListener, where 0 means no pending seek.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Reports the stored percentage only while a player exists, 0 otherwise.
     */
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a live player.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null &&
               currentState != STATE_ERROR &&
               currentState != STATE_IDLE &&
               currentState != STATE_PREPARING);
    }

    public boolean canPause() {
        return canPause;
    }

    public boolean canSeekBackward() {
        return canSeekBackward;
    }

    public boolean canSeekForward() {
        return canSeekForward;
    }

    public int getAudioSessionId() {
        return 0;
    }
    
    /**
     * Pending seek in ms, 0 for none; set by seekTo before preparation and cleared by setVideoURI.
     */
    int seekWhenPrepared;
    
	String tag = "VideoView";
}
