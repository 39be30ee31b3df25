/*
 * Reads the bundled SQL script fully into memory, splits it into statements, and runs them in one
 * transaction on the database that DBService opens for writing.
 */
package com.fenrarex.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenrarex.yuyueguahao.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 首次运行（或版本更新）时由res/raw/fenrarex中的建表脚本建立本地数据库
 */
public class DataBaseHelper {
	private Context context;

	public DataBaseHelper(Context context) {
		this.context = context;
	}

	/**
	 * 执行建库脚本，脚本中的语句以分号结尾
	 */
	public void createDataBase() throws IOException {
		InputStream in = context.getResources().openRawResource(R.raw.fenrarex);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		SQLiteDatabase db = new DBService(context).getWritableDatabase();
		db.beginTransaction();
		try {
			// Splits at a semicolon followed by optional whitespace and a newline, so a script
			// holding "CREATE TABLE a(x);" and "INSERT INTO a VALUES(1);" on separate lines yields
			// two statements. Blank pieces are skipped.
			for (String sql : out.toString("UTF-8").split(";\\s*\n")) {
				if (sql.trim().length() > 0) {
					db.execSQL(sql);
				}
			}
			// If any statement throws, this line is skipped and endTransaction rolls everything
			// back, leaving no partial schema.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
