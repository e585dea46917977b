/*
 * Lets the user page through the whole hymnal one hymn at a time, with next and previous buttons
 * that wrap around at both ends. onCreate loads every hymn from the raw hymns resource with
 * HymnReader, shows the first one and wires the buttons. Each move replaces hymn and calls
 * updateHymnView, which refreshes the text, title, number and favorite icon from Bookmark. The
 * favorite button toggles the shown hymn in Bookmark through checkFavorite, and a navigation
 * drawer leads to the app's other screens.
 */
package com.torvenor.jaime.imechhymnal;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvenor.jaime.imechhymnal.domain.Hymn;
import com.torvenor.jaime.imechhymnal.service.Bookmark;
import com.torvenor.jaime.imechhymnal.service.HymnAdapter;
import com.torvenor.jaime.imechhymnal.service.HymnReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HymnalFlip extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private TextView hymnTitle;
    private TextView hymnLetter;
    private FloatingActionButton favoriteButton;
    private TextView hymnNumber;
    /**
     * The hymn on screen and the one the favorite button acts on. After onCreate it is always
     * hymnal.get(currentHymnIndex).
     */
    private Hymn hymn;
    /**
     * Index into hymnal; it always stays within 0..totalHymns-1.
     */
    private int currentHymnIndex = 0;
    /**
     * Kept across hymn changes, since updateHymnView sets only the text and never its size.
     */
    private float fontSize = 20;
    /**
     * Favorite state of the current hymn. It is reloaded from Bookmark on each move, so it never
     * carries over from the previous hymn.
     */
    private boolean favorite = false;
    private Bookmark bookmark;
    /**
     * The whole hymnal in the order readHymsAsList returns; currentHymnIndex indexes into it.
     */
    List<Hymn> hymnal = new ArrayList<>();
    Button next;
    Button previous;
    /**
     * Cached hymnal.size(), used by both buttons to wrap around.
     */
    private int totalHymns;
    HymnAdapter adapter = new HymnAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hymnal_flip);

        bookmark = new Bookmark(this);
        InputStream inputStream = getResources().openRawResource(R.raw.hymns);
        HymnReader reader = new HymnReader();
        hymnal = reader.readHymsAsList(inputStream);
        totalHymns = hymnal.size();

        // Needs a non-empty hymnal, since get(0) throws on an empty list.
        hymn = hymnal.get(currentHymnIndex);
        favorite = bookmark.isFavorite(hymn);

        hymnTitle = (TextView) findViewById(R.id.hymnTitle);
        hymnTitle.setText(hymn.getTitle());

        hymnNumber = (TextView) findViewById(R.id.hymnCurrentNumber);
        hymnNumber.setText(String.valueOf(hymn.getNumber()));

        hymnLetter = (TextView) findViewById(R.id.hymnText);
        hymnLetter.setMovementMethod(new ScrollingMovementMethod());
        hymnLetter.setText(adapter.convertLetter(hymn));
        hymnLetter.setTextSize(fontSize);

        favoriteButton = (FloatingActionButton) findViewById(R.id.favorite);
        if (favorite) {
            favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.remove_favorite));
        }

        //Button logic
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Increments first and then wraps: with totalHymns = 3, index 2 becomes 3 and is
                // reset to 0.
                currentHymnIndex++;

                if (currentHymnIndex == totalHymns) {
                    currentHymnIndex = 0;
                }

                hymn = hymnal.get(currentHymnIndex);
                updateHymnView();

            }
        });

        previous = (Button) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps before decrementing, so the index never goes below zero: with totalHymns =
                // 3, index 0 becomes 2.
                if (currentHymnIndex == 0) {
                    currentHymnIndex = totalHymns - 1;
                } else {
                    currentHymnIndex--;
                }

                hymn = hymnal.get(currentHymnIndex);
                updateHymnView();

            }
        });

        //On click, add letter to bookmarks
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkFavorite();
            }
        });

        FloatingActionButton zoomIn = (FloatingActionButton) findViewById(R.id.zoomInFont);
        zoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontSize += 1;
                hymnLetter.setTextSize(fontSize);
            }
        });

        FloatingActionButton zoomOut = (FloatingActionButton) findViewById(R.id.zoomOutFont);
        zoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontSize -= 1;
                hymnLetter.setTextSize(fontSize);
            }
        });

        //NavigationView stuff
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarFlip);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_flip);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_flip);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Flips favorite, writes the matching add or remove to Bookmark for the current hymn, then
     * makes the icon match the new state.
     */
    private void checkFavorite() {
        if (!favorite) {
            favorite = true;
            bookmark.addHymnToFavorites(hymn);
        } else {
            favorite = false;
            bookmark.removeHymnFromFavorites(hymn);
        }

        updateFavoriteIcon(favorite);
    }

    /**
     * Called after each move, once hymn has been replaced. It refreshes the three text views and
     * rereads the favorite state so the icon belongs to the new hymn.
     */
    private void updateHymnView() {
        hymnLetter.setText(adapter.convertLetter(hymn));
        hymnTitle.setText(hymn.getTitle());
        hymnNumber.setText(String.valueOf(hymn.getNumber()));
        favorite = bookmark.isFavorite(hymn);
        updateFavoriteIcon(favorite);
    }

    /**
     * Unlike onCreate, sets the icon for both states, because a move can go from a favorite hymn
     * to a non-favorite one.
     */
    private void updateFavoriteIcon(Boolean isFavorite) {
        if (isFavorite) {
            favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.remove_favorite));
        } else {
            favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.add_favorite));
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_flip);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Items that open another screen and return true leave the drawer open. Index starts
     * MainActivity and falls through to close the drawer, while navigate, the current screen, only
     * closes it.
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
            Intent flipIntent = new Intent(getBaseContext(), FavoriteActivity.class);
            if (flipIntent != null) {
                startActivity(flipIntent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            return true;

        } else if (id == R.id.navigate) {
            //do nothing here
        }

        // Reached for index, for navigate and for any unmatched id.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_flip);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
