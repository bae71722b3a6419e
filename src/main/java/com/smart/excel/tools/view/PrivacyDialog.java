/*
 * Shows a modal consent dialog for the user agreement and privacy policy until the user accepts
 * it. showPrivacy reads the "first" flag from the "LuckyPrivacy" preferences and shows the dialog
 * only while that flag is still true. Accepting writes false; rejecting writes nothing, so the
 * next call shows the dialog again. Both buttons call OnClickBottomListener and then dismiss.
 */
package com.smart.excel.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.smart.excel.tools.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.smart.excel.tools.activity.PrivacyActivity;

/**
 * 隐私弹框
 */
public class PrivacyDialog extends Dialog {

  private TextView negtiveBn;
  private QMUIAlphaImageButton positiveBn;
  public OnClickBottomListener onClickBottomListener;
  private TextView messageTv;

  public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
    super(context, R.style.MyDialog);
    this.onClickBottomListener = onClickBottomListener;
  }

  /**
   * The flag is saved before the listener runs, so a listener that calls showPrivacy again gets
   * false and no second dialog.
   */
  private void acceptPrivacy(View view) {
    Context context = getContext();
    SharedPreferences pre = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
    pre.edit().putBoolean("first", false).apply();
    onClickBottomListener.onPositiveClick();
    dismiss();
  }

  private void rejectPrivacy(View view) {
    onClickBottomListener.onNegtiveClick();
    dismiss();
  }

  private void initEvent() {
    positiveBn.setOnClickListener(this::acceptPrivacy);
    negtiveBn.setOnClickListener(this::rejectPrivacy);
  }

  private void initView() {
    negtiveBn = findViewById(R.id.negtive_bn);
    positiveBn = findViewById(R.id.positive_bn);
    messageTv = findViewById(R.id.message);
  }

  /**
   * Offsets 9–13 and 16–20 cover the two titles inside the book-title brackets of the message. Any
   * edit to the text before or inside them must move these offsets.
   */
  private void refreshView() {
    SpannableStringBuilder ssb = new SpannableStringBuilder();
    ssb.append("请您先阅读并了解《用户协议》和《隐私政策》"
        + "我们将严格按照上述协议为您提供服务，保护您的信息安全，"
        + "点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");

    ClickableSpan userAgreementSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        PrivacyActivity.start(getContext(),1);
      }
    };
    ClickableSpan privacyPolicySpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        PrivacyActivity.start(getContext(),0);
      }
    };
    ssb.setSpan(userAgreementSpan, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.setSpan(privacyPolicySpan, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    messageTv.setText(ssb);

    ForegroundColorSpan fspan = new ForegroundColorSpan(Color.parseColor("#6295FF"));
    // Each range needs its own color span, because setting the same span object a second time
    // moves it rather than copying it.
    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#6295FF")), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.setSpan(fspan, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    // Without LinkMovementMethod, the ClickableSpans would not receive taps.
    messageTv.setMovementMethod(LinkMovementMethod.getInstance());
    messageTv.setText(ssb);
  }

  /**
   * Returns whether the dialog was shown; when it returns false, the listener is never called.
   */
  public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
    SharedPreferences pre = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
    boolean isFirst = pre.getBoolean("first", true);
    if (isFirst) {
      new PrivacyDialog(context, onClickBottomListener).show();
    }
    return isFirst;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 设置外层布局
    setContentView(R.layout.dialogl_privacy_layout);
    //设置点击边缘不消失
    setCanceledOnTouchOutside(false);
    //设置false禁止返回键
    setCancelable(false);
    // initView must run first, because refreshView and initEvent use the views it finds.
    initView();
    refreshView();
    initEvent();
  }

  @Override
  public void show() {
    // super.show() comes first because, on the first show, it runs onCreate, which finds
    // messageTv. refreshView then rebuilds the message text.
    super.show();
    refreshView();
  }


  public interface OnClickBottomListener {
    void onPositiveClick();

    void onNegtiveClick();
  }


}
