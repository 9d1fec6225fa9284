/*
 * Lets a caller decompose an image into masking layers once, then refine the result any number of
 * times, on the same lazily built MaskingOperation. An int state moves from 0 (idle) to 1 when
 * decompose starts and to 2 when it finishes; decompose needs 0 and improve needs 2. Decompose and
 * improve runs hold the engine reference's lock, so they never overlap, and the async variants
 * wrap the same private methods in tasks. save writes options, engine and state in the order the
 * stream constructor reads them back.
 */
package com.belvovio.signature.internal.c.a.i.internal.masking;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.asynctask.IAsyncTaskState;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.wmf.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.segmentation.SegmentationFactory;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.TypeDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.startup.ModuleInitializer;
import com.belvovio.signature.internal.c.a.i.internal.tasks.AsyncTaskBase;
import com.belvovio.signature.internal.c.a.i.internal.tasks.DefaultTaskState;
import com.belvovio.signature.internal.c.a.i.masking.IMaskingAsyncTask;
import com.belvovio.signature.internal.c.a.i.masking.IMaskingSession;
import com.belvovio.signature.internal.c.a.i.masking.exceptions.ImageMaskingException;
import com.belvovio.signature.internal.c.a.i.masking.options.AutoMaskingGraphCutOptions;
import com.belvovio.signature.internal.c.a.i.masking.options.IMaskingArgs;
import com.belvovio.signature.internal.c.a.i.masking.options.MaskingOptions;
import com.belvovio.signature.internal.c.a.i.masking.result.MaskingResult;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class MaskingSession extends DisposableObject implements IMaskingSession {
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_DECOMPOSED = 2;
    private final RasterImage image;
    private final MaskingOptions options;
    private final AtomicReference<MaskingOperation> engine = new AtomicReference<>();
    private final Object lock = new Object();
    private final AtomicInteger state = new AtomicInteger(0);

    static {
        // Runs ModuleInitializer once when the class is loaded, before any session is built.
        ModuleInitializer.initialize();
    }

    public MaskingSession(RasterImage image2, MaskingOptions options2) {
        this.image = image2;
        this.options = options2;
    }

    public MaskingSession(RasterImage image2, Stream stream) {
        this.image = image2;
        BinaryReader reader = new BinaryReader(stream);
        this.options = (MaskingOptions) TypeDispatcher.read(TypeHelper.typeOf(MaskingOptions.class), reader);
        this.engine.set(SegmentationFactory.restore(this.image, this.options, reader));
        // The state is read back as saved, so a restored session that had decomposed accepts
        // improve calls without decomposing again.
        this.state.set(reader.readInt32());
    }

    @Override
    public final MaskingResult decompose() {
        return runDecompose(new DefaultTaskState());
    }

    @Override
    public final IMaskingAsyncTask decomposeAsync() {
        verifyNotDisposed();
        // This check happens at creation; markStarted checks again when the task runs, so two
        // tasks created while idle cannot both decompose.
        if (this.state.get() == 0) {
            return new DecomposeTask(this);
        }
        throw new ImageMaskingException("First decompose operation is already run in current Session");
    }

    @Override
    public final MaskingResult improveDecomposition(IMaskingArgs args) {
        return runImprove(args, new DefaultTaskState());
    }

    @Override
    public final IMaskingAsyncTask improveDecompositionAsync(IMaskingArgs args) {
        verifyNotDisposed();
        // Checked eagerly so a bad call fails here rather than inside the task; runImprove checks
        // again when it runs.
        checkDecomposed();
        return new ImproveTask(this, args);
    }

    @Override
    public void save(OutputStream stream) {
        save(Stream.fromJava(stream));
    }

    @Override
    public final void save(Stream stream) {
        // Builds the engine when none exists yet, so a session that never decomposed still writes
        // engine data.
        ensureEngine();
        BinaryWriter writer = new BinaryWriter(stream);
        TypeDispatcher.write(this.options, TypeHelper.typeOf(MaskingOptions.class), writer);
        this.engine.get().writeTo(writer);
        writer.writeInt32(this.state.get());
    }

    @Override
    public final void save(String path) {
        // The finally disposes the file stream even when writing throws.
        Stream stream = FileHelper.create(path);
        try {
            save(stream);
        } finally {
            stream.dispose();
        }
    }

    @Override
    protected void releaseManagedResources() {
        // getAndSet clears the reference first, so the engine is disposed at most once even if
        // release runs again.
        MaskingOperation curEngine = this.engine.getAndSet(null);
        if (curEngine != null) {
            curEngine.dispose();
        }
        super.releaseManagedResources();
    }

    private void markStarted() {
        // The compare-and-set lets only one caller move from 0 to 1. If the run then throws, the
        // state stays 1, and every later decompose and improve call throws.
        if (!this.state.compareAndSet(0, 1)) {
            throw new ImageMaskingException("First decompose operation is already run in current Session");
        }
    }

    private void checkDecomposed() {
        if (this.state.get() != 2) {
            throw new ImageMaskingException("First decompose operation has not yet been launched in current Session");
        }
    }

    private MaskingResult runDecompose(IAsyncTaskState token) {
        verifyNotDisposed();
        markStarted();
        ensureEngine();
        MaskingResult maskingResult = null;
        // Locks on the engine reference, shared with runImprove, so loading, running and building
        // the result happen as one step.
        synchronized (this.engine) {
            this.engine.get().loadAll();
            this.engine.get().execute(token, true);
            maskingResult = this.engine.get().runIterations();
            // The state becomes 2 only after the result is built, so improve stays refused until
            // then.
            this.state.set(2);
        }
        return maskingResult;
    }

    private MaskingResult runImprove(IMaskingArgs args, IAsyncTaskState token) {
        verifyNotDisposed();
        checkDecomposed();
        ensureEngine();
        MaskingResult maskingResult = null;
        synchronized (this.engine) {
            MaskingOperation curEngine = this.engine.get();
            // The args stay on the shared engine and apply to later runs too.
            curEngine.setArgs(args);
            curEngine.execute(token, false);
            maskingResult = curEngine.runIterations();
        }
        return maskingResult;
    }

    private void ensureEngine() {
        // The outer test skips locking once the engine exists, and the inner one keeps two threads
        // from building two engines; with a null image or options nothing is built.
        if (this.engine.get() == null && this.image != null && this.options != null) {
            synchronized (this.lock) {
                if (this.engine.get() == null) {
                    ProgressHelper.raiseEvent(this.image, EventType.PreProcessing);
                    AutoMaskingGraphCutOptions opts = TypeHelper.castAs(this.options, AutoMaskingGraphCutOptions.class);
                    if (opts != null) {
                        opts.b(this.image);
                    }
                    this.engine.set(SegmentationFactory.create(this.image, this.options));
                }
            }
        }
    }

    /**
     * Holds what execute computed; computeResult returns it, or null if execute has not stored a
     * value.
     */
    private abstract static class SessionTask extends AsyncTaskBase implements IMaskingAsyncTask {
        protected final MaskingSession session;
        private Object result;

        protected SessionTask(MaskingSession session2) {
            this.session = session2;
        }

        /**
         * Only stores the value; no callback is invoked here.
         */
        protected final void raiseCompleteCallback(Object result2) {
            this.result = result2;
        }

        @Override
        protected Object computeResult() {
            return this.result;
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

    private static class DecomposeTask extends SessionTask {
        DecomposeTask(MaskingSession session) {
            super(session);
        }

        @Override
        protected void execute(IAsyncTaskState token) {
            // Passes the task's own token into the decompose run, so the engine receives it.
            raiseCompleteCallback(this.session.runDecompose(token));
        }
    }

    private static class ImproveTask extends SessionTask {
        private final IMaskingArgs args;

        ImproveTask(MaskingSession session, IMaskingArgs args2) {
            super(session);
            this.args = args2;
        }

        @Override
        protected void execute(IAsyncTaskState token) {
            raiseCompleteCallback(this.session.runImprove(this.args, token));
        }
    }
}
