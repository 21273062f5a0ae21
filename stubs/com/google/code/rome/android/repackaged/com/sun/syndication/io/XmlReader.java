// Stand-in for ROME for Android's repackaged XmlReader: hands on to rome 1.0's com.sun.syndication.io.XmlReader.
package com.google.code.rome.android.repackaged.com.sun.syndication.io;

import java.io.IOException;
import java.net.URL;

public class XmlReader extends com.sun.syndication.io.XmlReader {
	public XmlReader(URL url) throws IOException {
		super(url);
	}
}
