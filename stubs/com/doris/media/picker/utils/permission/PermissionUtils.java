// Stand-in for the media picker library's permission helper (not served): requestPermission only.
package com.doris.media.picker.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs the callback at once when every permission is held; otherwise explains why (the reason
 * text) and asks, and runs it once the user has granted them all.
 */
public class PermissionUtils {

    public interface Callback {
        void onGranted();
    }

    public static void requestPermission(Activity activity, String reason, Callback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(reason)
                .setNegativeButton("取消", null)
                .setPositiveButton("去授权", (dialog, which) -> {
                    RequestFragment fragment = new RequestFragment();
                    fragment.permissions = missing.toArray(new String[0]);
                    fragment.callback = callback;
                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                            .add(fragment, "permission").commitAllowingStateLoss();
                })
                .show();
    }

    /** Asks for the permissions as soon as it is added, then removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        Callback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                if (!result.containsValue(false)) {
                    callback.onGranted();
                }
            }).launch(permissions);
        }
    }
}
