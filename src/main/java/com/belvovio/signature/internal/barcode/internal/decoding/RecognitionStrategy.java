/*
 * Abstract base for the steps of the result pipeline: each subclass maps an incoming result list
 * to an outgoing one in process. It carries an abort check, a ReaderSettings held through
 * getBitmap/setBitmap, and an ImageSource held through getSettings/setSettings. All three start as
 * null, and the pipeline's configure sets them before a step runs.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.shaded.vendor.barcode.barcoderecognition.ReaderSettings;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.codec.core.barcode.internal.imaging.ImageSource;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;

import java.util.List;

public abstract class RecognitionStrategy
{
    private AbortCheck filter;
    private ReaderSettings bitmap;
    private ImageSource settings;
    
    public final AbortCheck getFilter() {
        return this.filter;
    }
    
    public final void setFilter(final AbortCheck value) {
        this.filter = value;
    }
    
    public final ReaderSettings getBitmap() {
        return this.bitmap;
    }
    
    public final void setBitmap(final ReaderSettings value) {
        this.bitmap = value;
    }
    
    public final ImageSource getSettings() {
        return this.settings;
    }
    
    public final void setSettings(final ImageSource value) {
        this.settings = value;
    }
    
    /**
     * Receives the previous step's output and returns the list handed to the next step.
     */
    public abstract List<BarcodeRecognitionResult> process(final List<BarcodeRecognitionResult> p0);
    
    public RecognitionStrategy() {
        this.setFilter((AbortCheck)null);
        this.setBitmap((ReaderSettings)null);
        this.setSettings((ImageSource)null);
    }
}
