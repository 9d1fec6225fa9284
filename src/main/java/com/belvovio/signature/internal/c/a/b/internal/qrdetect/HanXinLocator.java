/*
 * Scans lists of run segments for the Han Xin five-run sequence, choosing the normal or mirrored
 * width table by the inverted flag. Each match becomes an EdgePattern whose bounds come from the
 * match's endpoint and the run matched against the table's entry of 3.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrdetect;

import com.belvovio.signature.internal.binarization.LineUtil.RunSegment;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ScoreModel;
import com.belvovio.signature.internal.barcode.scanning.SegmentMerger;
import com.belvovio.signature.internal.barcode.scanning.ZebraPattern;

import java.util.ArrayList;
import java.util.List;

class HanXinLocator implements ScoreModel
{
    protected boolean inverted;

    protected HanXinConfig getParams()
    {
        return HanXinConfig.DEFAULT;
    }

    public HanXinLocator(boolean inverted)
    {
        this.inverted = inverted;
    }

    public HanXinLocator(HanXinLocator other)
    {
        this.inverted = other.inverted;
    }

    @Override
    public List<ScanResult> group(List<RunSegment> runs)
    {
        List<ScanResult> result = new ArrayList<ScanResult>();
        ZebraPattern table;
        if (this.inverted)
            table = getParams().mirrorTable;
        else
            table = getParams().normalTable;
        // Passes the config's step as maxSkip and its 0.7 to 0.8 ratio window, with a fixed ratio
        // offset of 0.
        result.addAll(buildResults(runs,
            table,
            getParams().getStep(),
            getParams().getMinRatio(),
            getParams().getMaxRatio(),
            0.0f,
            this.inverted));
        return result;
    }

    @Override
    public double getScore()
    {
        return 4.0;
    }

    @Override
    public ScoreModel next()
    {
        // Returns a copy that carries the same inverted flag.
        return new HanXinLocator(this);
    }

    private static List<ScanResult> buildResults(List<RunSegment> runs, ZebraPattern table, int maxSkip,
        float minRatio, float maxRatio, float ratioOffset, boolean mirror)
    {
        List<ScanResult> result = new ArrayList<ScanResult>();
        for (int i = 0; i < runs.size(); i++)
        {
            // Tries a match starting at each run index; null means no match starts at i.
            List<ScanResult> patterns = SegmentMerger.merge(runs, i, table, maxSkip, minRatio, maxRatio, ratioOffset);
            if (null == patterns)
                continue;
            for (int j = 0; j < patterns.size(); j++)
            {
                // Mirror matches begin with the run weighted 3, so the right bound is the start X
                // plus runs[i].position. Y stays 0, because only X is kept.
                if (mirror)
                    result.add(new EdgePattern(patterns.get(j), patterns.get(j).startPoint.copy(),
                        new IntPoint(patterns.get(j).startPoint.getX() + runs.get(i).position, 0)));
                else
                    result.add(new EdgePattern(patterns.get(j),
                        new IntPoint(patterns.get(j).endPoint.getX() - runs.get(i + 4).position, 0),
                        patterns.get(j).endPoint.copy()));
            }
        }
        return result;
    }
}
