/*
 * Runs the uploads one after another on the IO scheduler and switches to the main thread before
 * the callback runs. Each image is read whole into memory and posted as multipart form data. The
 * JSON reply's code, msg and obj fields decide success and carry the URL. The first exception
 * stops the loop, so later images are never sent.
 */
package com.smart.excel.tools.util.upload;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.excel.tools.App;
import com.smart.excel.tools.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

/**
 * Uploads images to the backend (api/uploadImage, one multipart "file" each) and hands back their
 * URLs in the same order on the main thread, or null when any upload fails.
 */
public class ImageUploader {
    /**
     * One shared instance, so every upload reuses a single OkHttpClient and its connection pool.
     */
    private static final ImageUploader INSTANCE = new ImageUploader();
    private final OkHttpClient client = new OkHttpClient();

    public interface Callback {
        void onResult(List<String> urls);
    }

    public static ImageUploader getInstance() {
        return INSTANCE;
    }

    public void uploadImages(List<String> paths, Callback callback) {
        // Copied so that changes the caller makes to its list after this call do not reach the
        // background loop.
        List<String> files = new ArrayList<>(paths);
        Observable.fromCallable(() -> {
                    List<String> urls = new ArrayList<>();
                    for (String path : files) {
                        urls.add(upload(path));
                    }
                    return urls;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResult, e -> {
                    e.printStackTrace();
                    callback.onResult(null);
                });
    }

    private String upload(String path) throws IOException {
        Context context = App.getContext();
        Uri uri = Uri.parse(path);
        // A path with no scheme, such as /sdcard/x.jpg, is opened as a plain file; anything with a
        // scheme goes through the content resolver.
        InputStream in = uri.getScheme() == null
                ? new java.io.FileInputStream(new File(path))
                : context.getContentResolver().openInputStream(uri);
        byte[] bytes;
        try (InputStream stream = in) {
            bytes = Okio.buffer(Okio.source(stream)).readByteArray();
        }
        String name = uri.getLastPathSegment() == null ? "image" : uri.getLastPathSegment();
        String type = URLConnection.guessContentTypeFromName(name);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", name,
                        RequestBody.create(bytes, MediaType.parse(type == null ? "image/*" : type)))
                .build();
        Request request = new Request.Builder()
                .url(context.getString(R.string.api_base_url) + "api/uploadImage")
                .post(body)
                .build();
        // try-with-resources closes the response even when the reply check throws.
        try (Response response = client.newCall(request).execute()) {
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Any code other than 200 becomes an IOException carrying the server's msg, which
            // fails the whole batch.
            if (json.get("code").getAsInt() != 200) {
                throw new IOException(json.get("msg").getAsString());
            }
            return json.get("obj").getAsString();
        }
    }
}
