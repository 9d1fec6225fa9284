/*
 * Builds a list of barcode readers filtered by the requested symbology types. Each kept reader
 * gets the same scan parameters, abort check and progress listener. The readers then run through a
 * ParallelScanTask, which merges their results. The constructor stores the shared fields before
 * calling initReaders, because addReader and configureReader read them. getBarcodes reports the
 * union of the kept readers' decode types. decode calls shouldAbort(true) around a scan limited to
 * one worker.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeSettings;
import com.belvovio.signature.internal.thirdparty.barcode.core.internal.UnitConverter.ImageSource;
import com.belvovio.signature.internal.thirdparty.barcode.core.internal.aztec.Grouper;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcodescan.BarcodeDecoder;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.barcodes.datamatrix.DataMatrixDecoder;
import com.belvovio.signature.internal.barcode.decoders.GrayscaleBarcodeReader;
import com.belvovio.signature.internal.c.a.b.internal.events.ProgressListener;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.pdf417.decoding.GrayBarcodeDecoder;
import com.belvovio.signature.internal.c.a.b.internal.pdf4172.Pdf417Reader;
import com.belvovio.signature.internal.thirdparty.barcode.core.internal.qrcode.QrCodeReader;
import com.belvovio.signature.internal.c.a.b.internal.qrdetect.HanXinDetector;
import com.belvovio.signature.internal.thirdparty.barcode.core.internal.reading.DataReader;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.detection.RecognitionContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains helper utilities for the image barcode recognition
 */
public class SymbolUtils {

    protected AbortCheck stopToken;
    protected DecodeSettings options;
    /**
     * Scan parameters handed to every reader through setScanParams.
     */
    protected ImageSource settings;
    /**
     * Holds the constructor's progressListener, handed to every reader.
     */
    protected ProgressListener imageSource;
    /**
     * Readers kept by initReaders, in insertion order. ParallelScanTask receives this same list,
     * not a copy.
     */
    protected List<RecognitionContext> readers;

    /**
     * Offers each candidate reader in turn; addReader drops those that do not support
     * options.types. The kept order decides which work chunk runs each reader.
     */
    protected void initReaders() {
        readers = new ArrayList<RecognitionContext>();
        addReader(readers, new GrayscaleBarcodeReader());
        addReader(readers, new BufferBase());
        addReader(readers, new DataMatrixDecoder());
        addReader(readers, new QrCodeReader());
        addReader(readers, new Pdf417Reader());
        addReader(readers, new MultiPassBarcodeReader());
        addReader(readers, new Grouper());
        addReader(readers, new DataReader());
        addReader(readers, new BarcodeDecoder());
        addReader(readers, new GrayBarcodeDecoder());
        addReader(readers, new HanXinDetector());
    }

    protected final boolean addReader(List<RecognitionContext> list, RecognitionContext reader) {
        // The boolean result is ignored by initReaders; a rejected reader is simply never
        // configured.
        if (!reader.supportsType(options.types))
            return false;

        configureReader(reader);
        list.add(reader);
        return true;
    }

    protected final void configureReader(RecognitionContext reader) {

        reader.setScanParams(settings);
        reader.setAbortCheck(stopToken);
        // Each reader receives its own DecodeSettings instance built from options rather than the
        // shared object.
        reader.setOptions(new DecodeSettings(options));
        reader.setProgressListener(imageSource);
    }

    /**
     * Union of the decode types of all kept readers, in order of first appearance. Duplicates are
     * found with indexOf, so equals decides sameness.
     */
    public final List<ImageProcessingMode> getBarcodes() {
        List<ImageProcessingMode> barcodes;

        barcodes = new ArrayList<ImageProcessingMode>();
        for (int i = 0; i < readers.size(); i++) {
            List<ImageProcessingMode> readerCodes = (readers.get(i)).getDecodeTypes();
            for (int j = 0; j < readerCodes.size(); j++) {
                if (!(barcodes.indexOf(readerCodes.get(j)) >= 0)) {
                    barcodes.add(readerCodes.get(j));
                }
            }
        }

        return barcodes;
    }

    public final List<BarcodeRecognitionResult> decode() {

        List<BarcodeRecognitionResult> result = new ArrayList<BarcodeRecognitionResult>();
        stopToken.shouldAbort(true);
        ParallelScanTask scanTask = new ParallelScanTask(readers, stopToken);
        // Requests a limit of one worker thread.
        result = scanTask.runParallel(1);
        stopToken.shouldAbort(true);
        return result;
    }

    /**
     * The fields must be set before initReaders, which reads options, settings, stopToken and the
     * listener.
     */
    public SymbolUtils(ImageSource settings, DecodeSettings options, AbortCheck stopToken, ProgressListener progressListener) {

        this.stopToken = stopToken;
        this.options = options;
        this.settings = settings;
        this.imageSource = progressListener;
        initReaders();
    }

    /// Specialized task for paralleling barcodes scan
    protected static class ParallelScanTask implements IndexedAction {

        protected List<RecognitionContext> readers;

        /**
         * Replaced on every runParallel call. run appends to it under each chunk's lock.
         */
        public List<BarcodeRecognitionResult> results = new ArrayList<BarcodeRecognitionResult>();

        protected AbortCheck stopToken;

        public ParallelScanTask(List<RecognitionContext> readers, AbortCheck stopToken) {
            this.readers = readers;
            this.stopToken = stopToken;
        }

        /**
         * Clamps the thread count to between 1 and the number of readers; with 3 readers, a
         * request for 8 becomes 3. It then hands this task to the default ParallelRunner and
         * returns what run collected. With no readers it returns an empty list.
         */
        public final List<BarcodeRecognitionResult> runParallel(int threadsNumber) {
            results = new ArrayList<BarcodeRecognitionResult>();
            if (readers.size() <= 0)
                return results;

            if (threadsNumber < 1) threadsNumber = 1;
            if (readers.size() < threadsNumber) threadsNumber = readers.size();

            ParallelRunner pr = ParallelRunner.defaultRunner;
            pr.invokeWithLimit(threadsNumber, this);

            return results;
        }

        /// Method to be paralleled.
        @Override
        public final void run(WorkChunk wc) {
            // Collects locally so the shared list is touched only once per chunk.
            List<BarcodeRecognitionResult> taskResult = new ArrayList<BarcodeRecognitionResult>();

            // Strided split: with total 3, chunk index 1 handles readers 1, 4, 7 and so on.
            for (int i = wc.index; i < readers.size(); i += wc.total) {
                // Stops starting new readers once abort is signalled; a reader already running is
                // not interrupted here.
                if (stopToken.shouldAbort(false))
                    break;

                // A reader that returns null adds nothing.
                List<BarcodeRecognitionResult> chunk = (readers.get(i)).getBarcodes();
                if (null != chunk) {
                    taskResult.addAll(chunk);
                }
            }

            // If abort was signalled, this chunk's partial results are discarded rather than
            // merged.
            if (stopToken.shouldAbort(false))
                return;

            // Serialises appends to the shared ArrayList. The merged order depends on which chunk
            // finishes first.
            synchronized (wc.lock) {
                results.addAll(taskResult);
            }
        }

    }
}
