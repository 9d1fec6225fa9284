/*
 * Applies a batch of page runs to a document: it edits every page named by any run, then releases
 * each run's font from its owner. process accepts only PageRun arrays and rejects all others.
 * PageRunApplier reuses PageFontOptimizer's per-page processing but drives it from the runs.
 * applyToPages groups font ids by page number, processes each page inside a suppressed-update
 * operation, and frees page memory after each page.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.chars.PageFontOptimizer;

import java.util.Iterator;

class PageRunProcessor<T extends RunElement> implements PdfVisitor<T> {
    /**
     * Used by applyToPages to look up each page by its number.
     */
    private IDocument document;

    public PageRunProcessor(IDocument document) {
        this.document = document;
    }

    @Override
    public void process(T[] items) {
        // T is only bounded by RunElement, so the array's concrete type is checked at run time.
        if (TypeConverter.isInstance(items, PageRun[].class)) {
            (new PageRunProcessor.PageRunApplier(this.document, TypeConverter.cast(items, PageRun[].class))).commitEdits((Dictionary2) null);
        } else {
            // Arrays of any other RunElement type are not supported.
            throw new NotSupportedException3();
        }
    }

    /**
     * Inner class, so applyToPages can reach the outer processor's document field.
     */
    class PageRunApplier extends PageFontOptimizer {
        private final PageRun[] runs;

        public PageRunApplier(IDocument document, PageRun[] runs) {
            super(document, null, null);
            this.runs = runs;
        }

        @Override
        public void commitEdits(Dictionary2<Integer, FontObject> dictionary) {
            // Every page is edited before any font is released. release runs once per run, so a
            // font shared by two runs is released twice.
            this.removeUnusedFonts();
            for (PageRun run : this.runs) {
                FontObject font = run.getFont();
                font.getOwner().release(font);
            }

        }

        /**
         * Hands each page to this class's processPage, limited to the pages listed in the runs.
         */
        protected Dictionary2<Integer, GenericList<Integer>> removeUnusedFonts() {
            return this.applyToPages(new PageFontOptimizer.PageProcessor() {
                @Override
                public void processPage(Page page, GenericList<Integer> garbage) {
                    PageRunApplier.this.processPage(page, garbage);
                }
            });
        }

        /**
         * Groups font object ids by page number. Run A (font 10, pages 1 and 2) and run B (font
         * 11, page 2) give {1: [10], 2: [10, 11]}. The same font listed twice for one page appears
         * twice.
         */
        protected Dictionary2<Integer, GenericList<Integer>> applyToPages(PageFontOptimizer.PageProcessor pageProcessor) {
            Dictionary2<Integer, GenericList<Integer>> garbageMap = new Dictionary2();

            int pageNumber;
            for (PageRun run : this.runs) {
                for (Integer pageNumberValue : run.getPageNumbers()) {
                    pageNumber = pageNumberValue.intValue();
                    // Each page's list is created the first time that page number appears.
                    if (!garbageMap.containsKey(Integer.valueOf(pageNumber))) {
                        garbageMap.addItem(Integer.valueOf(pageNumber), new GenericList());
                    }

                    ((GenericList) garbageMap.get_Item(Integer.valueOf(pageNumber))).addItem(Integer.valueOf(run.getFont().getObjectId()));
                }
            }

            Iterator iterator = garbageMap.getKeys().iterator();

            while (iterator.hasNext()) {
                pageNumber = TypeConverter.unbox(iterator.next(), int.class).intValue();
                Page page = PageRunProcessor.this.document.getPages().getUnrestricted(pageNumber);
                // The update suppression and the operation are both closed in the finally block,
                // so an exception from processPage still resumes updates and ends the operation.
                page.getContents().suppressUpdate();
                Document.startOperation();

                try {
                    pageProcessor.processPage(page, (GenericList) garbageMap.get_Item(Integer.valueOf(pageNumber)));
                } finally {
                    page.getContents().resumeUpdate();
                    Document.endOperation();
                }

                // Memory is freed after each page, so page data is held only while that page is
                // being processed.
                page.freeMemory();
                if (page.getDocument() != null) {
                    page.getDocument().freeMemory();
                }
            }

            // Returns the page-to-font-id grouping; commitEdits does not use it.
            return garbageMap;
        }
    }
}
