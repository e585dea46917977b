/*
 * Displays one hymn's converted text with an adjustable font size and a button that adds the hymn
 * to, or removes it from, the favorites kept by Bookmark. The hymn arrives as the "hymn" extra of
 * the launching intent.
 */
package com.torvenor.jaime.imechhymnal;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.torvenor.jaime.imechhymnal.domain.Hymn;
import com.torvenor.jaime.imechhymnal.service.Bookmark;
import com.torvenor.jaime.imechhymnal.service.HymnAdapter;

public class HymnActivity extends AppCompatActivity {
    private TextView hymnLetter;
    private FloatingActionButton favoriteButton;
    private Hymn hymn;
    /**
     * Passed to setTextSize, which treats it as scaled pixels. Each zoom tap moves it by 1 from
     * this starting value of 20.
     */
    private float fontSize = 20;
    /**
     * Mirrors whether Bookmark lists the shown hymn. The button handler flips it together with the
     * stored bookmark so the two stay in step.
     */
    private boolean favorite = false;
    private Bookmark bookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hymn);


        bookmark = new Bookmark(this);
        HymnAdapter adapter = new HymnAdapter();

        Intent intent = getIntent();
        // Requires the intent to carry a Serializable Hymn under "hymn", which is how
        // FavoriteActivity and IndexableHymnIndex send it.
        hymn = (Hymn) intent.getExtras().getSerializable("hymn");
        favorite = bookmark.isFavorite(hymn);
        setTitle(hymn.getNumber() + " - " + hymn.getTitle());
        hymnLetter = (TextView) findViewById(R.id.hymnText);
        hymnLetter.setMovementMethod(new ScrollingMovementMethod());
        hymnLetter.setText(adapter.convertLetter(hymn));
        hymnLetter.setTextSize(fontSize);

        favoriteButton = (FloatingActionButton) findViewById(R.id.favorite);
        // Only the favorite case sets an icon here; otherwise the button keeps the drawable from
        // the layout.
        if (favorite) {
            favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.remove_favorite));
        }

        //On click, add letter to bookmarks
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!favorite) {
                    favorite = true;
                    bookmark.addHymnToFavorites(hymn);
                    favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.remove_favorite));
                } else {
                    favorite = false;
                    bookmark.removeHymnFromFavorites(hymn);
                    favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.add_favorite));
                }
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
    }
}
