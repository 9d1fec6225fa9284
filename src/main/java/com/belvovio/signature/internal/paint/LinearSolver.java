package com.belvovio.signature.internal.paint;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.UnknownException;

import java.security.InvalidParameterException;

/**
 * A simple solver of a system of linear equations.
 */
public final class LinearSolver
{
	/**
	 * The matrix that represents all numbers in the linear equation excluding the right side.
	 */
	public double[][] matrix;
	
	/**
	 * The right side of the linear equation. 
	 */
	public double[] rhs;

	/**
	 * Creates a linear solver that treats the specified number of equations. 
	 *  
	 * @param number The number of equations in the system.
	 */
	public LinearSolver(int number)
	{
		if( number < 0 )
			throw new InvalidParameterException( "number must be greater than zero" );
		matrix = new double[ number ][];
		for( int i = 0; i < number; i++ )
			matrix[ i ] = new double[ number ];
		rhs = new double[ number ];
	}
	
	/**
	 * Solves the system of linear equations.
	 * 
	 * @throws UnknownException Occurs when the method cannot solve the given system of equations.
	 */
	public void solve() throws UnknownException
	{
		// Gauss-Jordan elimination with partial pivoting
		int n = matrix.length;
		for( int piv = 0; piv < n; piv++ )
		{
			int i, j, best = piv;
			double ma = Math.abs( matrix[ piv ][ piv ] );
			for( i = piv + 1; i < n; i++ )
				if( Math.abs( matrix[ i ][ piv ] ) > ma )
				{
					ma = Math.abs( matrix[ i ][ piv ] );
					best = i;
				}
			if( ma < 1e-6 )
				throw new UnknownException();
			swapRows( piv, best );
			double[] row = matrix[ piv ], row2;
			for( int col = piv + 1; col < n; col++ )
				row[ col ] /= row[ piv ];
			rhs[ piv ] /= row[ piv ];
			row[ piv ] = 1;
			for( i = piv + 1; i < n; i++ )
			{
				row2 = matrix[ i ];
				ma = row2[ piv ];
				for( j = piv; j < n; j++ )
					row2[ j ] -= row[ j ] * ma;
				rhs[ i ] -= rhs[ piv ] * ma;
			}
		}
		for( int piv = n - 1; piv >= 0; piv-- )
			for( int i = piv - 1; i >= 0; i-- )
			{
				rhs[ i ] -= rhs[ piv ] * matrix[ i ][ piv ];
				matrix[ i ][ piv ] = 0;
			}
	}
	
	/**
	 * Swaps two equations with given indices in the system.
	 * 
	 * @param x The first equation index.
	 * 
	 * @param j The second equation index.
	 */
	void swapRows( int x, int j )
	{
		double[] row = matrix[ x ];
		double b = rhs[ x ];
		matrix[ x ] = matrix[ j ];
		rhs[ x ] = rhs[ j ];
		matrix[ j ] = row;
		rhs[ j ] = b;
	}
}
