/*
 * Coordinates a PCL parse: it resolves the input from the options, runs a PclParseTask on its own
 * thread until the task has queued every token in the shared result queue, then starts a composer,
 * by default given the results target queue, on a second thread. Because the parse thread is
 * joined first, the composer starts only after the end-of-stream token is queued. run returns
 * while composing may still go on, and getComposeThread exposes that thread.
 */
package com.belvovio.signature.internal.pcl.parser;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.BlockingQueue2;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.external.shared.core.lib.exceptions.ArgumentException2;
import com.belvovio.signature.internal.model.generics.TypedHolder;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.Directory2;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.FilePath;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.tasks.BaseTask;
import com.belvovio.signature.internal.c.a.a.g.tasks.WorkerTask;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.FileStream2;
import com.belvovio.signature.internal.external.shared.core.runtime.threading.ManagedThread;
import com.belvovio.signature.internal.external.shared.core.runtime.threading.ThreadDelegate;

public class PclParser extends ParseContext {
    /**
     * Tokens produced by the parse task; getResults returns this queue.
     */
    private BlockingQueue2<Token> results = new BlockingQueue2<Token>();
    /**
     * Written by the parse task: the terminal state's error flag, or true after a runtime
     * exception.
     */
    private boolean finished;
    /**
     * Task that runs the parse; created through start by run when still unset.
     */
    private PclStreamTarget modelRunnable;
    private ManagedThread parseThread;
    private ManagedThread composeThread;
    /**
     * Runs after parsing; defaults to a WorkerTask when unset, and run never starts a TypedHolder
     * composer.
     */
    private BaseTask composer;
    private PclParserOptions options;

    void setModelRunnable(PclStreamTarget value) {
        modelRunnable = value;
    }

    /**
     * Always stores the composer, but starts a thread for it only when a compose thread already
     * exists; the earlier thread is neither joined nor stopped here.
     */
    public final void setComposer(final BaseTask value) {
        composer = value;
        if (composeThread == null) return;

        composeThread = new ManagedThread(
                new ThreadDelegate() {
                    @Override
                    public String getDelegateId() {
                        // The thread id joins the composer's identity hash and a fixed label.
                        return System.identityHashCode(composer) + "Aspose.Pcl.Composer.Composer.Run()";
                    }

                    @Override
                    public void invoke() {
                        composer.onFinished();
                    }
                }
        );

        composeThread.start();
    }

    public ManagedThread getComposeThread() {
        return composeThread;
    }

    public final boolean isFinished() {
        return finished;
    }

    final void setFinished(boolean value) {
        finished = value;
    }

    /**
     * Parses the specified options.
     *
     * @param options The options.
     */
    public void parse(PclParserOptions options)  {
        // Options are kept for getOptions; the stream is always resolved in mode 3, which requires
        // an existing path when only a file name is given.
        this.options = options;

        ColorSpace2 stream = resolveStream(options, 3);

        run(stream, options.getResultsTarget());
    }

    /**
     * Runs parseing thread on the specified stream nad store results into blocking queue.
     *
     * @param stream        The stream.
     * @param resultsTarget The results target.
     */
    public final void run(ColorSpace2 stream, BlockingQueue2<PageSize2> resultsTarget) {
        // A null stream is rejected before any thread starts.
        if (stream == null) {
            throw new ArgumentException2("PCL strem cannot be null");
        }

        // Without a results target a new queue is made here; only the default composer then
        // receives it.
        if (resultsTarget == null) {
            resultsTarget = new BlockingQueue2<PageSize2>();
        }

        // start creates the parse task only when none was set, so a task already set is reused
        // with the new stream.
        if (modelRunnable == null) {
            start(stream);
        }

        modelRunnable.setStream(stream);

        if (composer == null) {
            composer = new WorkerTask(this, resultsTarget);
        }

        ManagedThread.getThreadContext().setCulture(new Culture("en-US"));
        parseThread = new ManagedThread(
                new ThreadDelegate() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(modelRunnable) + "Aspose.Pcl.Model.Runnable.Run()";
                    }

                    @Override
                    public void invoke() {
                        modelRunnable.onFinished();
                    }
                }
        );
        // join blocks run until parsing has finished and the end token is queued, so parsing is
        // synchronous for the caller.
        parseThread.start();
        parseThread.join();

        // A TypedHolder composer is never started, so run returns with only the parsing done.
        if (TypeUtils.isInstance(composer, TypedHolder.class))
        {
            return;
        }

        composeThread = new ManagedThread(
                new ThreadDelegate() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(composer) + "Aspose.Pcl.Composer.Composer.Run()";
                    }

                    @Override
                    public void invoke() {
                        composer.onFinished();
                    }
                }
        );

        // The compose thread is not joined; a caller that needs the composer finished can wait on
        // getComposeThread.
        composeThread.start();
    }

    @Override
    public BlockingQueue2<Token> getResults() {
        return results;
    }

    /**
     * The stream argument is not used; the stream reaches the task later through setStream.
     */
    void start(ColorSpace2 stream) {
        setModelRunnable(new PclParseTask(this));
    }

    /**
     * A stream source wins when set; a file name is used only when there is no stream source and
     * the name is not empty. In mode 3 a path that is neither file nor directory throws, e.g.
     * "File a.pcl doesn't exist."; having neither source throws as well.
     */
    private ColorSpace2 resolveStream(PclParserOptions options, int fileMode) {
        ColorSpace2 result = null;
        if (options.getStreamSource() == null && options.getFileName() != null && options.getFileName().length() > 0) {
            if (fileMode == 3) {
                FilePath sourcePath = new FilePath(options.getFileName());
                boolean isExistingFile = FileOperations.isExistingFile(sourcePath.getFullPath());
                // A directory with that name also passes the check.
                isExistingFile = isExistingFile ? isExistingFile : Directory2.directoryExists(sourcePath.getFullPath());
                if (!isExistingFile) {
                    throw new ArgumentException2(StringUtils.concat(new String[]{"File ", options.getFileName(), " doesn't exist."}));
                }

                result = new FileStream2(options.getFileName(), 3, 1);
            } else {
                result = new FileStream2(options.getFileName(), 2, 2);
            }
        } else if (options.getStreamSource() != null) {
            result = options.getStreamSource();
        } else {
            throw new ArgumentException2("PCL file name or PCL stream must be set in PCLParserOptions.");
        }
        return result;
    }

    /**
     * @return the options
     */
    public final PclParserOptions getOptions() {
        return options;
    }

    /**
     * Used for calling Pcl Parser.
     */
    public static class PclParserOptions {
        /**
         * Package-private with no setter; otherwise set only by the two-argument constructor.
         */
        String fileName;
        private ColorSpace2 streamSource;
        /**
         * Starts as true; this class has no setter for it.
         */
        private boolean autoClose = true;
        /**
         * Starts as an empty list; nothing in this class adds to it.
         */
        private ItemList<RuntimeException> exceptionSink = new ItemList2<RuntimeException>();
        /**
         * May stay null; run then creates its own queue.
         */
        private BlockingQueue2<PageSize2> resultsTarget;

        /**
         * Gets the name of the Pcl file.
         *
         * @return The name of file.
         */
        public String getFileName() {
            return fileName;
        }

        /**
         * Gets or sets the results target queue.
         *
         * @return The result queue.
         */
        public BlockingQueue2<PageSize2> getResultsTarget() {
            return resultsTarget;
        }

        public void setResultsTarget(BlockingQueue2<PageSize2> value) {
            resultsTarget = value;
        }

        public ItemList<RuntimeException> getExceptionSink() {
            return exceptionSink;
        }

        /**
         * Gets a value indicating whether this {@link PclParserOptions} is autoclose.
         *
         * @return <c>true</c> if autoclose; otherwise, <c>false</c>.
         */
        public boolean isAutoClose() {
            return autoClose;
        }

        public final ColorSpace2 getStreamSource() {
            return streamSource;
        }

        /**
         * Neither source is set here, so resolveStream throws unless fileName is assigned from
         * within the package.
         */
        public PclParserOptions() {
        }

        /**
         * Initializes new instance of <see cref="PclParserOptions"/>.
         *
         * @param source   The source stream.
         * @param fileName Name of the file.
         */
        public PclParserOptions(ColorSpace2 source, String fileName) {
            streamSource = source;
            this.fileName = fileName;
        }
    }
}
