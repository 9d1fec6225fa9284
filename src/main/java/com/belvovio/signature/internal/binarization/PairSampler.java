/*
 * Works on pairs of pixel segments over a bitmap. accumulateHistogram clips each segment to the
 * bitmap with TiffRasterWriter.clipSegment, rasterizes it with LineRasterizer and counts the
 * unsigned bytes of the result. samplePairs rasterizes two segments into pixel lists and steps
 * through both at proportional rates, so that matching pixels pair up, ending with the two far
 * endpoints.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;

/**
 * Выборка соответствующих точек вдоль пар отрезков и накопление гистограммы по отрезкам
 */
public class PairSampler{

    /**
     * hist needs at least 256 entries and is added to, not cleared. Segments whose clip returns
     * null are skipped.
     */
    public static void accumulateHistogram(GenericList<PointPair2> pairs,ByteBitmap2 input,int[] hist){
        int zi;
        ByteBitmap2 bmp;


        for(zi=0;zi<pairs.size();++zi){
            PointPair2 prs=TiffRasterWriter.clipSegment(
                    pairs.getItem(zi),0,0,input.width,input.height);

            if(null!=prs){
                bmp=LineRasterizer.rasterize(input,prs.start,prs.end,(byte)0xff);

                for(int i=0;i<bmp.data.length;++i)
                    ++hist[bmp.data[i]&0xff];

            }

        }

    }



    /**
     * The step sizes are points per segment. If the smaller one is below 1, both are divided by it
     * so that the shorter list advances exactly one pixel per pair. Example: with 20 and 5 points
     * and 10 segments, the steps 2 and 0.5 become 4 and 1. Pairs (0,0), (4,1), (8,2), (12,3),
     * (16,4) follow, and the loop stops when ki0 reaches 20.
     */
    public static GenericList<PointPair2> samplePairs(PointPair2 first, PointPair2 second, int segments){
        int i,ki0,ki1;
        double dk0,dk1,d;
        GenericList<PointPair2> ret=new GenericList<PointPair2>();

        GenericList<IntPoint> p0=LineRasterizer.rasterize(first.start,first.end);
        GenericList<IntPoint> p1=LineRasterizer.rasterize(second.start,second.end);


        dk0=(double)p0.size()/(double)segments;
        dk1=(double)p1.size()/(double)segments;

        d=BitUtils.min(dk0,dk1);
        if(d<1.0){
            dk0/=d;
            dk1/=d;
        }


        for(i=0;i<=segments;++i){
            ki0=(int)(BitUtils.floor(dk0*i));
            ki1=(int)(BitUtils.floor(dk1*i));

            if(p0.size()<=ki0 || p1.size()<=ki1)
                break;

            ret.append(new PointPair2(p0.getItem(ki0),p1.getItem(ki1)));
        }


        // Makes the last pair use both segments' final pixels; in the example above, (19,4) is
        // appended.
        if(0<ret.size()){
            PointPair2 prs=ret.getItem(ret.size()-1);

            if(!prs.start.equals(p0.getItem(p0.size()-1)) || !prs.end.equals(p1.getItem(p1.size()-1))){
                ret.append(new PointPair2(p0.getItem(p0.size()-1),p1.getItem(p1.size()-1)));
            }

        }



        return ret;
    }

}
