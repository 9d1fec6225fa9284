/*
 * Post-processes a list of recognition results through an ordered chain of RecognitionStrategy
 * steps. The constructor builds the chain from the reader settings, and configure gives each step
 * the shared image source, a ReaderSettings built from the pipeline's own, and the shared abort
 * check. recognize copies the input list, checks for abort before each step, and feeds each step's
 * output to the next. Through the ProgressListener callbacks, extra strategies can be inserted at
 * the front or the back of the chain and configured the same way.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.shaded.vendor.barcode.barcoderecognition.ReaderSettings;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.events.ProgressListener;
import com.belvovio.signature.internal.c.a.b.internal.barcode.sorting.BarcodeResultSorter;
import com.belvovio.signature.internal.c.a.b.internal.barcode.sorting.DecodeResultFilter;
import com.belvovio.signature.internal.c.a.b.internal.barcode.sorting.EmptyTextFilter;
import com.belvovio.signature.internal.c.a.b.internal.barcode.sorting.MergeFilter;
import com.belvovio.signature.internal.c.a.b.internal.barcode.sorting.PharmacodeFilter;
import com.belvovio.signature.internal.c.a.b.internal.barcode.sorting.ShortCodeFilter;
import com.belvovio.signature.internal.c.a.b.internal.barcode.sorting.SupplementFilter;
import com.belvovio.signature.internal.gs1.CompositeBarcodeMerger;
import com.belvovio.signature.internal.codec.core.barcode.internal.imaging.ImageSource;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;

import java.util.ArrayList;
import java.util.List;

public class BarcodeRecognitionPipeline implements ProgressListener
{
    protected ReaderSettings bitmap;
    protected List<RecognitionStrategy> strategies;
    protected ImageSource context;
    protected AbortCheck listener;
    
    /**
     * When incorrect barcodes are allowed, the chain has three filters ending with
     * MergeFilter(true); otherwise it has seven. A CompositeBarcodeMerger is added when the decode
     * type includes GS1 composite, and the sorter is always last. For example, with incorrect
     * barcodes allowed and composite on, the chain is Supplement, Pharmacode, Merge(true),
     * CompositeMerger, Sorter.
     */
    protected void buildStrategies(final ReaderSettings settings) {
        this.strategies = new ArrayList<RecognitionStrategy>();
        if (settings.qualitySettings.getAllowIncorrectBarcodes()) {
            this.strategies.add(this.configure(new SupplementFilter()));
            this.strategies.add(this.configure(new PharmacodeFilter()));
            this.strategies.add(this.configure(new MergeFilter(true)));
        }
        else {
            this.strategies.add(this.configure(new SupplementFilter()));
            this.strategies.add(this.configure(new PharmacodeFilter()));
            this.strategies.add(this.configure(new MergeFilter(false)));
            this.strategies.add(this.configure(new DecodeResultFilter(DecodeType.ALL_SUPPORTED_TYPES.exclude(DecodeType.DOT_CODE))));
            this.strategies.add(this.configure(new EmptyTextFilter()));
            this.strategies.add(this.configure(new DecodeResultFilter(DecodeType.PHARMACODE)));
            this.strategies.add(this.configure(new ShortCodeFilter()));
        }
        if (settings.decodeType.containsAny(DecodeType.GS_1_COMPOSITE_BAR)) {
            this.strategies.add(this.configure(new CompositeBarcodeMerger()));
        }
        this.strategies.add(this.configure(new BarcodeResultSorter()));
    }
    
    /**
     * Reads context, bitmap and listener, so these must be assigned before any call. Each strategy
     * gets its own ReaderSettings object.
     */
    protected RecognitionStrategy configure(final RecognitionStrategy strategy) {
        strategy.setSettings(this.context);
        strategy.setBitmap(new ReaderSettings(this.bitmap));
        strategy.setFilter(this.listener);
        return strategy;
    }
    
    /**
     * The caller's list is not passed to the steps directly; a copy is. With no strategies, that
     * copy is returned.
     */
    public List<BarcodeRecognitionResult> recognize(final List<BarcodeRecognitionResult> partials) {
        List<BarcodeRecognitionResult> result = new ArrayList<BarcodeRecognitionResult>();
        result.addAll(partials);
        for (int i = 0; i < this.strategies.size(); ++i) {
            this.listener.shouldAbort(true);
            result = this.strategies.get(i).process(result);
        }
        return result;
    }
    
    /**
     * The fields are assigned before buildStrategies because configure reads all three.
     */
    public BarcodeRecognitionPipeline(final ImageSource context, final ReaderSettings bytes, final AbortCheck filter) {
        this.listener = filter;
        this.bitmap = bytes;
        this.context = context;
        this.buildStrategies(this.bitmap);
    }
    
    /**
     * Inserted at index 0, so this strategy runs before every built-in step.
     */
    @Override
    public void onBegin(final RecognitionStrategy sender) {
        this.strategies.add(0, sender);
        this.configure(sender);
    }
    
    @Override
    public void onEnd(final RecognitionStrategy sender) {
        // Appended after the sorter, so it sees results in their final order.
        this.strategies.add(sender);
        this.configure(sender);
    }
}
