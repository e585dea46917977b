package com.torvenor.jaime.imechhymnal.service;

import com.torvenor.jaime.imechhymnal.domain.Hymn;

import java.util.List;

/**
 * Lays out a hymn's lyrics as one text: the verses in order with a blank line between blocks, and
 * the chorus once after the first verse, under "Coro:".
 */
public class HymnAdapter {

    /**
     * Each verse and chorus block ends with a blank line; the closing trim drops the last one and
     * any spaces at the very start or end.
     */
    public String convertLetter( Hymn hymn){
        StringBuilder letter = new StringBuilder();
        List<List<String>> verses = hymn.getVerses();
        for( int i = 0; i < verses.size(); i++){
            appendBlock( letter, verses.get( i));
            // The chorus goes in only after the first verse, and with no chorus blocks there is no
            // bare "Coro:" heading.
            if( i == 0 && !hymn.getChorus().isEmpty()){
                letter.append( "Coro:\n");
                for( List<String> chorus : hymn.getChorus())
                    appendBlock( letter, chorus);
            }
        }
        return letter.toString().trim();
    }

    private void appendBlock( StringBuilder letter, List<String> block){
        for( String line : block)
            letter.append( line).append( "\n");
        letter.append( "\n");
    }
}
