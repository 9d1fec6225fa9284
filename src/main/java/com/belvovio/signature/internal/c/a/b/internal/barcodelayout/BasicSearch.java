/*
 * Finds barcode scan results along one line segment of a bitmap by sampling the pixels under the
 * segment and running two scan passes over that sample. Callers get a per-cluster instance through
 * withParams, then call search once per scan line.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcodelayout;

import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.barcode.scanning.BarcodeScanner;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class BasicSearch extends BarcodeScanner implements SearchStrategy {
    protected int[] steps = {1};
    protected Grouper context = null;

    public BasicSearch() {
        context = new Grouper(0);
    }

    public BasicSearch(int n) {
        context = new Grouper(n);
    }


    @Override
    public SearchStrategy withParams(int n, int[] s) {
        // Each call yields a new search with its own Grouper, so this instance's context is left
        // untouched.
        return new BasicSearch(n);
    }

    @Override
    public List<ScanResult> search(ByteBitmap2 bmp, PointPair2 span) {
        ByteBitmap2 cropped = LineRasterizer.sampleLine(bmp, span.from.copy(), span.to.copy(), (byte)-1);
        List<ScanResult> codes = new ArrayList<ScanResult>();
        // The line-profile pass runs first, then the edge pass, and both append to one list.
        codes.addAll(scanSegments(codes, span, extractLine(cropped), context, 1, steps));
        codes.addAll(scanSegmentsWithWidth(codes, span, extractEdges(cropped), context, 1, null));

        return codes;
    }
}
