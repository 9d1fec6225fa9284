package com.belvovio.signature.internal.c.a.b.internal.segmentation;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.linedetect.ImageFilters;
import com.belvovio.signature.internal.c.a.b.internal.linedetect.OrientationMaps;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

/**
 * Per-pixel neighbourhood features of a filtered image.
 */
class NeighborhoodFeatures
{

	/**
	 * Filtered image
	 */
	private OrientationMaps image;
	/**
	 * Generated features
	 */
	private GenericList<double[]> features;
	/**
	 * Width of the filtered image
	 */
	private int size;
	/**
	 * Maximum value in features set
	 */
	private double maxValue = Double.NEGATIVE_INFINITY;

	/**
	 * Creates new instance of the class
	 * 
	 * @param original Original bitmap
	 * @param lineWidth Line width
	 * @param tolerance Number of neighbourhood positions taken into the features (1 to 17).
	 * @param abortCheck Aborting predicate delegate
	 */
	public NeighborhoodFeatures(ByteBitmap2 original, int lineWidth, int tolerance, AbortCheck abortCheck)
	{
		// The four maps read below (horizontal, vertical, 45 and 135 degrees) are all indexed by
		// the same flat pixel index, with rows of this width.
		OrientationMaps maps = ImageFilters.createFilterChannels(original, lineWidth, 10, abortCheck);
		abortCheck.shouldAbort(true);

		this.image = maps;
		this.size = maps.getWidth();
		this.features = this.buildFeatures(maps, tolerance);
		// maxValue is the largest single value over every feature array; scaleFeatures divides by
		// it.
		this.maxValue = Double.NEGATIVE_INFINITY;
		Iterator enumerator = this.features.getListEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				double[] numArray = (double[]) enumerator.next();
				for (double num : numArray)
				{
					if (this.maxValue < num)
					{
						this.maxValue = num;
					}
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator, Releasable.class))
			{
				((Releasable)enumerator).release();
			}
		}
	}

	/**
	 * Scales all features&apos; values into given scale.
	 * 
	 * @param scaleTo New scale to scale features down.
	 */
	public GenericList<double[]> scaleFeatures(int scaleTo)
	{
		GenericList<double[]> list = new GenericList<double[]>();
		Iterator enumerator = this.features.getListEnumerator();
		try
		{
			double[] row;
			while (enumerator.hasNext())
			{
				row = (double[]) enumerator.next();
				double[] numArray = new double[row.length];
				for (int i = 0; i < row.length; i++)
				{
					// With maxValue 50 and scaleTo 255, a value of 10 becomes 51.0. If every
					// feature is zero, 0/0 gives NaN. New arrays are returned and the stored
					// features are unchanged.
					numArray[i] = (row[i] * scaleTo) / this.maxValue;
				}
				list.append(numArray);
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(enumerator, Releasable.class))
			{
				((Releasable)enumerator).release();
			}
		}
		return list;
	}

	/**
	 * Features which are calculated for every pixel.
	 */
	public GenericList<double[]> getFeatures()
	{
		return this.features;
	}

	/**
	 * Filtered image
	 */
	public OrientationMaps getImage()
	{
		return this.image;
	}

	/**
	 * Width of the filtered image
	 */
	public int getSize()
	{
		return this.size;
	}

	/**
	 * Creates features.
	 * 
	 * @param image Image to get features from.
	 * @param tolerance Tolerance coefficient
	 */
	private GenericList<double[]> buildFeatures(OrientationMaps image, int tolerance)
	{
		// Tolerance is clamped to 1..17: slot group 0 is the pixel itself and the table below
		// lists 16 neighbours.
		if (tolerance > 0x11)
		{
			tolerance = 0x11;
		}
		if (tolerance < 1)
		{
			tolerance = 1;
		}
		// There is one feature array per pixel in row-major order; entry i is the pixel at column
		// i % width, row i / width.
		int num7 = image.getWidth() * image.getHeight();
		GenericList<double[]> list = new GenericList<double[]>();
		for (int i = 0; i < num7; i++)
		{
			int num3 = i % image.getWidth();
			int num4 = i / image.getWidth();
			// There are four values per position. With tolerance 3 that is 12 values: the pixel,
			// the neighbour above, then the one to the right.
			double[] numArray = new double[tolerance * 4];
			numArray[0] = image.getHorizontalMap().data[i];
			numArray[1] = image.getVerticalMap().data[i];
			numArray[2] = image.getDiagonal45Map().data[i];
			numArray[3] = image.getDiagonal135Map().data[i];
			// Neighbour order: up, right, down, left, the four one-step diagonals, then two steps
			// left, right, up and down, then the four two-step diagonals.
			int[] numArray2 = new int[] { 
				(i - image.getWidth()), (i + 1), (i + image.getWidth()), (i - 1), (i - 1) - image.getWidth(), (i + 1) - image.getWidth(), (i + image.getWidth()) - 1, (i + 1) + image.getWidth(), (i - 2), (i + 2), 
				(i - (2 * image.getWidth())), (i + (2 * image.getWidth())), (i - (2 * image.getWidth())) + 2, (i + (2 * image.getWidth())) - 2, (i - (2 * image.getWidth())) - 2, (i + (2 * image.getWidth())) + 2
			 };
			for (int j = 1; j <= numArray2.length; j++)
			{
				int index = numArray2[j - 1];
				// Neighbour j fills slots 4j to 4j+3 only while j is below tolerance, which keeps
				// every write inside the array. The column tests are needed because one step left
				// of column 0 is a valid index on the previous row.
				if (j < tolerance)
				{
					// neighbours outside the image (or wrapping across a row edge) contribute zeros
					if ((((j != 2) || (num3 != (image.getWidth() - 1))) && ((j != 4) || (num3 != 0))) && (((((((!((index < 0) || (index >= num7)) && ((j != 5) || (num3 >= 1))) && ((j != 6) || (num3 < (image.getWidth() - 1)))) && ((j != 7) || (num3 >= 1))) && ((j != 8) || (num3 < (image.getWidth() - 1)))) && (((j != 9) || (num3 >= 2)) && ((j != 10) || (num3 < (image.getWidth() - 2))))) && (((((j != 13) || (num3 < (image.getWidth() - 2))) && ((j != 14) || (num3 >= 2))) && ((j != 15) || (num3 >= 2))) && ((j != 0x10) || (num3 < (image.getWidth() - 2)))))))
					{
						numArray[0 + (j * 4)] = image.getHorizontalMap().data[index];
						numArray[1 + (j * 4)] = image.getVerticalMap().data[index];
						numArray[2 + (j * 4)] = image.getDiagonal45Map().data[index];
						numArray[3 + (j * 4)] = image.getDiagonal135Map().data[index];
					}
					else
					{
						numArray[0 + (j * 4)] = 0.0;
						numArray[1 + (j * 4)] = 0.0;
						numArray[2 + (j * 4)] = 0.0;
						numArray[3 + (j * 4)] = 0.0;
					}
				}
			}
			list.append(numArray);
		}
		return list;
	}
}
