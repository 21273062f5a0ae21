/*
 * A mutable record filled through setters. getContactIcon reads the photo from the contacts
 * provider by contactId when imageId marks one, and otherwise decodes the app icon.
 */
package com.evtatra.alarm.contact;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.evtatra.alarm.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One address-book contact with all its numbers, as ContactManager reads it.
 */
public class ContactInfo {

	private int contactId;
	private String name;
	/**
	 * Final and without a setter: numbers are added through getNumbers(), which hands out this
	 * list itself.
	 */
	private final List<String> numbers = new ArrayList<String>();
	private int imageId;
	private String lookUpKey;
	private String sortKey;

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getNumbers() {
		return numbers;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public void setLookUpKey(String lookUpKey) {
		this.lookUpKey = lookUpKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	/**
	 * The contact's photo, or the app icon when the contact has none.
	 */
	public Bitmap getContactIcon(Context context) {
		// An imageId of 0 or less means no photo, so the provider isn't queried.
		if (imageId > 0) {
			Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
			InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
			if (in != null) {
				return BitmapFactory.decodeStream(in);
			}
		}
		// Reached when there is no photo id or the provider returns no stream; the icon resource
		// is decoded anew on each call.
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
	}

	@Override
	public String toString() {
		return "ContactInfo [contactId=" + contactId + ", name=" + name + ", numbers=" + numbers
				+ ", lookUpKey=" + lookUpKey + ", sortKey=" + sortKey + "]";
	}
}
