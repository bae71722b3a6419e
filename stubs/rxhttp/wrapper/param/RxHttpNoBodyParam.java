// Stand-in for RxHttp (not served): a GET, its parameters in the query string.
package rxhttp.wrapper.param;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class RxHttpNoBodyParam extends RxHttp<RxHttpNoBodyParam> {
    RxHttpNoBodyParam(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(String fullUrl) {
        HttpUrl.Builder httpUrl = HttpUrl.get(fullUrl).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            httpUrl.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(httpUrl.build()).get().build();
    }
}
