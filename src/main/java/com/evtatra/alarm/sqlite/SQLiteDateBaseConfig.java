/*
 * Supplies database settings from app resources: the name, a fixed version of 1, and the fully
 * qualified class names of the table classes. Only one instance exists, and the context passed on
 * the first call is stored and used by every later call.
 */
package com.evtatra.alarm.sqlite;

import android.content.Context;

import com.evtatra.alarm.R;

import java.util.ArrayList;

public class SQLiteDateBaseConfig
{
	private static SQLiteDateBaseConfig s_Instance;
	private static Context mContext;
	private final static int s_Version = 1;
	private static String s_DataBaseName;
	private SQLiteDateBaseConfig()
	{
		
	}
	public static SQLiteDateBaseConfig GetInstance(Context pContext)
	{
		if(s_Instance==null)
		{
			s_Instance=new SQLiteDateBaseConfig();
			mContext=pContext;
		}
		return s_Instance;
	}
	public String GetDataBaseName()
	{
		if(s_DataBaseName==null || s_DataBaseName.equals(""))
		{
			s_DataBaseName=mContext.getResources().getString(R.string.DatabaseName);
		}
		return s_DataBaseName;
	}
	public int GetVersion()
	{
		return s_Version;
	}
	public ArrayList<String> GetTables()
	{
		ArrayList<String> _ArrayList=new ArrayList<String>();
		String[] _SQLiteDALClassName=mContext.getResources().getStringArray(R.array.DatabaseClassName);
		// For example, package com.example, package-name resource db and array entry Alarm give
		// com.example.db.Alarm.
		String _PackagePath=mContext.getPackageName()+"."+mContext.getResources().getString(R.string.DatabasePackageName)+".";
		for(int i=0;i<_SQLiteDALClassName.length;i++)
		{
			_ArrayList.add(_PackagePath+_SQLiteDALClassName[i]);
		}
		return _ArrayList;
	}
}
