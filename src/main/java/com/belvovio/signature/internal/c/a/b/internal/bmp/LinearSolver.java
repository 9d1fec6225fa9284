package com.belvovio.signature.internal.c.a.b.internal.bmp;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SingularMatrixException;
import java.security.InvalidParameterException;

public final class LinearSolver
{
    public double[][] matrix;
    public double[] rhs;

	static final double EPSILON = 1e-6;

	public LinearSolver(int size) {
		if (size < 0) {
			throw (new InvalidParameterException("number must be greater than zero"));
		}
		matrix = new double[size][];
		for (int i = 0; i < size; i++) {
			matrix[i] = new double[size];
		}
		rhs = new double[size];
	}

	public void solve() throws SingularMatrixException {
		int dim = matrix.length;
		for (int i = 0; i < dim; i++) {
			// searching the row with max pivot element
			int maxLine = i;
			double maxValue = Math.abs(matrix[i][i]);
			for (int j = i + 1; j < dim; j++) {
				if (Math.abs(matrix[j][i]) > maxValue) {
					maxLine = j;
					maxValue = Math.abs(matrix[j][i]);
				}
			}

			if (maxValue < EPSILON) {
				throw new SingularMatrixException();
			}

			// swap i-th row with the max pivot element one
			swapRows(i, maxLine);

			// normalize i-th line
			for (int j = i + 1; j < dim; j++) {
				matrix[i][j] /= matrix[i][i];
			}
			rhs[i] /= matrix[i][i];

			// pivot element is exactly 1 after normalization
			matrix[i][i] = 1;

			// forall lines below i
			for (int j = i + 1; j < dim; j++) {
				double temp = matrix[j][i];

				for (int k = i; k < dim; k++) {
					matrix[j][k] = matrix[j][k] - matrix[i][k] * temp;
				}
				rhs[j] -= rhs[i] * temp;
			}
		}

		// use i-th row to eliminate i-th column in the rows above
		for (int i = dim - 1; i >= 0; i--) {
			//forall lines above i
			for (int j = i - 1; j >= 0; j--) {
				rhs[j] -= rhs[i] * matrix[j][i];
				matrix[j][i] = 0;
			}
		}
	}

	void swapRows(int r1, int r2) {
		double temp[] = matrix[r1];
		double tempr = rhs[r1];
		matrix[r1] = matrix[r2];
		rhs[r1] = rhs[r2];
		matrix[r2] = temp;
		rhs[r2] = tempr;
	}
}
