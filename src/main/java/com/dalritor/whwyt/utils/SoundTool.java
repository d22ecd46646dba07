/*
 * Plays one raw audio resource at a time, optionally looping, through a single MediaPlayer.
 * release must be called when the owner is done with sound.
 */
package com.dalritor.whwyt.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放raw下的音效
 */
public class SoundTool {

	private Context mContext;
	private MediaPlayer mPlayer;

	public SoundTool(Context context) {
		this.mContext = context;
	}

	public void playSound(int rawRes, boolean loop) {
		// The previous player is freed before the new one is created, so sounds never overlap.
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = MediaPlayer.create(mContext, rawRes);
		// MediaPlayer.create returns null when the resource cannot be prepared. The sound is then
		// silently skipped.
		if (mPlayer == null)
			return;
		mPlayer.setLooping(loop);
		mPlayer.start();
	}

	/**
	 * The field is set to null after release, so repeated calls do nothing.
	 */
	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
