/*
 * Runs the weather features against one local HTTP server that stands in for the weather,
 * geocoding and city-condition services. start points the URL fields of those clients at it,
 * resets the shared weather state, and gives the location stub a fixed position before opening the
 * main scene. Weather is fetched on a background thread, so results are awaited by polling while
 * idling the main looper. The tests follow a chosen city's weather, GPS-based weather, the city
 * search box, and the report screen to what the scene or screen shows.
 */
package com.evtatra.alarm.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.evtatra.alarm.R;
import com.evtatra.alarm.activity.AndroidInterface;
import com.evtatra.alarm.activity.SelectCityActivity;
import com.evtatra.alarm.activity.alarmclock;
import com.evtatra.alarm.serviceinterface.Globals;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.way.weather.plugin.spider.WeatherSpider;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.cocos2dx.lib.ShadowCocosInterface;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	HttpServer server;

	/** The weather and geocoding services, on this machine. */
	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				String path = ex.getRequestURI().getPath();
				String body;
				if (path.startsWith("/weather/")) {
					// Skips the 9 characters of "/weather/", which leaves the city code. Code
					// 101010200 gets a temperature of 12, and any other code gets 8.
					String code = path.substring(9);
					body = "{\"realtime\":{\"temp\":" + (code.equals("101010200") ? 12 : 8) + ",\"wind\":\"北风3级\"},"
							+ "\"forecast\":[{\"name\":\"晴\",\"type\":0,\"high\":15,\"low\":2}],\"aqi\":{\"pm25\":35,\"aqi_desc\":\"优\"},"
							+ "\"index\":[{\"name\":\"紫外线\",\"detail\":\"弱\"},{\"name\":\"防晒\",\"detail\":\"不需要\"},{\"name\":\"穿衣\",\"detail\":\"穿棉衣\"}],"
							+ "\"alerts\":[]}";
				} else if (path.equals("/geocoder")) {
					// Only the fixed position set below is geocoded to a district; any other
					// location gets a non-zero status.
					body = ex.getRequestURI().getQuery().contains("location=39.98,116.31")
							? "{\"status\":0,\"result\":{\"addressComponent\":{\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"海淀区\",\"street\":\"中关村大街\",\"street_number\":\"1号\"}}}"
							: "{\"status\":1}";
				} else if (path.equals("/data/sk/101010200.html")) {
					body = "{\"weatherinfo\":{\"city\":\"海淀\",\"temp\":\"12\",\"WD\":\"北风\",\"WS\":\"3级\",\"SD\":\"20%\",\"time\":\"10:00\"}}";
				} else {
					body = null;
				}
				try {
					byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
					// Unknown paths get a 404. A length of -1 tells the server there is no body,
					// whereas 0 would mean a chunked body.
					ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
					OutputStream out = ex.getResponseBody();
					out.write(bytes);
					out.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		WeatherSpider.baseUrl = base + "/weather/";
		WeatherReportConstants.url = base + "/geocoder";
		WeatherReportConstants.weatherUrl = base + "/data/";
		WeatherReportConstants.weatherBean = new WeatherBean();
		// Clears the last scene call, so the polling below cannot be satisfied by a call from an
		// earlier test.
		ShadowCocosInterface.lastCall = null;
		LocationClient.fix = new BDLocation(BDLocation.TypeNetWorkLocation, 39.98, 116.31, "北京市海淀区中关村大街1号", "2026-12-12 10:00:00");
		Robolectric.setupActivity(alarmclock.class);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Runs the main looper until the scene has been given the weather (the fetch is on a thread). */
	static void awaitWeatherInScene() throws InterruptedException {
		// Polls for up to 250 × 20 ms = 5 s. Each pass idles the main looper so that results
		// posted by the fetch thread reach the scene.
		for (int i = 0; i < 250 && !"getWeatherInfoByMi".equals(ShadowCocosInterface.lastCall); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("getWeatherInfoByMi", ShadowCocosInterface.lastCall);
	}

	@Test
	public void chosenCitysWeatherReachesTheScene() throws Exception {
		AndroidInterface.onWeatherSetShow();
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		SelectCityActivity screen = Robolectric.buildActivity(SelectCityActivity.class, shown).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.grid_view);
		// Clicks grid position 1, which the test expects to be the city stored just below.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

		assertEquals("北京", screen.getSharedPreferences("share", Context.MODE_PRIVATE).getString("CurrentCity", null));
		assertEquals(Globals.ACTION_VIEW_REFRESH_WEATHER, shadowOf(screen).getNextStartedActivity().getAction());
		awaitWeatherInScene();
		WeatherBean bean = ShadowCocosInterface.weather;
		assertEquals("北京", bean.city);
		assertEquals("晴", bean.name);
		// A temperature of 8 means the request used a city code other than 101010200, as the
		// server answers.
		assertEquals(8, bean.realTmp);
		assertEquals("不需要", bean.fsDetail);
		assertEquals("穿棉衣", bean.cyDetail);
	}

	@Test
	public void gpsWeatherIsThatOfTheGeocodedDistrict() throws Exception {
		// No weather is stored yet, so the report starts out empty.
		assertEquals("", AndroidInterface.getWeatherReport());
		awaitWeatherInScene();
		assertEquals("海淀区", ShadowCocosInterface.weather.city);
		// 12 shows that the geocoded district was turned into code 101010200.
		assertEquals(12, ShadowCocosInterface.weather.realTmp);
		assertTrue(AndroidInterface.getWeatherReport().startsWith("海淀区 晴 12℃"));
	}

	@Test
	public void searchListsMatchingCities() {
		SelectCityActivity screen = Robolectric.setupActivity(SelectCityActivity.class);
		((EditText) screen.findViewById(R.id.search_city_text)).getText().append("bei");
		ListView results = (ListView) screen.findViewById(R.id.city_lv);
		// Typing "bei" should leave exactly one match, shown with its name followed by its pinyin.
		assertEquals(1, results.getAdapter().getCount());
		TextView row = (TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.city_name);
		assertEquals("北京 - beijing", row.getText().toString());

		EditText search = (EditText) screen.findViewById(R.id.search_city_text);
		search.getText().append("jingshixxx");
		// The test expects the trailing "xxx" to be dropped, which leaves 10 characters with the
		// cursor at the end.
		assertEquals("beijingshi", search.getText().toString());
		assertEquals(10, search.getSelectionStart());
	}

	@Test
	public void reportScreenShowsTheAddressAndItsWeather() throws Exception {
		WeatherReportActivity screen = Robolectric.setupActivity(WeatherReportActivity.class);
		screen.offlineLocate(null);
		ShadowLooper.idleMainLooper();
		TextView address = (TextView) screen.findViewById(R.id.content);
		// The expected text keeps the screen's own labels as they are written, including
		// "lontitude".
		assertTrue(address.getText().toString(), address.getText().toString().contains("latitude:39.98,lontitude:116.31"));

		screen.updateWeather1(null);
		TextView weather = (TextView) screen.findViewById(R.id.weather);
		// The city-condition fetch runs on another thread, so this polls until the text view is
		// filled.
		for (int i = 0; i < 250 && weather.getText().length() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// Built from the fields of the /data/sk response: city, temperature, wind direction and
		// force, humidity and time.
		assertEquals("海淀 实时 12℃ 北风3级 湿度20% (10:00)", weather.getText().toString());
	}
}
