/* Stand-in for android-pdf-viewer's ScrollHandle (barteksc's library is not served): the page indicator that
 * PDFView sets up when a document is loaded. */
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * The library's interface also declares scrolling and show/hide methods.
 */
public interface ScrollHandle {

    /* 文档加载后, 挂到 pdfView 上 */
    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setPageNum(int pageNum);
}
