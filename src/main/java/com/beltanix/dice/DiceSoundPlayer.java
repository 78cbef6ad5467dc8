/*
 * Plays one of three soft or three hard impact samples through a SoundPool of four streams. It
 * cycles through each set in turn and scales volume by how far the strength exceeds 30.
 */
package com.beltanix.dice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.View;

import java.io.IOException;

/**
 * Allows to play dice impact sounds with volume based on intensity.
 */
public class DiceSoundPlayer {

	private static String TAG = "dice";

	SoundPool soundPool;
	/**
	 * Holds the sound ids returned by SoundPool.load; an entry stays 0 if loading stopped before
	 * it.
	 */
	int[] softSoundIds = new int[3];
	int[] hardSoundIds = new int[3];
	private boolean enabled = true;

	/**
	 * Rotation counter shared by both sets. As a byte it wraps from 127 to -128, and Math.abs
	 * after the modulo keeps the index in 0..2; for example, -128 % 3 is -2, which gives index 2.
	 */
	byte soundIndex = 0;
	private float minImpact = 30f;
	private Context context;
	private int maxStreams;

	public DiceSoundPlayer(Context context, View view, boolean enabled) {
		this.context = context;
		this.enabled = enabled;
		loadSounds(4);

	}

	private void loadSounds(int streams) {
		this.maxStreams = streams;
		soundPool = new SoundPool(streams, AudioManager.STREAM_MUSIC, 0);
		AssetFileDescriptor afd;
		// One IOException stops all remaining loads. The sound pool keeps its own copy of each
		// descriptor, so each is closed once loaded.
		try {
			afd = context.getAssets().openFd("die1.wav");
			hardSoundIds[0] = soundPool.load(afd, 1);
			afd.close();

			afd = context.getAssets().openFd("die2.wav");
			hardSoundIds[1] = soundPool.load(afd, 1);
			afd.close();

			afd = context.getAssets().openFd("die3.wav");
			hardSoundIds[2] = soundPool.load(afd, 1);
			afd.close();

			afd = context.getAssets().openFd("die_soft.wav");
			softSoundIds[0] = soundPool.load(afd, 1);
			afd.close();

			afd = context.getAssets().openFd("die_soft1.wav");
			softSoundIds[1] = soundPool.load(afd, 1);
			afd.close();

			afd = context.getAssets().openFd("die_soft2.wav");
			softSoundIds[2] = soundPool.load(afd, 1);
			afd.close();

		} catch (IOException e) {
			Log.e(TAG, "Problem when loading sounds: " + e.getMessage());
			e.printStackTrace();
		}

	}

	public void playImpact(float strength, int rolloffType) {
		// A strength at or below 30, or NaN, plays nothing.
		if (!this.enabled || !(strength > this.minImpact)) {
			return;
		}
		if (rolloffType == 0) {
			// Soft sounds are six times quieter: strength 80 gives (80 - 30) / 50 / 6 ≈ 0.17,
			// where the hard branch gives 1.0.
			float volume = ((strength - minImpact) / 50f) / 6f;
			soundPool.play(softSoundIds[Math.abs(soundIndex++ % 3)], volume,
					volume, 0, 0, 1f);
		} else {
			// Strength 80 gives volume 1.0, and harder hits give values above 1.
			float volume = (strength - minImpact) / 50f;
			soundPool.play(hardSoundIds[Math.abs(soundIndex++ % 3)], volume,
					volume, 0, 0, 1f);
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
