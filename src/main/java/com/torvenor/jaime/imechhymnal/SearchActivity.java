/*
 * Runs the text search screen. Each press of the search button reads the raw hymns resource anew
 * through HymnSearch.searchHymn with the entered text. The matches are stored in resultHymnal and
 * shown in a fresh list adapter. Tapping a result opens HymnActivity with that Hymn. The
 * navigation drawer links to the other screens, much as the main screen's drawer does.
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
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torvenor.jaime.imechhymnal.domain.Hymn;
import com.torvenor.jaime.imechhymnal.service.HymnIndexArrayAdapter;
import com.torvenor.jaime.imechhymnal.service.HymnSearch;

import java.io.InputStream;
import java.util.List;

public class SearchActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    Button searchbutton;
    TextView searching;
    /**
     * Matches from the latest search; the row click handler reads it at tap time, and each search
     * replaces it.
     */
    List<Hymn> resultHymnal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Keeps the keyboard hidden on entry until the user taps the search field.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        searchbutton=(Button) findViewById(R.id.searchButton);
        searchbutton.setOnClickListener(this);



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarSearch);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_search);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_search);
        navigationView.setNavigationItemSelectedListener(this);

    }

    @Override
    public void onClick(View v) {

        // A new stream is opened per search because searchHymn consumes the resource it is given.
        InputStream inputStream = getResources().openRawResource(R.raw.hymns);
        HymnSearch hymnSearch = new HymnSearch();
        // The text view is looked up again on each click rather than kept from onCreate.
        searching=(TextView) findViewById(R.id.searchText);
        resultHymnal = hymnSearch.searchHymn(searching.getText(), inputStream);
        // No matches gives a snackbar; any match hides the keyboard so the result list is not
        // covered.
        if (resultHymnal.isEmpty()) {
            Snackbar.make(v, "Ningún resultado que mostrar", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        } else {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searching.getWindowToken(), 0);
        }


        // The list is rebuilt even for an empty result, so a search with no matches leaves an
        // empty list in place of the previous results.
        ListView listResultView = (ListView) findViewById(R.id.listResultViewIndex);
        Context context = getApplicationContext();
        HymnIndexArrayAdapter resuHymArrayAdapter = new HymnIndexArrayAdapter(context, R.layout.listview_item_row_index);
        resuHymArrayAdapter.addAll(resultHymnal);
        listResultView.setAdapter(resuHymArrayAdapter);
        // A new click listener is set with every search; it uses resultHymnal, which holds the
        // same list just given to the adapter.
        listResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the current result list, for example the first row opens
                // resultHymnal.get(0).
                Hymn hymn = resultHymnal.get(i);
                Intent intent = new Intent(getBaseContext(), HymnActivity.class);
                intent.putExtra("hymn",hymn);
                if(intent != null) {
                    startActivity(intent);
                }
            }
        });



    }

    @Override
    public void onBackPressed() {
        // Uses this screen's own drawer id; back closes the drawer before leaving the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_search);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Items that start another screen mostly return true without closing the drawer. The index
        // item starts MainActivity but has no return, so it also reaches the drawer close below.
        if (id == R.id.order_index) {
            Intent intent = new Intent(getBaseContext(), IndexableHymnIndex.class);
            if(intent != null) {
                startActivity(intent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            return true;
        }else if (id == R.id.index) {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            if(intent != null) {
                startActivity(intent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }else if (id == R.id.search) {
            // ya estamos en la búsqueda: solo se cierra el menú
        }else if (id == R.id.favorites) {
            Intent intent = new Intent(getBaseContext(), FavoriteActivity.class);
            if(intent != null) {
                startActivity(intent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

            return true;
        }else if (id == R.id.navigate) {
            Intent intent = new Intent(getBaseContext(), HymnalFlip.class);
            if(intent != null) {
                startActivity(intent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

            return true;
        }


        // Reached by the index and search items and by any unlisted id; closes the drawer and
        // reports the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_search);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
