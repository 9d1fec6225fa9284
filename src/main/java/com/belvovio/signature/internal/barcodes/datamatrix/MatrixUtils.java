/*
 * Converts between byte bitmaps and BitMatrix and runs quick plausibility tests on a sampled
 * module grid, treating any non-zero byte as a set module. isValidDataMatrix requires the
 * dimensions to match a SymbolVersion in either orientation. isValidBitMatrix instead requires
 * SizeCandidate.forSize to accept height and width in that order. Both chains then require a set
 * ratio between 0.3 and 0.8, at least 70% set modules along column 0 and the last row, and at
 * least 70% matches to an alternating pattern along row 0 and the last column.
 */
package com.belvovio.signature.internal.barcodes.datamatrix;

import com.belvovio.signature.internal.barcode.internal.decoding.BitMatrix;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.datamatrix.SizeCandidate;
import com.belvovio.signature.internal.barcode.reader.core.internal.tuples.Pair;
import com.belvovio.signature.internal.datamatrix.SymbolVersion;

public class MatrixUtils
{
    /**
     * Zero becomes 1 and every non-zero value becomes 0, so the output holds only 0 and 1 whatever
     * the input bytes were.
     */
    public static ByteBitmap2 invertMatrix(ByteBitmap2 input)
    {
        ByteBitmap2 invertedMatrix=new ByteBitmap2(input.width,input.height);

        for(int row=0;row<invertedMatrix.height;row++)
        {
            for(int column=0;column<invertedMatrix.width;column++)
            {
                if(0==(input.getPixel(column,row)&0xff))
                {
                    invertedMatrix.setPixel(column,row,(byte)1);
                }
                else
                {
                    invertedMatrix.setPixel(column,row,(byte)0);
                }
            }
        }

        return invertedMatrix;
    }

    /**
     * BitMatrix is addressed row first, as (y, x). A bit is set for any non-zero byte.
     */
    public static BitMatrix toBitMatrix(ByteBitmap2 pixelData)
    {
        BitMatrix outputMatrix=new BitMatrix(pixelData.width,pixelData.height);

        for(int y=0;y<pixelData.height;y++)
        {
            for(int x=0;x<pixelData.width;x++)
            {
                if(0!=(pixelData.getPixel(x,y)&0xff))
                {
                    outputMatrix.setBit(y,x);
                }
                else
                {
                    outputMatrix.clearBit(y,x);
                }
            }
        }

        return outputMatrix;
    }

    /**
     * Each pixel is first cleared and then set to 1 if its bit is set, so the output holds only 0
     * and 1.
     */
    public static ByteBitmap2 toByteMatrix(BitMatrix inputMatrix)
    {
        ByteBitmap2 outputData=new ByteBitmap2(inputMatrix.getWidth(),inputMatrix.getHeight());

        for(int y=0;y<inputMatrix.getHeight();y++)
        {
            for(int x=0;x<inputMatrix.getWidth();x++)
            {
                outputData.setPixel(x,y,(byte)0);

                if(inputMatrix.getBit(y,x))
                {
                    outputData.setPixel(x,y,(byte)1);
                }
            }
        }

        return outputData;
    }

    /**
     * Runs the SymbolVersion-based test chain on a BitMatrix.
     */
    public static boolean isValidMatrix(BitMatrix matrix)
    {
        ByteBitmap2 byteData=toByteMatrix(matrix);
        boolean result=isValidDataMatrix(byteData);
        return result;
    }

    public static boolean isValidDataMatrix(ByteBitmap2 data)
    {
        if(!hasValidSize(data))
        {
            return false;
        }

        if(!hasBalancedRatio(data)||
                !hasSolidTopEdge(data)||
                !hasAlternatingEdge(data))
        {
            return false;
        }

        return true;
    }

    /**
     * Runs the SizeCandidate-based test chain on a BitMatrix.
     */
    public static boolean isValidByteMatrix(BitMatrix matrix)
    {
        ByteBitmap2 byteData=toByteMatrix(matrix);
        boolean result=isValidBitMatrix(byteData);
        return result;
    }

    public static boolean isValidBitMatrix(ByteBitmap2 data)
    {
        if(!hasFinderPattern(data))
        {
            return false;
        }

        if(!hasBalancedRatio(data)||
                !hasSolidTopEdge(data)||
                !hasAlternatingEdge(data))
        {
            return false;
        }

        return true;
    }

    protected static boolean hasFinderPattern(ByteBitmap2 data)
    {
        return null!=SizeCandidate.forSize(data.height,data.width);
    }

    protected static boolean hasValidSize(ByteBitmap2 data)
    {
        // Tries height by width first and then the swapped order, so a transposed rectangular grid
        // also passes.
        SymbolVersion version=SymbolVersion.findByDimensions(data.height,data.width);
        if(version==null)
        {
            version=SymbolVersion.findByDimensions(data.width,data.height);
        }

        return null!=version;
    }

    protected static boolean hasBalancedRatio(ByteBitmap2 data)
    {
        Pair<Integer,Integer> colorCounts=countBlackWhite(data);
        int totalPixels=(colorCounts.first)+(colorCounts.second);

        // Example: a 10x10 grid with 45 set modules gives 0.45 and passes, while 85 set modules
        // gives 0.85 and fails. An empty grid divides 0 by 0, and the resulting NaN fails the
        // range test.
        double blackRatio=(double)(colorCounts.first)/totalPixels;

        if(0.3<=blackRatio&&blackRatio<=0.8)
        {
            return true;
        }

        return false;
    }

    protected static Pair<Integer,Integer> countBlackWhite(ByteBitmap2 data)
    {
        int blackCount=0;
        int whiteCount=0;

        for(int row=0;row<data.height;row++)
        {
            for(int column=0;column<data.width;column++)
            {
                if(0!=(data.getPixel(column,row)&0xff))
                {
                    blackCount++;
                }
                else
                {
                    whiteCount++;
                }
            }
        }

        return new Pair<>(blackCount,whiteCount);
    }

    protected static boolean hasSolidTopEdge(ByteBitmap2 data)
    {
        // Example on 10x10: 10 pixels in column 0 plus 9 in the last row make 19. At least 14 must
        // be set, since 14/19 is about 0.74 and 13/19 about 0.68.
        Pair<Integer,Integer> colorCounts=countTopEdge(data);
        int totalPixels=(colorCounts.first)+(colorCounts.second);

        double blackRatio=(double)(colorCounts.first)/totalPixels;

        if(0.7<=blackRatio)
        {
            return true;
        }

        return false;
    }

    protected static Pair<Integer,Integer> countTopEdge(ByteBitmap2 data)
    {
        int blackCount=0;
        int whiteCount=0;

        for(int row=0;row<data.height;row++)
        {
            if(0!=(data.getPixel(0,row)&0xff))
            {
                blackCount++;
            }
            else
            {
                whiteCount++;
            }
        }

        // Starts at column 1 so the corner shared with column 0 is counted only once.
        for(int column=1;column<data.width;column++)
        {
            if(0!=(data.getPixel(column,data.height-1)&0xff))
            {
                blackCount++;
            }
            else
            {
                whiteCount++;
            }
        }

        return new Pair<>(blackCount,whiteCount);
    }

    protected static boolean hasAlternatingEdge(ByteBitmap2 data)
    {
        Pair<Integer,Integer> patternCounts=countTimingPattern(data);

        // A zero total, which happens only for a zero-width grid no more than one row high, is
        // rejected before the division.
        if(0==(patternCounts.second).intValue())
        {
            return false;
        }

        double alternatingRatio=(double)(patternCounts.first).intValue()/(patternCounts.second).intValue();

        if(0.7<=alternatingRatio)
        {
            return true;
        }

        return false;
    }

    /**
     * Along row 0, even columns must be set and odd columns clear. The last column is then walked
     * from the last row up to row 1, with even steps expected set. Row 0 is stopped short of, so
     * the shared corner is not counted twice. A 10x10 grid checks 19 modules and needs 14 matches.
     */
    protected static Pair<Integer,Integer> countTimingPattern(ByteBitmap2 data)
    {
        int matchCount=0;
        int totalCount=0;

        for(int column=0;column<data.width;column++)
        {
            totalCount++;

            byte pixelValue=data.getPixel(column,0);

            if((0==column%2)&&
                    (0!=(pixelValue&0xff)))
            {
                matchCount++;
            }
            if((0!=column%2)&&
                    (0==(pixelValue&0xff)))
            {
                matchCount++;
            }
        }

        for(int row=0;row<data.height-1;row++)
        {
            totalCount++;

            byte pixelValue=data.getPixel((data.width-1),(data.height-1-row));

            if((0==row%2)&&
                    (0!=(pixelValue&0xff)))
            {
                matchCount++;
            }
            if((0!=row%2)&&
                    (0==(pixelValue&0xff)))
            {
                matchCount++;
            }
        }

        return new Pair<>(matchCount,totalCount);
    }
}
