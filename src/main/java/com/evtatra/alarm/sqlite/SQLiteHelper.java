/*
 * Opens the app database and hands schema work to the table classes that SQLiteDateBaseConfig
 * lists. GetInstance must set the config before it constructs the helper, because the constructor
 * reads the name and version from it. On create or upgrade, each listed class is instantiated by
 * reflection through a Context constructor and must implement SQLiteDateTable. A failure for one
 * table is printed and the loop moves on to the next.
 */
package com.evtatra.alarm.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evtatra.alarm.reflection.Reflection;

import java.util.ArrayList;

public class SQLiteHelper extends SQLiteOpenHelper
{
	private static SQLiteDateBaseConfig s_SQLiteDateBaseConfig;
	private Reflection m_Reflection=new Reflection();
	private static SQLiteHelper s_Instance;
	private Context m_Context;
	private SQLiteHelper(Context p_Context)
	{
		super(p_Context, s_SQLiteDateBaseConfig.GetDataBaseName(), null, s_SQLiteDateBaseConfig.GetVersion());
		m_Context=p_Context;
	}
	public static SQLiteHelper GetInstance(Context p_Context)
	{
		// Only the first context is used; later calls return the existing helper whatever context
		// they pass.
		if(s_Instance==null)
		{
			s_SQLiteDateBaseConfig=SQLiteDateBaseConfig.GetInstance(p_Context);
			s_Instance=new SQLiteHelper(p_Context);
		}
		return s_Instance;
	}
	public void onCreate(SQLiteDatabase p_DataBase)
	{
		ArrayList<String> _ArrayList=s_SQLiteDateBaseConfig.GetTables();
		Log.i("SQLiteHelper", "+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++="+"_ArrayList中数据库表总数："+_ArrayList.toString());
		for(int i=0;i<_ArrayList.size();i++)
		{
			try {
				((SQLiteDateTable)m_Reflection.newInstance(_ArrayList.get(i), new Object[] { m_Context },
						new Class[] { Context.class })).OnCreate(p_DataBase);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The tables receive no version numbers, so each table decides for itself what to change.
		ArrayList<String> _ArrayList=s_SQLiteDateBaseConfig.GetTables();
		for(int i=0;i<_ArrayList.size();i++)
		{
			try {
				((SQLiteDateTable)m_Reflection.newInstance(_ArrayList.get(i), new Object[] { m_Context },
						new Class[] { Context.class })).onUpgrade(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public interface SQLiteDateTable
	{
		public void OnCreate(SQLiteDatabase m_Database);
		public void onUpgrade(SQLiteDatabase m_Database);
	}

}
