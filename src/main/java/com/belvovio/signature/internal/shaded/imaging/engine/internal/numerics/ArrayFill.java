/*
 * Overwrites every element of a double array, or of a 2-D double or int array, with one given
 * value, walking rows then columns.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.numerics;

import com.belvovio.signature.internal.arrayutil.DotNetArray;

public class ArrayFill
{

	public static void fill(double[][] array, double value)
	{
		for (int row = 0; row < DotNetArray.fromJava(array, 1, true).getLength(0); ++row)
		{
			// The column count comes from the first row only, so a shorter later row throws
			// ArrayIndexOutOfBoundsException and a longer one keeps its extra tail.
			for (int col = 0; col < array[0].length; ++col)
			{
				array[row][col] = value;
			}
		}
	}
	
	public static void fill(double[] array, double value)
	{		
		for (int index = 0; index < array.length; ++index)
		{
			array[index] = value;
		}
	}
	
	public static void fill(int[][] array, int value) 
	{
    for(int row = 0; row < DotNetArray.fromJava(array, 1, true).getLength(0); ++row) {
      for(int col = 0; col < array[0].length; ++col) {
         array[row][col] = value;
      }
    }

  }
	
}
