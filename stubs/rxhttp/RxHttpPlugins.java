// Stand-in for RxHttp (not served): global settings; here the response cache. With
// REQUEST_NETWORK_FAILED_READ_CACHE a successful answer is stored in the cache folder under a key
// made of method + url + params (less the excluded keys) and read back when the network fails.
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {
    private static File cacheDir;
    private static long cacheMaxSize;
    private static CacheMode cacheMode = CacheMode.ONLY_NETWORK;
    private static final Set<String> excludeCacheKeys = new HashSet<>();

    private RxHttpPlugins() {
    }

    public static synchronized void setCache(File dir, long maxSize, CacheMode mode) {
        cacheDir = dir;
        cacheMaxSize = maxSize;
        cacheMode = mode;
    }

    public static synchronized void setExcludeCacheKeys(String... keys) {
        excludeCacheKeys.clear();
        excludeCacheKeys.addAll(Arrays.asList(keys));
    }

    /** Used by RxHttp: the cache key of a request, or null when answers are not cached. */
    public static synchronized String cacheKey(String method, String url, Map<String, String> params) {
        // This stub only caches in this mode; RxHttp also honours its other cache modes.
        if (cacheDir == null || cacheMode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) {
            return null;
        }
        TreeMap<String, String> kept = new TreeMap<>(params);
        kept.keySet().removeAll(excludeCacheKeys);
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((method + " " + url + " " + kept).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Used by RxHttp: stores an answer, then drops the oldest entries beyond the size limit. */
    public static synchronized void writeCache(String key, byte[] body) {
        if (body.length > cacheMaxSize || (!cacheDir.isDirectory() && !cacheDir.mkdirs())) {
            return;
        }
        try {
            Files.write(new File(cacheDir, key).toPath(), body);
        } catch (IOException e) {
            return;
        }
        File[] files = cacheDir.listFiles();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Eviction follows write time, because readCache never touches a file; RxHttp's disk cache
        // evicts the least recently used entry instead.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; total > cacheMaxSize && i < files.length; i++) {
            if (!files[i].getName().equals(key)) {
                total -= files[i].length();
                files[i].delete();
            }
        }
    }

    /** Used by RxHttp: the stored answer for a key, or null. */
    public static synchronized byte[] readCache(String key) {
        File file = new File(cacheDir, key);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
