// Stand-in for RxHttp (not served): the request facade. postForm/get build a request, add() puts
// parameters, asClass/asParser run it on Schedulers.io() through OkHttp and parse it with Gson.
// Relative urls resolve against the domain set with setDomain; absolute ones are used as they are.
package rxhttp.wrapper.param;

import android.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;

public abstract class RxHttp<R extends RxHttp<R>> {
    private static volatile OkHttpClient client;
    private static volatile String domain;
    private static volatile boolean debug;

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    RxHttp(String url) {
        this.url = url;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * segmentPrint is ignored in this stub; RxHttp uses it to split long log output into pieces.
     */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        RxHttp.debug = debug;
    }

    /** The base url that relative request urls ("api/...") resolve against. */
    public static void setDomain(String baseUrl) {
        domain = baseUrl;
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    /** Adds a parameter; a null value is left out. */
    @SuppressWarnings("unchecked")
    public R add(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return (R) this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<T>(type));
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.fromCallable(() -> {
            try (Response response = execute()) {
                return parser.onParse(response);
            }
        }).subscribeOn(Schedulers.io());
    }

    protected abstract Request buildRequest(String fullUrl);

    String fullUrl() {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (domain == null) {
            throw new IllegalStateException("RxHttp.setDomain was not called; cannot resolve " + url);
        }
        return domain.endsWith("/") || url.startsWith("/") ? domain + url : domain + "/" + url;
    }

    private Response execute() throws IOException {
        String fullUrl = fullUrl();
        Request request = buildRequest(fullUrl);
        String cacheKey = RxHttpPlugins.cacheKey(request.method(), fullUrl, params);
        OkHttpClient okHttpClient = client;
        if (okHttpClient == null) {
            client = okHttpClient = new OkHttpClient();
        }
        if (debug) {
            Log.d("RxHttp", request.method() + " " + fullUrl + " " + params);
        }
        try {
            Response response = okHttpClient.newCall(request).execute();
            if (debug) {
                Log.d("RxHttp", response.code() + " <- " + fullUrl);
            }
            if (cacheKey == null || !response.isSuccessful() || response.body() == null) {
                return response;
            }
            MediaType contentType = response.body().contentType();
            byte[] bytes = response.body().bytes();
            RxHttpPlugins.writeCache(cacheKey, bytes);
            return response.newBuilder().body(ResponseBody.create(bytes, contentType)).build();
        } catch (IOException e) {
            byte[] cached = cacheKey == null ? null : RxHttpPlugins.readCache(cacheKey);
            if (cached == null) {
                throw e;
            }
            if (debug) {
                Log.d("RxHttp", "network failed (" + e + "), answer read from the cache: " + fullUrl);
            }
            // A cached answer comes back as a bare 200 with no headers or content type; RxHttp's
            // cache keeps the stored response's code and headers.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(cached, null)).build();
        }
    }
}
