/*
 * Tests FileCache on a temporary folder with a single-thread executor. The helpers queue an empty
 * task after each cache call and wait for it. Once it finishes, every task queued before it has
 * run and any callback value is visible. The cases are a round trip with a hash collision, expiry
 * of an old entry, an empty file that must be closed after the read, and trimming by count and by
 * size.
 */
package com.appbrain.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public class FileCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A single thread runs tasks in the order they were submitted, which the barrier in get and
     * put relies on.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        // shutdownNow stops the worker thread so threads do not build up across tests.
        executor.shutdownNow();
    }

    private Object get(FileCache cache, Object key) throws Exception {
        // Starts at a marker string, so a callback that never runs fails the assertions instead of
        // looking like a null miss.
        AtomicReference<Object> result = new AtomicReference<>("no callback");
        cache.get(key, result::set);
        // Barrier: the empty task can run only after the read the cache queued earlier.
        executor.submit(() -> { }).get();
        return result.get();
    }

    private void put(FileCache cache, Object key, Object value) throws Exception {
        cache.put(key, value);
        executor.submit(() -> { }).get();
    }

    @Test
    public void putGetAndRemove() throws Exception {
        FileCache cache = new FileCache(folder.getRoot(), 1 << 20, 2, 100, executor);
        put(cache, "Aa", "value");
        assertEquals("value", get(cache, "Aa"));
        // "BB" has the hash code of "Aa", so it finds that file and misses on the stored key.
        assertNull(get(cache, "BB"));

        cache.remove("Aa");
        assertNull(get(cache, "Aa"));
        // Removal must delete the file at the key's path, not just drop the entry.
        assertFalse(new File(cache.getPath("Aa")).exists());
    }

    @Test
    public void entryOlderThanMaxAgeIsAMissAndDeleted() throws Exception {
        FileCache cache = new FileCache(folder.getRoot(), 1 << 20, 2, 100, executor);
        // Writes the layout the cache reads: the key, a timestamp in milliseconds, then the value.
        // 3 * 86400000 ms puts the entry three days in the past.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache.getPath("old")))) {
            out.writeObject("old");
            out.writeLong(System.currentTimeMillis() - 3 * 86400000L);
            out.writeObject("value");
        }
        assertNull(get(cache, "old"));
        // The read that finds the entry expired can queue the delete as another task, so wait once
        // more before checking the file.
        executor.submit(() -> { }).get();
        assertFalse(new File(cache.getPath("old")).exists());

        // A fresh entry still works after the expired one was removed.
        put(cache, "new", "value");
        assertEquals("value", get(cache, "new"));
    }

    @Test
    public void emptyFileIsAMissAndIsClosed() throws Exception {
        FileCache cache = new FileCache(folder.getRoot(), 1 << 20, 2, 100, executor);
        File file = new File(cache.getPath("key"));
        file.createNewFile();
        assertNull(get(cache, "key"));
        // /proc/self/fd lists the process's open descriptors on Linux. None may point at the empty
        // file, so the stream opened on it was closed after the failed read.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(file.getCanonicalPath(), fd.getCanonicalPath());
        }
    }

    @Test
    public void writesTrimTheOldestFilesToTheLimits() throws Exception {
        // A count limit of 12 keeps 2 files; the first write and every tenth after it trim.
        FileCache byCount = new FileCache(folder.newFolder(), 1 << 20, 0, 12, executor);
        // Ten writes, key0 to key9. The first write trims while the folder is still nearly empty.
        for (int i = 0; i < 10; i++) {
            put(byCount, "key" + i, "value" + i);
            // Fixed modification times one second apart make key0 the oldest and key9 the newest
            // of the ten, however fast the writes ran.
            new File(byCount.getPath("key" + i)).setLastModified(1000000000000L + i * 1000);
        }
        // The eleventh write trims again. key10 carries the current time, so the two newest files
        // are key9 and key10.
        put(byCount, "key10", "value10");
        for (int i = 0; i <= 10; i++) {
            assertEquals("key" + i, i >= 9, new File(byCount.getPath("key" + i)).exists());
        }

        File dir = folder.newFolder();
        // With every limit at zero, even one entry is trimmed away right after it is written.
        FileCache bySize = new FileCache(dir, 0, 0, 0, executor);
        put(bySize, "key", "value");
        assertEquals(0, dir.listFiles().length);
    }
}
