/*
 * A plain holder for one station's id, title, type, stream url and content. Each field is filled
 * through its setter and stays 0 or null until set.
 */
package com.evtatra.alarm.model;

/**
 * One FM station of the list read from assets/fmURL.txt.
 */
public class FMDetail {

	private int id;
	private String title;
	private String type;
	private String url;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
