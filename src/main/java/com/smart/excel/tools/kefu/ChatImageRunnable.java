/*
 * Posted by ChatImageTarget to set a loaded bitmap on the target's ImageView through that view's
 * message queue.
 */
package com.smart.excel.tools.kefu;

import android.graphics.Bitmap;

class ChatImageRunnable implements Runnable {
    final ChatImageTarget target;
    final Bitmap bitmap;

    ChatImageRunnable(ChatImageTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        target.imageView.setImageBitmap(bitmap);
    }
}
