/*
 * Keeps Java-serialized objects on disk, one file per key named after the key's hashCode in the
 * cache directory, and runs every read, write and delete as a task on the given executor. Each
 * file holds the key, the write time in milliseconds, then the value. get checks the stored key
 * and age before passing the value to the callback, and queues expired entries for removal. The
 * first put and every tenth one after it end by trimming the directory oldest-first to the size
 * and file-count limits.
 */
package com.appbrain.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class FileCache {
    private int maxSizeBytes;
    /**
     * Entries older than this many days read as misses; zero or less turns expiry off.
     */
    private int maxAgeDays;
    /**
     * A positive value makes trimming keep at most this many minus 10 files; zero or less leaves
     * only the byte limit in force.
     */
    private int maxFileCount;
    private ExecutorService executor;
    private File cacheDir;
    /**
     * Countdown of puts until the next trim; it starts at 0, so the first finished put trims, and
     * then it is reset to 10.
     */
    private int pendingWrites;

    public FileCache(File cacheDir, int maxSizeBytes, int maxAgeDays, int maxFileCount, ExecutorService executor) {
        this.cacheDir = cacheDir;
        this.maxSizeBytes = maxSizeBytes;
        this.maxAgeDays = maxAgeDays;
        this.maxFileCount = maxFileCount;
        this.executor = executor;
    }

    /**
     * Returns the file path used for this key.
     */
    public final String getPath(Object key) {
        // Distinct keys with equal hashCode share one file, which is why get compares the stored
        // key; a negative hash gives a name starting with a minus sign.
        return new File(this.cacheDir, "" + key.hashCode()).getAbsolutePath();
    }

    /**
     * The result arrives later on the executor thread; null is passed for a missing or unreadable
     * file, a key mismatch or an expired entry.
     */
    public final void get(final Object key, final s callback) {
        this.executor.execute(new Runnable() {
            public final void run() {
                try {
                    String path = FileCache.this.getPath(key);
                    FileInputStream fileInputStream = new FileInputStream(path);
                    ObjectInputStream objectInputStream;
                    try {
                        objectInputStream = new ObjectInputStream(fileInputStream);
                    } catch (Exception e) {
                        // The raw stream is closed here because the object stream that would own
                        // it was never created, for example for an empty or corrupt file header.
                        fileInputStream.close();
                        throw e;
                    }
                    try {
                        if (objectInputStream.readObject().equals(key)) {
                            long creationTime = objectInputStream.readLong();
                            // With maxAgeDays 7 the cutoff is now minus 7 * 86400000 = 604800000
                            // ms; the long literal keeps the product from overflowing int.
                            if (FileCache.this.maxAgeDays <= 0
                                            || creationTime >= System.currentTimeMillis()
                                                            - FileCache.this.maxAgeDays * 86400000L) {
                                Object value = objectInputStream.readObject();
                                callback.a(value);
                                return;
                            }
                            // Deletion is only queued, so the stale file may still exist when the
                            // callback runs.
                            FileCache.this.remove(key);
                            callback.a(null);
                            return;
                        }
                        callback.a(null);
                    } finally {
                        objectInputStream.close();
                    }
                } catch (Exception e) {
                    callback.a(null);
                }
            }
        });
    }

    public final void put(final Object key, final Object value) {
        this.executor.execute(new Runnable() {
            public final void run() {
                try {
                    String path = FileCache.this.getPath(key);
                    ObjectOutputStream objectOutputStream =
                                    new ObjectOutputStream(new FileOutputStream(path));
                    try {
                        // The write order must match get's read order: key, timestamp, then value.
                        objectOutputStream.writeObject(key);
                        objectOutputStream.writeLong(System.currentTimeMillis());
                        objectOutputStream.writeObject(value);
                    } finally {
                        objectOutputStream.close();
                    }
                } catch (Exception e) {
                }
                // A failed write is ignored but still counts toward the next trim.
                FileCache.this.pendingWrites--;
                if (FileCache.this.pendingWrites <= 0) {
                    // Resetting before trimming means the next trim comes after ten more puts.
                    FileCache.this.pendingWrites = 10;
                    FileCache.this.trimCache();
                }
            }
        });
    }

    public final void remove(final Object key) {
        this.executor.execute(new Runnable() {
            public final void run() {
                try {
                    String path = FileCache.this.getPath(key);
                    new File(path).delete();
                } catch (Exception e) {
                }
            }
        });
    }

    // Deletes the oldest files until the cache fits its size and file count limits.
    private void trimCache() {
        File[] files = this.cacheDir.listFiles();
        if (files != null) {
            // Modification times are read once per file, so the sort compares fixed values instead
            // of asking the disk on each comparison.
            final Map<File, Long> timeCache = new HashMap<>();
            List<File> fileList = new ArrayList<>(Arrays.asList(files));
            long totalSize = 0;
            for (File f : fileList) {
                totalSize += f.length();
                timeCache.put(f, f.lastModified());
            }
            int cnt = fileList.size();
            // Sorting oldest first means deletion starts with the least recently written files.
            Collections.sort(fileList, new Comparator<File>() {
                public final int compare(File first, File second) {
                    return timeCache.get(first).compareTo(timeCache.get(second));
                }
            });
            for (int i = 0; i < cnt; i++) {
                // Deletes while over the byte limit or while more than maxFileCount - 10 files
                // remain. With a limit of 50 and 45 files, the oldest 5 go and 40 remain. The
                // first file that meets both limits ends the loop, since only newer files follow
                // it.
                if (totalSize > this.maxSizeBytes || (this.maxFileCount > 0 && cnt - i > this.maxFileCount - 10)) {
                    totalSize -= fileList.get(i).length();
                    fileList.get(i).delete();
                } else {
                    return;
                }
            }
        }
    }

    public final int getMaxSize() {
        return this.maxSizeBytes;
    }
}
