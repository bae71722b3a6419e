// Stand-in for RxHttp (not served): parses the response body with Gson into a type, given
// directly or taken from the generic superclass (`class X : SimpleParser<Model>()`).
package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * This stub always parses with its own plain Gson instance, unlike RxHttp, which converts through
 * the converter configured for it.
 */
public class SimpleParser<T> implements Parser<T> {
    private static final Gson GSON = new Gson();

    private final Type type;

    protected SimpleParser() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public SimpleParser(Type type) {
        this.type = type;
    }

    @Override
    public T onParse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        ResponseBody body = response.body();
        String text = body == null ? "" : body.string();
        T result = GSON.fromJson(text, type);
        if (result == null) {
            throw new IOException("empty answer from " + response.request().url());
        }
        return result;
    }
}
