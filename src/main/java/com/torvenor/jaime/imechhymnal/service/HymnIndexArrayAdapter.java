/*
 * Shows hymns as a list with a number and a title in each row, and reuses row views through a
 * holder kept in each row's tag. Every added hymn is also copied into a private list; getCount
 * reports that list's size, while getItem reads from the ArrayAdapter's own storage.
 */
package com.torvenor.jaime.imechhymnal.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torvenor.jaime.imechhymnal.R;
import com.torvenor.jaime.imechhymnal.domain.Hymn;

import java.util.ArrayList;
import java.util.List;

public class HymnIndexArrayAdapter extends ArrayAdapter<Hymn> {


    /**
     * Must hold the same hymns in the same order as the superclass storage. add and addAll update
     * both, and a change that reaches only one would make getCount disagree with getItem.
     */
    private List<Hymn> hymnal = new ArrayList<>();

    public HymnIndexArrayAdapter( Context context, int textViewResourceId) {
        super( context, textViewResourceId);
    }

    static class HymnViewHolder {
        TextView id;
        TextView title;
    }

    @Override
    public void add( Hymn obj) {
        hymnal.add( obj);
        super.add( obj);
    }

    public void addAll( List<Hymn> hymns) {
        hymnal.addAll( hymns);
        super.addAll( hymns);
    }

    @Override
    public int getCount() {
        return hymnal.size();
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {

        View row = convertView;
        HymnViewHolder viewHolder;

        // A null convertView means a new row, so its two text views are looked up once and stored
        // in the tag, and recycled rows skip the lookups.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.listview_item_row_index, parent, false);
            viewHolder = new HymnViewHolder();
            viewHolder.id = (TextView) row.findViewById(R.id.numberIndex);
            viewHolder.title = (TextView) row.findViewById(R.id.titleIndex);
            row.setTag(viewHolder);
        } else {
            viewHolder = (HymnViewHolder)row.getTag();
        }

        Hymn hymn = getItem( position);
        // Hymn 12 is shown as "12.- ".
        viewHolder.id.setText(hymn.getNumber() + ".- ");
        viewHolder.title.setText(hymn.getTitle());

        return row;
    }

}
