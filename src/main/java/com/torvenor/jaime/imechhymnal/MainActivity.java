/*
 * Shows the hymn index, the main screen. onCreate reads every hymn from the raw hymns resource
 * into hymnal, and that list fills the index ListView. It also wires the go-to-number button, the
 * floating button and the navigation drawer. Tapping a row looks up hymnal by the row position, so
 * the adapter must show the hymns in the same order as the list. The go-to button runs onClick,
 * which does not use the loaded list: it searches a fresh stream by number. Each way of opening a
 * hymn passes the chosen Hymn to HymnActivity as a serializable extra under the key "hymn".
 */
package com.torvenor.jaime.imechhymnal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torvenor.jaime.imechhymnal.domain.Hymn;
import com.torvenor.jaime.imechhymnal.service.Bookmark;
import com.torvenor.jaime.imechhymnal.service.HymnIndexArrayAdapter;
import com.torvenor.jaime.imechhymnal.service.HymnReader;
import com.torvenor.jaime.imechhymnal.service.HymnSearch;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Number field and its button for the go-to lookup; onClick reads the text and clears it after
     * a hit.
     */
    TextView gototext;
    Button gotobutton;
    private Bookmark bookmark;
    private ListView listView;
    Context context;
    Activity activity;
    /**
     * Replaced in onCreate by the list the reader returns; the empty list only exists before then.
     */
    List<Hymn> hymnal = new ArrayList<Hymn>();
    /**
     * Result of the latest go-to lookup, set to null when the text does not parse or no hymn
     * matches.
     */
    Hymn resultHym;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        context = getApplicationContext();
        gototext = (TextView) findViewById(R.id.gotoText);
        // Keeps the soft keyboard hidden when the screen opens, even though the go-to field can
        // take focus.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        bookmark = new Bookmark(this);

        //Cargar himnario en app
        InputStream inputStream = getResources().openRawResource(R.raw.hymns);
        HymnReader reader = new HymnReader();
        // Parses the whole raw resource once per onCreate; the list feeds both the adapter below
        // and the row click handler.
        hymnal = reader.readHymsAsList(inputStream);

        //list para mostrar los himnos en el index
        gotobutton=(Button) findViewById(R.id.gotoButton);
        gotobutton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listViewIndex);
        // The adapter gets the application context and the row layout; its rows come only from the
        // addAll call that follows.
        HymnIndexArrayAdapter hymArrayAdapter = new HymnIndexArrayAdapter(context, R.layout.listview_item_row_index);
        hymArrayAdapter.addAll(hymnal);
        listView.setAdapter(hymArrayAdapter);

        //click en el listview
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position i indexes hymnal directly, for example the third row opens
                // hymnal.get(2).
                Hymn hymn = hymnal.get(i);
                Intent intent = new Intent(getBaseContext(), HymnActivity.class);
                // Hymn is Serializable, so the whole object travels in the intent rather than just
                // its number.
                intent.putExtra("hymn",hymn);

                if(intent != null) {
                    startActivity(intent);
                }
                // Called right after startActivity, so the new screen slides in from the right for
                // this transition.
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button and the drawer's navigate item both open HymnalFlip with the
                // same slide animation.
                Intent intent = new Intent(getBaseContext(), HymnalFlip.class);
                if(intent != null) {
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Links the drawer to the toolbar's menu button; syncState then sets the icon to match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);

        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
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

        // The items that start another screen return true at once, so the drawer is not closed
        // here. The index item starts nothing and falls through to the close below, as do any ids
        // not listed.
        if (id == R.id.order_index) {
            Intent intent = new Intent(getBaseContext(), IndexableHymnIndex.class);
            if(intent != null) {
                startActivity(intent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            return true;
        }else if (id == R.id.index) {
            // ya estamos en el índice: solo se cierra el menú
        }else if (id == R.id.search) {
            Intent intent = new Intent(getBaseContext(), SearchActivity.class);
            if(intent != null) {
                startActivity(intent);
            }
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

            return true;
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

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }



    @Override
    public void onClick(View v) {
        // onClick creates a new HymnSearch on every press; nothing is kept between lookups.
        HymnSearch hymnSearch = new HymnSearch();

        // Empty text never reaches the search. For example, "" shows the prompt snackbar, while
        // "12" is parsed and searched.
        if(gototext != null && !gototext.getText().toString().isEmpty()) {
            // A fresh stream is opened each time, because searchByNumber reads the raw resource
            // itself. It is opened after parseInt, which throws NumberFormatException for text that
            // is not a whole number within int range: such text finds no hymn.
            try {
                resultHym = hymnSearch.searchByNumber(Integer.parseInt(gototext.getText().toString()), getResources().openRawResource(R.raw.hymns));
            } catch (NumberFormatException e) {
                resultHym = null;
            }
            // Both a failed parse and a number with no hymn end here with the same "no result"
            // snackbar.
            if(resultHym == null) {
                Snackbar.make(v, "Ningún resultado que mostrar", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } else {
                //limpiar el campo de texto
                gototext.clearFocus();
                // Clears the field only on a hit, so text that found nothing stays visible for
                // correction.
                gototext.setText("");
                Intent intent = new Intent(getBaseContext(), HymnActivity.class);
                intent.putExtra("hymn", resultHym);
                if(intent != null){
                    startActivity(intent);
                }
            }
        }else {
            Snackbar.make(v, "Ingrese el numero del himno que desea ver", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();

        }
    }
}
