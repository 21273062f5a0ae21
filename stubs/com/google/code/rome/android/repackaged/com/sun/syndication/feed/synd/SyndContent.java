// Stand-in for ROME for Android's repackaged SyndContent: wraps a rome 1.0 content.
package com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd;

public class SyndContent {
	private final com.sun.syndication.feed.synd.SyndContent content;

	public SyndContent(com.sun.syndication.feed.synd.SyndContent content) {
		this.content = content;
	}

	public String getValue() {
		return content.getValue();
	}
}
