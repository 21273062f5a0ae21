/*
 * Plain holder for one ring entry, filled field by field through setters; only the name, path and
 * time have getters, so only those three can be read back through this class.
 */
package com.evtatra.alarm.ringing;

/**
 * One ring in the picker's lists: a local song, a recording or a system sound.
 */
public class MusicInfo {

	private String musicName;
	private String musicPath;
	/**
	 * Length of the ring as the caller sets it; the class applies no unit or range check.
	 */
	private int musicTime;
	private String musicAlubm;
	private String musicSinger;
	private int musicSize;
	private int musicId;

	public String getMusicName() {
		return musicName;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	public String getMusicPath() {
		return musicPath;
	}

	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}

	public int getMusicTime() {
		return musicTime;
	}

	public void setMusicTime(int musicTime) {
		this.musicTime = musicTime;
	}

	public void setMusicAlubm(String musicAlubm) {
		this.musicAlubm = musicAlubm;
	}

	public void setMusicSinger(String musicSinger) {
		this.musicSinger = musicSinger;
	}

	public void setMusicSize(int musicSize) {
		this.musicSize = musicSize;
	}

	public void setMusicId(int musicId) {
		this.musicId = musicId;
	}
}
