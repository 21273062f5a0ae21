/*
 * Serves a fixed RSS feed from an in-process HTTP server and checks the parts of the app that
 * fetch and store it. The setup step points the "rss_url" preference at the server. One test
 * fetches through AlarmService twice and expects no duplicate rows, plus three seeded feed types
 * with no surrounding whitespace. Another calls the feed reader directly to check its cleaning,
 * and a third checks the pruning of old stored items.
 */
package com.evtatra.alarm.rss;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.evtatra.alarm.AppContext;
import com.evtatra.alarm.data.AlarmClockModel;
import com.evtatra.alarm.data.AlarmClockProvider.RssDetailData.RssDetialColums;
import com.evtatra.alarm.data.AlarmClockProvider.RssTypeData.RssTypeColums;
import com.evtatra.alarm.model.RssDetail;
import com.evtatra.alarm.serviceinterface.AlarmService;
import com.evtatra.alarm.serviceinterface.Globals;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RssFetchTest {

	/**
	 * Each item tests a different kind of cleaning: the first has a bracketed time after its title
	 * and ".." after its content, and the third has ".." as its only content.
	 */
	static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>要闻</title>"
			+ "<link>http://localhost/</link><description>d</description>"
			+ "<item><title>第一条(12/12 08:30)</title><link>http://localhost/n/1</link><description>内容一..</description></item>"
			+ "<item><title>第二条</title><link>http://localhost/n/2</link><description>内容二</description></item>"
			+ "<item><title>没有内容</title><link>http://localhost/n/3</link><description>..</description></item>"
			+ "</channel></rss>";

	HttpServer server;
	String feedUrl;
	ContentResolver resolver;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; the chosen port is read back once the server
		// starts.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/rss.xml", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				try {
					byte[] body = FEED.getBytes("UTF-8");
					ex.getResponseHeaders().add("Content-Type", "application/rss+xml; charset=UTF-8");
					// The exact body length is declared, so the response goes out with a fixed
					// Content-Length rather than in chunks.
					ex.sendResponseHeaders(200, body.length);
					OutputStream out = ex.getResponseBody();
					out.write(body);
					out.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		server.start();
		feedUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/rss.xml";
		// commit writes the value at once, so the fetch reads the local feed URL even when it runs
		// straight after setup.
		PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit().putString("rss_url", feedUrl).commit();
		resolver = AppContext.getInstance().getContentResolver();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	int count(android.net.Uri uri) {
		Cursor c = resolver.query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Runs one fetch on the service's pool and waits for it to record its update time. */
	int fetchThroughTheService(AlarmService service) throws InterruptedException {
		// The stored update time marks when a fetch has finished. Sleeping 5 ms first ensures the
		// next fetch writes a time different from this one.
		long before = new RssTools().getRssConfig().lastUpdateTime;
		Thread.sleep(5);
		service.onStartCommand(new Intent(Globals.ACTION_REPEAT_GET_RSS), 0, 1);
		// The fetch runs on the service's own thread pool, so this polls for up to 500 × 20 ms =
		// 10 s until the update time changes.
		for (int i = 0; i < 500 && new RssTools().getRssConfig().lastUpdateTime == before; i++) Thread.sleep(20);
		return count(RssDetialColums.CONTENT_URI);
	}

	@Test
	public void serviceStoresTheFeedOnceAndSeedsTheFeedTypes() throws Exception {
		AlarmService service = Robolectric.setupService(AlarmService.class);
		// Storing 2 both times shows the second fetch of the same feed adds no duplicate rows.
		assertEquals(2, fetchThroughTheService(service));
		assertEquals(2, fetchThroughTheService(service));
		assertEquals("新闻中心-新闻要闻", new RssTools().getRssConfig().lastUpdateType);
		assertEquals(3, count(RssTypeColums.CONTENT_URI));
		Cursor types = resolver.query(RssTypeColums.CONTENT_URI, null, null, null, null);
		while (types.moveToNext()) {
			for (String column : new String[] { RssTypeColums.PNAME, RssTypeColums.CHANNEITEM, RssTypeColums.URL }) {
				String value = types.getString(types.getColumnIndex(column));
				// The type names, channels and URLs seeded into the table must contain no leading
				// or trailing spaces.
				assertEquals(value.trim(), value);
			}
		}
		types.close();
	}

	@Test
	public void feedTitlesAndContentsAreCleaned() {
		List<RssDetail> news = FeedReader.getNews(feedUrl, "t");
		// Three items become two, because the third has nothing left after its ".." is removed.
		assertEquals(2, news.size());
		// The reader is expected to return the items in reverse order, so the second feed item
		// comes first.
		assertEquals("第二条", news.get(0).getTitle());
		// The bracketed time "(12/12 08:30)" is stripped from the title, and the trailing ".."
		// from the content.
		assertEquals("第一条", news.get(1).getTitle());
		assertEquals("内容一", news.get(1).getContent());
		assertEquals("http://localhost/n/1", news.get(1).getLinkurl());
	}

	@Test
	public void itemsFromBeforeYesterdayAreDeleted() {
		// One item is stamped now, the other 2 × 24 × 3600 × 1000 = 172800000 ms earlier. Only the
		// older one should count as being from before yesterday.
		for (long age : new long[] { 0, 2 * 24 * 3600 * 1000L }) {
			ContentValues v = new ContentValues();
			v.put(RssDetialColums.TITLE, "t" + age);
			v.put(RssDetialColums.OPERATETIME, System.currentTimeMillis() - age);
			resolver.insert(RssDetialColums.CONTENT_URI, v);
		}
		assertEquals(1, new AlarmClockModel().deleteYesterdayRssDetial());
		assertEquals(1, count(RssDetialColums.CONTENT_URI));
	}
}
