// Stand-in for ROME for Android's repackaged SyndFeedInput: hands on to rome 1.0.
package com.google.code.rome.android.repackaged.com.sun.syndication.io;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndFeed;

public class SyndFeedInput {
	private final com.sun.syndication.io.SyndFeedInput input = new com.sun.syndication.io.SyndFeedInput();

	public SyndFeed build(XmlReader reader) throws Exception {
		return new SyndFeed(input.build(reader));
	}
}
