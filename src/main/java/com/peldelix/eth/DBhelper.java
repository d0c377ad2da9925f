/*
 * Keeps a local SQLite database file holding one table of id and name rows, at schema version 1.
 * insertData adds one row and closes the connection. readData shows only the first row's two
 * columns, joined together, in a toast.
 */
package com.peldelix.eth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class DBhelper extends SQLiteOpenHelper {
    static String db_name = "s_view.db";
    String table_name = "register";

    public DBhelper(Context context) {
        super(context, db_name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String create = "CREATE TABLE " + table_name + " (id int,name text)";
        db.execSQL(create);
    }

    /**
     * This method is empty, so raising the version number passed to super runs no migration and
     * keeps the old table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public void insertData(int id,String name){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id",id);
        contentValues.put("name",name);
        db.insert(table_name,null,contentValues);
        db.close();
    }

    public void readData(Context context){
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "+table_name,null);
        // moveToFirst returns false on an empty table, so no toast appears. For a first row of 7
        // and "x", the toast reads 7x.
        if (cursor.moveToFirst()) {
            Toast.makeText(context,cursor.getString(0)+cursor.getString(1),Toast.LENGTH_SHORT).show();
        }
        cursor.close();

    }
}
