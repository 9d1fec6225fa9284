/*
 * Samples pixel values along a straight segment between two integer points of a ByteBitmap2 into a
 * one-row bitmap, either by taking the nearest pixel or by bilinear interpolation. Every sampler
 * and both point lookups share lineStep, so sample i sits at lineStart plus i times the same step.
 * For the nearest-pixel sampler, pointAlongLine or pointsAlongLine with the same pointCount map a
 * sample index back to its pixel. The ByLength variants first derive the sample count from the
 * segment length through stepCount. Positions that cannot be read from the source receive a
 * caller-supplied fill value.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;

/// <summary>
/// A set of procedures related to line sampling.
/// </summary>
public class LineSampling
{
	 
	/**
	 * Returns the Euclidean length of the segment, scaled by lengthMultiplier and rounded. Before
	 * that, the segment is extended by one pixel's share along its dominant axis so that both
	 * endpoints are counted. For (0,0) to (3,4) the dominant axis gives 4 pixels, the deltas grow
	 * to 3.75 and 5, and the length is 6.25 before scaling and rounding.
	 */
	public static int stepCount(IntPoint lineStart, IntPoint lineEnd, double lengthMultiplier)
	{
		// Get the pixel distance along each axis	
	    
		int dxi = lineEnd.getX() - lineStart.getX();
		int dyi = lineEnd.getY() - lineStart.getY();
		
		// The number of pixels for the line will be either dx or dy
		// depending on which is larger. If this is 0 though one
		// is added to avoid creating an empty line.
	
	    int iTotalPixels  = dxi;
	    // These three comparisons leave iTotalPixels as the larger absolute delta, max(|dx|,
	    // |dy|).
	    if (iTotalPixels < (-dxi)) iTotalPixels = (-dxi);
	    if (iTotalPixels < dyi) iTotalPixels = dyi;
	    if (iTotalPixels < (-dyi)) iTotalPixels = (-dyi);
	
	    float dxPartialStep, dyPartialStep;
	    // A segment with equal endpoints is given a one-pixel horizontal extent, so it yields a
	    // length of 1 times the multiplier instead of 0.
	    if (iTotalPixels == 0)
	    {
	    	dxPartialStep= (float)(dxi + 1);
	    	dyPartialStep = (float)(dyi);
	    }
	    else
	    {
	    	dxPartialStep= (float)(dxi + dxi / (float)iTotalPixels);
	    	dyPartialStep = (float)(dyi + dyi / (float)iTotalPixels);
	    }
	    
	    // Get the length in float space	
	    int stepCount = (int) MathUtil.roundDouble(MathUtil.sqrt((float)(dxPartialStep * dxPartialStep + dyPartialStep * dyPartialStep)) * lengthMultiplier);
	    return stepCount;
	}

    /**
     * Derives the sample count from the segment length, so a lengthMultiplier of 2 gives roughly
     * two samples per pixel of length, then samples at the nearest pixels.
     */
    public static ByteBitmap2 sampleLineByLength(ByteBitmap2 source, IntPoint lineStart, IntPoint lineEnd, double lengthMultiplier, byte outOfRangeValue)
    {
        int steps = stepCount(lineStart, lineEnd, lengthMultiplier);
        return sampleLine(source, lineStart, lineEnd, steps, outOfRangeValue);
    }

    /**
     * Produces a pointCount by 1 bitmap whose i-th entry is read from the pixel nearest to
     * lineStart plus i times lineStep.
     */
    public static ByteBitmap2 sampleLine(ByteBitmap2 source, IntPoint lineStart, IntPoint lineEnd, int pointCount, byte outOfRangeValue)
    {
    	float xPart, yPart;
    	{
    		xPart = (float) lineStart.getX();
    		yPart = (float) lineStart.getY();
    	}
    	
    	PointF2 step = lineStep(lineStart, lineEnd, pointCount);
    	float xStep = step.getX();
        float yStep = step.getY();
    	
        ByteBitmap2 sampled = new ByteBitmap2(pointCount, 1);
        byte[] sampledData = sampled.data;
        {
		        int sourceWidth = source.width;
		        byte[] sourceData = source.data;
		        int sourceHeight = source.height;
		        
		        // These bounds include the last row and column because a nearest-pixel read
		        // touches only one pixel.
		        boolean startPixelInSource = (lineStart.getX() >= 0) && (lineStart.getY() >= 0) &&
		                                     (source.width > lineStart.getX()) && (source.height > lineStart.getY());
		        boolean endPixelInSource = (lineEnd.getX() >= 0) && (lineEnd.getY() >= 0) &&
		                                   (source.width > lineEnd.getX()) && (source.height > lineEnd.getY());
		        
		        // When both endpoints are inside the source, samples are read without per-point
		        // bounds checks. Otherwise each rounded position is tested, and those outside get
		        // outOfRangeValue.
		        if (startPixelInSource && endPixelInSource)
		        {
		        	for (int i = 0; i < pointCount; ++i)
			        {						
						int xi = (int) MathUtil.roundFloat(xPart + xStep * i);
						int yi = (int) MathUtil.roundFloat(yPart + yStep * i);
                        // Row-major index into source.data: row yi times the width, plus column
                        // xi.
                        int pointIndex = yi * sourceWidth + xi;
                        
			            sampledData[i] = sourceData[pointIndex];  
			        }   
		        	
		        }else{
			        for (int i = 0; i < pointCount; ++i)
			        {								
						int xi = (int) MathUtil.roundFloat(xPart + xStep * i);
						int yi = (int) MathUtil.roundFloat(yPart + yStep * i);
						if (xi >= 0 && yi >= 0 && sourceWidth > xi && sourceHeight > yi)
                        {
                            int pointIndex = yi * sourceWidth + xi;
				            
				            sampledData[i] = sourceData[pointIndex];
                        }
                        else
                        {
                            sampledData[i] = outOfRangeValue;
			            }
			        }  
		        }    		        
        }
        
        return sampled;
    }
    
    /**
     * Uses the same length-derived sample count as sampleLineByLength, but the samples are
     * interpolated.
     */
    public static ByteBitmap2 sampleLineBilinearByLength(ByteBitmap2 source, IntPoint lineStart, IntPoint lineEnd, double lengthMultiplier, byte outOfRangeValue)
    {
        int pointCount = stepCount(lineStart, lineEnd, lengthMultiplier);
        return sampleLineBilinear(source, lineStart, lineEnd, pointCount, outOfRangeValue);
    }    
    
    /**
     * Produces pointCount samples by bilinear interpolation of the four pixels around each
     * fractional position on the line.
     */
    public static ByteBitmap2 sampleLineBilinear(ByteBitmap2 source, IntPoint lineStart, IntPoint lineEnd, int pointCount, byte outOfRangeValue)
    {
        float xPart = (float) lineStart.getX();
        float yPart = (float) lineStart.getY();
        
    	PointF2 step = lineStep(lineStart, lineEnd, pointCount);
    	float xStep = step.getX();
        float yStep = step.getY();

        ByteBitmap2 sampled = new ByteBitmap2(pointCount, 1);
        byte[] sampledData = sampled.data;
        
        {		
	        int sourceWidth = source.width;
	        byte[] sourceData = source.data;
	        
	        // The strict width-1 and height-1 limits keep each endpoint one pixel away from the
	        // right and bottom edges, because interpolation also reads the pixel to the right and
	        // the pixel below.
	        boolean startPixelInSource = (lineStart.getX() >= 0) && (lineStart.getY() >= 0) &&
                                     (source.width - 1 > lineStart.getX()) && (source.height - 1 > lineStart.getY());
        	boolean endPixelInSource = (lineEnd.getX() >= 0) && (lineEnd.getY() >= 0) &&
                                   (source.width - 1 > lineEnd.getX()) && (source.height - 1 > lineEnd.getY());
        
	        float xfTopLeft, yfTopLeft, xfTopRight, yfBottomLeft, x;
	        if (startPixelInSource && endPixelInSource)
	        {
	        	for (int i = 0; i < pointCount; ++i)
		        {						
					float xPos = xPart + xStep * i;
					float yPos = yPart + yStep * i;
					// This branch truncates with a cast, whereas the checked branch below uses
					// Math.floor.
					int xi = (int) xPos;
					int yi = (int) yPos;					
		            xfTopLeft = xPos - xi;
		            yfTopLeft = yPos - yi;
		
                    int pointIndex = yi * sourceWidth + xi;
                    
		            // Pixels are masked with 0xff so they are read as unsigned values from 0 to
		            // 255 before weighting.
		            float tlValue = (sourceData[pointIndex] & 0xff);		            
		            float trValue = (sourceData[pointIndex + 1] & 0xff);		            
		            float blValue = (sourceData[pointIndex + sourceWidth] & 0xff);            
		            float brValue = (sourceData[pointIndex + sourceWidth + 1] & 0xff);            
		
		            xfTopRight = 1 - xfTopLeft;
		            yfBottomLeft = 1 - yfTopLeft;
		
		            // Each corner is weighted by the area opposite it. At xPos 2.25 and yPos 3.5
		            // the fractions are 0.25 and 0.5, giving weights of 0.375 top-left, 0.125
		            // top-right, 0.375 bottom-left and 0.125 bottom-right, which sum to 1.
		            x =
		                (tlValue * xfTopRight * yfBottomLeft) + (trValue * xfTopLeft * yfBottomLeft) +
		                (blValue * xfTopRight * yfTopLeft) + (brValue * xfTopLeft * yfTopLeft);
	
		            // The cast drops the fraction and keeps the low 8 bits. For example, 200.7
		            // becomes 200 and is stored as the signed byte -56, which reads back as 200
		            // once masked.
		            sampledData[i] = (byte) x;
		        }
	        }
	        else
			{
	        	for (int i = 0; i < pointCount; ++i)
			    {		        			
					float xPos = xPart + xStep * i;
					float yPos = yPart + yStep * i;
					// Math.floor, unlike a cast, keeps a position such as -0.5 on pixel -1, so it
					// fails the bounds test instead of reading column 0.
					int xi = (int) Math.floor(xPos);
					int yi = (int) Math.floor(yPos);
				
					xfTopLeft = xPos - xi;
					yfTopLeft = yPos - yi;
				
					if (xi >= 0 && yi >= 0 && source.width -1 > xi && source.height -1 > yi)
					{						
                        int pointIndex = yi * sourceWidth + xi;
                        
						float tlValue = (sourceData[pointIndex] & 0xff);		            
						float trValue = (sourceData[pointIndex + 1] & 0xff);		            
						float blValue = (sourceData[pointIndex + sourceWidth] & 0xff);            
						float brValue = (sourceData[pointIndex + sourceWidth + 1] & 0xff);          
					  
						xfTopRight = 1 - xfTopLeft;
						yfBottomLeft = 1 - yfTopLeft;
					
						x =
						(tlValue * xfTopRight * yfBottomLeft) + (trValue * xfTopLeft * yfBottomLeft) +
						(blValue * xfTopRight * yfTopLeft) + (brValue * xfTopLeft * yfTopLeft);
					
						sampledData[i] = (byte) x;		            
					}
					else
					{	
						// A position on the last row or column cannot be interpolated, so its
						// floored pixel is copied as is. Anything further out gets
						// outOfRangeValue.
						if (xi >= 0 && yi >= 0 && source.width > xi && source.height > yi)
                        {
                            int pointIndex = yi * sourceWidth + xi;
                            sampledData[i] = sourceData[pointIndex];
                        }
						else
                        {
                            sampledData[i] = outOfRangeValue;
						}
					}
				}		        	
			} 	        
        }    			
        
        return sampled;
    }

	/**
	 * Returns the rounded position of sample pointIndex on the same grid that sampleLine uses for
	 * this pointCount.
	 */
	public static IntPoint pointAlongLine(IntPoint lineStart, IntPoint lineEnd, int pointCount, int pointIndex)
	{
		float xPart = lineStart.getX();
		float yPart = lineStart.getY();
		
	    PointF2 step = lineStep(lineStart, lineEnd, pointCount);
	    float xStep = step.getX();
	    float yStep = step.getY();
		
		int stepIndex = pointIndex;
		xPart += (stepIndex * xStep);
		yPart += (stepIndex * yStep);
		return new IntPoint((int) MathUtil.roundFloat(xPart), (int) MathUtil.roundFloat(yPart));
	}
	
	/**
	 * Batch form of pointAlongLine that computes the step once. Indices may come in any order, and
	 * the result keeps that order.
	 */
	public static IntPoint[] pointsAlongLine(IntPoint lineStart, IntPoint lineEnd, int pointCount, int[] indices)
	{
		float xPart = lineStart.getX();
		float yPart = lineStart.getY();

	    PointF2 step = lineStep(lineStart, lineEnd, pointCount);
	    float xStep = step.getX();
	    float yStep = step.getY();
		
		IntPoint[] result = new IntPoint[indices.length];
		for (int i = 0; i < indices.length; i++)
		{
			result[i] = new IntPoint((int) MathUtil.roundFloat(xPart + xStep * indices[i]), (int) MathUtil.roundFloat(yPart + yStep * indices[i]));
		}
		return result;
	}
	
	/**
	 * Returns the per-sample offset: each delta, extended by one pixel step along the dominant
	 * axis, divided by pointCount. For (0,0) to (4,0) with pointCount 5, the extended delta is 5
	 * and the step is (1, 0), so samples 0 to 4 land on x = 0..4 and the last one hits lineEnd
	 * exactly. The step is meaningful only for a positive pointCount.
	 */
	protected static PointF2 lineStep(IntPoint lineStart, IntPoint lineEnd, int pointCount)
	{
		// Get the pixel distance along each axis
		// for use in generating the per pixel step.
		int dxi = lineEnd.getX() - lineStart.getX();
		int dyi = lineEnd.getY() - lineStart.getY();
	
		// The number of pixels for the line will be either dx or dy
		// depending on which is larger. If this is 0 though one
		// is added to avoid creating an empty line.
	    int iTotalPixels  = dxi;
	    if (iTotalPixels < (-dxi)) iTotalPixels = (-dxi);
	    if (iTotalPixels < dyi) iTotalPixels = dyi;
	    if (iTotalPixels < (-dyi)) iTotalPixels = (-dyi);
	    
	    float dxPartialStep, dyPartialStep;
	    // Equal endpoints give an extended x delta of 1 and a y delta of 0, so the step stays
	    // finite and all samples lie within one pixel to the right of lineStart.
	    if (iTotalPixels == 0)
	    {
	    	dxPartialStep= (float)(dxi + 1);
	    	dyPartialStep = (float)(dyi);
	    }
	    else
	    {
	    	dxPartialStep= (float)(dxi + dxi / (float)iTotalPixels);
	    	dyPartialStep = (float)(dyi + dyi / (float)iTotalPixels);
	    }
	    
	    return new PointF2(dxPartialStep / pointCount, dyPartialStep / pointCount);
	}
	
}
