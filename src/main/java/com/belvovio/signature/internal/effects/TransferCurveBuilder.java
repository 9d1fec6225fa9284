/*
 * Turns up to 256 curve control points into a 256-entry byte lookup table. buildTransferCurve
 * fills the ranges before the first point and after the last point with their y values. It then
 * draws each pair of neighbouring points as a Catmull-Rom cubic through fillCurveSegment and
 * finally writes the control points themselves. fillCurveSegment turns the cubic into forward
 * differences with multiplyMatrices and steps it 512 times. The table is passed as a one-element
 * array and filled in place.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * A helper class to build transfercurve for drop shadow layer
 */
public final class TransferCurveBuilder
{
	/// <summary>
	/// Builds the transfer curve table from the curve points
	/// </summary>
	/// <param name="transferCurve">Byte[] of transfer curve table</param>	
	public static void buildTransferCurve(final byte[][] transferCurve, final int point_count, final byte[] x, final byte[] y, final byte[] curveSmooth)
	{
		// need to initiallize beginning values
		for (int i = 0; i < (x[0] & 0xff); i++)
		{
			// Needs point_count of at least 1, with x read unsigned; entries below the first
			// point's x take its y.
			transferCurve[0][i] = y[0];
		}

		// need to initiallize ending values
		for (int i = (x[point_count - 1] & 0xff); i < 256; i++)
		{
			// From the last point's x to 255 every entry takes the last y, so a single point makes
			// the whole table y[0].
			transferCurve[0][i] = y[point_count - 1];
		}

		// Calculate the closed form			
		for (int k = 0; k < (point_count - 1); k++)
		{
			// Segment k runs from point k to k+1, with neighbours k-1 and k+2 clamped to the ends;
			// with 3 points, k=0 uses 0,0,1,2 and k=1 uses 0,1,2,2.
			int y0 = (k == 0) ? k : k - 1;
			int y1 = k;
			int y2 = k + 1;
			int y3 = (k == point_count - 2) ? point_count - 1 : k + 2;

			// fillCurveSegment may replace the outer neighbours, and fresh arrays keep that change
			// local to this segment.
			fillCurveSegment(transferCurve, x, y, curveSmooth, new int[]{y0}, new int[]{y1}, new int[]{y2}, new int[]{y3});
		}

		// Add original points (they often aren't included in the closed form)
		for (int i = 0; i < point_count; i++)
		{
			// Control points go last so each exact (x, y) wins over a rounded curve sample at the
			// same x.
			int xi = (int)x[i] & 0xff;
			int yi = (int)y[i] & 0xff;

			transferCurve[0][xi] = (byte)yi;
		}
	}

	public static void fillCurveSegment(byte[][] transferCurve, byte[] x, byte[] y, byte[] curveSmooth, int[] y0, int[] y1, int[] y2, int[] y3)
	{
		double[][] oGeometryMatrix = new double[4][4];
		double[][] coeff1 = new double[4][4];
		double[][] oHermiteXValuesMatrix = new double[4][4];
		double[][] coeff2 = new double[4][4];

		// A smooth flag of 1 replaces that end's outer neighbour with the point itself, changing
		// its tangent from half of p2 - p0 to half of p2 - p1.
		if ((curveSmooth[y1[0]] & 0xff) == 1)
		{
			y0[0] = y1[0];
		}

		if ((curveSmooth[y2[0]] & 0xff) == 1)
		{
			y3[0] = y2[0];
		}


		for (int i = 0; i < 4; i++)
		{
			oGeometryMatrix[i][2] = 0;
			oGeometryMatrix[i][3] = 0;
		}

		// Each row is one control point, with unsigned x in column 0 and y in column 1.
		oGeometryMatrix[0][0] = (byte)x[y0[0]] & 0xff;
		oGeometryMatrix[1][0] = (byte)x[y1[0]] & 0xff;
		oGeometryMatrix[2][0] = (byte)x[y2[0]] & 0xff;
		oGeometryMatrix[3][0] = (byte)x[y3[0]] & 0xff;
		oGeometryMatrix[0][1] = (byte)y[y0[0]] & 0xff;
		oGeometryMatrix[1][1] = (byte)y[y1[0]] & 0xff;
		oGeometryMatrix[2][1] = (byte)y[y2[0]] & 0xff;
		oGeometryMatrix[3][1] = (byte)y[y3[0]] & 0xff;


		// Step h is 1/512, so 512 steps cover t from 0 to 1.
		double oScaling = 1.0 / 512;
		double scaling_sq = oScaling * oScaling;
		double t3 = oScaling * oScaling * oScaling;
		// Hermite Matrix for f(x)
		double hermite_x_0 = 0;
		double hermite_x_1 = 0;
		double hermite_x_2 = 0;
		double hermite_x_3 = 1;
		double hermite_x_values_0 = t3;
		double hermite_x_values_1 = scaling_sq;
		double hermite_x_values_2 = oScaling; // *1 (but no need to multiply/clear)
		double hermite_x_values_3 = 0; // *1
		double v1 = 2.0 * scaling_sq;
		double v2 = 3.0 * 2 * t3;
		double hermite_x_2nd_deriv_0 = v2;
		double hermite_x_2nd_deriv_1 = v1;
		double hermite_x_2nd_deriv_2 = 0; // *1
		double hermite_x_2nd_deriv_3 = 0; // *1
		double hermite_x_3rd_deriv_0 = v2;
		double hermite_x_3rd_deriv_1 = 0; // *0
		double hermite_x_3rd_deriv_2 = 0; // *0
		double hermite_x_3rd_deriv_3 = 0; // *0

		// These rows map coefficients (a, b, c, d) to f(0) and the forward differences for step h:
		// h^3 a + h^2 b + h c, then 6h^3 a + 2h^2 b, then 6h^3 a.
		oHermiteXValuesMatrix[0][0] = hermite_x_0;
		oHermiteXValuesMatrix[0][1] = hermite_x_1;
		oHermiteXValuesMatrix[0][2] = hermite_x_2;
		oHermiteXValuesMatrix[0][3] = hermite_x_3;
		oHermiteXValuesMatrix[1][0] = hermite_x_values_0;
		oHermiteXValuesMatrix[1][1] = hermite_x_values_1;
		oHermiteXValuesMatrix[1][2] = hermite_x_values_2;
		oHermiteXValuesMatrix[1][3] = hermite_x_values_3;
		oHermiteXValuesMatrix[2][0] = hermite_x_2nd_deriv_0;
		oHermiteXValuesMatrix[2][1] = hermite_x_2nd_deriv_1;
		oHermiteXValuesMatrix[2][2] = hermite_x_2nd_deriv_2;
		oHermiteXValuesMatrix[2][3] = hermite_x_2nd_deriv_3;
		oHermiteXValuesMatrix[3][0] = hermite_x_3rd_deriv_0;
		oHermiteXValuesMatrix[3][1] = hermite_x_3rd_deriv_1;
		oHermiteXValuesMatrix[3][2] = hermite_x_3rd_deriv_2;
		oHermiteXValuesMatrix[3][3] = hermite_x_3rd_deriv_3;


		double[][][] temp_coeff1 = {coeff1};
		multiplyMatrices(DropShadowEffect.catmullRomMatrix, oGeometryMatrix, temp_coeff1);

		double[][][] temp_coeff2 = {coeff2};
		multiplyMatrices(oHermiteXValuesMatrix, temp_coeff1[0], temp_coeff2);

		final double[][] oHermiteYValuesMatrix = temp_coeff2[0];

		double fx = oHermiteYValuesMatrix[0][0];
		double fx1 = oHermiteYValuesMatrix[1][0];
		double fx2 = oHermiteYValuesMatrix[2][0];
		double fx3 = oHermiteYValuesMatrix[3][0];
		double fy = oHermiteYValuesMatrix[0][1];
		double fy1 = oHermiteYValuesMatrix[1][1];
		double fy2 = oHermiteYValuesMatrix[2][1];
		double fy3 = oHermiteYValuesMatrix[3][1];

		int newx = TypeUtils.round(TiffStrings.clampToRange(fx, 0, 255));
		int newy = TypeUtils.round(TiffStrings.clampToRange(fy, 0, 255));

		transferCurve[0][newx] = (byte) newy;        

		// Increment in 512 steps
		for (int t = 0; t < 512; t++)
		{
			// Each difference is added before it is itself updated, which advances t by one step
			// using additions only.
			fx += fx1;
			fx1 += fx2;
			fx2 += fx3;

			fy += fy1;
			fy1 += fy2;
			fy2 += fy3;

			// Clamping keeps xx and yy inside 0..255, so each is a valid index and byte.
			int xx = TypeUtils.round(TiffStrings.clampToRange(TypeUtils.round((double)(fx + 0.5)), 0, 255));
			int yy = TypeUtils.round(TiffStrings.clampToRange(TypeUtils.round((double)(fy + 0.5)), 0, 255));

			// A cell is written only when the rounded point moved; among steps sharing an x, the
			// last differing y wins.
			if (newx != xx || newy != yy)
			transferCurve[0][xx] = (byte) yy;
				

			newx = xx;
			newy = yy;
		}

		return;
	}
	
	/**
	 * 4x4 product a times b, written into result[0], which must already hold a 4x4 array.
	 */
	public static void multiplyMatrices(double a [][], double b [][], double [][][] result){
		for (int i = 0; i< 4; i++)
		for (int j = 0; j< 4; j++){
		    result[0][i][j] = a[i][0]*b[0][j] + a[i][1]*b[1][j] + a[i][2]*b[2][j] + a[i][3]*b[3][j];
		}
	}

}
