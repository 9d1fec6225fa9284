/*
 * Contract for a pass that takes merged barcode results and returns the filtered list.
 */
package com.belvovio.signature.internal.barcode.scanning;

import java.util.List;

public interface ResultFilter {
    List<BarcodeResult> filter(List<BarcodeResult> results);
}
