// Stand-in for Vitamio's MediaPlayer: hands each call on to android.media.MediaPlayer.
package io.vov.vitamio;

import android.content.Context;

import java.io.IOException;

public class MediaPlayer {
	private final android.media.MediaPlayer player = new android.media.MediaPlayer();

	/**
	 * Context is ignored; playback uses the platform player, not Vitamio's decoders.
	 */
	public MediaPlayer(Context context) {
	}

	public void setDataSource(String path) throws IOException {
		player.setDataSource(path);
	}

	public void prepare() throws IOException {
		player.prepare();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void stop() {
		player.stop();
	}

	public void release() {
		player.release();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}
}
