/*
 * Holds one hymn's number, title and chorus and verse text as nested string lists. It is
 * Serializable so it can be passed in intent extras. Its natural order compares titles without
 * regard to case.
 */
package com.torvenor.jaime.imechhymnal.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Model class Hymn
 */
public class Hymn implements Serializable, Comparable<Hymn> {
    private int number;
    private String  title;
    private List<List<String>> chorus; // a list of list of strings
    private List<List<String>> verses; // a list of list of strings


    /**
     * The lists are stored as given, not copied, so later changes made by the caller show through
     * the getters.
     */
    public Hymn(int number, String title, List<List<String>> chorus, List<List<String>> verses){
        this.number = number;
        this.title = title;
        this.chorus = chorus;
        this.verses = verses;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public List<List<String>> getChorus() {
        return chorus;
    }

    public List<List<String>> getVerses(){
        return verses;
    }

    @Override
    public int compareTo(Hymn obj){
        // Orders by title ignoring case; for example "alabanza" sorts before "Amor". Throws
        // NullPointerException if either title is null.
        return this.title.compareToIgnoreCase(obj.getTitle());
    }
}
