/*
 * Tests the image request pipeline end to end against a local HTTP server started per test. The
 * server answers /a.png with a 4×3 PNG and any other path with 404, and counts every request. Each
 * test re-inits ImageFactory with an ImageConfig that overrides only the parts under test. load
 * turns the listener callback into the result or error code plus the thread it ran on. waitFor
 * keeps running main-looper tasks while polling, because main-thread callbacks and into() are
 * delivered there. The last two tests drive the sized cache and pool directly to check their
 * eviction order.
 */
package com.bytedance.sdk.component.image.request;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bytedance.sdk.component.image.*;
import com.bytedance.sdk.component.image.network.HttpResponse;
import com.bytedance.sdk.component.image.step.LoadStep;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {
    /**
     * Counts every request including 404s, so tests can show that results came from caches (one
     * hit over several loads) or that no fetch happened (zero).
     */
    private final AtomicInteger hits = new AtomicInteger();
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private byte[] png;
    private String base;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4-pixel-wide, 3-pixel-high bitmap, so the width and height checked later identify a
        // decoded copy of this image.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            boolean ok = ex.getRequestURI().getPath().equals("/a.png");
            // A length of -1 sends the 404 with no body.
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? png.length : -1);
            if (ok) ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of about 10 ms, roughly 5 s, idling the main looper each round so
        // queued callbacks run; the final assert fails if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static RequestBuilder url(String url) {
        return new ImageRequest.ImageRequestBuilder().url(url);
    }

    /** Loads and returns {result or error code, callback thread}. */
    private static Object[] load(RequestBuilder builder) throws InterruptedException {
        AtomicReference<Object[]> got = new AtomicReference<>();
        builder.load(new ImageListener() {
            public void onSuccess(ImageResult r) {
                got.set(new Object[]{r.getResult(), Thread.currentThread()});
            }

            public void onFailed(int code, String msg, Throwable cause) {
                got.set(new Object[]{code, Thread.currentThread()});
            }
        });
        // Blocks until one of the two callbacks has stored its array.
        waitFor(() -> got.get() != null);
        return got.get();
    }

    /**
     * Supplies only the executor; every other part comes from ImageConfig itself.
     */
    private ImageConfig withExecutor(ExecutorService executor) {
        return new ImageConfig() {
            public ExecutorService getExecutor() {
                return executor;
            }
        };
    }

    @Test
    public void intoSetsBitmapOnView() throws Exception {
        ImageFactory.init(app, new ImageConfig() {});
        ImageView view = new ImageView(app);
        url(base + "a.png").key("k").into(view);
        waitFor(() -> view.getDrawable() != null);
        assertEquals(4, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void loadGivesBitmapOrBytesOnChosenThread() throws Exception {
        ImageFactory.init(app, new ImageConfig() {});
        Object[] r = load(url(base + "a.png").bitmapConfig(Bitmap.Config.RGB_565));
        assertEquals(Bitmap.Config.RGB_565, ((Bitmap) r[0]).getConfig());
        // With no thread chosen, the callback runs on the main looper's thread;
        // ImageThread.BACKGROUND below makes it run elsewhere.
        assertSame(Looper.getMainLooper().getThread(), r[1]);
        r = load(url(base + "a.png").key("raw").resultType(ResultType.RAW).thread(ImageThread.BACKGROUND));
        assertArrayEquals(png, (byte[]) r[0]);
        assertNotSame(Looper.getMainLooper().getThread(), r[1]);
    }

    @Test
    public void repeatedLoadsAreServedFromCaches() throws Exception {
        ImageConfig config = withExecutor(Executors.newSingleThreadExecutor());
        ImageFactory.init(app, config);
        Object first = load(url(base + "a.png"))[0];
        // The second load returns the very same Bitmap object, and the RAW load returns the bytes
        // without a new request.
        assertSame(first, load(url(base + "a.png"))[0]);
        assertArrayEquals(png, (byte[]) load(url(base + "a.png").resultType(ResultType.RAW))[0]);
        // Re-initing with the same config keeps the single-thread executor while dropping the
        // memory cache.
        ImageFactory.init(app, config); // fresh in-memory caches, so the file is read
        assertEquals(3, ((Bitmap) load(url(base + "a.png"))[0]).getHeight());
        // One hit across four loads: only the first load reached the server.
        assertEquals(1, hits.get());
    }

    @Test
    public void failedFetchesReachOnFailed() throws Exception {
        ImageFactory.init(app, new ImageConfig() {});
        // A port whose socket was just closed is used so the connection is refused. The three URLs
        // cover a 404, a refused connection and an unparseable URL, all expected to give
        // CODE_FETCH_FAILED.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        for (String u : new String[]{base + "missing", "http://127.0.0.1:" + closed.getLocalPort(), "bad url"}) {
            assertEquals(LoadStep.CODE_FETCH_FAILED, load(url(u))[0]);
        }
    }

    @Test
    public void canceledAndThrowingRequestsFail() throws Exception {
        ImageFactory.init(app, withExecutor(new ThreadPoolExecutor(1, 1, 0, SECONDS, new LinkedBlockingQueue<>()) {
            public Future<?> submit(Runnable task) {
                ((RequestRunner) task).request.canceled = true;
                return super.submit(task);
            }
        }));
        assertEquals(1003, load(url(base + "a.png"))[0]);
        ImageFactory.init(app, new ImageConfig() {});
        // A step listener that throws on its first step start makes the load fail with 2000; the
        // zero hits below show that neither failing load reached the server.
        assertEquals(2000, load(url(base + "a.png").stepListener(new StepListener() {
            public void onStepStart(String name, Request request) {
                throw new IllegalStateException();
            }

            public void onStepEnd(String name, Request request) {
            }
        }))[0]);
        assertEquals(0, hits.get());
    }

    @Test
    public void configPartsAreUsed() throws Exception {
        List<String> log = new CopyOnWriteArrayList<>();
        // Both caches hold at most 1 MiB and 8 entries; the pool writes files under the cache dir
        // on the same executor named "own".
        Caches.SizedMemoryCache memory = new Caches.SizedMemoryCache(1 << 20, 8);
        Caches.SizedDiskCache disk = new Caches.SizedDiskCache(1 << 20, 8);
        ExecutorService exec = Executors.newSingleThreadExecutor(r -> new Thread(r, "own"));
        Pools.ThreadedBitmapPool pool = new Pools.ThreadedBitmapPool(1 << 20, app.getCacheDir(), exec);
        ImageFactory.init(app, new ImageConfig() {
            public MemoryCache getMemoryCache() { return memory; }
            public DiskCache getDiskCache() { return disk; }
            public BitmapPool getBitmapPool() { return pool; }
            public ExecutorService getExecutor() { return exec; }
            public Fetcher<byte[]> getFetcher() {
                return p -> {
                    log.add(p.getUrl());
                    return new HttpResponse<>(200, png, null);
                };
            }
            public Logger getLogger() {
                return new Logger() {
                    public void a(String msg) { log.add(msg); }
                    public void w(String tag, String msg) {}
                    public void e(String msg) {}
                    public void e(String tag, String msg) {}
                };
            }
        });
        // "x" is not a real URL, but the custom fetcher ignores that and returns the PNG; the
        // asserts show the URL also serves as the cache and pool key.
        Object[] r = load(url("x").thread(ImageThread.BACKGROUND));
        assertEquals("own", ((Thread) r[1]).getName());
        assertSame(r[0], memory.get("x"));
        assertArrayEquals(png, disk.get("x"));
        // The executor has one thread and runs tasks in order, so waiting for an empty task
        // ensures the pool's earlier write has finished.
        exec.submit(() -> {}).get(5, SECONDS);
        assertArrayEquals(png, pool.get("x"));
        // Only two log entries: the logger's a received "fetch x" before the fetcher recorded the
        // URL, and nothing else was logged through either.
        assertEquals(Arrays.asList("fetch x", "x"), log);
    }

    @Test
    public void sizedStoresEvictLeastRecentlyUsed() throws Exception {
        // Limits of 10 bytes and 2 entries. The 11-byte entry is refused and put returns false. a
        // and b total 8 bytes, and reading a leaves b least recent. Adding c makes 12 bytes, so b
        // is evicted. Adding d makes three entries, so a, now least recent, goes and c stays.
        Caches.SizedDiskCache cache = new Caches.SizedDiskCache(10, 2);
        assertFalse(cache.put("big", new byte[11]));
        cache.put("a", new byte[4]);
        cache.put("b", new byte[4]);
        cache.get("a");
        cache.put("c", new byte[4]); // over size: b goes
        assertNull(cache.get("b"));
        cache.put("d", new byte[1]); // over count: a goes
        assertNull(cache.get("a"));
        assertNotNull(cache.get("c"));

        ExecutorService exec = Executors.newSingleThreadExecutor();
        File dir = new File(app.getCacheDir(), "pool");
        Pools.ThreadedBitmapPool pool = new Pools.ThreadedBitmapPool(10, dir, exec);
        pool.put("a", new byte[6]);
        // a and b total 12 bytes against a limit of 10, so a is dropped; the write happens on
        // exec, hence the wait.
        pool.put("b", new byte[6]);
        exec.submit(() -> {}).get(5, SECONDS);
        assertNull(pool.get("a"));
        pool = new Pools.ThreadedBitmapPool(10, dir, exec); // indexes the file of b
        // Because b's file was indexed from disk, adding c (6 bytes) exceeds 10, so b is evicted
        // and c remains.
        pool.put("c", new byte[6]);
        exec.submit(() -> {}).get(5, SECONDS);
        assertNull(pool.get("b"));
        assertEquals(6, pool.get("c").length);
    }
}
