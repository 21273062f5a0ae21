/*
 * Builds a list of RSS entries from the bundled rssNews.xls workbook using the jxl library. The
 * Context overload opens the asset and passes it to the stream overload. That overload walks every
 * sheet with a non-empty name and turns each data row into an RssType. Errors are printed, and
 * whatever was collected so far is returned.
 */
package com.evtatra.alarm.util;

import android.content.Context;

import com.evtatra.alarm.model.RssType;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * 此类主要用于读取excel数据 稍后被用于rss的读取
 * 
 * 
 */
public class ExcelOperateUtil {

	private static String fileName = "rssNews.xls";

	/* 在assets中读取 */
	public static List<RssType> readExcel(Context mContext) {
		List<RssType> listRss = new ArrayList<RssType>();
		try {
			InputStream mInputStream = mContext.getAssets().open(fileName);
			// If opening the asset throws, the empty list created above is returned.
			listRss = readExcel(mInputStream);
			mInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return listRss;
	}

	/* 以流方式读取 */
	public static List<RssType> readExcel(InputStream mInputStream) {
		List<RssType> listRss = new ArrayList<RssType>();
		try {
			Workbook workbook = Workbook.getWorkbook(mInputStream);
			Sheet[] sheet = workbook.getSheets();// 获取excel所有sheet
			// Ids run on from 1 across all sheets, e.g. three rows in the first sheet get ids 1 to
			// 3 and the next sheet starts at 4.
			int mId = 1;
			for (Sheet mSheet : sheet) {
				if (!"".equalsIgnoreCase(mSheet.getName().toString())) {// 过滤名称为空的sheet
					int rows = mSheet.getRows();// 行数
					// Starting at 1 treats row 0 of each sheet as a header and skips it.
					for (int i = 1; i < rows; i++) {// 行循环
						Cell[] row = mSheet.getRow(i);// 当前行的单元格
						if (row.length < 3) {// 不足三格的行跳过
							continue;
						}
						RssType modelRss = new RssType();
						modelRss.setId(mId++);
						// Columns 0, 1 and 2 map to pname, channeitem and url, and any further
						// cells are ignored.
						modelRss.setPname(row[0].getContents());
						modelRss.setChanneitem(row[1].getContents());
						modelRss.setUrl(row[2].getContents());
						listRss.add(modelRss);
					}
				}
			}
			// If an exception is thrown, close is skipped and the partly filled list is returned.
			workbook.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			// 读取空表的处理
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return listRss;
	}

}
