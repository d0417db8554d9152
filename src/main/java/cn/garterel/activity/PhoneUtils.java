package cn.garterel.activity;

import android.content.Context;
import android.media.AudioManager;

/**
 * Speaker control for the call screen (not framework.utils.PhoneUtil).
 */
public class PhoneUtils
{
    public static boolean isSpeakerOn(Context context)
    {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * Routes the audio to the loudspeaker (on) or the earpiece; inCall also puts the audio into
     * communication mode, as during a call.
     */
    public static void turnOnSpeaker(Context context, boolean on, boolean inCall)
    {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (inCall)
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(on);
    }
}
