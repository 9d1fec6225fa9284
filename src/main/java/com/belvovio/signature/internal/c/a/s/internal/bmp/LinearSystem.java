/*
 * Holds a square system of linear equations as a coefficient matrix and a right-hand-side vector,
 * and solves it in place. The solution replaces the vector, and the matrix ends reduced to the
 * identity.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

import com.belvovio.signature.internal.c.a.s.internal.errors.CheckedMarkerException;

import java.security.InvalidParameterException;

public final class LinearSystem
{
	public double[][] matrix;
	public double[] vector;

	/**
	 * Allocates a size-by-size zero matrix and a zero vector. Size 0 gives an empty system; only a
	 * negative size throws.
	 */
	public LinearSystem(int size)
	{
		if (size < 0)
		{
			throw new InvalidParameterException("number must be greater than zero");
		}
		matrix = new double[size][];
		for (int i = 0; i < size; i++)
		{
			matrix[i] = new double[size];
		}
		vector = new double[size];
	}

	// Gauss-Jordan elimination with partial pivoting; the solution is left in vector
	public void solve()
		throws CheckedMarkerException
	{
		int n = matrix.length;
		for (int i = 0; i < n; i++)
		{
			int maxIndex = i;
			double ceoff = Math.abs(matrix[i][i]);
			for (int j = i + 1; j < n; j++)
			{
				if (Math.abs(matrix[j][i]) > ceoff)
				{
					maxIndex = j;
					ceoff = Math.abs(matrix[j][i]);
				}
			}
			// A best pivot whose magnitude is below 1e-6 is treated as singular; the matrix and
			// vector are then left partly reduced.
			if (ceoff < 1e-6)
			{
				throw new CheckedMarkerException();
			}
			swapRows(i, maxIndex);
			for (int j = i + 1; j < n; j++)
			{
				matrix[i][j] /= matrix[i][i];
			}
			vector[i] /= matrix[i][i];
			matrix[i][i] = 1;
			// Eliminates column i from every lower row. Example: [[2,1],[1,3]] with vector [3,5]
			// becomes row 0 [1,0.5] with 1.5, and row 1 [0,2.5] with 3.5.
			for (int j = i + 1; j < n; j++)
			{
				double mult = matrix[j][i];
				for (int k = i; k < n; k++)
				{
					matrix[j][k] -= matrix[i][k] * mult;
				}
				vector[j] -= vector[i] * mult;
			}
		}
		// Back substitution works upward from the unit diagonal. Continuing the example, 3.5/2.5
		// gives 1.4, then 1.5-1.4*0.5 gives 0.8.
		for (int i = n - 1; i >= 0; i--)
		{
			for (int j = i - 1; j >= 0; j--)
			{
				vector[j] -= vector[i] * matrix[j][i];
				matrix[j][i] = 0;
			}
		}
	}

	void swapRows(int index1, int index2)
	{
		double[] tempRow = matrix[index1];
		double tempVector = vector[index1];
		matrix[index1] = matrix[index2];
		vector[index1] = vector[index2];
		matrix[index2] = tempRow;
		vector[index2] = tempVector;
	}
}
