/*
 * Builds a feedback screen from the activity_feedback layout. init titles the top bar, wires its
 * back button to finish, and wires the submit button. Every view is reached through
 * findCachedView, so repeated lookups of the same id are served from viewCache instead of
 * searching the view tree again.
 */
package com.smart.excel.tools.activity;

import android.view.View;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.smart.excel.tools.R;
import com.smart.excel.tools.base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Submitting only shows a thank-you toast and closes the screen.
 */
public final class FeedbackActivity extends BaseActivity {

    /**
     * Maps each view id to the view found for it. findCachedView fills it lazily, and the shown
     * code never clears it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {

        ((QMUITopBarLayout) findCachedView(R.id.topBar))
                .setTitle("给点建议");

        ((QMUITopBarLayout) findCachedView(R.id.topBar))
                .addLeftBackImageButton().setOnClickListener(v -> finish());

        findCachedView(R.id.feedbackSubmit).setOnClickListener(v  -> {
            Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵建议~", Toast.LENGTH_LONG).show();
            finish();
        });
    }

    // Looks up a view by id and caches it once found.
    public View findCachedView(int id) {
        View cachedView = viewCache.get(id);
        if (cachedView == null) {
            View foundView = findViewById(id);
            if (foundView == null) {
                // A missing id is not cached, so it is searched for again on every later call.
                return null;
            }
            viewCache.put(id, foundView);
            cachedView = foundView;
        }

        return cachedView;
    }
}
