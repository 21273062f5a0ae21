// Stand-in for ROME for Android's repackaged SyndFeed: wraps a rome 1.0 feed, its entries as SyndEntryImpl.
package com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd;

import java.util.ArrayList;
import java.util.List;

public class SyndFeed {
	private final com.sun.syndication.feed.synd.SyndFeed feed;

	public SyndFeed(com.sun.syndication.feed.synd.SyndFeed feed) {
		this.feed = feed;
	}

	public List<SyndEntryImpl> getEntries() {
		List<SyndEntryImpl> list = new ArrayList<SyndEntryImpl>();
		for (Object e : feed.getEntries()) {
			list.add(new SyndEntryImpl((com.sun.syndication.feed.synd.SyndEntry) e));
		}
		return list;
	}
}
