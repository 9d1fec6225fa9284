/*
 * Turns a stream of per-page render events into progress messages for a fixed number of pages.
 * Each page owns 100 / pageCount percent of the total; an event of type 0 reports the current
 * page's result created and puts total progress 78% of the way through that page's share, while
 * type 1 reports it saved, puts progress at the end of the share and moves to the next page.
 * emitProgress sends each message to the RenderTask listeners in pageListenerHub, drops a total
 * percentage equal to the last one sent, and forwards created page numbers to progressListeners.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageprogress;

import com.belvovio.signature.internal.foundation.rendering.ProgressEvent;
import com.belvovio.signature.internal.foundation.rendering.RenderListener;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;
import com.belvovio.signature.internal.c.a.pd.internal.save.SaveOptions2.RenderTask;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ListenerHub;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Tracks total conversion progress using page events.
 */
public class PageProgressTracker implements RenderListener {
    private static final int maxPercent = 100;
    /**
     * 78 percent of a page's share counts as done once its result is created; progressRange below
     * expresses this as the fraction 0.78.
     */
    private static final int analysisShare = 78;
    private static final int creationShare = maxPercent - analysisShare;
    private static final Decimal2 progressRange =
            Decimal2.ratio(TypeConverter.toDecimal(analysisShare, 9),
                    TypeConverter.toDecimal(maxPercent, 9));

    private final int pageCount;
    private final Decimal2 sourceProgress = new Decimal2();
    /**
     * sourceProgress is the percent one page contributes and resultProgress the part reached at
     * creation; both are set once in the constructor.
     */
    private final Decimal2 resultProgress = new Decimal2();

    /**
     * Holds the last total-progress percentage sent, not a page number; -1 lets the first value
     * through.
     */
    private int lastPage = -1;
    /**
     * One-based page being processed; only a type 1 event advances it.
     */
    private int currentPage = 1;
    private RenderTask pageListener;
    /**
     * The initializer assigns pageListener during field initialization, before the constructor
     * body runs, and that object hands each message to every non-null listener in this hub, read
     * at each call so later additions are included.
     */
    protected final ListenerHub<RenderTask> pageListenerHub =
            new ListenerHub<RenderTask>() {
                {
                    pageListener =
                            new RenderTask() {

                                @Override
                                public void invoke(ProgressMessage message) {
                                    for (RenderTask listener : listeners) {
                                        if (listener != null) {
                                            listener.invoke(message);
                                        }
                                    }
                                }
                            };
                }
            };

    private PageEventHandler progressListener;
    /**
     * Same pattern: progressListener hands each page number to every non-null handler registered
     * in this public hub.
     */
    public final ListenerHub<PageEventHandler> progressListeners =
            new ListenerHub<PageEventHandler>() {
                {
                    progressListener =
                            new PageEventHandler() {

                                @Override
                                public void onPageProgress(int page) {
                                    for (PageEventHandler listener : listeners) {
                                        if (listener != null) {
                                            listener.onPageProgress(page);
                                        }
                                    }
                                }
                            };
                }
            };

    /**
     * Initializes a new instance of the PageProgressTracker class and
     * specifies count of pages for conversion and target progress listener.
     */
    public PageProgressTracker(final int pageCount, RenderTask pageListener) {
        // Rejects zero or negative counts, which would also make the per-page share below a
        // division by zero.
        if (pageCount <= 0) {
            // At least one page must be converted
            throw new SslException("Amount of converted pages must be [1...N] .");
        }

        this.pageCount = pageCount;

        // Adds the argument, which shadows the pageListener field, to the hub rather than
        // replacing the fan-out object. The shares set next are 100 / pageCount per page and 0.78
        // of that at creation, e.g. 25 and 19.5 for four pages.
        this.pageListenerHub.add(pageListener);

        // Percent share of a single page
        Decimal2.ratio(
                TypeConverter.toDecimal(maxPercent, 9),
                TypeConverter.toDecimal(this.pageCount, 9)
        ).assignTo(sourceProgress);

        // Percent share reached once a page's result is created
        Decimal2.multiply(progressRange, sourceProgress).assignTo(resultProgress);
    }

    @Override
    public void handleEvent(final ProgressEvent progressEvent) {
        dispatchEvent(progressEvent);
    }

    /**
     * complete is the progress of all pages before the current one, e.g. 50 when page 3 of four is
     * current.
     */
    private void dispatchEvent(final ProgressEvent event) {
        // Compute ready actual progress in percent
        final Decimal2 complete =
                Decimal2.multiply(TypeConverter.toDecimal(currentPage - 1, 9),
                        sourceProgress).copy();

        // Only event types 0 and 1 are handled; any other type is ignored and changes no state.
        switch (event.getType()) {
            // Creation: total is complete + resultProgress, e.g. 19.5 for page 1 of four, rounded
            // by MathHelper.round before becoming an int; the page-created message goes out before
            // the total.
            case 0:
                // Round progress in percent
                final int proc =
                        TypeConverter.toInt(MathHelper.round(
                                Decimal2.add(complete, resultProgress)
                                        .copy()), 15);

                // Result page created
                emitProgress(ProgressType.resultPageCreated, currentPage, pageCount);

                // Changing total progress in percent 0% - 100%
                emitProgress(ProgressType.totalProgress, proc, maxPercent);
                break;

            // Saving: total is complete + sourceProgress, 25 for page 1 of four and 100 after the
            // last page; the page pointer moves on afterwards, so a creation event counts toward
            // the page the next save finishes.
            case 1:

                // Compute ready actual progress in percent
                final int percent =
                        TypeConverter.toInt(MathHelper.round(
                                Decimal2.add(complete, sourceProgress)
                                        .copy()), 15);

                // Result page saved
                emitProgress(ProgressType.resultPageSaved, currentPage, pageCount);

                // Changing total progress in percent 0% - 100%
                emitProgress(ProgressType.totalProgress, percent, maxPercent);

                // Increase page pointer to next page of source document
                currentPage++;
                break;
        }
    }

    /**
     * Sends one message through the listener fan-out and, for page creation, also notifies the
     * page handlers; the null checks guard the fan-out fields set during field initialization.
     */
    private void emitProgress(final int type, final int page, final int total) {
        // Raise general parameterized progress event only for user purposes
        if (pageListener != null) {
            if (type == ProgressType.totalProgress) {
                // Drops a total-progress value equal to the last one sent, so a rounded percent
                // that repeats is reported once; page messages are never filtered.
                if (lastPage == page) {
                    return;
                }

                lastPage = page;
            }

            final ProgressMessage message = new ProgressMessage();
            message.type = type;
            message.page = page;
            message.total = total;

            pageListener.invoke(message);
        }

        // Raise page event when a result page has been created
        if (type == ProgressType.resultPageCreated && progressListener != null) {
            // Only resultPageCreated reaches progressListeners; saved pages and totals do not.
            progressListener.onPageProgress(page);
        }
    }
}
