/*
 * Checks that a named file exists, then runs a composer on a new thread and hands it a
 * text-element queue that is either supplied by the caller or created empty. Both parseFile and
 * parseFileToQueue lead to composeFile, and parseFile passes no queue. The command queue given to
 * the constructor is stored unchanged and returned by getCommandsQueue. A DefaultComposer is built
 * from this parser and the queue only when no composer was set beforehand. stopComposing clears
 * the shared command queue and interrupts the composer thread.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.parser;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.foundation.rendering.TextElementEnumerator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.Composer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.DefaultComposer;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FileParser extends ParserBase {
    /**
     * Supplied by the caller and shared with them; stopComposing empties it in place rather than
     * replacing it.
     */
    private BlockingQueue<PclCommand> commandsQueue;
    protected Thread composerThread;
    protected Composer composer;

    /**
     * A non-static inner class, so an instance needs an enclosing parser, as in parser.new
     * FileParserOptions(name); queue may stay null, and composeFile then creates an empty queue.
     */
    public class FileParserOptions {
        String fileName;
        BlockingQueue<TextElementEnumerator> queue;

        public FileParserOptions(String fileName) {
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
    }

    public FileParser(BlockingQueue<PclCommand> queue) {
        commandsQueue = queue;
    }


    public void parseFile(FileParserOptions options) {
        this.composeFile(options.getFileName(), null);
    }

    public void parseFileToQueue(FileParserOptions options) {
        this.composeFile(options.getFileName(), options.getQueue());
    }

    /**
     * The empty-queue default is applied first, then the name and the file's existence are
     * checked; a failed check throws IllegalArgumentException before any composer or thread
     * exists. Each successful call starts a new thread running the same composer object.
     */
    protected void composeFile(String fileName, BlockingQueue<TextElementEnumerator> queue) {
        if (queue == null)
            queue = new LinkedBlockingQueue<TextElementEnumerator>();
        if (fileName == null || fileName.length() == 0)
            throw new IllegalArgumentException("File name can not be null or empty");
        File file = new File(fileName);
        if (!file.exists())
            throw new IllegalArgumentException("File " + fileName + " doesn't exist.");
        // A composer that is already set, for example through setComposer, is reused with whatever
        // queue it was built with, so the queue argument only matters here when a DefaultComposer
        // is created.
        if (composer == null) {
            this.composer = new DefaultComposer(this, queue);
        }

        this.composerThread = new Thread(this.composer);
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
     * Starts a thread right away only if composeFile has already started one; before that the
     * composer is just stored and is started later by composeFile. The earlier thread reference is
     * replaced without being interrupted.
     */
    public void setComposer(Composer composer) {
        this.composer = composer;
        if (this.composerThread != null) {
            this.composerThread = new Thread(composer);
            this.composerThread.start();
        }
    }

    /**
     * Pending commands are dropped first; the null check covers a stop before any composeFile
     * call, and interrupt only requests that the composer stop.
     */
    public void stopComposing() {
        this.commandsQueue.clear();
        if (this.composerThread != null) {
            this.composerThread.interrupt();
        }
    }

    public Thread getComposerThread() {
        return composerThread;
    }

    public Composer getComposer() {
        return composer;
    }
}
