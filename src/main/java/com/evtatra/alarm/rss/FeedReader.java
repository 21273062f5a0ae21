/*
 * Downloads a feed with ROME and turns its entries into RssDetail records tagged with the source
 * URL and the given type. getNews returns null on any failure, such as a bad URL, a network error
 * or a parse error. It returns an empty list when no entry survives the filters in parseFeed.
 */
package com.evtatra.alarm.rss;

import android.text.TextUtils;

import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndEntryImpl;
import com.google.code.rome.android.repackaged.com.sun.syndication.feed.synd.SyndFeed;
import com.google.code.rome.android.repackaged.com.sun.syndication.io.SyndFeedInput;
import com.google.code.rome.android.repackaged.com.sun.syndication.io.XmlReader;
import com.evtatra.alarm.model.RssDetail;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedReader {
    static String pattern = "yyyyMMddhhmmss";
    /**
     * 获取新闻，失败时返回null
     * @param prssurl
     * @param type
     */
    public static List<RssDetail> getNews(String prssurl,String type) {
        List<RssDetail> list = null;
        try {
        	
        	 URL feedUrl = new URL(prssurl);//资讯地址
             SyndFeedInput input = new SyndFeedInput();
             SyndFeed feed = input.build(new XmlReader(feedUrl));
             list = parseFeed(feed,prssurl,type);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("ERROR: " + ex.getMessage());
        }
        return list;
    }

    /**
     * 解析返回的xml，并返回标题和内容都不为空的新闻
     * @param feed
     * @param prssurl
     * @param type
     * @return
     */
    private static List<RssDetail> parseFeed(SyndFeed feed,String prssurl,String type) {
        List<RssDetail> listRes = new ArrayList<RssDetail>();
        List<?> list = feed.getEntries();
        // Walks the entries from last to first, so the result is in reverse feed order. Each entry
        // must be a SyndEntryImpl, or the cast throws and getNews returns null.
        for (int idx = list.size()-1; idx>=0; idx--) {
        	SyndEntryImpl sf = (SyndEntryImpl) list.get(idx);
        	if (sf.getTitle() == null || sf.getDescription() == null)
        		continue;
        	RssDetail modelRssDetail = new RssDetail();
        	String title = sf.getTitle().trim();
        	// A title changes only when it ends in a "(dd/dd dd:dd)" stamp, and then every such
        	// stamp in it is removed. "News (11/22 33:44)" becomes "News ", keeping the space
        	// because the trim ran earlier.
        	if(title.matches(".*\\(\\d{2}/\\d{2} \\d{2}:\\d{2}\\)$")){
        		title = title.replaceAll("\\(\\d{2}/\\d{2} \\d{2}:\\d{2}\\)", "");
        	}
          // Every ".." pair is removed, so "..." becomes ".". Entries missing a title or
          // description were skipped above, like empty ones below.
          String content = sf.getDescription().getValue().replaceAll("\\.\\.","").trim();
          if(TextUtils.isEmpty(title)||TextUtils.isEmpty(content))
        	  continue;
          String linkurl = sf.getLink();
          modelRssDetail.setContent(content);
          modelRssDetail.setLinkurl(linkurl);
          modelRssDetail.setOperatetime(new Date());
          modelRssDetail.setPublisheddate(sf.getPublishedDate());
          modelRssDetail.setRssurl(prssurl);
          modelRssDetail.setUpdateddate(sf.getUpdatedDate());
          modelRssDetail.setType(type);
          modelRssDetail.setTitle(title);
          // Each new record starts with ispalyed set to "0" and operatetime set to the moment of
          // parsing.
          modelRssDetail.setIspalyed("0");
          listRes.add(modelRssDetail);
        }
        return listRes;
    }
    
}
