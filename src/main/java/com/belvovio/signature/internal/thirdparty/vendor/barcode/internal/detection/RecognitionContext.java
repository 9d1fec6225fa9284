/*
 * Base type for a detector: it holds the cancellation flag, reader state, row source and detection
 * options that detection code reads through the getters, and leaves to subclasses which decode
 * types are supported, how candidates are detected and which decoded regions result. The
 * constructor sets all four fields to null, so a caller has to set them through the setters before
 * detection; AbstractBarcodeRecognizer dereferences the cancellation flag, row source and reader
 * state without null checks.
 */
package com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.detection;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.barcoderecognition.ReaderState;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.candidates.BarcodeCandidate;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.control.CancellationFlag;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.decoding.DecodedRegion;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.options.DetectionOptions;
import com.belvovio.signature.internal.thirdparty.vendor.barcode.internal.scanning.RowSource;

import java.util.List;

public abstract class RecognitionContext
{
    private CancellationFlag cancellation;
    
    public final CancellationFlag getCancellation()
    {
        return cancellation;
    }
    
    public final void setCancellation(CancellationFlag value)
    {
        cancellation = value;
    }
    
    private ReaderState readerState;
    
    public final ReaderState getReaderState()
    {
        return readerState;
    }
    
    public final void setReaderState(ReaderState value)
    {
        readerState = value;
    }
    
    private RowSource rowSource;
    
    public final RowSource getRowSource()
    {
        return rowSource;
    }
    
    public final void setRowSource(RowSource value)
    {
        rowSource = value;
    }
    
    private DetectionOptions options;
    
    public final DetectionOptions getOptions()
    {
        return options;
    }
    
    public final void setOptions(DetectionOptions value)
    {
        options = value;
    }
    
    /**
     * Every field starts as null; nothing here supplies defaults.
     */
    public RecognitionContext()
    {
        setCancellation((CancellationFlag)null);
        setReaderState((ReaderState)null);
        setRowSource((RowSource)null);
        setOptions((DetectionOptions)null);
    }
    
    public abstract boolean supports(BaseDecodeType type);
    
    public abstract List<BarcodeCandidate> detectCandidates();
    
    public abstract List<DecodedRegion> getDecodedRegions();
}
