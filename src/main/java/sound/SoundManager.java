/*
 * Gives the shared SoundPlayer machinery the game's sound set by overriding its two protected
 * hooks: getSoundIds hands over the fixed list of raw sound ids, and isAvailable follows the sound
 * setting in GameConfig; callers get the single instance through getInstance, which defers to
 * SoundPlayer's per-class lookup.
 */
package sound;

import android.content.Context;

import app.ids.ArrayIds;
import app.sound.SoundPlayer;
import config.GameConfig;

/**
 * The game's sounds: every raw sound the screens play, loaded together, heard only while sound is
 * on in the settings.
 */
public class SoundManager extends SoundPlayer {

    private static final int[] SOUND_IDS = {
            ArrayIds.addTankSound, ArrayIds.alarmSound, ArrayIds.attackSound, ArrayIds.backgroundSound,
            ArrayIds.battleSound, ArrayIds.confirmSound, ArrayIds.deploy, ArrayIds.dice_roll,
            ArrayIds.eliminatedSound, ArrayIds.explosion, ArrayIds.lastTankSound, ArrayIds.loseRollSound,
            ArrayIds.move, ArrayIds.moveSound, ArrayIds.notifySound, ArrayIds.rotate, ArrayIds.time_alarm,
            ArrayIds.turnSound, ArrayIds.victorySound, ArrayIds.winRollSound};

    /**
     * Private, so instances come only from getInstance.
     */
    private SoundManager(Context context) {
        super(context);
    }

    public static SoundManager getInstance(Context context) {
        // The cast holds because the instance is requested for SoundManager.class.
        return (SoundManager) SoundPlayer.getInstance(SoundManager.class, context);
    }

    @Override
    protected int[] getSoundIds() {
        return SOUND_IDS;
    }

    @Override
    protected boolean isAvailable() {
        // Read on each call, so a change to the setting counts at once without reloading the
        // sounds.
        return GameConfig.getInstance(getApp()).isSoundEnabled();
    }
}
