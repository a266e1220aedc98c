/*
 * Shows a dialog that cannot be cancelled, with consent text containing two red, tappable links
 * and an agree button, and reports each tap through a listener the host sets. initView builds the
 * styled text and wires the button. onStart then sizes the window to 80% of the screen width on a
 * transparent background. The privacy-policy link calls onSecretClick, the user-agreement link
 * calls onAgreeClick and the button calls onConfirmClick.
 */
package com.talmerex.ime.ui;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talmerex.ime.R;
import com.tech.base.base.BaseDialog;

public class UserAgreeMentDialog extends BaseDialog {
    private OnUserAgreementClickListener mOnUserAgreementClickListener;

    @BindView(R.id.tv_agree)
    TextView mAgree;

    @BindView(R.id.tv_agreement_secret)
    TextView mAgreement;

    public static UserAgreeMentDialog getUserDialog() {
        return new UserAgreeMentDialog();
    }

    @Override
    public void initView() {
        // The back key and taps outside do not close the dialog, so closing it is left to the
        // host's handling of the taps.
        setCancelable(false);
        setText();
        initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_agreement;
    }

    private void setText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("你可阅读《隐私政策》和《用户协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        // Both offsets come from the same literal as the builder, so each span covers a bracketed
        // title. The privacy title starts at 4 and is 6 characters long, giving 4 to 10; the
        // agreement title gives 11 to 17.
        int index = "你可阅读《隐私政策》和《用户协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。".indexOf("《隐私政策》");
        int indexCompacts = "你可阅读《隐私政策》和《用户协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。".indexOf("《用户协议》");
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mOnUserAgreementClickListener.onSecretClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Red text without the default link underline.
                ds.setColor(getResources().getColor(R.color.red));
                ds.setUnderlineText(false);
            }
        }, index, index + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mOnUserAgreementClickListener.onAgreeClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.red));
                ds.setUnderlineText(false);
            }
        }, indexCompacts, indexCompacts + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgreement.setTextSize(14);
        mAgreement.setText(stringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        mAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initListener() {
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnUserAgreementClickListener.onConfirmClick();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null when the fragment shows no dialog, and sizing is then skipped.
        if (dialog == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 80% of the screen width, truncated: 1080 px gives 864 px. The height
        // follows the content.
        dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Set the listener before the dialog can be tapped, because all three handlers call it without
     * a null check.
     */
    public void setOnUserAgreementClickListener(OnUserAgreementClickListener listener) {
        mOnUserAgreementClickListener = listener;
    }

    public interface OnUserAgreementClickListener {
        void onConfirmClick();

        void onSecretClick();

        void onAgreeClick();
    }
}
