/*
 * Selects pages of a document for output, either by streaming them from an input tray to an output
 * pipe in run, or by gathering the document's own page list into an ApsModel.ApsDocument in
 * collectPages. Both paths send each page through processPage, which asks nextPageState whether to
 * stop, skip or emit it. Emitted pages go to the pipe when no output document is given. The
 * processedCount field is shared by both paths; collectPages resets it to zero but run does not,
 * and run needs the input tray and output pipe set first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.IPageSetOptions;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.UnifiedSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.InputTray;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.KeyedItem;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.Pipe;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.PipeTrace;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.TransformNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PageRenderTask implements TransformNode<Page2> {
    private final IDocument document;
    private final UnifiedSaveOptions saveOptions;
    private final List<Page2> pages;
    /**
     * Counts nextPageState calls that got past its first stop check; it is raised before the
     * page-list lookup, so the first page is looked up as 1.
     */
    private int processedCount;
    private InputTray<Page2> inputTray;
    private Pipe<Page2> outputPipe;

    PageRenderTask(IDocument document, UnifiedSaveOptions saveOptions) {
        this.document = document;
        this.saveOptions = saveOptions;
        // Copies the document's page list once, so later changes to that list don't reach
        // collectPages; a null list leaves pages null, and collectPages then returns an empty
        // document.
        this.pages = InternalHelper.getPages(document) == null ? null : new ArrayList<Page2>(InternalHelper.getPages(document));
    }

    final int getProcessedCount() {
        return this.processedCount;
    }


    @Override
    public final InputTray<Page2> getInputTray() {
        return inputTray;
    }

    @Override
    public final void setInputTray(InputTray<Page2> value) {
        inputTray = value;
    }


    @Override
    public final Pipe<Page2> getOutputPipe() {
        return outputPipe;
    }

    @Override
    public final void setOutputPipe(Pipe<Page2> value) {
        outputPipe = value;
    }


    @Override
    public final int getThreadCount() {
        return 1;
    }

    @Override
    public final void setDelay(long value) {
    }


    @Override
    public final void run() {
        // Both checks run before the try block, so these exceptions reach neither outputPipe.fail
        // nor outputPipe.finish.
        if (this.inputTray == null) {
            throw new ArgumentException("Input tray not specified.");
        }

        if (this.outputPipe == null) {
            throw new ArgumentException("Output pipe not specified.");
        }

        // A RuntimeException thrown while reading or processing is handed to outputPipe.fail, and
        // finish still runs afterwards, so the pipe is finished after a failure too.
        try {
            PipeTrace.trace("started", this);

            IGenericList<Integer> pageNumbers = getExplicitPageNumbers();

            Map.Entry<Integer, Page2> entry = this.inputTray.nextEntry();
            // Stops at the first entry whose key is -1 or whose value is null, or when processPage
            // reports a stop.
            while ((entry.getKey() != -1) && (entry.getValue() != null)) {
                if (!processPage(entry.getKey(), entry.getValue(), pageNumbers)) {
                    break;
                }
                entry = this.inputTray.nextEntry();
            }
        } catch (RuntimeException e) {
            this.outputPipe.fail(e);
        } finally {
            this.outputPipe.finish();
            PipeTrace.trace("finished", this);
        }
    }

    final ApsModel.ApsDocument collectPages() {
        // Resetting here makes the page limit and the page-number lookup count from the first page
        // on each collection.
        this.processedCount = 0;
        IGenericList<Integer> pageNumbers = getExplicitPageNumbers();

        ApsModel.ApsDocument output = new ApsModel.ApsDocument();
        int index = 1;
        // Page numbers are 1-based, so index - 1 gives the list position.
        while (this.pages != null && index <= pages.size()) {
            if (!processPage(index, this.pages.get(index - 1), pageNumbers, output)) {
                break;
            }
            index++;
        }
        return output;
    }

    final IGenericList<Integer> getExplicitPageNumbers() {
        // Only options that implement IPageSetOptions with a non-null explicit list give a copied
        // list; any other options give null, which is still passed to fillPageList along with the
        // document.
        GenericList<Integer> pageNumbers = TypeConverter.isInstance(this.saveOptions, IPageSetOptions.class) && (((IPageSetOptions) saveOptions).getExplicitListOfSavedPages() != null) ? new GenericList<Integer>(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.asList(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.toArray((((IPageSetOptions) this.saveOptions).getExplicitListOfSavedPages()))))
                :
                null;
        PageListHelper.fillPageList(pageNumbers, this.document);

        return pageNumbers;
    }

    private boolean processPage(int pageNumber, Page2 page, IGenericList<Integer> pageNumbers) {
        return processPage(pageNumber, page, pageNumbers, null);
    }

    private boolean processPage(int pageNumber, Page2 page, IGenericList<Integer> pageNumbers,
                                ApsModel.ApsDocument output) {
        // The page list is matched against the call count inside nextPageState, not against
        // pageNumber, which serves only as the report key.
        switch (nextPageState(pageNumbers)) {
            case -1:
                return false;

            case 0:
                return true;

            default:
                // A null output means the call came from run, so the page is reported to the pipe
                // keyed by its number; collectPages passes its document, and nothing goes to the
                // pipe.
                if (output == null) {
                    outputPipe.report(new KeyedItem(pageNumber), page, StringHelper.format("the APS page with key {0} is matched the page number list", new Object[]{pageNumber}), this);
                } else {
                    output.addItem(page);
                }

                return true;
        }
    }

    // Returns -1 to stop, 0 to skip the page, 1 to emit it.
    private int nextPageState(IGenericList<Integer> pageNumbers) {
        // For a document that is not free while neither licensed nor in trial mode, the first four
        // calls pass this check; the fifth, with processedCount 4, returns -1 without raising the
        // count.
        boolean needLimitForWatermark = (!InternalHelper.isLicensed() && !InternalHelper.isTrialMode() && !InternalHelper.isFreeDocument(document)) && ((this.processedCount + 1) > 4);
        if (needLimitForWatermark) {
            return -1;
        }
        // The post-increment compares the old count, so for a non-free document the fifth call
        // stops even when licensed or in trial, and the count is still raised; a free document
        // passes both checks on every call.
        if (this.processedCount++ == 4 && !InternalHelper.isFreeDocument(document)) {
            return -1;
        }
        // The lookup uses the just-raised count, e.g. 1 on the first call; when containsPage
        // reports it, the page is skipped rather than emitted.
        if (PageListHelper.containsPage(this.processedCount, pageNumbers)) {
            return 0;
        }
        return 1;
    }
}
