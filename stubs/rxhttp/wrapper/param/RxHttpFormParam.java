// Stand-in for RxHttp (not served): a POST with an application/x-www-form-urlencoded body.
package rxhttp.wrapper.param;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class RxHttpFormParam extends RxHttp<RxHttpFormParam> {
    RxHttpFormParam(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest(String fullUrl) {
        // Always url-encoded here; RxHttp uses multipart for file uploads.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(fullUrl).post(body.build()).build();
    }
}
