/*
 * Lists every hymn title, in the order HymnReader.readOrderHymns gives, in an IndexableListView
 * with fast scrolling, and opens the tapped hymn in HymnActivity. initList reads the raw hymns
 * resource once and builds two parallel lists: hymnal holds the Hymn records and list holds their
 * titles, so a row position is valid in both. A navigation drawer leads to the app's other
 * screens.
 */
package com.torvenor.jaime.imechhymnal;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.torvenor.jaime.imechhymnal.domain.Hymn;
import com.torvenor.jaime.imechhymnal.service.HymnReader;
import com.torvenor.jaime.imechhymnal.service.IndexableListAdapter;
import com.torvenor.jaime.imechhymnal.util.IndexableListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class IndexableHymnIndex extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private IndexableListView listViewIndexable;
    private IndexableListAdapter indexableListAdapter;
    /**
     * Titles handed to the adapter; item i is the title of hymnal.get(i).
     */
    private ArrayList<String> list;
    Button gotobutton;
    TextView gototext;
    Hymn resultHym;
    /**
     * Hymns in the same order as list; the click listener resolves row positions against it.
     */
    List<Hymn> hymnal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indexable_hymn_index);
        invalidateOptionsMenu();

        // Must run before the adapter is built, because the adapter receives list.
        initList();

        listViewIndexable = (IndexableListView) findViewById(R.id.listViewIndexable);
        indexableListAdapter = new IndexableListAdapter(list,this);
        listViewIndexable.setAdapter(indexableListAdapter);
        listViewIndexable.setFastScrollEnabled(true);

        listViewIndexable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Works because the adapter's rows come from list, which was built from hymnal in
                // order. For example, the third row shows hymnal.get(2).getTitle() and opens
                // hymnal.get(2).
                Hymn resultHym = hymnal.get(position);
                Intent hymnIntent = new Intent(getBaseContext(),HymnActivity.class);
                hymnIntent.putExtra("hymn",resultHym);

                if(hymnIntent != null){
                    startActivity(hymnIntent);
                }
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarIndexable);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_indexable);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_indexable);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_indexable);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Index has no return and falls through to close the drawer, and order_index is this screen,
     * so it only closes it. Search, favorites and navigate return at once and leave the drawer as
     * it is.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        //Index
        if (id == R.id.index) {
            Intent indexIntent = new Intent(getBaseContext(), MainActivity.class);
            if (indexIntent != null) {
                startActivity(indexIntent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        } else if (id == R.id.order_index) {
            //do nothing

        } else if (id == R.id.search) {
            Intent searchIntent = new Intent(getBaseContext(), SearchActivity.class);
            if (searchIntent != null) {
                startActivity(searchIntent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            return true;

        } else if (id == R.id.favorites) {
            Intent favoriteIntent = new Intent(getBaseContext(), FavoriteActivity.class);
            if (favoriteIntent != null) {
                startActivity(favoriteIntent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            return true;

        } else if (id == R.id.navigate) {
            Intent flipIntent = new Intent(getBaseContext(), HymnalFlip.class);
            if (flipIntent != null) {
                startActivity(flipIntent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            return true;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_indexable);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Reads the ordered hymnal and appends each title to list. List is created only when null, so
     * a second call would append a second copy of every title.
     */
    private void initList(){
        InputStream inputStream = getResources().openRawResource(R.raw.hymns);
        HymnReader reader = new HymnReader();
        hymnal = reader.readOrderHymns(inputStream);

        if(list == null)
            list = new ArrayList<>();
        for(Hymn hymn : hymnal){
            list.add(hymn.getTitle());
        }
    }
}
