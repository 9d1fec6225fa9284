/*
 * Runs one decomposition of a raster image per session and then allows any number of further
 * improvements. A state counter moves from not started to started to completed. A decompose may
 * run only from not started, and an improvement may run only once the state is completed. The
 * decomposer is created lazily, and its runs are serialized by locking on its holder. save writes
 * the settings, the decomposer state and the state counter in that order, and the stream
 * constructor reads them back in the same order. That way a restored session can go on improving
 * without decomposing again. The async variants wrap the same internal methods in tasks that keep
 * their result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncOperation;
import com.belvovio.signature.internal.c.a.pd.internal.async.OperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.SessionException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.segmentation.SegmentationFactory;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization2.SerializerRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.AsyncTask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.DefaultOperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.masking.Decomposer;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;
import com.belvovio.signature.internal.c.a.pd.internal.pages2.PageCollection2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.Base;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationData;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class DecomposeSession extends DisposableObject2 implements Decomposer {
    private static final int STATE_NOT_STARTED = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_COMPLETED = 2;

    /**
     * Set once, either by ensureDecomposer or by restore, and cleared when resources are released;
     * the object itself is also the monitor that serializes processing runs.
     */
    private final AtomicReference<AbstractDecomposer> decomposer = new AtomicReference<AbstractDecomposer>();
    private final SegmentationSettings options;
    private final RasterImage3 source;
    /**
     * Guards only the lazy creation in ensureDecomposer, separately from the processing monitor.
     */
    private final Object lock = new Object();
    /**
     * Holds one of the three STATE constants and is compared with compareAndSet so that only one
     * decompose can start.
     */
    private final AtomicInteger state = new AtomicInteger(STATE_NOT_STARTED);

    static {
        // Registers the serializers once, when the class loads, before any constructor or save
        // call can use ObjectConverter.
        SerializerRegistry.register();
    }

    public DecomposeSession(RasterImage3 source, SegmentationSettings options) {
        this.source = source;
        this.options = options;
    }

    public DecomposeSession(RasterImage3 source, BaseStream stream) {
        this.source = source;
        final DataReader reader = new DataReader(stream);
        // The read order (settings, decomposer, state) must match the write order in save.
        this.options = (SegmentationSettings) ObjectConverter.deserialize(TypeHelper.typeOf(SegmentationSettings.class), reader);
        this.decomposer.set(SegmentationFactory.restore(this.source, options, reader));
        // The stored state is restored as it was, so a session saved after completion accepts
        // improvements right away.
        this.state.set(reader.readInt());
    }

    @Override
    public final PageCollection2 decompose() {
        return this.decomposeInternal(new DefaultOperationContext());
    }

    @Override
    public final AsyncOperation decomposeAsync() {
        this.verifyNotDisposed();
        // Fails fast before a task is built; markStarted still enforces the rule atomically when
        // the task runs.
        if (this.state.get() != STATE_NOT_STARTED) {
            throw new SessionException("First decompose operation is already run in current Session");
        }

        return new DecomposeTask(this);
    }

    @Override
    public final PageCollection2 improveDecomposition(Base stream) {
        return this.improveDecompositionInternal(stream, new DefaultOperationContext());
    }

    @Override
    public final AsyncOperation improveDecompositionAsync(Base stream) {
        this.verifyNotDisposed();
        // Checked here so the caller gets the exception at once instead of from inside the task.
        this.checkLaunched();
        return new ImproveDecompositionTask(this, stream);
    }

    @Override
    public void save(OutputStream out) {
        this.save(BaseStream.fromJava(out));
    }

    @Override
    public final void save(BaseStream output) {
        // Builds the decomposer if no decompose has run yet, so there is state to write.
        this.ensureDecomposer();
        DataWriter writer = new DataWriter(output);
        ObjectConverter.serialize(this.options, TypeHelper.typeOf(SegmentationSettings.class), writer);
        this.decomposer.get().renderTo(writer);
        writer.writeInt(this.state.get());
    }

    @Override
    public final void save(String filePath) {
        final BaseStream ms = FileHelper.openCreateNew(filePath);
        try {
            this.save(ms);
        } finally {
            ms.dispose();
        }
    }

    @Override
    protected void releaseManagedResources() {
        // getAndSet hands the decomposer to a single caller, so repeated releases dispose it at
        // most once.
        AbstractDecomposer d = this.decomposer.getAndSet(null);
        if (d != null) {
            d.dispose();
        }
        super.releaseManagedResources();
    }

    private void markStarted() {
        // Among calls that race, only one moves the state from not started to started; every other
        // call throws.
        if (!this.state.compareAndSet(STATE_NOT_STARTED, STATE_STARTED)) {
            throw new SessionException("First decompose operation is already run in current Session");
        }
    }

    private void checkLaunched() {
        // A session whose first decompose is still running (state started) is rejected here as
        // well.
        if (this.state.get() != STATE_COMPLETED) {
            throw new SessionException("First decompose operation has not yet been launched in current Session");
        }
    }

    private PageCollection2 decomposeInternal(OperationContext context) {
        this.verifyNotDisposed();
        // The state is marked before any work, so if creation or processing throws, the state
        // stays started and later decompose or improve calls are refused.
        this.markStarted();

        this.ensureDecomposer();
        PageCollection2 result;
        // Locking on the holder keeps this run and any improvement run from using the decomposer
        // at the same time.
        synchronized (this.decomposer) {
            this.decomposer.get().loadAll();
            this.decomposer.get().process(context, true);
            result = this.decomposer.get().decompose();
            // The state becomes completed only after the result is built, which is what lets
            // improvements start.
            this.state.set(STATE_COMPLETED);
        }

        return result;
    }

    private PageCollection2 improveDecompositionInternal(Base source, OperationContext context) {
        this.verifyNotDisposed();
        this.checkLaunched();

        this.ensureDecomposer();
        PageCollection2 result;
        synchronized (this.decomposer) {
            AbstractDecomposer decomposer = this.decomposer.get();
            // The new stream stays set on the decomposer for later improvements.
            decomposer.setStream(source);
            // Unlike the first decompose, there is no loadAll call, and process receives false.
            decomposer.process(context, false);
            result = decomposer.decompose();
        }

        return result;
    }

    private void ensureDecomposer() {
        // The unlocked check avoids taking the lock once a decomposer exists; if the source or
        // settings are null, nothing is created.
        if (this.decomposer.get() == null && this.source != null && this.options != null) {
            synchronized (this.lock) {
                if (this.decomposer.get() == null) {
                    ProgressHelper.reportProgress(this.source, ProgressStage.PreProcessing);
                    SegmentationData segData = TypeHelper.tryCast(this.options, SegmentationData.class);
                    // Settings that are SegmentationData segment the source first, before the
                    // factory builds the decomposer from them.
                    if (segData != null) {
                        segData.segment(this.source);
                    }

                    this.decomposer.set(SegmentationFactory.create(this.source, this.options));
                }
            }
        }
    }


    /**
     * Runs the first decompose on the task's context, so markStarted and the state rules apply
     * just as in the synchronous call.
     */
    private static class DecomposeTask extends SessionTask {
        DecomposeTask(DecomposeSession session) {
            super(session);
        }

        @Override
        protected void execute(OperationContext context) {
            this.setResult(session.decomposeInternal(context));
        }
    }


    private static class ImproveDecompositionTask extends SessionTask {
        private final Base source;

        ImproveDecompositionTask(DecomposeSession session, Base source) {
            super(session);
            this.source = source;
        }

        @Override
        protected void execute(OperationContext context) {
            this.setResult(session.improveDecompositionInternal(source, context));
        }
    }


    /**
     * Keeps whatever execute produced so computeResult can return it; the result stays null until
     * execute has run.
     */
    private abstract static class SessionTask extends AsyncTask {
        protected final DecomposeSession session;
        private Object result;

        protected SessionTask(DecomposeSession session) {
            this.session = session;
        }

        protected final void setResult(Object result) {
            this.result = result;
        }

        @Override
        protected Object computeResult() {
            return this.result;
        }
    }
}
