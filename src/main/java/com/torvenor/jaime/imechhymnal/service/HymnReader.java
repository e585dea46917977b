package com.torvenor.jaime.imechhymnal.service;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torvenor.jaime.imechhymnal.domain.Hymn;
import com.torvenor.jaime.imechhymnal.domain.Hymnal;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Turns the hymnal JSON into Hymn lists with Gson.
 */
public class HymnReader {

    public List<Hymn> readHymsAsList( InputStream inputStream){
        return convertJson( readFileAsString( inputStream)).getHymns();
    }

    /**
     * Sorted by Hymn's own natural ordering.
     */
    public List<Hymn> readOrderHymns( InputStream inputStream){
        List<Hymn> hymns = convertJson( readFileAsString( inputStream)).getHymns();
        Collections.sort( hymns);
        return hymns;
    }
    /**
     * Null or empty text gives an empty Hymnal without parsing. If Gson cannot parse the text, the
     * trace is printed and the empty Hymnal is returned.
     */
    private Hymnal convertJson( String jsonStr){
        Hymnal hymnal = new Hymnal();
        if( jsonStr != null && jsonStr.length() > 0){
            try{
                Gson gson = new Gson();
                hymnal = gson.fromJson( jsonStr, Hymnal.class);
            }catch( JsonSyntaxException e){
                e.printStackTrace();
            }
        }
        return hymnal;
    }

    /**
     * Any read failure returns the fixed error text instead of the file contents. The stream is
     * closed once it has been read.
     */
    private String readFileAsString( InputStream inputStream){
        String str = "Error: can't show file.";
        try{
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            inputStream.close();
            str = new String(data);
        }catch(Exception e){
        }
        return str;
    }
}
