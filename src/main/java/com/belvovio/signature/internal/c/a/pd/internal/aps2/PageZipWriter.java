/*
 * Writes rendered pages out as serialized APS documents. Input comes either from a list through
 * the static save methods or from a single-worker pipeline stage whose run pulls pages from the
 * input tray, groups them into batches and forwards each page downstream. Every batch goes through
 * writeBatch, which picks one of four layouts from the perPage and singleFile flags: a container
 * with an entry per page, a container with one document entry, a file per page, or one file for
 * the whole batch. A lone batch is written to outputPath itself, other batch files get a
 * page-range suffix, and per-page files get their page number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps2;

import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.StreamObjectWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.InputTray;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.KeyedItem;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.Pipe;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.PipeTrace;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.TransformNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PageZipWriter implements TransformNode<Page2> {
    /**
     * Counts successful tryStart calls; volatile so the unlocked pre-check in tryStart sees
     * updates from other threads.
     */
    private volatile int state = 0;
    private Object stateLock = new Object();
    private InputTray<Page2> inputTray;
    private Pipe<Page2> outputPipe;
    private final String outputPath;
    private final boolean singleFile;
    /**
     * With the default Integer.MAX_VALUE, all pages land in one batch unless that many arrive, and
     * (batchNum - 1) * batchSize stays 0.
     */
    private int batchSize = Integer.MAX_VALUE;
    /**
     * Used as a file path: when non-empty, writeDocument also encodes each serialized document
     * into this file through BitTest.
     */
    private final String archiveName;
    /**
     * Selects the plain page-file layouts. It is set only by the constructors without an archive
     * name, including the two-argument one, which delegates to the batch-size constructor.
     */
    private boolean perPage = false;

    public PageZipWriter(String outputPath, boolean singleFile, String archiveName) {
        this.outputPath = outputPath;
        this.singleFile = singleFile;
        this.archiveName = archiveName;
    }

    public PageZipWriter(String outputPath, boolean singleFile, int batchSize, String archiveName) {
        this(outputPath, singleFile, archiveName);
        this.batchSize = batchSize;
    }

    public PageZipWriter(String outputPath, boolean singleFile) {
        this(outputPath, singleFile, Integer.MAX_VALUE);
    }

    public PageZipWriter(String outputPath, boolean singleFile, int batchSize) {
        this(outputPath, singleFile, batchSize, null);
        perPage = true;
    }

    public InputTray<Page2> getInputTray() {
        return inputTray;
    }

    public void setInputTray(InputTray<Page2> value) {
        inputTray = value;
    }


    public Pipe<Page2> getOutputPipe() {
        return outputPipe;
    }

    public void setOutputPipe(Pipe<Page2> value) {
        outputPipe = value;
    }

    public int getMaxWorkers() {
        return 1;
    }


    public void setMaxRuntime(long value) {
    }

    /**
     * Validation and tryStart come before the try block, so a refused start returns without
     * failing or closing the output pipe.
     */
    public void run() {
        if (inputTray == null) {
            throw new IllegalArgumentException("Input tray not specified.");
        }
        if (outputPipe == null) {
            throw new IllegalArgumentException("Output pipe not specified.");
        }
        if (!tryStart()) {
            PipeTrace.trace("terminated", this);
            return;
        }
        try {
            PipeTrace.trace("started", this);
            LinkedList<Page2> zipFilePagesQueue = new LinkedList<Page2>();
            boolean singleBatch = true;
            int batchNum = 1;
            while (true) {
                Map.Entry<Integer, Page2> page = inputTray.nextEntry();
                // Stops on the end marker key -1, a null page, or a pipe that is already done; the
                // page that triggers the stop is not queued.
                if (page.getKey() == -1 || page.getValue() == null || outputPipe.isDone()) {
                    break;
                }
                zipFilePagesQueue.add(page.getValue());
                PipeTrace.trace("page is ready for serialization, key: " + page.getKey(), this);
                // A full batch is written as soon as the queue reaches batchSize. singleBatch
                // turns false first, so even the first full batch gets a range-suffixed name; with
                // batchSize 10, batch 2 covers pages 11 to 20.
                if (zipFilePagesQueue.size() == batchSize) {
                    int firstPageIndex = (batchNum - 1) * batchSize + 1;
                    int lastPageIndex = batchNum * batchSize;
                    singleBatch = false;
                    writeBatch(firstPageIndex, lastPageIndex, batchNum, singleBatch, zipFilePagesQueue);
                    zipFilePagesQueue.clear();
                    PipeTrace.trace("Batch " + batchNum + " added to zip", this);
                    batchNum++;
                }
                // Each page is offered downstream after the batch check, so forwarding does not
                // wait for a still partial batch to be written.
                outputPipe.offer(new KeyedItem(page.getKey().intValue()), page.getValue());
                if (outputPipe.isCancelled()) {
                    break;
                }
            }
            // Writes the leftover partial batch, with lastPageIndex counting only the queued
            // pages: with batchSize 10 and 4 pages left in batch 3, the range is 21 to 24. If no
            // full batch was written, singleBatch is still true and outputPath is used unchanged.
            if (zipFilePagesQueue.size() > 0) {
                int firstPageIndex = (batchNum - 1) * batchSize + 1;
                int lastPageIndex = Math.min(batchNum * batchSize, (batchNum - 1) * batchSize + zipFilePagesQueue.size());
                writeBatch(firstPageIndex, lastPageIndex, batchNum, singleBatch, zipFilePagesQueue);
                zipFilePagesQueue.clear();
                PipeTrace.trace("Batch " + batchNum + " added to zip", this);
            }
        } catch (Exception ex) {
            // Once started, any exception fails the pipe, and the finally block closes it on every
            // path out of the loop.
            outputPipe.fail(ex);
        } finally {
            outputPipe.close();
            PipeTrace.trace("terminated", this);
        }
    }

    /**
     * Checks the count without the lock first and again inside it, so two callers cannot both act
     * on a stale read. state is only ever incremented, and once it exceeds getMaxWorkers() every
     * later call returns false.
     */
    private boolean tryStart() {
        if (state > getMaxWorkers()) {
            return false;
        }
        synchronized (stateLock) {
            if (state > getMaxWorkers()) {
                return false;
            }
            state++;
            return true;
        }
    }

    /**
     * The static entry points build a throwaway writer. The archive variants keep perPage false
     * and pass their last argument as archiveName, while the file variants set perPage true.
     */
    public static void saveToZip(List<Page2> pages, String filePath, boolean singleArchive, String archivePassword) {
        saveBatchesToZip(pages, filePath, singleArchive, Integer.MAX_VALUE, archivePassword);
    }

    public static void saveBatchesToZip(List<Page2> pages, String filePath, boolean singleArchive, int batchSize, String archivePassword) {
        PageZipWriter pageZipWriter = new PageZipWriter(filePath, singleArchive, batchSize, archivePassword);
        pageZipWriter.writeBatches(pages);
    }

    public static void saveToZipFile(List<Page2> pages, String filePath, boolean singleZipFile) {
        saveBatchesToFile(pages, filePath, singleZipFile, Integer.MAX_VALUE);
    }

    public static void saveBatchesToFile(List<Page2> pages, String filePath, boolean singleAps, int batchSize) {
        PageZipWriter pageZipWriter = new PageZipWriter(filePath, singleAps, batchSize);
        pageZipWriter.writeBatches(pages);
    }

    /**
     * Slices the list into consecutive batches: with 25 pages and batchSize 10 it writes 1-10,
     * 11-20 and 21-25, then stops because 25 is not below 25. The do-while writes one batch even
     * for an empty list, with range 1 to 0 and no pages.
     */
    private void writeBatches(List<Page2> zipFilePagesQueue) {
        int batchNum = 1;
        int lastPageIndex = 0;
        do {
            int firstPageIndex = (batchNum - 1) * batchSize + 1;
            lastPageIndex = Math.min(batchNum * batchSize, zipFilePagesQueue.size());
            // singleBatch is decided from the total count, so a list that fits in one batch goes
            // straight to outputPath. The sublist is copied into a new LinkedList before it
            // reaches writeBatch.
            writeBatch(firstPageIndex, lastPageIndex, batchNum, zipFilePagesQueue.size() <= batchSize, new LinkedList<Page2>(zipFilePagesQueue.subList(firstPageIndex - 1, lastPageIndex)));
            batchNum++;
        } while (lastPageIndex < zipFilePagesQueue.size());
    }

    private void writeBatch(int firstPageIndex, int lastPageIndex, int batchNum, boolean singleBatch, LinkedList<Page2> queue) {
        if (perPage) {
            dispatchFlatBatch(firstPageIndex, lastPageIndex, singleBatch, queue);
            return;
        }
        dispatchBatch(firstPageIndex, lastPageIndex, batchNum, singleBatch, queue);
    }

    private void dispatchBatch(int firstPageIndex, int lastPageIndex, int batchNum, boolean singleBatch, LinkedList<Page2> queue) {
        if (singleFile) {
            writeBatchToArchive(firstPageIndex, lastPageIndex, singleBatch, queue);
            return;
        }
        writeBatchToFile(firstPageIndex, lastPageIndex, batchNum, singleBatch, queue);
    }

    private void writeBatchToArchive(int firstPageIndex, int lastPageIndex, boolean singleBatch, LinkedList<Page2> queue) {
        // For several batches, the directory, base name, _first-last and extension are joined with
        // a backslash; base doc with pages 11 to 20 gives doc_11-20 plus the extension.
        String outputFile = singleBatch ? this.outputPath : (PathHelper.getDirectoryName(this.outputPath) + "\\" + PathHelper.getFileNameWithoutExtension(this.outputPath) + "_" + firstPageIndex + "-" + lastPageIndex + PathHelper.getExtension(outputPath));
        FileStream2 outputStream = new FileStream2(outputFile, 2);
        try {
            StreamObjectWriter objWriter = new StreamObjectWriter(outputStream);
            for (int i = 0; i < queue.size(); i++) {
                // Each page becomes its own entry, named from its absolute page number rather than
                // its position in the batch.
                writeDocument(objWriter, pageName(firstPageIndex + i), queue.get(i));
            }
            objWriter.save();
        } finally {
            if (outputStream != null) {
                outputStream.dispose();
            }
        }
    }

    private void writeBatchToFile(int firstPageIndex, int lastPageIndex, int batchNum, boolean singleBatch, LinkedList<Page2> queue) {
        String outputFile = singleBatch ? this.outputPath : (PathHelper.getDirectoryName(this.outputPath) + "\\" + PathHelper.getFileNameWithoutExtension(this.outputPath) + "_" + firstPageIndex + "-" + lastPageIndex + PathHelper.getExtension(outputPath));
        FileStream2 outputStream = new FileStream2(outputFile, 2);
        try {
            StreamObjectWriter objWriter = new StreamObjectWriter(outputStream);
            // All pages of the batch go into one entry, named Document.aps for a lone batch or,
            // for example, Document_2.aps for batch 2.
            writeDocument(objWriter, "Document" + (singleBatch ? "" : "_" + batchNum) + ".aps", queue.toArray(new Page2[0]));
            objWriter.save();
        } finally {
            if (outputStream != null) {
                outputStream.dispose();
            }
        }
    }

    /**
     * Serializes the pages as one GroupNode into memory. The stream is rewound before encoding and
     * again before being handed to the object writer, because reads start at the current position.
     * The object writer gets the serialized bytes, and the BitTest output goes only to the
     * archiveName file, which is opened anew on each call.
     */
    private void writeDocument(StreamObjectWriter objWriter, String name, Page2... pages) {
        GroupNode doc = new GroupNode(pages);
        Stream stream = new MemoryStream2();
        new ApsSerializer().writeNode(stream, doc, true);
        if (!StringHelper.isNullOrEmpty(archiveName)) {
            stream.setPosition(0L);
            Stream archive = FileStreams.open(archiveName, 2);
            try {
                BitTest.encode(stream, archive);
            } finally {
                if (archive != null) {
                    archive.dispose();
                }
            }
        }
        stream.setPosition(0L);
        objWriter.addStream(name, stream);
    }

    private static String pageName(int pageNum) {
        // Zero-pads the number with the 0000 pattern, so page 7 becomes Page_0007.aps.
        return "Page_" + StringHelper.format("{0:0000}", new Object[]{Integer.valueOf(pageNum)}) + ".aps";
    }

    private void dispatchFlatBatch(int firstPageIndex, int lastPageIndex, boolean singleBatch, LinkedList<Page2> queue) {
        if (singleFile) {
            writeFlatPages(firstPageIndex, lastPageIndex, queue);
            return;
        }
        writeFlatBatch(firstPageIndex, lastPageIndex, singleBatch, queue);

    }

    /**
     * Writes each page to its own file named from the base name, an underscore and the page
     * number, plus the extension; page 12 of doc gives doc_12.
     */
    private void writeFlatPages(int firstPageIndex, int lastPageIndex, LinkedList<Page2> queue) {
        for (int i = 0; i < queue.size(); i++) {
            writePageFile(PathHelper.getDirectoryName(outputPath) + "\\" + PathHelper.getFileNameWithoutExtension(outputPath) + "_" + Integer.toString(firstPageIndex + i) + PathHelper.getExtension(outputPath), queue.get(i));
        }
    }

    private void writeFlatBatch(int firstPageIndex, int lastPageIndex, boolean singleBatch, LinkedList<Page2> queue) {
        // Uses the same naming rule as the container layouts: outputPath for a lone batch,
        // otherwise a _first-last suffix.
        String outputFile = singleBatch ? this.outputPath : (PathHelper.getDirectoryName(this.outputPath) + "\\" + PathHelper.getFileNameWithoutExtension(this.outputPath) + "_" + firstPageIndex + "-" + lastPageIndex + PathHelper.getExtension(outputPath));
        writePageFile(outputFile, queue.toArray(new Page2[0]));
    }

    /**
     * Serializes the pages as one GroupNode directly into the file, with no container and no
     * archiveName encoding.
     */
    private void writePageFile(String outputFile, Page2... pages) {
        GroupNode doc = new GroupNode(pages);
        Stream outputStream = FileStreams.open(outputFile, 2);
        try {
            new ApsSerializer().writeNode(outputStream, doc, true);
        } finally {
            if (outputStream != null) {
                outputStream.dispose();
            }
        }
    }
}
