/*
 * Drives PCL parsing by opening a stream from the options and running a reader and a composer on
 * threads that share commandsQueue. startComposing starts the parse strategy, waits for it to
 * finish, and only then starts the composer, so the composer starts only after the reader has run
 * to completion. parseApsToPclFile runs the other direction: a PclPageRenderer consumes the
 * options' text-element queue while a PclStreamWriter writes commands to a stream that openStream
 * opens in mode 2, and both threads run concurrently. Options may come from the constructor or
 * from each parse call, which overwrites them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.parser;

import com.belvovio.signature.internal.c.a.pd.internal.commands.CommandMode;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.composing.ParseOnlyComposer;
import com.belvovio.signature.internal.foundation.rendering.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.Composer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.DefaultComposer;
import com.belvovio.signature.internal.c.a.pd.internal.contentstream2.PclPageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.writer.PclStreamWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

//setup PCL parser
public class PCLParser extends ParserBase {
    /**
     * Replaced with a new queue in parseApsToPclFile, so a reference taken earlier from
     * getCommandsQueue no longer receives new commands after that call.
     */
    private BlockingQueue<PclCommand> commandsQueue = new LinkedBlockingQueue<PclCommand>();
    /**
     * Runs the parse strategy, or the PclPageRenderer in parseApsToPclFile.
     */
    private Thread readerThread;
    /**
     * Runs the composer, or the PclStreamWriter in parseApsToPclFile; it stays null until one is
     * started, and startComposing leaves it unchanged for a ParseOnlyComposer.
     */
    private Thread composerThread;
    /**
     * Maximum stream length, in bytes, that is parsed with the small-file strategy.
     */
    public static final long SMALL_FILE_SIZE_LIMIT = 14000000;
    /**
     * Null means startComposing picks one from the stream length; once chosen it is kept and
     * reused for later streams.
     */
    private ParseStrategy parseStrategy;
    private Composer pageComposer;

    /**
     * Gets the pcl file parsing startegy
     */
    ParseStrategy getParseStrategy() {
        return parseStrategy;
    }

    /**
     * Sets the pcl file parsing startegy
     */
    void setParseStrategy(ParseStrategy value) {
        parseStrategy = value;
    }

    /**
     * Gets page composer.
     */
    public Composer getPageComposer() {
        return pageComposer;
    }

    /**
     * Sets page composer.
     */
    public void setPageComposer(Composer composer) {
        // A thread for the new composer starts at once only if a composer thread was already
        // started, and the old one is not interrupted; otherwise startComposing runs it later.
        pageComposer = composer;
        if (this.composerThread == null) return;

        this.composerThread = new Thread(composer);
        this.composerThread.start();
    }

    Thread getReaderThread() {
        return this.readerThread;
    }

    public Thread getComposerThread() {
        return this.composerThread;
    }

    public PCLParser() {
    }

    public PCLParser(PCLParserOptions options) {
        this.options = options;
    }

    private PCLParserOptions options;

    // Methods
    public void parseToPclDocument(PCLParserOptions options) {
        this.options = options;
        // Mode 3 makes openStream require that the named file exists before it opens it.
        Stream stream = this.openStream(options, 3);
        // With no queue, startComposing creates an empty one that the caller never sees, so only
        // the parse itself matters here.
        this.startComposing(stream, null);
    }

    public void parseToAps(PCLParserOptions options) {
        this.options = options;
        Stream stream = this.openStream(options, 3);
        this.startComposing(stream, options.getQueue());
    }

    public void parseApsToPclFile(PCLParserOptions options) {
        this.options = options;
        // Set through a static call before the renderer, stream and writer are built.
        CommandMode.setMode(CommandMode.APS_TO_PCL);

        BlockingQueue<TextElementEnumerator> queue = options.getQueue();
        // The writer receives this queue directly, while the renderer receives the parser itself,
        // whose getCommandsQueue now returns the same new queue.
        commandsQueue = new LinkedBlockingQueue<PclCommand>();
        PclPageRenderer pageRenderer = new PclPageRenderer(this, queue);

        Stream stream = this.openStream(options, 2);
        PclStreamWriter writer = new PclStreamWriter(stream, commandsQueue);

        this.readerThread = new Thread(pageRenderer);
        this.readerThread.start();

        try {
            // The 50 ms pause gives the renderer a head start before the writer starts. Nothing
            // waits for either thread, so the method returns while both may still run. An
            // interrupt during the sleep becomes a RuntimeException.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException("Exception has cought: ", e);
        }


        this.composerThread = new Thread(writer);
        this.composerThread.start();
    }

    /**
     * A null stream throws ArgumentException3, and a null queue is replaced by an empty one.
     */
    protected void startComposing(Stream stream, BlockingQueue<TextElementEnumerator> queue) {
        if (stream == null) throw new ArgumentException3("PCL strem cannot be null");
        if (queue == null) queue = new LinkedBlockingQueue<TextElementEnumerator>();

        //choose pcl parsing strategy if it's not set
        if (this.parseStrategy == null) {
            this.chooseParseStrategy(stream);
        }

        // The strategy object is shared across calls, so each call points it at the new stream
        // before it runs.
        this.parseStrategy.setStream(stream);

        //choose pcl composing strategy if it's not set
        if (this.pageComposer == null) {
            // Built only once, with the queue of the first call; later calls that pass another
            // queue keep the composer built with the first queue.
            this.pageComposer = new DefaultComposer(this, queue);
        }

        this.readerThread = new Thread(this.parseStrategy);
        this.readerThread.start();

        try {
            Thread.sleep(50);
            // join blocks until the whole stream has been read, so the call is synchronous for
            // parsing and the composer starts afterward; the sleep before it does not change this
            // order.
            readerThread.join();
        } catch (InterruptedException e) {
            throw new RuntimeException("Exception has cought: ", e);
        }

        // No thread is started for this composer, so stopComposing has no composer thread of its
        // own to interrupt.
        if (this.pageComposer instanceof ParseOnlyComposer) {
            //this composer runs without a separate composer thread
            return;
        }

        this.composerThread = new Thread(this.pageComposer);
        this.composerThread.start();
    }

    /**
     * Return queue with commands
     */
    @Override
    public BlockingQueue<PclCommand> getCommandsQueue() {
        return commandsQueue;
    }

    /**
     * Chooses proper pcl parsing strategy depending on pcl file size.
     */
    protected void chooseParseStrategy(Stream stream) {
        // The limit is inclusive: a length of 14,000,000 bytes uses StreamReader2, while
        // 14,000,001 uses LargeStreamReader.
        if (stream.getLength() <= PCLParser.SMALL_FILE_SIZE_LIMIT) {
            this.parseStrategy = new StreamReader2(this);
        } else {
            this.parseStrategy = new LargeStreamReader(this);
        }
    }

    /**
     * A file name is used only when no stream is set, so a set stream wins even if a name is also
     * given. In mode 3, ArgumentException3 is thrown only when both existence helpers report the
     * path missing; other modes open without a check. Having neither a stream nor a non-empty name
     * throws.
     */
    private Stream openStream(PCLParserOptions options, int fileMode) {
        Stream result = null;
        if (options.getStream() == null && options.getFileName() != null && options.getFileName().length() > 0) {
            if (fileMode == 3) {
                FileEntry file = new FileEntry(options.getFileName());

                if (!FileStreams.exists(file.getFullPath()) && !FileSystemHelper.exists(file.getFullPath())) {
                    throw new ArgumentException3("File " + options.getFileName() + " doesn't exist.");
                }
                result = new FileStream2(options.getFileName(), 3, 1);
            } else {
                result = new FileStream2(options.getFileName(), 2, 2);
            }
        } else if (options.getStream() != null) {
            result = options.getStream();
        } else {
            throw new ArgumentException3("PCL file name or PCL stream must be set in PCLParserOptions.");
        }
        return result;
    }

    public PCLParserOptions getOptions() {
        return this.options;
    }

    /**
     * PCLParserOptions defines PCL input parameters
     * fileName it's PCL file name
     * queue it's output queue
     * exceptions it's list of exceptions
     * enabled it's enabled flag
     */
    public class PCLParserOptions {
        private String fileName;
        private Stream stream;
        private BlockingQueue<TextElementEnumerator> queue;
        /**
         * Each options object starts with its own empty list, and there is no setter, so callers
         * reach it only through getExceptions.
         */
        private List<Exception> exceptions = new ArrayList<Exception>();
        private boolean enabled = true;

        /**
         * A non-static inner class, so it is created as parser.new PCLParserOptions(...).
         */
        public PCLParserOptions() {
        }

        public PCLParserOptions(String fileName) {
            this();
            this.fileName = fileName;
        }

        /**
         * If both are given, openStream uses the stream and ignores the name.
         */
        public PCLParserOptions(Stream stream, String fileName) {
            this();
            this.stream = stream;
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public BlockingQueue<TextElementEnumerator> getQueue() {
            return queue;
        }

        public void setQueue(BlockingQueue<TextElementEnumerator> queue) {
            this.queue = queue;
        }

        public List<Exception> getExceptions() {
            return exceptions;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public Stream getStream() {
            return stream;
        }

        public void setStream(Stream stream) {
            this.stream = stream;
        }
    }

    /**
     * In APS-to-PCL mode this interrupts the writer thread; the reader or renderer thread is never
     * interrupted here.
     */
    public void stopComposing() {
        this.commandsQueue.clear();
        if (this.composerThread != null) {
            this.composerThread.interrupt();
        }
    }
}
