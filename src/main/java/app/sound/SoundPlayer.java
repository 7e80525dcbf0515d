/*
 * Keeps one process-wide player that loads a subclass-supplied list of sound resources into a
 * SoundPool, then plays, loops and stops them by resource id. getInstance builds the single
 * instance reflectively from the given subclass. load must run before play, because play reads the
 * pool and the id-to-stream map that load fills. Each SoundStream records the pool's sound id, the
 * stream id of its last play and whether it is marked playing. release drops the pool, clears the
 * map and always resets loaded, so a later load rebuilds them.
 */
package app.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import app.core.BaseApplication;

public abstract class SoundPlayer {
    /**
     * Per-resource state: the pool sound id is fixed at load, while streamId and playing change
     * with every play and stop.
     */
    private static class SoundStream {
        private final int soundId;
        private int streamId;
        private boolean playing;
        public SoundStream(int soundId) {
            this.soundId = soundId;
            this.playing = false;
        }
        public int getSoundId() {
            return soundId;
        }
        public int getStreamId() {
            return streamId;
        }
        public boolean isPlaying() {
            return playing;
        }
        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
        public void setStreamId(int streamId) {
            this.streamId = streamId;
        }
    }
    private final BaseApplication app;
    private final AudioManager audioManager;
    private SoundPool soundPool;
    /**
     * Keyed by the resource id passed to load and holding one SoundStream per id; the TreeMap
     * means stopAll visits them in ascending id order.
     */
    private final Map sounds;
    private boolean loaded;
    /**
     * lastCheckMillis and enabled cache isAvailable for play; lastCheckMillis starts at zero, so
     * the first play checks availability unless elapsedRealtime is still within 30 s of boot.
     */
    private long lastCheckMillis;
    private boolean enabled;
    private static volatile SoundPlayer instance;
    protected SoundPlayer(Context context) {
        app = (BaseApplication)context.getApplicationContext();
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        sounds = new TreeMap();
    }
    @SuppressWarnings("unchecked")
    protected static SoundPlayer getInstance(Class cls, Context context) {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    Constructor constructor;
                    try {
                        constructor = cls.getDeclaredConstructor(Context.class);
                        constructor.setAccessible(true);
                        instance = (SoundPlayer)constructor.newInstance(context);
                    } catch (Exception e) {}
                }
            }
        }
        return (SoundPlayer)cls.cast(instance);
    }
    public final void release() {
        try {
            soundPool.release();
            soundPool = null;
            audioManager.unloadSoundEffects();
            sounds.clear();
        } catch (Exception e) {} finally {
            loaded = false;
        }
    }
    protected abstract int[] getSoundIds();
    protected abstract boolean isAvailable();
    protected BaseApplication getApp() {
        return app;
    }
    public final void load() {
        if (!loaded) {
            int[] soundIds = getSoundIds();
            if (soundIds.length > 0) {
                // The stream cap equals the number of sounds, so all of them can sound at once;
                // for example, three ids give three streams.
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(soundIds.length)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                                .build())
                        .build();
                for (int soundId : soundIds) {
                    sounds.put(soundId, new SoundStream(soundPool.load(app, soundId, 1)));
                }
            }
            loaded = true;
        }
    }
    public final void play(int soundId, boolean loop, boolean forcePlay, int... soundIds) {
        long currentTime = SystemClock.elapsedRealtime();
        // Availability is re-checked at most every 30 seconds
        if (currentTime - lastCheckMillis > 30000L) {
            lastCheckMillis = currentTime;
            enabled = isAvailable();
        }
        if (enabled) {
            stopSounds(soundIds);
            // soundIds lists the sounds to silence before playing; an empty list stops every sound
            // instead.
            if (soundIds.length == 0) {
                stopAll();
            }
            int streamType = AudioManager.STREAM_MUSIC;
            // Volume is the music stream's current level as a fraction, applied to both channels;
            // for example, level 6 of max 15 gives 0.4.
            float volume = (float)audioManager.getStreamVolume(streamType) / (float)audioManager.getStreamMaxVolume(streamType);
            // A sound marked playing is left alone unless forcePlay is set; only the stop methods
            // clear that mark.
            if (forcePlay || !((SoundStream)sounds.get(soundId)).isPlaying()) {
                // A loop value of -1 repeats until stopped and 0 plays once; priority 1 and rate
                // 1.0 give normal speed.
                int streamId = soundPool.play(((SoundStream)sounds.get(soundId)).getSoundId(), volume, volume, 1, loop ? -1 : 0, 1.0f);
                ((SoundStream)sounds.get(soundId)).setStreamId(streamId);
                ((SoundStream)sounds.get(soundId)).setPlaying(true);
            }
        } else {
            // While sound is unavailable, every call silences all sounds instead of playing.
            stopAll();
        }
    }
    public final void playRestart(int soundId, boolean loop, int... soundIds) {
        play(soundId, loop, true, soundIds);
    }
    public final void playOnce(int soundId, int... soundIds) {
        play(soundId, false, true, soundIds);
    }
    public final void stop(int soundId) {
        stopStream((SoundStream)sounds.get(soundId));
    }
    public final void stopStream(SoundStream soundStream) {
        if (soundStream != null) {
            soundPool.stop(soundStream.getStreamId());
            soundStream.setPlaying(false);
        }
    }
    public final void stopSounds(int... soundIds) {
        for (int soundId : soundIds) {
            stopStream((SoundStream)sounds.get(soundId));
        }
    }
    public final void stopAll() {
        if (sounds != null) {
            for (Object value : sounds.values()) {
                stopStream((SoundStream)value);
            }
        }
    }
}
