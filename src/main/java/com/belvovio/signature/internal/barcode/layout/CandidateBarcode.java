/*
 * Holds one barcode candidate during clustering: its BarcodeInfo, its RNA index and cluster slot,
 * whether it is resolved, and optional polygons. fromBarcodes wraps scan results in order, and the
 * copy constructor builds a new info object, so a copy can be retagged without touching its
 * source.
 */
package com.belvovio.signature.internal.barcode.layout;

import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.c.a.b.internal.barcodelayout.ScoredCandidate;

import java.util.ArrayList;
import java.util.List;

public class CandidateBarcode
{
    public ClusterGroup cluster = null;
    public BarcodeInfo info;
    public int clusterIndex = -1;
    int rnaIndex = -1;
    boolean resolved = false;
    public ScoredCandidate polygon = null, boundsPolygon = null;

    CandidateBarcode(BarcodeResult result)
    {
        info = new BarcodeInfo(result);
        rnaIndex = info.rnaIndex;
    }

    /**
     * The copy leaves cluster null, so the group link is not carried over.
     */
    CandidateBarcode(CandidateBarcode other)
    {
        info = new BarcodeInfo(other.info);
        clusterIndex = other.clusterIndex;
        rnaIndex = other.rnaIndex;
        resolved = other.resolved;
        // Polygons are copied only when present and otherwise stay null.
        if (null != other.polygon) polygon = new ScoredCandidate(other.polygon);
        if (null != other.boundsPolygon) boundsPolygon = new ScoredCandidate(other.boundsPolygon);
    }

    public static List<CandidateBarcode> fromBarcodes(List<BarcodeResult> barcodes)
    {
        List<CandidateBarcode> result = new ArrayList<CandidateBarcode>();
        for (int i = 0; i < barcodes.size(); i++)
            result.add(new CandidateBarcode(barcodes.get(i)));
        return result;
    }
}
