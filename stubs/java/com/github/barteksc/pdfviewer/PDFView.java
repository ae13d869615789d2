/* Stand-in for android-pdf-viewer's PDFView (barteksc's library is not served; the pdfium renderer is out of
 * scope): fromFile(file).scrollHandle(h).load() opens the file, counts its pages with the platform PdfRenderer
 * and renders page 1 when the platform can; where it can't (e.g. no native pdf library), the page count is read
 * from the PDF's page objects. The view draws page 1, or the text "PDF: N pages". A file that can't be read or
 * is not a PDF makes load() throw. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This extends a plain View, while the library's PDFView is a RelativeLayout into which its scroll
 * handle is added; so a handle here can only go into this view's parent.
 */
public class PDFView extends View {
    private static final String TAG = PDFView.class.getSimpleName();
    private static final int MAX_BITMAP_SIDE = 2048;
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern PAGE_COUNT = Pattern.compile("/Count\\s+(\\d+)");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    private File file;
    private int pageCount;
    private Bitmap firstPage;
    private ScrollHandle scrollHandle;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /* 页数, 没有加载时为 0 */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * This loads on the calling thread, so the page count is set, or the failure thrown, by the
     * time load() returns; the library decodes in a background task and reports failures to its
     * error listener or the log instead.
     */
    private void load(File file, ScrollHandle handle) {
        recycle();
        byte[] head = readHead(file);
        if (!new String(head, 0, Math.min(head.length, 5), LATIN1).equals("%PDF-")) {
            throw new IllegalArgumentException("not a PDF file: " + file);
        }
        int count = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                count = openWithRenderer(file);
            } catch (Exception | LinkageError e) {
                // 平台渲染器不可用 (如没有 native 库), 改为读页对象
                Log.w(TAG, "PdfRenderer unavailable: " + e);
                recycleBitmap();
                count = 0;
            }
        }
        if (count <= 0) {
            count = countPages(file);
        }
        this.file = file;
        this.pageCount = count;
        if (handle != null) {
            handle.setupLayout(this);
            // The page number is set once, at load, and never changes afterwards, since this view
            // does not scroll; the library updates it as pages scroll by.
            handle.setPageNum(count > 0 ? 1 : 0);
        }
        this.scrollHandle = handle;
        invalidate();
    }

    /* 用平台 PdfRenderer 读页数并渲染第 1 页 */
    private int openWithRenderer(File file) throws IOException {
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = null;
        try {
            renderer = new PdfRenderer(fd);
            int count = renderer.getPageCount();
            if (count > 0) {
                PdfRenderer.Page page = renderer.openPage(0);
                try {
                    int w = Math.max(1, page.getWidth());
                    int h = Math.max(1, page.getHeight());
                    float scale = Math.min(2f, (float) MAX_BITMAP_SIDE / Math.max(w, h));
                    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (w * scale)),
                            Math.max(1, (int) (h * scale)), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    firstPage = bitmap;
                } finally {
                    page.close();
                }
            }
            return count;
        } finally {
            if (renderer != null) {
                renderer.close();
            } else {
                fd.close();
            }
        }
    }

    private static byte[] readHead(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[5];
            int n = 0;
            int r;
            while (n < buffer.length && (r = in.read(buffer, n, buffer.length - n)) > 0) {
                n += r;
            }
            byte[] head = new byte[n];
            System.arraycopy(buffer, 0, head, 0, n);
            return head;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        } finally {
            closeQuietly(in);
        }
    }

    /* 数文件里的页对象 (/Type /Page); 没有时取最大的 /Count */
    private static int countPages(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int r;
            while ((r = in.read(buffer)) > 0) {
                out.write(buffer, 0, r);
            }
            String text = new String(out.toByteArray(), LATIN1);
            int pages = 0;
            Matcher m = PAGE_OBJECT.matcher(text);
            while (m.find()) {
                pages++;
            }
            if (pages == 0) {
                Matcher c = PAGE_COUNT.matcher(text);
                while (c.find()) {
                    try {
                        pages = Math.max(pages, Integer.parseInt(c.group(1)));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            return pages;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void recycleBitmap() {
        if (firstPage != null) {
            firstPage.recycle();
            firstPage = null;
        }
    }

    private void recycle() {
        recycleBitmap();
        if (scrollHandle != null) {
            scrollHandle.destroyLayout();
            scrollHandle = null;
        }
        file = null;
        pageCount = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycleBitmap();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (file == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (firstPage != null && !firstPage.isRecycled() && width > 0) {
            // 第 1 页按宽度缩放
            src.set(0, 0, firstPage.getWidth(), firstPage.getHeight());
            int height = (int) ((long) width * firstPage.getHeight() / firstPage.getWidth());
            dst.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
            canvas.drawBitmap(firstPage, src, dst, bitmapPaint);
        } else {
            canvas.drawText("PDF: " + pageCount + " pages", getWidth() / 2f,
                    getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    public class Configurator {
        private final File file;
        private ScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public void load() {
            PDFView.this.load(file, scrollHandle);
        }
    }
}
