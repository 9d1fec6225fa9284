/*
 * Document subclass for the XPS format that hands page loading to a supplied PageRenderer. The
 * loading constructor stores the renderer before calling load, so any loadPages call made during
 * loading finds it set. copy builds a new document from the current source name, name, pages and
 * sizes without a renderer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.DocumentLoadException;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.rendering.PageRenderer;

import java.util.List;

class XpsDocument extends Document {
    private PageRenderer renderer;

    XpsDocument(String sourceName, String name, Stream stream, PageRenderer renderer, int pagesBufferCount) throws DocumentLoadException {
        super(sourceName, name);
        this.renderer = renderer;
        load(stream, pagesBufferCount);
    }

    @Override
    String getFormatName() {
        return "XPS";
    }

    @Override
    List<Page2> loadPages(Stream stream, int pagesBufferCount) throws Exception {
        return renderer.loadPages(stream, pagesBufferCount);
    }

    private XpsDocument(String sourceName, String name, List<Page2> pages, List<Size2> sizes) {
        super(sourceName, name, pages, sizes);
    }

    /**
     * Passes the lists returned by getPages and getSizes straight to the private constructor. No
     * renderer is set, and no load is run.
     */
    XpsDocument copy() {
        return new XpsDocument(getSourceName(), getName(), getPages(), getSizes());
    }
}
