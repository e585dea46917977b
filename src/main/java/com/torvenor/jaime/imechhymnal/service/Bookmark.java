/*
 * Keeps one bookmark record per hymn in a local SQLite table, holding a hymn number, an access
 * counter and a favorite flag. The constructor opens a writable database through BookmarkDSHelper,
 * which builds the table from CREATE_BOOKMARK_SCRIPT the first time. Every other method works
 * through that one connection. Marking and unmarking first fetch the hymn's rows with getHymn and
 * then insert or update them, while getFavorites and isFavorite read the flag back as 1 or 0.
 */
package com.torvenor.jaime.imechhymnal.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvenor.jaime.imechhymnal.domain.Hymn;
import com.torvenor.jaime.imechhymnal.util.BookmarkDSHelper;

import java.util.ArrayList;
import java.util.List;

public class Bookmark {

    /**
     * Opened once in the constructor and used by every query for the object's lifetime.
     */
    private SQLiteDatabase database;
    private BookmarkDSHelper openHelper;

    public static class ColumnBookmark {
        public static final String ID_BOOKMARK = "_id";
        public static final String HYMN = "hymn";
        public static final String ACCESSCOUNT = "accessCount";
        public static final String ISFAVORITE = "isFavorite";
    }

    /**
     * CREATE_BOOKMARK_SCRIPT is run by BookmarkDSHelper.onCreate. The queries below use these
     * column names, so they must match the ColumnBookmark constants.
     */
    public static final String INT_TYPE = "integer",
            BOOLEAN_TYPE = "boolean",
            BOOKMARK_TABLE_NAME = "bookmark",

    CREATE_BOOKMARK_SCRIPT = "create table " + BOOKMARK_TABLE_NAME + "(" +
            ColumnBookmark.ID_BOOKMARK + " integer primary key autoincrement," +
            ColumnBookmark.HYMN + " integer not null," +
            ColumnBookmark.ACCESSCOUNT + " integer not null, " +
            ColumnBookmark.ISFAVORITE + " boolean not null)";

    public Bookmark( Context context){
        super();
        openHelper = new BookmarkDSHelper( context);
        database = openHelper.getWritableDatabase();
    }

    /**
     * A hymn with no row gets a new one with count 1 and the flag set. Otherwise the count from
     * the first row is raised by one and written, with the flag, to every row for that number, so
     * a count of 3 becomes 4.
     */
    public void addHymnToFavorites( Hymn hymn){
        Cursor hymns = getHymn( hymn.getNumber());
        ContentValues contentValues;
        if( hymns.getCount() == 0){ // IF IT IS NOT EXISTS
            contentValues = new ContentValues();
            contentValues.put( ColumnBookmark.HYMN, hymn.getNumber());
            contentValues.put(ColumnBookmark.ACCESSCOUNT, 1);
            contentValues.put(ColumnBookmark.ISFAVORITE, true);
            database.insert(Bookmark.BOOKMARK_TABLE_NAME, null, contentValues);
        } else{ // IF IT ALREADY EXISTS
            hymns.moveToPosition( 0);
            int counter = hymns.getInt( hymns.getColumnIndex( ColumnBookmark.ACCESSCOUNT)) + 1;
            contentValues = new ContentValues();
            contentValues.put(ColumnBookmark.ACCESSCOUNT, counter);
            contentValues.put(ColumnBookmark.ISFAVORITE, true);
            database.update(Bookmark.BOOKMARK_TABLE_NAME, contentValues, ColumnBookmark.HYMN + "=" + hymn.getNumber(), null);
        }
        hymns.close();
    }

    /**
     * Acts only when exactly one row exists for the number; it then clears the flag and, as adding
     * does, raises the access count by one. A hymn that was never bookmarked is left without a
     * row.
     */
    public void removeHymnFromFavorites( Hymn hymn){
        Cursor hymns = getHymn( hymn.getNumber());
        ContentValues contentValues;
        if( hymns.getCount() == 1){ // IF IT ALREADY EXISTS
            hymns.moveToPosition( 0);
            int counter = hymns.getInt( hymns.getColumnIndex( ColumnBookmark.ACCESSCOUNT)) + 1;

            contentValues = new ContentValues();
            contentValues.put(ColumnBookmark.ACCESSCOUNT, counter);
            contentValues.put(ColumnBookmark.ISFAVORITE, false);
            database.update(Bookmark.BOOKMARK_TABLE_NAME, contentValues, ColumnBookmark.HYMN + "=" + hymn.getNumber(), null);
        }
        hymns.close();
    }

    /**
     * Collects the hymn numbers of every row whose flag is stored as 1. With no ORDER BY the order
     * is whatever SQLite returns, and an empty table gives an empty list.
     */
    public List<Integer> getFavorites(){
        List<Integer> favorites = new ArrayList<>();
        Cursor cursor = database.rawQuery("select "+ ColumnBookmark.HYMN +" from " + Bookmark.BOOKMARK_TABLE_NAME + " where isfavorite = 1", null);
        if ( cursor.moveToFirst()) {
            do {
                favorites.add( cursor.getInt( cursor.getColumnIndex( ColumnBookmark.HYMN)));
            } while ( cursor.moveToNext());
        }
        cursor.close();
        return favorites;
    }

    /**
     * True only when exactly one row exists and its flag column reads 1; no row, or more than one,
     * gives false.
     */
    public boolean isFavorite( Hymn hymn){
        Cursor hymns = getHymn( hymn.getNumber());
        if( hymns.getCount() == 1) { // IF IT ALREADY EXISTS
            hymns.moveToPosition( 0);
            boolean favorite = hymns.getInt(hymns.getColumnIndex(ColumnBookmark.ISFAVORITE)) == 1;
            hymns.close();
            return favorite;
        }
        hymns.close();
        return false;
    }

    /**
     * The cursor holds every column of the rows for that number. It is empty when the hymn was
     * never bookmarked. The caller closes it.
     */
    public Cursor getHymn( int hymnNumber){
        Cursor cursor = database.rawQuery("select * from " + Bookmark.BOOKMARK_TABLE_NAME + " where hymn =" + hymnNumber, null);
        return cursor;
    }

}
