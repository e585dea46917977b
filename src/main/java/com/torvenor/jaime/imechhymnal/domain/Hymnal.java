/*
 * Holds a list of hymns; getHymns returns null until setHymns has been called.
 */
package com.torvenor.jaime.imechhymnal.domain;

import java.util.List;

public class Hymnal {
    private List<Hymn> hymns;

    public Hymnal() {
    }

    public void setHymns(List<Hymn> hymns) {
        this.hymns = hymns;
    }

    public List<Hymn> getHymns() {
        return hymns;
    }
}
