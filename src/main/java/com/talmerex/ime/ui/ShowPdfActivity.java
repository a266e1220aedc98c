package com.talmerex.ime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.talmerex.ime.R;
import com.talmerex.ime.utils.CallBack;
import com.talmerex.ime.utils.MyOkHttpUtils;
import com.tech.base.base.BaseActivity;

import java.io.File;

import okio.ByteString;

/**
 * Shows a PDF from a URL. It downloads the file into the app's external data folder on first view
 * and reuses that file afterwards.
 */
public class ShowPdfActivity extends BaseActivity {

    @BindView(R.id.pdfView)
    PDFView pdfView;

    /**
     * 加载pdf进度条
     */
    @BindView(R.id.progressbar_load)
    ProgressBar progressbar_load;

    /**
     * 页码指示器
     */
    @BindView(R.id.tv_page)
    TextView tv_page;

    private String fileUrl;

    /**
     * 启动pdf加载界面
     *
     * @param context
     * @param url
     */
    public static void start(Activity context,String url) {
        Intent intent = new Intent(context, ShowPdfActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        fileUrl = getIntent().getStringExtra("url");
        // Each URL gets its own folder, named by the URL's MD5, holding the file under its own name:
        // ".../docs/a.pdf" gives a path ending in "/pdf/<md5>/a.pdf".
        downloadFile(ByteString.encodeUtf8(fileUrl).md5().hex() + fileUrl.substring(fileUrl.lastIndexOf("/")));
    }
    private void downloadFile(String fileName) {
        progressbar_load.setVisibility(View.VISIBLE);
        String filePath = PathUtils.getExternalAppDataPath() + "/pdf/" + fileName;
        File file = FileUtils.getFileByPath(filePath);
        // Any file already at this path is shown as is, without a download, so a copy from an
        // earlier visit of the same URL is reused.
        if (file.exists()) {
            loadPdf(file);
        } else {
            MyOkHttpUtils.getInstance().downloadFile(file, fileUrl, new CallBack() {
                @Override
                public void onSuccess(Object o) {
                    loadPdf(file);
                }
                @Override
                public void onFailed(Exception err) {
                    // A partly written file would otherwise be shown as the copy next time.
                    file.delete();
                    progressbar_load.setVisibility(View.GONE);
                    manageResponseError("文件加载失败");
                }
                @Override
                public void onProgressBar(long bytesRead) {
                }
            });
        }
    }

    /**
     * 加载pdf
     *
     * @param file 下载好的pdf
     */
    private void loadPdf(final File file) {
        tv_page.setVisibility(View.VISIBLE);
        pdfView.fromFile(file)
                .enableDoubletap(true)
                .fitEachPage(true)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int currentPage, int pageCount) {
                        // currentPage starts at zero, so the first of 12 pages reads " 1 / 12".
                        tv_page.setText(String.format(" %s / %s", currentPage + 1, pageCount));
                    }
                })
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // The progress bar is hidden one second after loading completes, not
                        // immediately.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressbar_load.setVisibility(View.GONE);
                            }
                        },1000);
                    }
                })
                .load();
    }
    @Override
    protected void recyclerOnDestroy() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_pdf;
    }
}
