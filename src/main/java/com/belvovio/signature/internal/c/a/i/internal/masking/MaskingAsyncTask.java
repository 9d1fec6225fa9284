/*
 * Runs a masking operation as an asynchronous task, either on an operation handed in or on one
 * built lazily from an image and options. execute creates the operation if needed and loads all
 * its data; unless the token is cancelled by then, it also runs the operation. computeResult then
 * turns the operation into a MaskingResult through runIterations. Progress events are raised along
 * the way, and the operation is disposed with the task.
 */
package com.belvovio.signature.internal.c.a.i.internal.masking;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.asynctask.IAsyncTaskState;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.segmentation.SegmentationFactory;
import com.belvovio.signature.internal.c.a.i.internal.tasks.AsyncTaskBase;
import com.belvovio.signature.internal.c.a.i.masking.IMaskingAsyncTask;
import com.belvovio.signature.internal.c.a.i.masking.options.AutoMaskingGraphCutOptions;
import com.belvovio.signature.internal.c.a.i.masking.options.MaskingOptions;
import com.belvovio.signature.internal.c.a.i.masking.result.MaskingResult;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;

public class MaskingAsyncTask extends AsyncTaskBase implements IMaskingAsyncTask {
    private RasterImage image;
    private MaskingOptions options;
    private MaskingOperation session = null;
    private final Object lock = new Object();

    public MaskingAsyncTask(MaskingOperation session2) {
        this.session = session2;
        ProgressHelper.advance(session2.image, 3);
    }

    public MaskingAsyncTask(RasterImage image2, MaskingOptions options2) {
        this.image = image2;
        this.options = options2;
        ProgressHelper.advance(image2, 4);
    }

    @Override
    protected Object computeResult() {
        runWorker();
        ProgressHelper.raiseEvent(this.session.image, EventType.Finalization);
        return this.session.runIterations();
    }

    @Override
    protected void execute(IAsyncTaskState token) {
        runWorker();
        ProgressHelper.raiseEvent(this.session.image, EventType.PreProcessing);
        this.session.loadAll();
        // Cancellation is only checked between loading and running, so a cancel during loadAll
        // still lets loading finish.
        if (!token.isCanceled()) {
            ProgressHelper.raiseEvent(this.session.image, EventType.Processing);
            this.session.execute(token, true);
        }
    }

    @Override
    protected void releaseManagedResources() {
        if (this.session != null) {
            this.session.dispose();
        }
        super.releaseManagedResources();
    }

    /**
     * Both execute and computeResult call this, so the operation exists whichever runs first; the
     * second check inside the lock keeps two threads from each creating one.
     */
    private void runWorker() {
        if (this.session == null && this.image != null && this.options != null) {
            synchronized (this.lock) {
                if (!(this.session != null || this.image == null || this.options == null)) {
                    AutoMaskingGraphCutOptions opts = TypeHelper.castAs(this.options, AutoMaskingGraphCutOptions.class);
                    if (opts != null) {
                        // Graph-cut options receive the image through b before the factory reads
                        // them.
                        opts.b(this.image);
                    }
                    this.session = SegmentationFactory.create(this.image, this.options);
                    ProgressHelper.raiseEvent(this.session.image, EventType.PreProcessing);
                }
            }
        }
    }

    @Override
    public final MaskingResult getMaskingResult() {
        return (MaskingResult) super.getResult();
    }

    @Override
    public final String getErrorString() {
        return super.getError().toString();
    }
}
