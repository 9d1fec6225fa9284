/*
 * Recognizes plotter content by running the PCL parser over the stream on its compose thread and
 * collecting page entries into a queue. matches accepts only when parsing reports success and at
 * least one collected entry is not flagged. The current culture is saved before parsing and
 * restored afterwards on both the normal and the failure path.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.BlockingQueue2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.pcl.parser.PclParser;
import com.belvovio.signature.internal.c.a.a.g.tasks.WorkerTask;
import com.belvovio.signature.internal.components.cad.core.runtime.culture.CultureSwitcher;

class PltDetector implements ItemMatcher {
    static {
        TypeRegistry.register(1, 333, 3, 358071613);
    }

    @Override
    public final boolean matches(final StreamSlice payload, final SignatureOptions options) {
        // One-element out array that parseEntities fills with the result queue.
        BlockingQueue2[] buffer = { null };
        // parseEntities sets the queue before it can fail, so reading it before the check is
        // harmless.
        final boolean b = !this.parseEntities(payload, buffer);
        final Iterable<PageSize2> iterable = buffer[0];
        if (b) {
            return false;
        }
        // For example, a queue that is empty, or whose entries are all flagged, gives false.
        for (final PageSize2 v : iterable) {
            if (!v.isFlagged()) {
                return true;
            }
        }
        return false;
    }

    private boolean parseEntities(final StreamSlice payload, final BlockingQueue2<PageSize2>[] buffer) {
        // Set before the try, so the caller receives a queue even when parsing throws.
        buffer[0] = new BlockingQueue2<PageSize2>();
        // The current culture is restored after parsing, also on failure.
        final Culture currentCulture = CultureSwitcher.getInstance().getCurrentCulture();
        try {
            final PclParser pclParser = new PclParser();
            // The worker task is given the same queue that receives the parsed results.
            pclParser.setModelRunnable(new WorkerTask(pclParser, buffer[0]));
            final PclParser.PclParserOptions pclParserOptions = new PclParser.PclParserOptions(payload.getBaseStream(), StringUtils.EMPTY);
            pclParserOptions.setResultsTarget(buffer[0]);
            pclParser.start(pclParserOptions);
            // Waiting for the compose thread means the queue is complete before matches reads it.
            pclParser.getComposeThread().join();
            CultureSwitcher.getInstance().setCulture(currentCulture);
            // Returns the negation of isFinished, so a parser that reports itself finished yields
            // false.
            return !pclParser.isFinished();
        }
        catch (RuntimeException pEx) {
            CultureSwitcher.getInstance().setCulture(currentCulture);
            // A runtime failure counts as a failed parse.
            return false;
        }
    }
}
