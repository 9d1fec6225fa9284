/*
 * Static helpers that turn grayscale ByteBitmap2 pixels into integer profiles (histograms, row and
 * column sums, neighbour gradients) and reduce such profiles to two-level signals. binarize chains
 * normalize, countValues, otsuThreshold and applyThreshold, and runs then splits a binary profile
 * into alternating zero and non-zero stretches. findBoundaries walks a profile, tags its rising
 * and falling stretches with FeatureFlags and uses mapBoundary to tag the two ends. No state is
 * shared, and every method except findBoundaries returns a new result; findBoundaries fills the
 * arrays it is given.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.collections2.GenericList;

public class Candidate {

    /**
     * Counts each byte of the bitmap's data; the &0xff mask maps signed bytes to 0..255, so byte
     * -1 lands in bin 255.
     */
    public static int[] histogram(ByteBitmap2 histogram){
        int i;
        int[] ret=new int[256];
        int sz=histogram.data.length;

        for(i=0;i<sz;++i)
            ++ret[histogram.data[i]&0xff];

        return ret;
    }

    /**
     * Sums unsigned pixel values per row, reading the row-major data at i*w+j.
     */
    public static int[] rowSums(ByteBitmap2 input){
        int i,j;
        int[] ret=new int[input.height];
        int w=input.width;
        int h=input.height;


        for(i=0;i<h;++i)
            for(j=0;j<w;++j)
                ret[i]+=(input.data[i*w+j]&0xff);


        return ret;
    }

    /**
     * Same row-major walk as rowSums, but sums into one entry per column.
     */
    public static int[] columnSums(ByteBitmap2 input){
        int i,j;
        int[] ret=new int[input.width];
        int w=input.width;
        int h=input.height;


        for(i=0;i<h;++i)
            for(j=0;j<w;++j)
                ret[j]+=(input.data[i*w+j]&0xff);


        return ret;
    }


    // Порог Оцу: индекс с максимальной межклассовой дисперсией
    public static int otsuThreshold(int[] hist){
        // The first pass totals the counts and the index-weighted sum. The second grows the low
        // class one bin at a time, skips leading empty bins, and returns once the high class is
        // empty. It keeps only the first maximum of n0*n1*(mi0-mi1)^2. Example {2,0,2}: at i=0 the
        // score is 2*2*(0-2)^2=16. At i=1 the score is also 16 and is not greater, so it is
        // ignored. At i=2 n1 is 0, so the method returns 0. The result is 0 when everything falls
        // into one bin.
        int i;
        float mi0,mi1;
        int n0,n1;
        int sz=hist.length;
        float wsum,psum;
        int total,sum;
        int curr;
        float score;
        float mx=0.0f;
        int ret=0;


        n0=0;
        sum=0;
        wsum=0.0f;
        psum=0.0f;

        for(i=0;i<sz;++i){
            curr=hist[i];
            wsum+=(float)(i*curr);
            sum+=curr;
        }


        total=sum;

        for(i=0;i<sz;++i){
            n0+=hist[i];
            if(n0==0)
                continue;

            n1=total-n0;

            if(n1==0)
                return ret;

            psum+=(float)(i*hist[i]);
            mi0=psum/(float)n0;
            mi1=(wsum-psum)/(float)n1;
            score=(float)n0*n1*(mi0-mi1)*(mi0-mi1);

            if(score>mx){
                ret=i;
                mx=score;
            }

        }

        return ret;
    }

    /**
     * Scales so the maximum maps to ul, rounding half up. For example, {3,6} with ul 63 gives
     * 3/6*63+0.5=32 and 63. If the maximum is at most 0, the result is all zeros. The clamp keeps
     * float rounding from exceeding ul.
     */
    public static int[] normalize(int[] input,int ul){
        int i,mx;
        int[] ret=new int[input.length];

        mx=0;
        for(i=0;i<ret.length;++i)
            if(mx<input[i])
                mx=input[i];

        if(0==mx)
            return ret;

        for(i=0;i<ret.length;++i){
            ret[i]=(int)((float)input[i]/(float)mx*(float)ul+0.5f);
            if(ul<ret[i])ret[i]=ul;

        }

        return ret;
    }

    /**
     * Every input value must lie in 0..maxv, otherwise an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public static int[] countValues(int[] input,int maxv){
        int i;
        int[] ret=new int[maxv+1];


        for(i=0;i<input.length;++i)
            ++ret[input[i]];

        return ret;
    }

    /**
     * Values strictly above threshold become high and all others 0, so the threshold bin itself
     * stays low.
     */
    public static int[] applyThreshold(int[] input,int threshold,int high){
        int i;
        int[] ret=new int[input.length];


        for(i=0;i<input.length;++i)
            if(threshold<input[i])
                ret[i]=high;

        return ret;
    }

    /**
     * Uses 64 levels (0..63) and outputs 0 or 255.
     */
    public static int[] binarize(int[] input){
        return binarize(input,63,255);
    }

    /**
     * normalize must run first, because it bounds the values to 0..mx so that countValues can
     * index them. The threshold is found on that histogram and applied to the same normalized
     * data.
     */
    public static int[] binarize(int[] input,int mx,int value){
        int[] data=normalize(input,mx);
        int[] valcount=countValues(data,mx);
        int t=otsuThreshold(valcount);

        return applyThreshold(data,t,value);
    }

    /**
     * Each output is the ResultMerger window mean around i, rounded half up.
     */
    public static int[] smooth(int[] input,int radius){
        int i;
        int[] ret=new int[input.length];
        ResultMerger rs=new ResultMerger(input);


        for(i=0;i<ret.length;++i){
            ret[i]=(int)(rs.windowMean(i,radius)+0.5f);
        }

        return ret;
    }

    /**
     * Reflects values about the maximum, so the largest becomes 0. mx starts at 0, so all-negative
     * input is measured against 0.
     */
    public static int[] invert(int[] input){
        int i,mx;
        int[] ret=new int[input.length];

        mx=0;
        for(i=0;i<ret.length;++i)
            if(mx<input[i])
                mx=input[i];

        for(i=0;i<ret.length;++i)
            ret[i]=mx-input[i];


        return ret;
    }


    /**
     * One constant stretch: its value, its length and its start index.
     */
    public static class Run{
        public int value,length,start;

        public Run(int pv,int pl,int ps){
            value=pv;
            length=pl;
            start=ps;
        }
    }

    /**
     * data must be non-empty. Every non-zero element counts as part of a run reported with value
     * high. Example {0,5,5,0} gives (0,1,0), (high,2,1), (0,1,3).
     */
    public static GenericList<Run> runs(int[] data,int high){
        GenericList<Run> ret=new GenericList<Run>();
        int i;
        boolean black=true;
        int length=1;
        int start=0;

        if(data[0]==0)
            black=false;

        for(i=1;i<data.length;++i){

            if(black && data[i]==0){
                ret.append(new Run(high,length,start));
                black=false;
                length=1;
                start=i;
            }
            else if(!black && 0<data[i]){
                ret.append(new Run(0,length,start));
                black=true;
                length=1;
                start=i;
            }
            else
                ++length;

        }

        // Flushes the run still open when the loop ends.
        if(0<length)
            if(black)
                ret.append(new Run(high,length,start));
            else
                ret.append(new Run(0,length,start));

        return ret;
    }



    /// Сумма модулей разностей соседних строк для каждой строки
    public static int[] horizontalGradient(ByteBitmap2 input){
        // Row i gets the sum of |row i - row i+1|. The last row is compared with the row above it,
        // so the last two entries are equal. The height must be at least 2.
        int i,j;
        int[] ret=new int[input.height];
        int w=input.width;
        int h=input.height;


        for(i=0;i<h-1;++i)
            for(j=0;j<w;++j)
                ret[i]+=BitUtils.abs((input.data[i*w+j]&0xff)-(input.data[(i+1)*w+j]&0xff));

        i=h-1;
        for(j=0;j<w;++j)
            ret[i]+=BitUtils.abs((input.data[i*w+j]&0xff)-(input.data[(i-1)*w+j]&0xff));


        return ret;
    }

    /// Сумма модулей разностей соседних столбцов для каждого столбца
    public static int[] verticalGradient(ByteBitmap2 input){
        // Column version of horizontalGradient. The last column reuses its left neighbour, and the
        // width must be at least 2.
        int i,j;
        int[] ret=new int[input.width];
        int w=input.width;
        int h=input.height;


        for(i=0;i<h;++i)
            for(j=0;j<w-1;++j)
                ret[j]+= BitUtils.abs((input.data[i*w+j]&0xff)-(input.data[i*w+j+1]&0xff));


        j=w-1;
        for(i=0;i<h;++i)
            ret[j]+=Math.abs((input.data[i*w+j]&0xff)-(input.data[i*w+j-1]&0xff));


        return ret;
    }


    // Наименьшее значение в корзине, где накопленная доля значений достигает p
    public static int percentileValue(int[] input,int ul,double p){
        // Maps non-negative values into ul+1 bins scaled by ul/max. It accumulates bins until the
        // count reaches round(n*p), then returns the smallest input value in that bin. Example
        // {10,20,30,40} with ul 4 and p 0.5: the bins are 1..4 and med is 2, so it stops at bin 2
        // and returns 20. It returns 0 when the maximum is at most 0.
        int i,mx=0;

        for(i=0;i<input.length;++i)
            if(mx<input[i])mx=input[i];

        if(mx<=0)return 0;

        double factor=(double)ul/(double)mx;
        int med=0,val;
        int[] domain=new int[ul+1];

        for(i=0;i<input.length;++i)
            domain[(int)(input[i]*factor+0.5)]+=1;

        med=(int)((double)input.length*p+0.5);

        int sum=0;
        val=0;
        for(i=0;i<domain.length;++i){
            val=i;
            sum+=domain[i];
            if(med<=sum)break;
        }

        int ret=mx;

        for(i=0;i<input.length;++i)
            if((int)(input[i]*factor+0.5)==val)
                if(input[i]<ret)
                    ret=input[i];

        return ret;
    }





    /**
     * Column sums of 255 minus each pixel, so dark pixels weigh most; getPixel takes the column as
     * x and the row as y.
     */
    public static int[] invertedSums(ByteBitmap2 b){
        int i,j;
        int[] ret=new int[b.width];

        for(i=0;i<b.height;++i)
            for(j=0;j<b.width;++j)
                ret[j]+=255-(b.getPixel(j,i)&0xff);


        return ret;
    }





    /**
     * base tracks the index just before the latest change of value. When i is a local peak above
     * hist[base], samples base+1..i are tagged 2; when it is a local valley below hist[base], they
     * are tagged 1. Example {0,1,3,2}: at i=2, base is 1, and 3 is greater than both 2 and 1, so
     * sample 2 is tagged 2. The first and last samples are handled only when the loop tagged
     * something.
     */
    public static void findBoundaries(int[] hist,IntTriple[][] samples,GenericList<FeatureFlags>[] searchHistory){
        int i,base=0,next=0;
        int startType,endType;

        // samples: first - значение, second - индекс, third - разность с предыдущим значением
        samples[0]=new IntTriple[hist.length];

        for(i=0;i<samples[0].length;++i)
            samples[0][i]=new IntTriple();

        searchHistory[0]=new GenericList<FeatureFlags>();
        samples[0][0].second=0;
        samples[0][0].first=hist[0];

        for(i=1;i<hist.length-1;++i){
            samples[0][i].second=i;
            samples[0][i].first=hist[i];

            if(hist[i]!=hist[i-1]){
                base=i-1;
                samples[0][i].third=hist[i]-hist[i-1];
            }


            if(hist[i]>hist[i+1] && hist[i]>hist[base]){
                for(int j=base+1;j<i+1;++j)
                    searchHistory[0].append(new FeatureFlags(samples[0][j],2));
            }
            else if(hist[i]<hist[i+1] && hist[i]<hist[base]){
                for(int j=base+1;j<i+1;++j)
                    searchHistory[0].append(new FeatureFlags(samples[0][j],1));
            }

        }

        if(searchHistory!=null && searchHistory.length!=0 && searchHistory[0].size()!=0){
            // The interior loop stops before the last sample, so its fields are filled here.
            i=samples[0].length-1;
            samples[0][i].second=i;
            samples[0][i].first=hist[i];
            samples[0][i].third=hist[i]-hist[i-1];

            // Первая и последняя точки обрабатываются отдельно
            startType=mapBoundary(samples[0][0],searchHistory[0].getItem(0));
            searchHistory[0].insertItem(0,new FeatureFlags(samples[0][0],startType));

            // Leading samples equal to the first value take the start type, inserted at rising
            // positions to keep index order.
            i=1;
            while(samples[0][0].first==samples[0][i].first){
                searchHistory[0].insertItem(i,new FeatureFlags(samples[0][i],startType));
                ++i;
            }

            endType=mapBoundary(samples[0][samples[0].length-1],searchHistory[0].getItem(searchHistory[0].size()-1));
            searchHistory[0].insertItem(searchHistory[0].size(),new FeatureFlags(samples[0][samples[0].length-1],endType));

            next=searchHistory[0].size()-1;
            i=samples[0].length-2;

            // Inserting each earlier sample at the fixed index next pushes the later ones right,
            // so trailing equal samples end up in ascending index order just before the last
            // sample.
            while(samples[0][samples[0].length-1].first==samples[0][i].first){
                searchHistory[0].insertItem(next,new FeatureFlags(samples[0][i],endType));
                --i;
            }
        }

    }

    /**
     * Scans only first for min and max. low and high keep their initial 0 and Integer.MAX_VALUE.
     * An empty array leaves max at 0 and min at Integer.MAX_VALUE.
     */
    public static IntBox rangeBox(IntTriple[] samples){
        IntBox ret=new IntBox();
        ret.setMax(0);
        ret.setMin(Integer.MAX_VALUE);
        ret.setLow(0);
        ret.setHigh(Integer.MAX_VALUE);


        for(int z=0;z<samples.length;++z){
            IntTriple trp=samples[z];
            if(trp.first>ret.getMax())
                ret.setMax(trp.first);

            if(trp.first<ret.getMin())
                ret.setMin(trp.first);

        }

        return ret;
    }



    /**
     * Keeps fl.state when the sample's value equals fl.minValue, otherwise swaps 1 and 2. Any
     * other state throws SystemException3.
     */
    public static int mapBoundary(IntTriple interval,FeatureFlags fl){
        if(interval.first==fl.minValue)return fl.state;
        else if(fl.state==2)
            return 1;
        else if(fl.state==1)
            return 2;
        else
            throw new SystemException3("Histogram: unknown boundary type");
    }



}
