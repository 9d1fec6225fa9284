/*
 * Groups scanned run segments into candidate results by passing them to SegmentMerger.findGroups.
 * It supplies the decoder, bar width, and high and low ratios from the settings that getParameters
 * returns, plus a last argument of 0. getScore is a fixed 4.0, and next hands back a fresh
 * MatchProvider.
 */
package com.belvovio.signature.internal.c.a.b.internal.maxicode;

import com.belvovio.signature.internal.binarization.LineUtil;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ScoreModel;
import com.belvovio.signature.internal.barcode.scanning.SegmentMerger;

import java.util.ArrayList;
import java.util.List;

public class MatchProvider implements ScoreModel {
    /**
     * group reads every one of its settings through this method, so overriding it changes all of
     * them.
     */
    protected ScanSettings getParameters() {
        return ScanSettings.defaultSettings;
    }

    public MatchProvider() {
    }

    @Override
    public List<ScanResult> group(List<LineUtil.RunSegment> runs) {

        List<ScanResult> results = new ArrayList<>();
        results.addAll(SegmentMerger.findGroups(runs, getParameters().decoder,
                getParameters().getBarWidth(), getParameters().getHighRatio(),
                getParameters().getLowRatio(), 0.0F));
        return results;
    }

    @Override
    public double getScore() {
        return 4.0D;
    }

    @Override
    public ScoreModel next() {
        return new MatchProvider(this);
    }

    public MatchProvider(MatchProvider src) {
    }

}
