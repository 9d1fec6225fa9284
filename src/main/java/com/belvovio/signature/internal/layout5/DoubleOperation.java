/*
 * Contract for an operation that combines two doubles into one double result.
 */
package com.belvovio.signature.internal.layout5;

interface DoubleOperation
{
	double apply(double x, double y);
}
