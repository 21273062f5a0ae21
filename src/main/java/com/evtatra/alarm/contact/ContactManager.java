/*
 * Reads phone-number rows from the system contacts provider and turns them into ContactInfo
 * records, one per contact ID, each holding every number found for that contact. One lazily
 * created instance is shared through getInstance. Both query methods use the same URI, projection
 * and sort order, so the cursor column indexes they read (1 to 6) depend on the projection order.
 */
package com.evtatra.alarm.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.SparseArray;

import com.evtatra.alarm.AppContext;

import java.util.ArrayList;
import java.util.List;

public class ContactManager {

	static final String TAG = "ContactManager";
	static final String SORT_KEY = "sort_key";

	private static ContactManager instance;
	
	private Context context = AppContext.getInstance();
	
	static void log(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * 获得实例,单件
	 */
	public static ContactManager getInstance() {
		if (null == instance) {
			instance = new ContactManager();
		}
		return instance;
	}

	private ContactManager() {
	}



	static Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	/**
	 * Column order here fixes the cursor indexes used below: 1 name, 2 number, 3 sort key, 4
	 * contact ID, 5 photo ID, 6 lookup key; index 0, the data row ID, is queried but never read.
	 */
	static String[] projection = new String[] {
			ContactsContract.CommonDataKinds.Phone._ID, // 数据行ID
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 联系人姓名
			ContactsContract.CommonDataKinds.Phone.NUMBER, // 联系的电话
			ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, // 索引
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 联系人的ID
			ContactsContract.CommonDataKinds.Phone.PHOTO_ID, // 联系人photo_id
			ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY // 联系人的查找键
	};

	/**
	 * Sorts rows by the "sort_key" column with Android's LOCALIZED collation, so names come out in
	 * the device locale's order.
	 */
	static final String orderBy = SORT_KEY + " COLLATE LOCALIZED asc ";
	/**
	 * 查询, 获取所有联系人并返回list
	 * @return 联系人数组
	 */
	public List<ContactInfo> getAllContact() {
		log("getAllContact()");
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(uri,projection , null, null, orderBy);
		// sa maps each contact ID to its record for merging, while ids keeps first-seen order, so
		// the returned list follows the sort position of each contact's first row. Example: rows
		// for contacts 7, 9, 7 give two records, 7 with two numbers, listed as 7 then 9.
		SparseArray<ContactInfo> sa = new SparseArray<ContactInfo>();
		List<Integer> ids = new ArrayList<Integer>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(1);
			String number = cursor.getString(2);
			String sortKey = cursor.getString(3);
			int contactId = cursor.getInt(4);
			int photoId = cursor.getInt(5);
			String lookUpKey = cursor.getString(6);
			
			// 同一联系人的多个号码合并到一条记录，即使其行不相邻
			if(sa.get(contactId) != null) {
				ContactInfo ci = sa.get(contactId);
				ci.getNumbers().add(number);
			} else {
				ContactInfo ci = new ContactInfo();
				ci.setContactId(contactId);
				ci.setName(name);
				ci.getNumbers().add(number);
				ci.setImageId(photoId);
				ci.setLookUpKey(lookUpKey);
				ci.setSortKey(sortKey);
				sa.put(contactId, ci);
				ids.add(contactId);
			}
			
		}
		cursor.close();
		List<ContactInfo> list= new ArrayList<ContactInfo>();
		for(Integer id: ids) {
			list.add(sa.get(id));
		}
		log("list.size() = "+list.size());
		return list;
	}
	
	/**
	 * 根据名称查询联系人.
	 * @param name 联系人名称
	 * @return 相应的联系人，不存在则null
	 */
	public ContactInfo findContactByName(String name) {
		ContentResolver cr = context.getContentResolver();
		String selction =  ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ? ";
		Cursor cursor = cr.query(uri,projection , selction , new String[]{name}, orderBy);
		if(cursor != null) {
			ContactInfo ci = new ContactInfo();
			// first stays true until a row is read: it lets the first matching row supply the
			// contact fields, a number is added from every row, and if no row matched the method
			// returns null. Rows with this display name from different contacts end up in one
			// record carrying the first row's contact ID.
			boolean first = true;
			while (cursor.moveToNext()) {
				if(first) {
					// Replaces the parameter with the display name as stored in the provider.
					name = cursor.getString(1);
					String sortKey = cursor.getString(3);
					int contactId = cursor.getInt(4);
					int photoId = cursor.getInt(5);
					String lookUpKey = cursor.getString(6);
					ci.setContactId(contactId);
					ci.setName(name);
					ci.setImageId(photoId);
					ci.setLookUpKey(lookUpKey);
					ci.setSortKey(sortKey);
					first = false;
				}
				String number = cursor.getString(2);
				ci.getNumbers().add(number);
			}
			cursor.close();
			log("contactinfo = "+ci);
			if (first) {
				return null;
			}
			return ci;
		}
		log("contactinfo = "+cursor);
		return null;
	}

}
