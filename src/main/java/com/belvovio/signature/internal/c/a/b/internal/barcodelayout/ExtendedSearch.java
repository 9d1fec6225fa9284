/*
 * Searches one line segment for barcode scan results the same way as BasicSearch, but adds two
 * passes over smoothed versions of the sampled line, giving four passes in all. Each pass appends
 * its hits to one list.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcodelayout;

import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.barcode.scanning.BarcodeScanner;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class ExtendedSearch extends BarcodeScanner implements SearchStrategy {
    protected int[] steps = {1};
    protected Grouper context = null;

    public ExtendedSearch() {
        context = new Grouper(0);
    }

    public ExtendedSearch(int n) {
        context = new Grouper(n);
    }

    @Override
    public SearchStrategy withParams(int n, int[] s) {
        // Returns a new ExtendedSearch, so the per-cluster instance keeps the four-pass behaviour.
        return new ExtendedSearch(n);
    }


    @Override
    public List<ScanResult> search(ByteBitmap2 bw, PointPair2 span) {
        ByteBitmap2 bmp = LineRasterizer.sampleLine(bw, span.from.copy(), span.to.copy(), (byte)-1);
        List<ScanResult> codes = new ArrayList<ScanResult>();
        codes.addAll(scanSegments(codes, span, extractLine(bmp), context, 1, steps));
        codes.addAll(scanSegmentsWithWidth(codes, span, extractEdges(bmp), context, 1, null));
        // Both smoothed passes give extractSmoothed the argument 2 and differ only in the boolean
        // flag. Their hits come after those of the line and edge passes.
        codes.addAll(scanSegmentsWithWidth(codes, span, extractSmoothed(bmp, 2, false), context, 1, null));
        codes.addAll(scanSegmentsWithWidth(codes, span, extractSmoothed(bmp, 2, true), context, 1, null));

        return codes;
    }
}
