/*
 * Glide target for chat bitmaps. When a listener is given, it forwards load start, failure and
 * completion to it. It sets the bitmap on the ImageView by posting a ChatImageRunnable rather than
 * setting it directly.
 */
package com.smart.excel.tools.kefu;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.moor.imkf.listener.IMoorImageLoaderListener;

class ChatImageTarget extends CustomTarget<Bitmap> {

    final ImageView imageView;
    final IMoorImageLoaderListener listener;

    ChatImageTarget(ChatImageLoader loader, ImageView pic, IMoorImageLoaderListener listener) {
        super();
        imageView = pic;
        this.listener = listener;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        if (listener != null) listener.onLoadStarted(placeholder);
    }

    /**
     * Nothing is released here: the target keeps no bitmap of its own, and the view is not reset
     * when the load is cleared.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (listener != null) listener.onLoadFailed(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource,
                                @Nullable Transition<? super Bitmap> transition) {
        if (imageView != null) {
            imageView.post(new ChatImageRunnable(this, resource));
        }
        if (listener != null) listener.onLoadComplete(resource);
    }
}
