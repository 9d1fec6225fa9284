package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import java.util.List;

/**
 * Barcode result filter
 */
public interface ResultFilter {
    /**
     * Filters barcode candidates
     *
     * @param candidates Candidates
     * @return List of validated candidates
     */
    List<BarcodeRecognitionResult> filterResults(List<BarcodeRecognitionResult> candidates);
}
