package com.belvovio.signature.internal.c.a.pd.internal.save;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.html2.DocumentOptions;
import com.belvovio.signature.internal.c.a.pd.internal.progress.PageProgressEvent;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;

/**
 * Save options for HTML documents.
 */
public class SaveOptions2 extends DocumentOptions {

    /**
     * The render task for progress reporting.
     */
    public RenderTask renderTask;

    /**
     * The part embedding mode.
     */
    public int embeddingMode;

    /**
     * Initializes a new instance of the SaveOptions2 class.
     */
    public SaveOptions2() {
        // The default passes document type 1 to DocumentOptions.
        this(1);
    }

    public SaveOptions2(int type) {
        super(type);
        this.renderTask = null;
        // Mode 2 makes HtmlResourceWriter inline resources as data URIs. Only 0, 1 and 2 are
        // accepted there; other values throw.
        this.embeddingMode = 2;
    }

    /**
     * Base class for rendering tasks.
     */
    public abstract static class RenderTask extends ResultStackBase {

        /**
         * Invokes the render task.
         *
         * @param event The progress event.
         */
        public abstract void invoke(PageProgressEvent event);

        /**
         * Runs invoke(event) through AsyncRunner with the given callback and state. Pair every
         * call with endInvoke on the returned result.
         */
        public final AsyncResult beginInvoke(final PageProgressEvent event, FileMode callback, Object state)
        {
            return AsyncRunner.startAsync(new AsyncAction(this, callback, state) {
                @Override
                public void execute() {
                    RenderTask.this.invoke(event);
                }
            });
        }

        public final void endInvoke(AsyncResult result)
        {
            // Blocks until the task finishes and rethrows any failure raised by invoke.
            AsyncRunner.waitAndRethrow(this, result);
        }
    }
}
