/*
 * Collects a feedback report in which the user types content and contact details, attaches up to
 * three screenshots, and sends everything from the top bar's right button. Picked paths accumulate
 * in selectedImagePaths, and refreshImagePreviews mirrors them onto three preview slots after
 * every add or remove. Sending first checks login and both text fields. uploadImagesThenSubmit
 * then shows a loading state, uploads any images through ImageUploader and passes the returned
 * list to submitFeedback, which posts a form and closes the screen on success. Each failure path
 * hides the loading state and shows an error tip on the top bar.
 */
package com.smart.excel.tools.loginAndVip.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.bumptech.glide.Glide;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.smart.excel.tools.App;
import com.smart.excel.tools.R;
import com.smart.excel.tools.base.BaseActivity;
import com.smart.excel.tools.loginAndVip.model.VipConfigModel;
import com.smart.excel.tools.account.UserSession;
import com.smart.excel.tools.util.upload.ImageUploader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class VipFeedbackActivity extends BaseActivity {

    /**
     * Id-to-view memo filled by findCachedView; ids that resolve to null are never stored.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Null until init registers it, so launching the picker from feedBtnClick depends on init
     * having run.
     */
    private ActivityResultLauncher<MediaPickerParameter> mediaPicker;

    /**
     * Local paths of attached screenshots in pick order; the entry at index i is shown in preview
     * slot i+1, and the add button refuses once the list holds three.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_vipfeedback;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle("会员开通失败反馈");

        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftImageButton(R.mipmap.login_vip_feedback_back, R.id.top_bar_left_image)
                .setOnClickListener(v  -> finish());

        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addRightImageButton(R.mipmap.login_vip_feedback_send, R.id.top_bar_right_image)
                .setOnClickListener(v  -> {
                    // The checks run in order and stop at the first failure: login, then content,
                    // then contact. Only when all pass does the upload and submit start.
                    if(!UserSession.getInstance().isLoggedIn()) {
                        showErrorTip(findCachedView(R.id.topBar), "您还未登录哦");
                    } else if(TextUtils.isEmpty(((EditText) findCachedView(R.id.feedbackContent)).getText().toString())) {
                        showErrorTip(findCachedView(R.id.topBar), "请输入反馈内容");
                    } else if(TextUtils.isEmpty(((EditText) findCachedView(R.id.feedbackContact)).getText().toString())) {
                        showErrorTip(findCachedView(R.id.topBar), "请输入联系方式");
                    } else {
                        uploadImagesThenSubmit();
                    }
                });

        // Registered during init, because result launchers must be registered before the
        // activity reaches the started state.
        mediaPicker = registerForActivityResult(new MediaPickerContract(), result -> {
            // A cancelled pick leaves the list untouched; a successful one appends the new paths
            // after the existing ones.
            if (result.isPicker()) {
                selectedImagePaths.addAll(result.getPathData());
                refreshImagePreviews();
            }
        });

    }

    // Looks up a view by id and caches it once found.
    public View findCachedView(int id) {
        View cachedView = viewCache.get(id);
        if (cachedView == null) {
            View foundView = findViewById(id);
            if (foundView == null) {
                // Null results are not cached, so a missing id is searched for again on each call.
                return null;
            }
            viewCache.put(id, foundView);
            cachedView = foundView;
        }

        return cachedView;
    }

    /**
     * Click handler shared by the add button and the three close buttons; it dispatches by
     * comparing the clicked view with the cached views.
     */
    public final void  feedBtnClick(View v) {
        if (v.equals(findCachedView(R.id.feedbackAddImage))) {
            if (selectedImagePaths.size() == 3) {
                showNormalTip(findCachedView(R.id.topBar), "最多上传3张截图哦");
                return;
            }
            // The picker limit is whatever remains of the three slots. For example, with one image
            // attached, max is 3 - 1 = 2, so the list can reach three but no more.
            mediaPicker
                    .launch(new MediaPickerParameter()
                            .max(3 - selectedImagePaths.size())
                            .requestCode(1));
        } else if (v.equals(findCachedView(R.id.feedbackImageClose1))) {
            // Each close button removes the path at its slot's index. Later paths shift down by
            // one, and refreshImagePreviews redraws every slot from the shortened list.
            selectedImagePaths.remove(0);
            refreshImagePreviews();
        } else if (v.equals(findCachedView(R.id.feedbackImageClose2))) {
            selectedImagePaths.remove(1);
            refreshImagePreviews();
        } else if (v.equals(findCachedView(R.id.feedbackImageClose3))) {
            selectedImagePaths.remove(2);
            refreshImagePreviews();
        }
    }

    private void refreshImagePreviews() {
        // For sizes 0 to 3, slots are shown for the first size entries and hidden after that, and
        // each visible slot reloads its image, so the previews match the list after an add or
        // remove.
        switch (selectedImagePaths.size()) {
            case 3:
                findCachedView(R.id.feedbackImageLayout1).setVisibility(View.VISIBLE);
                findCachedView(R.id.feedbackImageLayout2).setVisibility(View.VISIBLE);
                findCachedView(R.id.feedbackImageLayout3).setVisibility(View.VISIBLE);
                Glide.with(this).load(selectedImagePaths.get(0)).into((ImageView) findCachedView(R.id.feedbackImage1));
                Glide.with(this).load(selectedImagePaths.get(1)).into((ImageView) findCachedView(R.id.feedbackImage2));
                Glide.with(this).load(selectedImagePaths.get(2)).into((ImageView) findCachedView(R.id.feedbackImage3));
                break;
            case 2:
                findCachedView(R.id.feedbackImageLayout1).setVisibility(View.VISIBLE);
                findCachedView(R.id.feedbackImageLayout2).setVisibility(View.VISIBLE);
                findCachedView(R.id.feedbackImageLayout3).setVisibility(View.GONE);
                Glide.with(this).load(selectedImagePaths.get(0)).into(((ImageView) findCachedView(R.id.feedbackImage1)));
                Glide.with(this).load(selectedImagePaths.get(1)).into(((ImageView) findCachedView(R.id.feedbackImage2)));
                break;
            case 1:
                findCachedView(R.id.feedbackImageLayout1).setVisibility(View.VISIBLE);
                findCachedView(R.id.feedbackImageLayout2).setVisibility(View.GONE);
                findCachedView(R.id.feedbackImageLayout3).setVisibility(View.GONE);
                Glide.with(this).load(selectedImagePaths.get(0)).into(((ImageView) findCachedView(R.id.feedbackImage1)));
                break;
            case 0:
                findCachedView(R.id.feedbackImageLayout1).setVisibility(View.GONE);
                findCachedView(R.id.feedbackImageLayout2).setVisibility(View.GONE);
                findCachedView(R.id.feedbackImageLayout3).setVisibility(View.GONE);
        }
    }

    private void uploadImagesThenSubmit() {
        // The loading state is hidden by whichever step ends the flow: an upload failure here, or
        // the response or error handler in submitFeedback.
        showLoading("请稍后...");
        if (selectedImagePaths.size() > 0) {
            // The callback receives a list of uploaded image strings, or null on failure. A null
            // list stops the flow before any form is posted.
            ImageUploader.getInstance().uploadImages(selectedImagePaths, list -> {
                if (list != null) {
                    submitFeedback(list);
                } else {
                    hideLoading();
                    showErrorTip(findCachedView(R.id.topBar), "图片上传失败");
                }
            });
        } else {
            // With no images attached, the form is sent with an empty imgs field.
            submitFeedback(null);
        }
    }

    private void submitFeedback(List<String> imageUrls) {
        // Join the image paths into a comma-separated string.
        String urlImgs = "";
        if (imageUrls != null && !imageUrls.isEmpty()) {
            int index = 0;
            for (String e : imageUrls) {
                // A comma is appended to every element except the last. For example, [a, b, c]
                // gives "a,b,c" with no trailing comma, and null or empty input leaves urlImgs
                // empty.
                if (index < (imageUrls.size() - 1)) {
                    e += ",";
                }

                urlImgs += e;
                index++;
            }
        }

        // The form carries the app name and package name, the username of the user whose login was
        // checked before submit, and content and contact read again from the fields at send time.
        RxHttpFormParam paramsHttp = RxHttp.postForm("api/saveContact");
        paramsHttp.add("appName", getString(R.string.app_name));
        paramsHttp.add("packageName", App.getContext().getPackageName());
        paramsHttp.add("accountName", UserSession.getInstance().getUser().getUsername());
        paramsHttp.add("content", ((EditText) findCachedView(R.id.feedbackContent)).getText().toString());
        paramsHttp.add("contact", ((EditText) findCachedView(R.id.feedbackContact)).getText().toString());
        paramsHttp.add("imgs", urlImgs);

        paramsHttp.asClass(VipConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe((VipConfigModel vipConfigModel) -> {
                            int code = vipConfigModel.getCode();

                            hideLoading();
                            // Only code 200 counts as success and closes the screen; any other
                            // code keeps the form filled for another attempt.
                            if (code == 200) {
                                Toast
                                        .makeText(VipFeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT)
                                        .show();
                                finish();
                            } else {
                                showErrorTip(findCachedView(R.id.topBar), "提交失败，请稍后再试");
                            }
                        },
                        (Throwable throwable) -> {
                            // Network or parsing errors take the same path as a non-200 code.
                            hideLoading();
                            showErrorTip(findCachedView(R.id.topBar), "提交失败，请稍后再试");
                        });
    }
}
