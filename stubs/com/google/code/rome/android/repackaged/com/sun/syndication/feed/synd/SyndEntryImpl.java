// Stand-in for ROME for Android's repackaged SyndEntryImpl: wraps a rome 1.0 entry.
package com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd;

import java.util.Date;

public class SyndEntryImpl {
	private final com.sun.syndication.feed.synd.SyndEntry entry;

	public SyndEntryImpl(com.sun.syndication.feed.synd.SyndEntry entry) {
		this.entry = entry;
	}

	public String getTitle() {
		return entry.getTitle();
	}

	public SyndContent getDescription() {
		return entry.getDescription() == null ? null : new SyndContent(entry.getDescription());
	}

	public String getLink() {
		return entry.getLink();
	}

	public Date getPublishedDate() {
		return entry.getPublishedDate();
	}

	public Date getUpdatedDate() {
		return entry.getUpdatedDate();
	}
}
