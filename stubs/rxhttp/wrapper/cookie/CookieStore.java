// Stand-in for RxHttp's CookieStore (not served): an OkHttp CookieJar that keeps cookies in
// memory and persists them in the given folder, one file per cookie domain.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File dir;
    private final Map<String, List<Cookie>> byDomain = new HashMap<>();

    public CookieStore(File dir) {
        this.dir = dir;
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(file.getName()).build();
            List<Cookie> cookies = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    Cookie cookie = Cookie.parse(url, line);
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                continue;
            }
            byDomain.put(file.getName(), cookies);
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            List<Cookie> list = byDomain.computeIfAbsent(cookie.domain(), d -> new ArrayList<>());
            list.removeIf(c -> c.name().equals(cookie.name()) && c.path().equals(cookie.path()));
            list.add(cookie);
            persist(cookie.domain(), list);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, List<Cookie>> entry : byDomain.entrySet()) {
            boolean expired = false;
            for (Iterator<Cookie> it = entry.getValue().iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    it.remove();
                    expired = true;
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            if (expired) {
                persist(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    private void persist(String domain, List<Cookie> cookies) {
        StringBuilder text = new StringBuilder();
        for (Cookie cookie : cookies) {
            text.append(cookie).append('\n');
        }
        try {
            Files.createDirectories(dir.toPath());
            Files.write(new File(dir, domain).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the cookies stay in memory
        }
    }
}
