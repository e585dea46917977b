/*
 * Opens, or creates, the SQLite file Bookmark.db at version 1 for Bookmark. When the file is first
 * created, onCreate runs Bookmark.CREATE_BOOKMARK_SCRIPT to build the bookmark table.
 */
package com.torvenor.jaime.imechhymnal.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvenor.jaime.imechhymnal.service.Bookmark;

public class BookmarkDSHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Bookmark.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves the schema as it is.
     */
    public static final int DATABASE_VERSION = 1;

    public BookmarkDSHelper( Context context){
        super( context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate( SQLiteDatabase db) {
        db.execSQL( Bookmark.CREATE_BOOKMARK_SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    
    }
}
