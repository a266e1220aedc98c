/*
 * Binds ShowPdfActivity's PDF viewer, loading progress bar and page label to its fields, and
 * clears them again in unbind.
 */
package com.talmerex.ime.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.talmerex.ime.R;

public class ShowPdfActivity_ViewBinding implements Unbinder {
    private ShowPdfActivity target;

    @UiThread
    public ShowPdfActivity_ViewBinding(ShowPdfActivity target) {
        // Searches from the window's decor view, so the activity's content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowPdfActivity_ViewBinding(ShowPdfActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong view class throws, and the message
        // names the field.
        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
        target.progressbar_load = Utils.findRequiredViewAsType(source, R.id.progressbar_load, "field 'progressbar_load'", ProgressBar.class);
        target.tv_page = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tv_page'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShowPdfActivity target = this.target;
        // The first unbind nulls this.target, so any later call throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pdfView = null;
        target.progressbar_load = null;
        target.tv_page = null;
    }
}
