/*
 * Contract for a model that groups run segments into line symbols, reports a score and yields the
 * next model.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.binarization.LineUtil;

import java.util.List;

public interface ScoreModel {
    List<ResultMerger> group(List<LineUtil.RunSegment> segments);

    double getScore();

    ScoreModel next();
}
