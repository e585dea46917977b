/*
 * Lists strings one per row and implements SectionIndexer, so an index bar can jump to the first
 * item that starts with a given character. The sections are "#" followed by A–Z.
 * getPositionForSection scans the list from the top and compares first characters, while
 * getSectionForPosition always returns 0.
 */
package com.torvenor.jaime.imechhymnal.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torvenor.jaime.imechhymnal.R;

import java.util.ArrayList;

public class IndexableListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Section indexes run from 0 to 26: index 0 is "#" for items that start with a digit, and
     * index n ≥ 1 is the nth letter.
     */
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private ArrayList<String> mCurrentList;
    private Context mContext;

    public IndexableListAdapter(ArrayList<String> items, Context context) {
        super();
        mCurrentList  = items;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem then returns null too.
        if (mCurrentList != null) {
            return mCurrentList.size();
        } else {
            return 0;
        }
    }

    @Override
    public String getItem(int position) {
        if (mCurrentList != null) {
            return mCurrentList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        convertView = inflater.inflate(R.layout.img_row_layout, null);

        try {
            ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position));
        } catch (Exception e) {
        }

        return convertView;
    }

    public void onItemSelected(int position) {
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the index of the first matching item. For the list "3 Himno", "Amor", "Cristo",
        // section 3 ("C") returns 2 and section 0 returns 0. A null item or no match both give 0.
        for (int i = 0; i < this.getCount(); i++) {
            String item = null;
            if (section == 0) {
                // section "#": match items starting with a digit
                for (int j = 0; j<=9; j++) {
                    try {
                        item = mCurrentList.get(i);
                    } catch (Exception e) {
                    }
                    if (item == null) {
                        return 0;
                    } else {
                        // Checks the first character against each digit from 0 to 9 in turn.
                        if (String.valueOf(item.charAt(0)).toLowerCase().equals(
                                String.valueOf(j))) {
                            return i;
                        }
                    }
                }
            } else {
                try {
                    item = mCurrentList.get(i);
                } catch (Exception e) {
                }
                if (item == null) {
                    return 0;
                } else {
                    // Both sides are lower-cased, so "cristo" and "Cristo" both match section "C".
                    if (String.valueOf(item.charAt(0)).toLowerCase().equals(
                            String.valueOf(mSections.charAt(section)).toLowerCase())) {
                        return i;
                    }

                }

            }

        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int arg0) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

}
