/*
 * Shows device contacts from ContactManager, with a call button and a message button on each row.
 * setValues creates the adapter over an empty list, then a background thread loads the contacts
 * and updateUI swaps them in on the UI thread. Each row button reads the contact at its position
 * again when clicked and hands the first number to PhoneUtil. If the contact has no numbers, it
 * shows a toast instead.
 */
package com.evtatra.alarm.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtatra.alarm.R;
import com.evtatra.alarm.contact.ContactInfo;
import com.evtatra.alarm.contact.ContactManager;
import com.evtatra.alarm.contact.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends Activity {
	ListView listView;
	List<ContactInfo> data = new ArrayList<ContactInfo>();
	ContactAdapter adapter;
	/**
	 * This activity, used as the toast context inside the row button listeners.
	 */
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		findViews();
		setValues();
	}
	void findViews(){
		listView = (ListView) findViewById(R.id.listView1);
	}
	void setValues(){
		context = this;
		adapter = new ContactAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		// Contacts load on a background thread; the list is swapped in whole on the UI thread,
		// together with the adapter refresh.
		new Thread(){
			@Override
			public void run() {
				List<ContactInfo> contacts = ContactManager.getInstance().getAllContact();
				System.out.println("data.size = "+contacts.size());
				updateUI(contacts);
			}
		}.start();
	}
	
	void updateUI(final List<ContactInfo> contacts){
		listView.post(new Runnable() {
			@Override
			public void run() {
				data = contacts;
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	class ContactAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public ContactInfo getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ContactViewHolder vh;
			// On the first use of a row view, the layout is inflated and its child views are kept
			// in a holder tag, so recycled rows skip findViewById.
			if(convertView==null){
				convertView = View.inflate(parent.getContext(), R.layout.contact_item, null);
				vh = new ContactViewHolder();
				vh.text = (TextView) convertView.findViewById(R.id.text);
				vh.call = (Button) convertView.findViewById(R.id.call);
				vh.send = (Button) convertView.findViewById(R.id.send);
				convertView.setTag(vh);
			}else{
				vh = (ContactViewHolder) convertView.getTag();
			}
			ContactInfo ci = getItem(position);
			String name = ci.getName();
			// Concatenating with "" turns the numbers into their toString text, which appears on
			// the line under the name.
			String numbers = ci.getNumbers()+"";
			vh.text.setText(name+"\n"+numbers);
			// Nothing is cached here: getContactIcon is called each time a row is bound.
			vh.text.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), ci.getContactIcon(parent.getContext())), null, null, null);
			// The listeners are replaced on every bind, so a recycled row's buttons act on the
			// position it currently shows. The contact is fetched again at click time.
			vh.send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContactInfo ci = getItem(position);
					// Only the first number is used; an empty number list shows a toast instead of
					// starting an activity.
					if (ci.getNumbers().size() != 0) {
						PhoneUtil.startActivityToSendMsg(
								ContactActivity.this, ci.getNumbers()
										.get(0), "Testing!!!");
					} else {
						Toast.makeText(context, "联系人暂无联系电话", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			vh.call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContactInfo ci = getItem(position);
					// Same rule as the send button: the first number is dialled, and no number
					// shows the toast.
					if (ci.getNumbers().size() != 0) {
						PhoneUtil.startActivityToCall(
								ContactActivity.this, ci.getNumbers().get(0));
					} else {
						Toast.makeText(context, "联系人暂无联系电话", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			return convertView;
		}
		
		/**
		 * Tapping a row does nothing; actions happen only through the two buttons.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}
	
	/**
	 * Holds a row's child views; it is attached as the row's tag when the row is inflated.
	 */
	static class ContactViewHolder{
		public TextView text;
		public Button call;
		public Button send;
	}
}
