/*
 * Image loader handed to the customer-service chat SDK, using Glide on the application context.
 * loadImage either downloads a file on a background thread and reports it to the listener, or
 * builds RequestOptions from the given placeholder, error and corner values and loads into the
 * view. GIFs go straight into the view; bitmaps go through ChatImageTarget. loadVideoImage loads a
 * video path into a view, and clear cancels Glide work on a view.
 */
package com.smart.excel.tools.kefu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.m7.imkfsdk.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

/**
 * 客服SDK使用的图片加载实现，通过实现IMoorImageLoader来进行处理。
 */
public class ChatImageLoader implements IMoorImageLoader {

    /**
     * Read once when the loader is built; if the SDK has no application yet, it stays null and
     * loadImage returns without doing anything.
     */
    private final Context context = YKFUtils.getInstance().getApplication();

    @SuppressLint("CheckResult")
    @Override
    public void loadImage(boolean isGif,
                          boolean isDownloadOnly,
                          String url,
                          final ImageView pic,
                          int defaultRes,
                          int errorRes,
                          float roundingPx, Drawable placeholderDrawable, Drawable errorDrawable,
                          final IMoorImageLoaderListener listener) {
        if (context == null) {
            return;
        }
        if (isDownloadOnly) { // 下载图片
            // future.get() blocks, so the download runs on its own thread. The listener is told of
            // the file, or of the failure.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Future<File> future = Glide.with(context)
                            .j()
                            .load(url)
                            .h(R.drawable.ykfsdk_image_download_fail_icon)
                            .submit();
                    try {
                        File resultFile = future.get();
                        if (listener != null) {
                            listener.onResourceReady(resultFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            // Any exception from get(), whether from interruption or a failed
                            // load, is reported with a null drawable.
                            listener.onLoadFailed(null);
                        }
                    }
                }
            }).start();
        } else { // 加载图片
            RequestOptions options = new RequestOptions().f().j();
            // A supplied placeholder drawable goes into the options, and otherwise the
            // ykfsdk_kf_pic_thumb_bg resource does; the error image follows the same rule below.
            if (placeholderDrawable != null) {
                options.X(placeholderDrawable);
            } else {
                options.W(R.drawable.ykfsdk_kf_pic_thumb_bg);
            }

            if (errorDrawable != null) {
                options.i(errorDrawable);
            } else {
                options.h(R.drawable.ykfsdk_image_download_fail_icon);
            }

            if (roundingPx > 0) { // 圆角图片，需要使用RoundedCorners
                // roundingPx is passed through MoorDensityUtil.dp2px before RoundedCorners
                // receives it; values of 0 or below skip rounding altogether.
                options.a(RequestOptions.m0(new RoundedCorners(MoorDensityUtil.dp2px(roundingPx))));
            }

            if (isGif) {
                options.e(DiskCacheStrategy.c);
                Glide.with(context).k().load(url).a(options).into(pic);
            } else {// 加载bitmap
                options.f();
                // The default and error resource pair is applied only when both ids are non-zero;
                // if either is 0, the options are left unchanged.
                if (defaultRes != 0 && errorRes != 0) {
                    options.V(defaultRes, errorRes);
                }
                // Bitmaps go to a ChatImageTarget rather than straight into the view, so the
                // listener also hears about start, failure and completion.
                Glide.with(context).asBitmap().load(url).a(options).into(new ChatImageTarget(this, pic, listener));
            }
        }
    }

    @Override
    public void loadVideoImage(String videoPath, final ImageView bmiv, int position, int defaultPic, int errorPic, float roundingPx, IMoorImageLoaderListener listener) {
        RequestOptions options = new RequestOptions().W(R.drawable.ykfsdk_kf_pic_thumb_bg).h(R.drawable.ykfsdk_image_download_fail_icon).j();
        Glide.with(context).load(videoPath).k(errorPic).a(options).into(bmiv);
    }

    @Override
    public void clear(ImageView view) {
        // Clearing the view cancels any pending Glide request for it and frees the resource it
        // holds, so a recycled row does not show a stale image.
        Glide.with(context).clear(view);
    }


}
