/*
 * Shows a two-button dialog whose four texts travel in the fragment's arguments from newInstance
 * to onCreateView. The click listener is held only in a field, so setOnTwoClickListener must be
 * called before either button is tapped. Each tap calls the listener first and then dismisses the
 * dialog.
 */
package com.tech.base.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmerex.ime.R;

/**
 * Dialog with a title, a content text and two buttons. The left button reports onLeftButtonClick,
 * the right one onRightButtonClick, and either then dismisses the dialog.
 */
public class UpdateDialog extends DialogFragment {

    /**
     * Bundle keys shared by newInstance, which writes the texts, and onCreateView, which reads
     * them back.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";
    private static final String ARG_LEFT = "left";
    private static final String ARG_RIGHT = "right";

    private ITwoButtonClick mOnTwoClickListener;

    /**
     * The texts go into the arguments rather than fields because the framework keeps a fragment's
     * arguments when it re-creates the fragment.
     */
    public static UpdateDialog newInstance(String title, String content, String leftText, String rightText) {
        UpdateDialog dialog = new UpdateDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        args.putString(ARG_LEFT, leftText);
        args.putString(ARG_RIGHT, rightText);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnTwoClickListener(ITwoButtonClick onTwoClickListener) {
        this.mOnTwoClickListener = onTwoClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view itself.
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.update_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.update_content)).setText(args.getString(ARG_CONTENT));

        TextView left = view.findViewById(R.id.update_left);
        left.setText(args.getString(ARG_LEFT));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTwoClickListener.onLeftButtonClick();
                // This runs after the listener returns, so the listener acts while the dialog is
                // still shown.
                dismiss();
            }
        });

        TextView right = view.findViewById(R.id.update_right);
        right.setText(args.getString(ARG_RIGHT));
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTwoClickListener.onRightButtonClick();
                dismiss();
            }
        });
        return view;
    }
}
