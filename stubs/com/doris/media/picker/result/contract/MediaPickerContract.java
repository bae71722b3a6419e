// Stand-in for the media picker library (not served): picks images through the system's content
// chooser (ACTION_GET_CONTENT, image/*), keeping at most the parameter's max of them.
package com.doris.media.picker.result.contract;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {
    private int max = 1;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, MediaPickerParameter input) {
        max = input.getMax();
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
    }

    @Override
    public MediaPickerResult parseResult(int resultCode, @Nullable Intent intent) {
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new MediaPickerResult(false, paths);
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = intent.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (intent.getData() != null) {
            uris.add(intent.getData());
        }
        for (Uri uri : uris) {
            if (paths.size() < max) {
                paths.add("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
            }
        }
        return new MediaPickerResult(true, paths);
    }
}
