/*
 * Runs each activity as a user would, through clicks, menu actions and touches, and checks which
 * activity each action starts by reading the intents that Robolectric's shadow activity records.
 * The next screen is built from the recorded intent with follow, after its class has been checked,
 * and a hymn travels between screens as the serializable "hymn" extra. Favorites set on one screen
 * are read back on others through Bookmark. Snackbar messages are read only after the main looper
 * has been idled.
 */
package com.torvenor.jaime.imechhymnal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvenor.jaime.imechhymnal.domain.Hymn;
import com.torvenor.jaime.imechhymnal.service.Bookmark;
import com.torvenor.jaime.imechhymnal.service.HymnSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** One test for each thing the app does for its user, through the screens as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void launcherShowsSpinnerThenMainScreen() throws Exception {
        LoadingScreenActivity splash = Robolectric.setupActivity(LoadingScreenActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.mainSpinner1).getVisibility());
        Intent next = null;
        // The main screen is not started yet when setup returns. The loop therefore polls up to
        // 100 times at 20 ms, about two seconds, before it asserts.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertStarts(MainActivity.class, next);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainIndexListsEveryHymnAndOpensATappedOne() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.listViewIndex);
        // The index has one row per hymn, ten in all. Row 9 is hymn 10, and row() joins its number
        // and title.
        assertEquals(10, list.getCount());
        assertEquals("10.- Esperanza nueva", row(list, 9));
        // Position 1 is the second row, so hymn 2 is the one opened.
        shadowOf(list).performItemClick(1);
        assertEquals(2, hymnIn(shadowOf(main).getNextStartedActivity()).getNumber());
    }

    @Test
    public void goToAHymnByNumber() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TextView) main.findViewById(R.id.gotoText)).setText("7");
        main.findViewById(R.id.gotoButton).performClick();
        assertEquals("Bendito el que viene", hymnIn(shadowOf(main).getNextStartedActivity()).getTitle());
        ((TextView) main.findViewById(R.id.gotoText)).setText("99999999999");
        // Eleven digits is past the int range (2147483647). The screen must show the no-result
        // message and start nothing.
        main.findViewById(R.id.gotoButton).performClick();
        assertEquals("Ningún resultado que mostrar", snackbar(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void goToWithAnEmptyFieldAsksForANumber() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.gotoButton).performClick();
        assertEquals("Ingrese el numero del himno que desea ver", snackbar(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void readAHymnAndZoomItsText() {
        HymnActivity hymn = read(1);
        // The activity title puts the number before the hymn's title.
        assertEquals("1 - Luz en el camino", hymn.getTitle());
        TextView text = hymn.findViewById(R.id.hymnText);
        assertTrue(text.getText().toString().startsWith(
                "Cuando la senda se vuelve oscura\ny no sé a dónde ir,"));
        float size = text.getTextSize();
        // scaledDensity is the pixels per sp. One zoom-in adds 1 sp, and one zoom-in followed by
        // two zoom-outs leaves a net change of −1 sp.
        float sp = hymn.getResources().getDisplayMetrics().scaledDensity;
        hymn.findViewById(R.id.zoomInFont).performClick();
        assertEquals(size + sp, text.getTextSize(), 0.01);
        hymn.findViewById(R.id.zoomOutFont).performClick();
        hymn.findViewById(R.id.zoomOutFont).performClick();
        assertEquals(size - sp, text.getTextSize(), 0.01);
    }

    @Test
    public void favoriteButtonTogglesAndTheStateHoldsOnLaterScreens() {
        HymnActivity hymn = read(1);
        hymn.findViewById(R.id.favorite).performClick();
        // The remove icon now shows, which means hymn 1 is a favorite.
        assertIcon(R.drawable.remove_favorite, hymn.findViewById(R.id.favorite));

        // Opened with no extras, the flipper shows hymn 1, so it must reflect the favorite set on
        // the hymn screen. Toggling it off there has to show on a fresh hymn screen too.
        HymnalFlip flip = Robolectric.setupActivity(HymnalFlip.class);
        assertIcon(R.drawable.remove_favorite, flip.findViewById(R.id.favorite));
        flip.findViewById(R.id.favorite).performClick();
        assertIcon(R.drawable.add_favorite, flip.findViewById(R.id.favorite));

        HymnActivity again = read(1);
        assertIcon(R.drawable.add_favorite, again.findViewById(R.id.favorite));
        // The store ends empty, so the toggle on the flipper really removed the entry.
        assertTrue(new Bookmark(again).getFavorites().isEmpty());
    }

    @Test
    public void favoritesListInNumberOrderAndRefreshedOnComingBack() {
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        // With no favorites, the screen shows the empty-favorites message.
        assertEquals("Ningún himno agregado a favoritos", snackbar(controller.get()));

        Bookmark bookmark = new Bookmark(controller.get());
        // Hymn 9 is added before hymn 2, yet the rows must list 2 then 9, so the list is ordered
        // by number and not by when hymns were added.
        bookmark.addHymnToFavorites(hymn(9));
        bookmark.addHymnToFavorites(hymn(2));
        // Coming back after the favorites change makes the screen finish and start a new
        // FavoriteActivity, which the test then follows.
        controller.pause().stop().restart();
        assertTrue(controller.get().isFinishing());

        FavoriteActivity favorites = follow(FavoriteActivity.class, shadowOf(controller.get()).getNextStartedActivity());
        ListView list = favorites.findViewById(R.id.listFavoriteViewIndex);
        assertEquals("2.- Alabad al Creador", row(list, 0));
        assertEquals("9.- Canción de la mañana", row(list, 1));
        shadowOf(list).performItemClick(1);
        assertEquals(9, hymnIn(shadowOf(favorites).getNextStartedActivity()).getNumber());
    }

    @Test
    public void textSearchIgnoresAccentsAndCase() {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        TextView query = search.findViewById(R.id.searchText);
        query.setText("xyz");
        search.findViewById(R.id.searchButton).performClick();
        assertEquals("Ningún resultado que mostrar", snackbar(search));

        // This unaccented, upper-case query must still find three hymns. Row 1 is hymn 5, and
        // clicking row 2 opens hymn 7.
        query.setText("SENOR");
        search.findViewById(R.id.searchButton).performClick();
        ListView list = search.findViewById(R.id.listResultViewIndex);
        assertEquals(3, list.getCount());
        assertEquals("5.- Gracias por el pan", row(list, 1));
        shadowOf(list).performItemClick(2);
        assertEquals(7, hymnIn(shadowOf(search).getNextStartedActivity()).getNumber());
    }

    @Test
    @Config(qualifiers = "h240dp")
    public void alphabeticalIndexBarMovesToALetter() {
        IndexableHymnIndex index = Robolectric.setupActivity(IndexableHymnIndex.class);
        ListView list = index.findViewById(R.id.listViewIndexable);
        // A title that starts with a digit sorts ahead of the lettered titles.
        assertEquals("100 voces te alaban", row(list, 0));
        assertEquals("Alabad al Creador", row(list, 1));

        // The bar stands 10dp in from the edges, with 27 sections (# and A to Z) in its inner part.
        float dp = index.getResources().getDisplayMetrics().density;
        // For a list of height H, each section is (H − 40dp) / 27 tall. Adding 20dp plus 4.5
        // sections puts the touch in the middle of section 4, counting # as 0, which is D.
        float section = (list.getHeight() - 40 * dp) / 27;
        float y = 20 * dp + section * 4.5f;  // "D"
        long now = System.currentTimeMillis();
        // The x position is 20dp in from the right edge, aimed at the bar. DOWN followed by UP at
        // the same point is a tap on the bar.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() - 20 * dp, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, list.getWidth() - 20 * dp, y, 0));
        // Idling the main looper lets the list finish moving before its position is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first title under D is at row 4.
        assertEquals(4, list.getFirstVisiblePosition());

        shadowOf(list).performItemClick(1);
        assertEquals(2, hymnIn(shadowOf(index).getNextStartedActivity()).getNumber());
    }

    @Test
    public void pageThroughTheHymnalWrappingAtBothEnds() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The floating button opens the flipper at hymn 1.
        main.findViewById(R.id.fab).performClick();
        HymnalFlip flip = follow(HymnalFlip.class, shadowOf(main).getNextStartedActivity());
        assertEquals("1", text(flip, R.id.hymnCurrentNumber));
        // Going back from hymn 1 wraps around to hymn 10. Two steps forward then wrap to hymn 1
        // and go on to hymn 2.
        flip.findViewById(R.id.previous).performClick();
        assertEquals("10", text(flip, R.id.hymnCurrentNumber));
        assertEquals("Esperanza nueva", text(flip, R.id.hymnTitle));
        assertTrue(text(flip, R.id.hymnText).startsWith("Hay esperanza para el cansado,"));
        flip.findViewById(R.id.next).performClick();
        flip.findViewById(R.id.next).performClick();
        assertEquals("Alabad al Creador", text(flip, R.id.hymnTitle));

        TextView lyrics = flip.findViewById(R.id.hymnText);
        float size = lyrics.getTextSize();
        flip.findViewById(R.id.zoomInFont).performClick();
        // Zoom on the flipper uses the same 1 sp step as the hymn screen.
        assertEquals(size + flip.getResources().getDisplayMetrics().scaledDensity, lyrics.getTextSize(), 0.01);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesTheDrawerFirst() {
        // The four arrays run in parallel, so index s names the same screen in each. Menu item i
        // opens screens[i], and choosing the current screen's own item starts nothing.
        Class<?>[] screens = {MainActivity.class, IndexableHymnIndex.class, SearchActivity.class,
                FavoriteActivity.class, HymnalFlip.class};
        int[] items = {R.id.index, R.id.order_index, R.id.search, R.id.favorites, R.id.navigate};
        int[] navs = {R.id.nav_view, R.id.nav_view_indexable, R.id.nav_view_search,
                R.id.nav_view_favorites, R.id.nav_view_flip};
        int[] drawers = {R.id.drawer_layout, R.id.drawer_layout_indexable, R.id.drawer_layout_search,
                R.id.drawer_layout_favorites, R.id.drawer_layout_flip};
        for (int s = 0; s < screens.length; s++) {
            Activity screen = Robolectric.setupActivity(screens[s].asSubclass(Activity.class));
            NavigationView nav = screen.findViewById(navs[s]);
            for (int i = 0; i < items.length; i++) {
                nav.getMenu().performIdentifierAction(items[i], 0);
                Intent started = shadowOf(screen).getNextStartedActivity();
                if (i == s) {
                    assertNull(started);
                } else {
                    assertStarts(screens[i], started);
                }
            }
            DrawerLayout drawer = screen.findViewById(drawers[s]);
            // The drawer opens without animation, so it is already open when back is pressed. Back
            // must then close it instead of finishing the screen.
            drawer.openDrawer(GravityCompat.START, false);
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
        }
    }

    private static Hymn hymn(int number) {
        // A new resource stream is opened for each lookup.
        return new HymnSearch().searchByNumber(number,
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.hymns));
    }

    private static HymnActivity read(int number) {
        // The hymn screen is built directly from an intent that carries the hymn as the "hymn"
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HymnActivity.class).putExtra("hymn", hymn(number));
        return Robolectric.buildActivity(HymnActivity.class, intent).setup().get();
    }

    private static <T extends Activity> T follow(Class<T> screen, Intent started) {
        // The class check runs before the screen is built, so an intent for the wrong screen fails
        // with a clear assertion.
        return Robolectric.buildActivity(screen, assertStarts(screen, started)).setup().get();
    }

    private static Intent assertStarts(Class<?> screen, Intent intent) {
        // The check compares the intent's component class name with the expected class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Hymn hymnIn(Intent intent) {
        assertStarts(HymnActivity.class, intent);
        return (Hymn) intent.getSerializableExtra("hymn");
    }

    private static String row(ListView list, int position) {
        // Rows use one of two layouts. One has a single name view, and the other has separate
        // number and title views, which are joined here with no separator. The number text
        // therefore has to carry its own ".- ".
        View row = list.getAdapter().getView(position, null, list);
        TextView name = row.findViewById(R.id.name);
        return name != null ? name.getText().toString()
                : ((TextView) row.findViewById(R.id.numberIndex)).getText() + ""
                + ((TextView) row.findViewById(R.id.titleIndex)).getText();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String snackbar(Activity screen) {
        // Idling lets the posted snackbar appear before its text view, found by the design
        // library's id, is read.
        shadowOf(Looper.getMainLooper()).idle();
        return text(screen, android.support.design.R.id.snackbar_text);
    }

    private static void assertIcon(int drawable, View button) {
        // The check is on the resource id the image's drawable was created from, read through its
        // shadow.
        assertEquals(drawable, shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId());
    }
}
