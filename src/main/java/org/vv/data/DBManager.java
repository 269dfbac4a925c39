/*
 * Keeps one writable connection to the exam database and hands it out through a lazily built
 * singleton. Query methods run SQL on tb_exam and copy each row's columns into a new Exam. They
 * return a list that is empty when nothing matches. Update methods set a 0/1 flag, favorite or
 * wrong, on the row whose id matches the given Exam, and return the number of rows changed.
 * closeDB and connectDB close and reopen the connection on the same instance.
 */
package org.vv.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.vv.vo.Exam;

public class DBManager {
	private DBHelper helper;
	private SQLiteDatabase db;
	/**
	 * Built by getInstance on first use and shared by every caller afterwards.
	 */
	private static DBManager instance = null;

	/**
	 * Private, so callers go through getInstance; the database is opened as soon as the manager
	 * exists.
	 */
	private DBManager(Context context){
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}
	
	/**
	 * Sets favorite to 1 for the row with the exam's id and returns how many rows matched, 0 if
	 * none.
	 */
	public int addFavorite(Exam exam) {
		ContentValues values = new ContentValues();
		values.put("favorite", 1);
		String[] wherePara = {String.valueOf(exam.getId())};
		return db.update("tb_exam", values, "id=?", wherePara);
	}
	
	public int addWrong(Exam exam){
		ContentValues values = new ContentValues();
		values.put("wrong", 1);
		String[] wherePara = {String.valueOf(exam.getId())};
		return db.update("tb_exam", values, "id=?", wherePara);
	}
	
	/**
	 * After this the instance holds a closed database until connectDB is called.
	 */
	public void closeDB(){
		db.close();
	}
	
	/**
	 * Replaces both the helper and the connection; the singleton itself stays the same object.
	 */
	public void connectDB(Context context){
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * Keeps only rows with exam_type 1 or 3. Columns are read by name, so their order in the table
	 * doesn't matter.
	 */
	public List<Exam> getAllExams() {
		List < Exam > list = new ArrayList < Exam > ();
		Cursor cursor = db.rawQuery("SELECT * FROM tb_exam WHERE exam_type=1 OR exam_type=3",  null);
		while (cursor.moveToNext()) {
			Exam exam = new Exam();
			exam.setId(cursor.getInt(cursor.getColumnIndex("id")));
			exam.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
			exam.setType(cursor.getInt(cursor.getColumnIndex("type")));
			exam.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
			exam.setAnswerDesc(cursor.getString(cursor.getColumnIndex("answer_desc")));
			exam.setImgName(cursor.getString(cursor.getColumnIndex("img_name")));
			exam.setOptions(cursor.getString(cursor.getColumnIndex("options")));
			exam.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
			exam.setWrong(cursor.getInt(cursor.getColumnIndex("wrong")));
			exam.setExamType(cursor.getInt(cursor.getColumnIndex("exam_type")));
			list.add(exam);
		}
		cursor.close();
		return list;
	}
	
	public List<Exam> getAllExamsByFavorite(){
		List < Exam > list = new ArrayList < Exam > ();
		Cursor cursor = db.rawQuery("SELECT * FROM tb_exam WHERE favorite=1", null);
		while (cursor.moveToNext()) {
			Exam exam = new Exam();
			exam.setId(cursor.getInt(cursor.getColumnIndex("id")));
			exam.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
			exam.setType(cursor.getInt(cursor.getColumnIndex("type")));
			exam.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
			exam.setAnswerDesc(cursor.getString(cursor.getColumnIndex("answer_desc")));
			exam.setImgName(cursor.getString(cursor.getColumnIndex("img_name")));
			exam.setOptions(cursor.getString(cursor.getColumnIndex("options")));
			exam.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
			exam.setWrong(cursor.getInt(cursor.getColumnIndex("wrong")));
			exam.setExamType(cursor.getInt(cursor.getColumnIndex("exam_type")));
			list.add(exam);
		}
		cursor.close();
		return list;
	}
	
	public List < Exam > getAllExamsByType(int type) {
		List < Exam > list = new ArrayList < Exam > ();
		// type is bound as a string parameter, and the exam_type filter matches getAllExams, so
		// the result is a subset of that list.
		Cursor cursor = db.rawQuery("SELECT * FROM tb_exam WHERE type=? AND (exam_type=1 OR exam_type=3)", new String[]{String.valueOf(type)});
		while (cursor.moveToNext()) {
			Exam exam = new Exam();
			exam.setId(cursor.getInt(cursor.getColumnIndex("id")));
			exam.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
			exam.setType(cursor.getInt(cursor.getColumnIndex("type")));
			exam.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
			exam.setAnswerDesc(cursor.getString(cursor.getColumnIndex("answer_desc")));
			exam.setImgName(cursor.getString(cursor.getColumnIndex("img_name")));
			exam.setOptions(cursor.getString(cursor.getColumnIndex("options")));
			exam.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
			exam.setWrong(cursor.getInt(cursor.getColumnIndex("wrong")));
			exam.setExamType(cursor.getInt(cursor.getColumnIndex("exam_type")));
			list.add(exam);
		}
		cursor.close();
		return list;
	}

	public List<Exam> getAllExamsByWrong(){
		List < Exam > list = new ArrayList < Exam > ();
		// Source of WrongActivity's list; with no ORDER BY, rows come back in whatever order
		// SQLite returns them.
		Cursor cursor = db.rawQuery("SELECT * FROM tb_exam WHERE wrong=1", null);
		while (cursor.moveToNext()) {
			Exam exam = new Exam();
			exam.setId(cursor.getInt(cursor.getColumnIndex("id")));
			exam.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
			exam.setType(cursor.getInt(cursor.getColumnIndex("type")));
			exam.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
			exam.setAnswerDesc(cursor.getString(cursor.getColumnIndex("answer_desc")));
			exam.setImgName(cursor.getString(cursor.getColumnIndex("img_name")));
			exam.setOptions(cursor.getString(cursor.getColumnIndex("options")));
			exam.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
			exam.setWrong(cursor.getInt(cursor.getColumnIndex("wrong")));
			exam.setExamType(cursor.getInt(cursor.getColumnIndex("exam_type")));
			list.add(exam);
		}
		cursor.close();
		return list;
	}
	
	public List<Exam> getAllSafeTest(){
		List < Exam > list = new ArrayList < Exam > ();
		// NOT LIKE on a null img_name yields null rather than true, so the is-null test is needed
		// to keep rows without an image. Rows whose name ends in swf are left out.
		Cursor cursor = db.rawQuery("SELECT * FROM tb_exam WHERE exam_type=4 AND (img_name not like '%swf' OR img_name is null)", null);
		while (cursor.moveToNext()) {
			Exam exam = new Exam();
			exam.setId(cursor.getInt(cursor.getColumnIndex("id")));
			exam.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
			exam.setType(cursor.getInt(cursor.getColumnIndex("type")));
			exam.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
			exam.setAnswerDesc(cursor.getString(cursor.getColumnIndex("answer_desc")));
			exam.setImgName(cursor.getString(cursor.getColumnIndex("img_name")));
			exam.setOptions(cursor.getString(cursor.getColumnIndex("options")));
			exam.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
			exam.setWrong(cursor.getInt(cursor.getColumnIndex("wrong")));
			exam.setExamType(cursor.getInt(cursor.getColumnIndex("exam_type")));
			list.add(exam);
		}
		cursor.close();
		return list;
	}
	
	public List<Exam> getAllSafeTestAll(){
		List < Exam > list = new ArrayList < Exam > ();
		// Same exam_type as getAllSafeTest, but keeps the swf rows too.
		Cursor cursor = db.rawQuery("SELECT * FROM tb_exam WHERE exam_type=4", null);
		while (cursor.moveToNext()) {
			Exam exam = new Exam();
			exam.setId(cursor.getInt(cursor.getColumnIndex("id")));
			exam.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
			exam.setType(cursor.getInt(cursor.getColumnIndex("type")));
			exam.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
			exam.setAnswerDesc(cursor.getString(cursor.getColumnIndex("answer_desc")));
			exam.setImgName(cursor.getString(cursor.getColumnIndex("img_name")));
			exam.setOptions(cursor.getString(cursor.getColumnIndex("options")));
			exam.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")));
			exam.setWrong(cursor.getInt(cursor.getColumnIndex("wrong")));
			exam.setExamType(cursor.getInt(cursor.getColumnIndex("exam_type")));
			list.add(exam);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static DBManager getInstance(Context context){
		if(instance==null){
			instance = new DBManager(context);
		}
		return instance;
	}
	
	/**
	 * Sets favorite back to 0 for the exam's row. The Exam object itself is not changed, so
	 * callers update it themselves, as WrongActivity does.
	 */
	public int removeFavorite(Exam exam){
		ContentValues values = new ContentValues();
		values.put("favorite", 0);
		String[] wherePara = {String.valueOf(exam.getId())};
		return db.update("tb_exam", values, "id=?", wherePara);
	}
	
	/**
	 * Clearing the flag drops the row from both getAllExamsByWrong and wrongCount.
	 */
	public int removeWrong(Exam exam){
		ContentValues values = new ContentValues();
		values.put("wrong", 0);
		String[] wherePara = {String.valueOf(exam.getId())};
		return db.update("tb_exam", values, "id=?", wherePara);
	}
	
	public int wrongCount(){
		// Counts by fetching every matching row and reading the cursor size, rather than with
		// COUNT.
		Cursor cursor = db.rawQuery("SELECT * FROM tb_exam WHERE wrong=?", new String[]{"1"});
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
}
