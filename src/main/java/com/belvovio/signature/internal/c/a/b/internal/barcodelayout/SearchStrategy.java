/*
 * A pluggable line search: withParams derives a per-cluster instance, and search returns the scan
 * results along one bitmap segment.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcodelayout;

import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;

import java.util.List;

public interface SearchStrategy {
    SearchStrategy withParams(int cluster, int[] histogram);

    List<ScanResult> search(ByteBitmap2 bw, PointPair2 span);
}
