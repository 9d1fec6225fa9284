/*
 * Scores a group of scan results by its mean score and by a weight that grows with both quality
 * and group size. selectBest keeps the better of two candidates by weight or by quality.
 * ChainBuilder uses this to keep the best-weighted group that meets its minimum size.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcodelayout;

import com.belvovio.signature.internal.components.imaging.barcode.BarCodeException;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;

import java.util.ArrayList;
import java.util.List;

    public class ScoredCandidate
    {
        /**
         * candidateSet must hold at least one result, because the first member's index becomes
         * startPos before any size check. Worked weights: a mean of 0.8 over 9 members gives (0.8
         * − 0.6) × 3 = 0.6. A mean of 0.5 over 4 members hits the 0.01 floor and gives 0.02. A
         * mean of 1.0 over 16 members is capped and gives 0.35 × 4 = 1.4.
         */
        public ScoredCandidate(List<ScanResult> candidateSet, int seqType)
        {
            type = seqType;

            members.addAll(candidateSet);

            startPos = members.get(0).index;

            quality = 0;
            for (int i =0; i < members.size(); i++)
            {
                quality += members.get(i).score;
            }

            if (0 < members.size())
                quality /= (double)members.size();

            // Quality is capped at 0.95 and offset by 0.6, then scaled by the member count.
            weight = MathUtil.maxDouble(MathUtil.minDouble(quality, 0.95) - 0.6, 0.01) * MathUtil.sqrt(members.size());
        }

        /**
         * The copy holds new ScanResult objects rather than the model's own.
         */
        public ScoredCandidate(ScoredCandidate model)
        {
            type = model.type;
            startPos = model.startPos;
            quality = model.quality;
            weight = model.weight;
            for (int i =0; i < model.members.size(); i++)
            {
                members.add(new ScanResult(model.members.get(i)));
            }
        }

        List<ScanResult> members = new ArrayList<ScanResult>();
        int type = -1;
        int startPos = -1;
    	double quality = 0;
    	double weight = 0;

        /**
         * If one argument is null the other is returned, and two nulls give null. Ties keep
         * currentBest, because only a strictly greater value replaces it. A bestType other than
         * WEIGHT or QUALITY throws only when both arguments are non-null.
         */
        public static ScoredCandidate selectBest(ScoredCandidate currentBest, ScoredCandidate item, int bestType)
        {
            if (null == currentBest && null == item)
                return null;
            if (null == currentBest || null == item)
            {
                if (null != currentBest)
                    return currentBest;
                else if (null != item)
                    return item;
            }

            switch (bestType)
            {
                case ScoreType.WEIGHT:
                    return (item.weight > currentBest.weight) ? item : currentBest;
                case ScoreType.QUALITY:
                    return (item.quality > currentBest.quality) ? item : currentBest;
            }

            throw new BarCodeException("bestType must be Weight or Quality.");
        }
        
        /**
         * Integer constants for bestType, registered with EnumBase under display names.
         */
        static final class ScoreType extends EnumBase
        {
        	public static final int WEIGHT = 0;
        	public static final int QUALITY = 1;
        	static
        	{
                EnumBase.<Integer, java.lang.Integer[]>register(new EnumBase.ValueEnumInfo<Integer, java.lang.Integer[]>(ScoreType.class, Integer.class) {{

                	addValue("Weight", WEIGHT);
                	addValue("Quality", QUALITY);
                }});
        	}
        	private ScoreType() {}
        }
    }
