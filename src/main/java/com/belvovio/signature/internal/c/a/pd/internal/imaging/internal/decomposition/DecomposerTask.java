/*
 * Runs a decomposition as a standalone async task, separate from any session. The task either
 * receives a ready decomposer or builds one lazily from a source image and settings. execute loads
 * the decomposer, checks for cancellation and then processes, reporting a progress stage before
 * each step. computeResult makes sure a decomposer exists, reports finalization and returns the
 * decomposed pages. The task owns its decomposer and disposes it when its resources are released.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition;

import com.belvovio.signature.internal.c.a.pd.internal.async.OperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.segmentation.SegmentationFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.AsyncTask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationData;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;

public class DecomposerTask extends AsyncTask {
    private RasterImage3 source;
    private SegmentationSettings options;
    private final Object lock = new Object();
    private AbstractDecomposer decomposer = null;

    /**
     * A decomposer passed in here is disposed by this task in releaseManagedResources.
     */
    public DecomposerTask(AbstractDecomposer decomposer) {
        this.decomposer = decomposer;
        ProgressHelper.advanceProgress(decomposer.image, 3);
    }

    /**
     * The decomposer is not built here; ensureDecomposer creates it on the first execute or
     * computeResult.
     */
    public DecomposerTask(RasterImage3 source, SegmentationSettings options) {
        this.source = source;
        this.options = options;
        ProgressHelper.advanceProgress(source, 4);
    }

    @Override
    protected Object computeResult() {
        // Still decomposes after a canceled execute, with whatever state loadAll left behind.
        this.ensureDecomposer();
        ProgressHelper.reportProgress(this.decomposer.image, ProgressStage.Finalization);
        return this.decomposer.decompose();
    }

    @Override
    protected void execute(OperationContext context) {
        this.ensureDecomposer();
        ProgressHelper.reportProgress(this.decomposer.image, ProgressStage.PreProcessing);
        this.decomposer.loadAll();

        // Cancellation is checked only between loading and processing; once process starts, it is
        // up to that method to honour the context.
        if (context.isCanceled()) {
            return;
        }

        ProgressHelper.reportProgress(this.decomposer.image, ProgressStage.Processing);
        this.decomposer.process(context, true);
    }

    @Override
    protected void releaseManagedResources() {
        if (this.decomposer != null) {
            this.decomposer.dispose();
        }

        super.releaseManagedResources();
    }

    private void ensureDecomposer() {
        // Double-checked creation: the outer test skips the lock once a decomposer exists, and the
        // inner test stops two threads from both creating one.
        if (this.decomposer == null && this.source != null && this.options != null) {
            synchronized (this.lock) {
                if (this.decomposer == null && this.source != null && this.options != null) {
                    // SegmentationData settings segment the source before the decomposer is
                    // created from them.
                    SegmentationData segData = TypeHelper.tryCast(this.options, SegmentationData.class);
                    if (segData != null) {
                        segData.segment(this.source);
                    }

                    this.decomposer = SegmentationFactory.create(this.source, this.options);
                    ProgressHelper.reportProgress(this.decomposer.image, ProgressStage.PreProcessing);
                }
            }
        }
    }
}
