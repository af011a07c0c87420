/*
 * Shared Robolectric base for the app's tests. Before each test it makes sure a local post server
 * is running and that ApiClient points at it, and it attaches Picasso's provider. After each test
 * it resets static singletons so no state leaks between tests. Its helpers read stored rows on a
 * worker thread, bind adapter rows without a layout pass, and pump the main looper until a
 * condition holds.
 */
package valrenia.quicksave;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valrenia.quicksave.DatabaseStora.RoomOffStorage;
import valrenia.quicksave.DatabaseStora.UserOfflineStorage;

/**
 * Starts the post stand-in (stubs/server) once per run and points ApiClient at it, does the system's
 * part of starting Picasso's provider, and clears the app's singletons after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String LINK = "https://www.instagram.com/p/%s/?utm_source=ig_web_copy_link";

    @Before
    public void startHost() throws Exception {
        // The property doubles as a run-once flag: once it is set, later tests in the same JVM
        // reuse the server already started.
        if (System.getProperty("quicksave.api.base") == null) {
            int port;
            // Binding port 0 lets the OS pick a free port, and the socket is closed right away so
            // the child process can bind that same port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            final Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/server/PostServer.java", String.valueOf(port), "stubs/posts").inheritIO().start();
            // The server process outlives any single test, so it is destroyed only when the JVM
            // shuts down.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Polls every 100 ms for up to 30 s, and a failed connect means the server is not
            // listening yet.
            long end = System.currentTimeMillis() + 30000;
            while (true) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception notYet) {
                    assertTrue("post stand-in did not start", System.currentTimeMillis() < end);
                    Thread.sleep(100);
                }
            }
            System.setProperty("quicksave.api.base", "http://127.0.0.1:" + port + "/");
        }
        // Robolectric does not create content providers by itself, so Picasso's provider, from
        // which Picasso gets its context, is attached here under the app's authority.
        Robolectric.setupContentProvider(PicassoProvider.class, "valrenia.quicksave.com.squareup.picasso");
    }

    @After
    public void clearSingletons() throws Exception {
        // The database is closed as well as unreferenced, so the next getsInstance call builds a
        // new one.
        RoomOffStorage db = (RoomOffStorage) clearStatic(RoomOffStorage.class, "sInstance");
        if (db != null) {
            db.close();
        }
        clearStatic(Picasso.class, "singleton");
        // FileProvider keeps each authority's roots, and each test has its own external storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Works only on static fields, since get and set take null as the target, and returns the
     * previous value so the caller can release it.
     */
    private static Object clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    /** Every stored row, read off the main thread as Room wants. */
    static List<UserOfflineStorage> rows() throws Exception {
        // Room rejects queries on the main thread by default. The FutureTask therefore runs the
        // query on a new thread, and get blocks until it ends, rethrowing any failure inside an
        // ExecutionException.
        FutureTask<List<UserOfflineStorage>> read = new FutureTask<>(() ->
                RoomOffStorage.getsInstance(RuntimeEnvironment.getApplication()).dataClassObject().getUserOffData());
        new Thread(read).start();
        return read.get();
    }

    /** Creates and binds the row at a position through the list's own adapter. */
    @SuppressWarnings("unchecked")
    static RecyclerView.ViewHolder bindRow(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Calls the adapter's own create and bind directly, so a position can be checked even if
        // the list never laid it out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Lets the main looper and the app's threads run until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each round advances the paused main looper by 200 ms, running due and delayed posts,
            // then sleeps 20 ms so background threads progress; the whole wait gives up after 20
            // s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }
}
