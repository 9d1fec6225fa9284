/*
 * Stores a run of element widths as bytes, a start value and the widths' total. The total is
 * computed once at construction from a byte or int array; a char start is widened to int.
 */
package com.belvovio.signature.internal.barcode.decoders;

import java.util.Arrays;

// A representation of module sequences used as matching templates
class ScanPattern 
{
	public byte[]	bytes;
	public int	start;
	public int	sum;

	public ScanPattern(byte[] pattern,int initial) 
	{
		// Cloned so later edits to the caller's array do not change bytes or leave sum stale.
		bytes = pattern.clone();
		start = initial;
		sum = sumBytes(bytes);
	}
	
	public ScanPattern(int[] pattern,int initial) 
	{
		bytes = toByteArray(pattern);
		start = initial;
		sum = sumBytes(bytes);
	}
	
	public ScanPattern(byte[] pattern,char initial) 
	{
		bytes = pattern.clone();
		start = initial;
		sum = sumBytes(bytes);
	}
	
	public ScanPattern(int[] pattern,char initial) 
	{
		bytes = toByteArray(pattern);
		start = initial;
		sum = sumBytes(bytes);
	}
	
	protected static int sumBytes(byte[] byteSet)
	{
		int total = 0;
		
		for(int i = 0; i < byteSet.length; i++)
		{
			// Masking reads each byte as 0 to 255, so an int width of 200, stored as byte -56,
			// still adds 200; widths above 255 wrap, e.g. 256 adds 0.
			total += byteSet[i] & 0xFF;
		}
		
		return total;
	}
	
	protected byte[] toByteArray(int[] intSet)
	{	
		byte[] result = new byte[intSet.length];
		
		for(int i = 0; i < result.length; i++)
		{
			result[i] = (byte)intSet[i];
		}
		
		return result;
	}
	
	public ScanPattern(ScanPattern copy)
	{
		bytes = Arrays.copyOf(copy.bytes, copy.bytes.length);
		start = copy.start;
		// Copied, not recomputed, so it matches only while copy.bytes is unchanged since copy was
		// built.
		sum = copy.sum;
	}
}
