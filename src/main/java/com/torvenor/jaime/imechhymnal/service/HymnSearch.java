/*
 * Searches hymns loaded from a JSON stream, either by text in their verses or by hymn number. The
 * list is read through HymnReader on the first call that finds it null and is kept afterward, so
 * streams passed to later calls are not read. Number lookups try position number − 1 first and
 * fall back to a linear scan when that slot holds another hymn.
 */
package com.torvenor.jaime.imechhymnal.service;

import com.torvenor.jaime.imechhymnal.domain.Hymn;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HymnSearch {

    private List<Hymn> hymns = null;

    public List<Hymn> searchHymn( CharSequence word, InputStream inputStream){
        List<Hymn> foundHymns = new ArrayList<Hymn>();
        if( hymns == null)
            hymns = getHymns( inputStream);

        if(hymns != null){
            for( Hymn hymn : hymns){
                // Hymns are kept in loaded order, and the result is empty when nothing matches.
                if( containWords( word.toString(), hymn))
                    foundHymns.add( hymn);
            }
        }
        return foundHymns;
    }

    public Hymn searchByNumber( int number, InputStream inputStream){
        if(hymns == null)
            hymns = getHymns( inputStream);
        // A number at or past the list size returns the last hymn without checking its number:
        // with 300 hymns, both 300 and 500 give hymns.get(299). A number of 1 or less gives the
        // first hymn.
        if(number >= hymns.size())
            return hymns.get( hymns.size() - 1);
        if(number <= 1)
            return hymns.get( 0);
        Hymn hymn = hymns.get( number - 1);
        if( hymn == null || hymn.getNumber() != number)
            hymn = expensiveSearchByNumber( number);
        return hymn;
    }

    public List<Hymn> searchByNumber( List<Integer> number, InputStream inputStream){
        List<Hymn> foundHymns = new ArrayList<Hymn>();
        if(hymns == null)
            hymns = getHymns( inputStream);
        for( Integer index : number){
            Hymn hymn = hymns.get( index - 1);
            if( hymn == null || hymn.getNumber() != index)
                hymn = expensiveSearchByNumber( index);
            foundHymns.add( hymn);
        }
        return foundHymns;
    }

    /**
     * Returns the first hymn with a matching number, or null when none matches.
     */
    private Hymn expensiveSearchByNumber( int number){
        Hymn hymn = null;
        for( Hymn nHymn : hymns){
            if(nHymn.getNumber() == number){
                hymn = nHymn;
                break;
            }
        }
        return hymn;
    }

    private boolean containWords( String word, Hymn hymn){
        // The query and each line are both accent-stripped and lower-cased, so "Jesús" matches a
        // line containing "JESUS". The test is a substring check that stops at the first hit.
        word = StringUtils.stripAccents(word).toLowerCase();
        boolean result = false;
        List<List<String>> verses = hymn.getVerses();
        Iterator<List<String>> iteratorL = verses.iterator();
        while( iteratorL.hasNext() && !result){
            List<String> verse = iteratorL.next();
            Iterator<String> iteratorV = verse.iterator();
            while( iteratorV.hasNext() && !result){
                String line = iteratorV.next();
                line = StringUtils.stripAccents( line).toLowerCase();
                if( line.contains( word))
                    result = true;
            }
        }
        return result;
    }

    private List<Hymn> getHymns( InputStream inputStream){
        HymnReader hymnalRead = new HymnReader();
        return hymnalRead.readHymsAsList( inputStream);
    }
}
