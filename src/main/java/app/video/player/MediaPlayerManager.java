/*
 * Plays a muted preview on a dedicated HandlerThread. play, setSurface and release only post
 * messages, and PlayerHandler runs them one at a time in the order they were posted. Each play
 * request releases the current player, builds a new one with the shared library loader and
 * prepares it asynchronously. The manager is itself the prepared and seek listener, and both
 * callbacks set the flag that callers read through isReleased and change through setReleased.
 */
package app.video.player;

import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

import model.PlayRequest;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkLibLoader;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 静音预览播放器，播放操作在独立线程中执行
 */
public class MediaPlayerManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener
{
    /**
     * Created on the first getInstance call. The getter is synchronized, so concurrent first calls
     * still produce a single instance.
     */
    private static MediaPlayerManager instance;
    private PlayerHandler handler;
    
    /**
     * 播放的线程
     */
    private HandlerThread handlerThread;

    /**
     * The message codes PlayerHandler switches on; it ignores any other code.
     */
    private static final int MSG_PLAY = 0;
    private static final int MSG_SET_SURFACE = 1;
    private static final int MSG_RELEASE = 2;

    /**
     * Replaced on every MSG_PLAY, so a reference taken from getPlayer can point to an older player
     * that has since been released.
     */
    private IjkMediaPlayer mediaPlayer;
    
    public static String THREAD_NAME = "GSYPreViewManager";
    
    /**
     * 创建播放器时使用的库加载器
     */
    private static IjkLibLoader libLoader;

    /**
     * Starts true and is set true again after each prepare or seek completion. Only setReleased
     * can make it false.
     */
    private boolean released = true;

    /**
     * The first player is built on the caller's thread. The loader is captured once into a static
     * field and reused by every later player.
     */
    private MediaPlayerManager()
    {
        IjkLibLoader loader = VideoManager.getLibLoader();
        if (loader == null)
        {
            mediaPlayer = new IjkMediaPlayer();
        }
        else
        {
            mediaPlayer = new IjkMediaPlayer(loader);
        }
        libLoader = loader;
        handlerThread = new HandlerThread(THREAD_NAME);
        handlerThread.start();
        handler = new PlayerHandler(handlerThread.getLooper());
    }

    public static synchronized MediaPlayerManager getInstance()
    {
        if (instance == null)
        {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp)
    {
        released = true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp)
    {
        // Pausing right after preparation leaves the preview paused instead of playing on its own.
        mp.pause();
        released = true;
    }

    public class PlayerHandler extends Handler
    {
        public PlayerHandler(Looper loop)
        {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Runs on the playback thread's looper, so every player call below happens off the
            // caller's thread.
            super.handleMessage(msg);
            switch (msg.what)
            {
                case MSG_PLAY:
                    startPlayback(msg);
                    break;
                case MSG_SET_SURFACE:
                    applySurface(msg);
                    break;
                // The field keeps pointing at the released player until the next MSG_PLAY replaces
                // it.
                case MSG_RELEASE:
                    if (mediaPlayer != null)
                    {
                        mediaPlayer.release();
                    }
                    break;
            }
        }
    }
    
    private void startPlayback(Message msg)
    {
        try
        {
            // The previous player is freed before createPlayer assigns a new one to the field.
            mediaPlayer.release();
            createPlayer(msg);
            mediaPlayer.setOnPreparedListener(MediaPlayerManager.this);
            mediaPlayer.setOnSeekCompleteListener(MediaPlayerManager.this);
            // Zero volume on both channels keeps the preview silent.
            mediaPlayer.setVolume(0, 0);
            // Preparation is asynchronous, and onPrepared pauses the player once it is ready.
            mediaPlayer.prepareAsync();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void applySurface(Message msg)
    {
        Surface surface;
        // A null surface detaches output from the player. A non-null surface is attached only
        // while isValid reports it usable.
        if (msg.obj == null && mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            return;
        }
        surface = (Surface) msg.obj;
        if (mediaPlayer != null && surface.isValid())
        {
            mediaPlayer.setSurface(surface);
        }
    }

    private void createPlayer(Message message)
    {
        // Uses the loader captured by the constructor, so every new player is built the same way
        // as the first.
        if (libLoader == null)
        {
            mediaPlayer = new IjkMediaPlayer();
        }
        else
        {
            mediaPlayer = new IjkMediaPlayer(libLoader);
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try
        {
            // An IOException here is only logged, and startPlayback still goes on to set listeners
            // and call prepareAsync.
            mediaPlayer.setDataSource(((PlayRequest) message.obj).getUrl(),
            		((PlayRequest) message.obj).getHeaders());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public IjkMediaPlayer getPlayer()
    {
        return mediaPlayer;
    }

    public boolean isReleased()
    {
        return released;
    }

    public void play(String url, Map<String, String> headers, boolean isLooping, float speed)
    {
        // An empty or null url is dropped without posting anything, so the current player stays as
        // it is.
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        Message msg = new Message();
        msg.what = MSG_PLAY;
        msg.obj = new PlayRequest(url, headers, isLooping, speed);
        handler.sendMessage(msg);
    }

    public void release()
    {
        Message msg = new Message();
        msg.what = MSG_RELEASE;
        handler.sendMessage(msg);
    }

    public void setSurface(Surface eglSurface)
    {
        Message msg = new Message();
        msg.what = MSG_SET_SURFACE;
        // The surface is applied later on the playback thread, after any play request posted
        // before it.
        msg.obj = eglSurface;
        handler.sendMessage(msg);
    }

    public void setReleased(boolean released)
    {
        this.released = released;
    }
}
