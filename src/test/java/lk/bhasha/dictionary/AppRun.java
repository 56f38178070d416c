package lk.bhasha.dictionary;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import dictionaryserver.DictionaryServer;
import lk.bhasha.dictionary.activities.MainActivity;
import lk.bhasha.dictionary.activities.SplashActivity;
import lk.bhasha.dictionary.activities.WordOfTheDayActivity;

/**
 * Runs the app as a user starts it: the dictionary stand-in serves the download, the splash screen
 * fetches it and hands on to the main screen.
 */
public abstract class AppRun {
    protected DictionaryServer server;

    @Before
    public void startServer() throws Exception {
        server = new DictionaryServer();
        System.setProperty("dictionary.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The rows of a query, which it closes. */
    protected static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** Starts the launcher screen and returns the screen it opens next. */
    protected Intent launch() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    protected MainActivity startApp() throws InterruptedException {
        Intent next = launch();
        assertNotNull("the splash screen opened no screen", next);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Opens the screen that the given activity started last. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view of the word of the day screen's page at the given position. */
    protected static View page(WordOfTheDayActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager_words_of_day + ":" + position).getView();
    }

    /** Lets the main looper run until the condition holds, as background work finishes. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // One more frame lays the views out afresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A finger's tap on the list's row at the given position. */
    protected static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A swipe of the list's row at the given position, as its ItemTouchHelper reports it. */
    protected static void swipe(RecyclerView list, int position) throws ReflectiveOperationException {
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0)))
                .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
