/*
 * Checks the service classes directly, with no screens involved: number lookup in the bundled
 * hymnal, the favorites store, how the reader handles bad input, the alphabetical section lookup
 * and the lyric layout. Robolectric supplies the application, its resources and its context. Each
 * hymnal lookup gets a fresh stream from hymnal() instead of sharing one stream.
 */
package com.torvenor.jaime.imechhymnal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvenor.jaime.imechhymnal.domain.Hymn;
import com.torvenor.jaime.imechhymnal.service.Bookmark;
import com.torvenor.jaime.imechhymnal.service.HymnAdapter;
import com.torvenor.jaime.imechhymnal.service.HymnReader;
import com.torvenor.jaime.imechhymnal.service.HymnSearch;
import com.torvenor.jaime.imechhymnal.service.IndexableListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Each call opens a new stream on the raw hymnal resource, and the caller passes it straight
     * into one search.
     */
    private static InputStream hymnal() {
        return RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.hymns);
    }

    @Test
    public void searchByNumberClampsPastBothEndsAndFindsEachOfAList() {
        HymnSearch search = new HymnSearch();
        // A number below 1 gives hymn 1, and a number past the end gives the last hymn. These
        // assertions assume the bundled hymnal ends at hymn 10.
        assertEquals(1, search.searchByNumber(0, hymnal()).getNumber());
        assertEquals(2, search.searchByNumber(2, hymnal()).getNumber());
        assertEquals(10, search.searchByNumber(10, hymnal()).getNumber());
        assertEquals(10, search.searchByNumber(11, hymnal()).getNumber());
        // The list form returns the hymns in the order the numbers were asked for, not in the
        // order they are found.
        List<Hymn> found = search.searchByNumber(Arrays.asList(3, 8), hymnal());
        assertEquals(3, found.get(0).getNumber());
        assertEquals(8, found.get(1).getNumber());
    }

    @Test
    public void bookmarksAddRemoveAndAddAgain() {
        Bookmark bookmark = new Bookmark(RuntimeEnvironment.getApplication());
        Hymn two = new HymnSearch().searchByNumber(2, hymnal());
        Hymn five = new HymnSearch().searchByNumber(5, hymnal());
        bookmark.addHymnToFavorites(two);
        bookmark.addHymnToFavorites(five);
        // Removing hymn 2 leaves only 5. getFavorites returns numbers, not Hymn objects.
        bookmark.removeHymnFromFavorites(two);
        assertFalse(bookmark.isFavorite(two));
        assertEquals(Collections.singletonList(5), bookmark.getFavorites());
        bookmark.addHymnToFavorites(two);
        assertTrue(bookmark.isFavorite(two));
        // Adding hymn 2 back gives exactly two entries, so the earlier removal left nothing behind
        // that would count twice.
        assertEquals(2, bookmark.getFavorites().size());
    }

    @Test
    public void readerGivesNoHymnsForEmptyOrUnreadableInput() {
        HymnReader reader = new HymnReader();
        // Empty input gives null, not an empty list.
        assertNull(reader.readHymsAsList(new ByteArrayInputStream(new byte[0])));
        // read() and available() both throw, so the reader fails whichever one it calls first. The
        // expected result is still null and not an exception.
        assertNull(reader.readHymsAsList(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }

            @Override
            public int available() throws IOException {
                throw new IOException("unreadable");
            }
        }));
    }

    @Test
    public void sectionsFindTheFirstTitleWithADigitOrThatLetter() {
        // Section 0 matches the first title that starts with a digit, so it gives 1 ("3 ríos").
        // Section 2 is B, and matching ignores case, so it gives 2 ("bosque"). Section 26 is Z,
        // and no title starts with Z, so it falls back to 0.
        IndexableListAdapter adapter = new IndexableListAdapter(
                new ArrayList<>(Arrays.asList("Alba", "3 ríos", "bosque", "Cima")),
                RuntimeEnvironment.getApplication());
        assertEquals(1, adapter.getPositionForSection(0));
        assertEquals(2, adapter.getPositionForSection(2));
        assertEquals(0, adapter.getPositionForSection(26));
    }

    @Test
    public void lyricsShowTheChorusOnceAfterTheFirstVerse() {
        List<List<String>> verses = Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c"));
        HymnAdapter adapter = new HymnAdapter();
        // The expected layout is verse one, a blank line, the "Coro:" header, the chorus, a blank
        // line, then verse two, with the trailing blank lines trimmed away.
        assertEquals("a\nb\n\nCoro:\nx\n\nc", adapter.convertLetter(new Hymn(1, "T",
                Collections.singletonList(Collections.singletonList("x")), verses)));
        // With an empty chorus neither the header nor the chorus block appears.
        assertEquals("a\nb\n\nc", adapter.convertLetter(
                new Hymn(1, "T", Collections.<List<String>>emptyList(), verses)));
    }
}
