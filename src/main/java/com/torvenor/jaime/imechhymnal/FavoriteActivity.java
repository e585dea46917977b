/*
 * Shows the hymns the user has marked as favorites, opens the tapped one in HymnActivity, and
 * offers a navigation drawer to the app's other screens. onCreate reads the favorite hymn numbers
 * from Bookmark. It then looks up their full Hymn records in the raw hymns resource through
 * HymnSearch and feeds them to a list adapter. The same hymnal list maps tapped rows back to
 * hymns. When the activity is restarted after being stopped, it relaunches itself, so the list is
 * rebuilt from the current bookmarks.
 */
package com.torvenor.jaime.imechhymnal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torvenor.jaime.imechhymnal.domain.Hymn;
import com.torvenor.jaime.imechhymnal.service.Bookmark;
import com.torvenor.jaime.imechhymnal.service.HymnIndexArrayAdapter;
import com.torvenor.jaime.imechhymnal.service.HymnSearch;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private ListView listViewFavorite;
    /**
     * Hymns found for the favorite numbers. Filled once in onCreate and shared with the click
     * listener, whose row positions index into it.
     */
    private List<Hymn> hymnal = new ArrayList<>();
    /**
     * Hymn numbers returned by Bookmark. Replaced in onCreate, so the empty initial list is only
     * seen before that.
     */
    private List<Integer> favorites = new ArrayList<>();
    private Bookmark bookmark;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        // The list adapter below is built with this application context, not with the activity.
        context = getApplicationContext();
        bookmark = new Bookmark(this);
        favorites = bookmark.getFavorites();

        // With no favorites only a Snackbar appears: listViewFavorite stays unset and no click
        // listener is added, but the toolbar and drawer below are still set up.
        if (favorites.isEmpty()) {
            Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), "Ningún himno agregado a favoritos", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            // Sorts the numbers ascending before the lookup, so a stored [12, 3, 7] is passed on
            // as [3, 7, 12].
            Collections.sort(favorites);
            HymnSearch search = new HymnSearch();
            // The raw stream is opened only here, where it is read.
            InputStream inputStream = getResources().openRawResource(R.raw.hymns);
            hymnal = search.searchByNumber(favorites, inputStream);
            listViewFavorite = (ListView) findViewById(R.id.listFavoriteViewIndex);
            HymnIndexArrayAdapter adapter = new HymnIndexArrayAdapter(context, R.layout.listview_item_row_index);
            // The adapter holds the same hymns in the same order as hymnal, which lets the click
            // listener use the row position as an index into hymnal.
            adapter.addAll(hymnal);
            listViewFavorite.setAdapter(adapter);

            listViewFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Hymn resultHym = hymnal.get(position);
                    Intent hymnIntent = new Intent(getBaseContext(), HymnActivity.class);
                    // HymnActivity reads this Serializable extra back under the same "hymn" key.
                    hymnIntent.putExtra("hymn", resultHym);

                    if (hymnIntent != null) {
                        startActivity(hymnIntent);
                    }
                }
            });
        }

        //NavigationView stuff
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarFavorites);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_favorites);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_favorites);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Finishing and relaunching with the same intent reruns onCreate, so favorites added or
        // removed in HymnActivity while this screen was stopped show up in the list.
        finish();
        startActivity(getIntent());
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_favorites);
        // Back first closes an open drawer; it leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each branch that returns true right away skips the drawer-closing code at the end, so the
     * drawer stays as it is while the new screen opens.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        //Index
        if (id == R.id.order_index) {
            Intent indexIntent = new Intent(getBaseContext(), IndexableHymnIndex.class);
            if (indexIntent != null) {
                startActivity(indexIntent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            return true;

            //Main Index
        } else if (id == R.id.index) {
            // This branch has no return, so after starting MainActivity it falls through to close
            // the drawer.
            Intent indexIntent = new Intent(getBaseContext(), MainActivity.class);
            if (indexIntent != null) {
                startActivity(indexIntent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        } else if (id == R.id.search) {
            Intent searchIntent = new Intent(getBaseContext(), SearchActivity.class);
            if (searchIntent != null) {
                startActivity(searchIntent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            return true;

        } else if (id == R.id.favorites) {
            //do nothing

        } else if (id == R.id.navigate) {
            Intent flipIntent = new Intent(getBaseContext(), HymnalFlip.class);
            if (flipIntent != null) {
                startActivity(flipIntent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            return true;
        }

        // Reached for the index item, for the favorites item and for any unmatched id. Favorites
        // is the current screen, so for it this only closes the drawer.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_favorites);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
