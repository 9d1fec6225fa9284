package com.belvovio.signature.domain.documentpreview;

import com.belvovio.signature.domain.signatures.DocumentResultSignature;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

import java.util.ArrayList;

/**
 * Document information filled in by the document info providers: the page count first, then the
 * size of each page (or, for an archive, the documents it holds).
 */
public class DocumentInfo implements IDocumentInfo {
    private int pageCount;
    private final java.util.List<PageInfo> pages = new ArrayList<PageInfo>();
    private List<DocumentResultSignature> documents;

    /**
     * Creates the information of a document with {@code pageCount} pages. No page size is known
     * yet; the providers record them with setPageSize, addPage or addPageData.
     *
     * @param pageCount number of pages.
     */
    public DocumentInfo(int pageCount) {
        setPageCount(pageCount);
    }

    @Override
    @Public
    public final int getPageCount() {
        return pageCount;
    }

    /**
     * Sets the page count. Page sizes already recorded are kept.
     */
    public final void setPageCount(int value) {
        pageCount = value;
    }

    @Override
    @Public
    public final java.util.List<PageInfo> getPages() {
        return pages;
    }

    @Override
    @Public
    public final List<DocumentResultSignature> getDocuments() {
        return documents;
    }

    public final void setDocuments(List<DocumentResultSignature> value) {
        documents = value;
    }

    /**
     * Records the size of the page at the zero-based {@code index} (page number index + 1). A page
     * recorded before at that index gets the new size.
     */
    public final void setPageSize(int width, int height, int index) {
        if (index < 0) {
            throw new IndexOutOfBoundsException("index: " + index);
        }
        PageInfo page = findPage(index + 1);
        if (page == null) {
            pages.add(new PageInfo(index + 1, width, height));
        } else {
            page.setWidth(width);
            page.setHeight(height);
        }
    }

    /**
     * Records the size of the page with the one-based page {@code number}.
     */
    public final void addPage(int width, int height, int number) {
        setPageSize(width, height, number - 1);
    }

    /**
     * Records the size of the page at the zero-based {@code index}; same as setPageSize.
     */
    public final void addPageData(int width, int height, int index) {
        setPageSize(width, height, index);
    }

    private PageInfo findPage(int number) {
        for (PageInfo page : pages) {
            if (page.getNumber() == number) {
                return page;
            }
        }
        return null;
    }

    /**
     * For example "Pages: 3".
     */
    @Override
    @Public
    public String toString() {
        return StringExtensions.format("Pages: {0}", getPageCount());
    }
}
