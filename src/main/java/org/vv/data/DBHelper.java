/*
 * Opens the exam database kept as exam.db, in a folder named after the package on external
 * storage, so Commons.packageName must be set first.
 */
package org.vv.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

import org.vv.business.Commons;

public class DBHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	
	public DBHelper(Context context) {
		super(context, Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+Commons.packageName+File.separator+"exam.db", null, DATABASE_VERSION);
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+Commons.packageName+File.separator+"exam.db");
		if(file.exists()){
			System.out.println("db exist");
		}else{
			System.out.println("db not exist");
		}
	}

	/**
	 * Creates no tables, so DBManager's queries rely on tb_exam already being in that file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
