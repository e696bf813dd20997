/*
 * Stand-in for the LGame engine's sound player (a device: no audio here). It logs each sound it
 * starts, keeps a looping sound as playing until it is stopped, and starts nothing while paused.
 */
package org.loon.framework.android.game.media.sound;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AssetsSoundManager {

	private static AssetsSoundManager instance;

	private final Set<String> playing = Collections.synchronizedSet(new HashSet<String>());

	private boolean paused;

	public static synchronized AssetsSoundManager getInstance() {
		if (instance == null) {
			instance = new AssetsSoundManager();
		}
		return instance;
	}

	public void playSound(String name, boolean loop) {
		if (paused) {
			return;
		}
		Log.i("AssetsSoundManager", "play " + name);
		if (loop) {
			playing.add(name);
		}
	}

	public void stopSound(String name) {
		playing.remove(name);
	}

	public void stopSoundAll() {
		playing.clear();
	}

	public void pause(boolean pause) {
		paused = pause;
	}

	public boolean isPaused() {
		return paused;
	}
}
