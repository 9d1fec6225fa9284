/*
 * Computes aggregate cell values over a list of Double arguments, chosen by a numeric function
 * code. createFunction dispatches to sum, mean, extremes, product, standard deviation and variance
 * helpers, or to CellRangeFactory for codes 1 and 6. It returns the empty value for unmatched
 * codes. Each helper sets its own result for empty input: zero, an error value, or 0.0 for sum.
 */
package com.belvovio.signature.internal.shapes4;

class StatisticsFunctions
{
	static CellValue createFunction(int function, int argumentCount, java.util.ArrayList argument, boolean yDouble)
	{
		// A zero count yields the empty value unless yDouble is set, in which case the code still
		// runs on the list; mean then reports not-available for an empty list.
		if (argumentCount == 0 && !yDouble)
		{
			return EmptyValue.instance;
		}

		switch (function)
		{
			case 0:
				return new NumberValue(sum(argument));
			case 1:
				// Codes 1 and 6 both call CellRangeFactory, the first with the passed count and
				// the second with the list size.
				return CellRangeFactory.create(argumentCount);
			case 2:
				return mean(argument, yDouble);
			case 3:
				return max(argument);
			case 4:
				return min(argument);
			case 5:
				return product(argument);
			case 6:
				return CellRangeFactory.create(argument.size());
			case 7:
				return sampleStdDev(argument);
			case 8:
				return populationStdDev(argument);
			case 9:
				return sampleVariance(argument);
			case 10:
				return populationVariance(argument);
		}

		return EmptyValue.instance;
	}

	private static double sum(java.util.ArrayList argument)
	{
		double sum = 0.0;
		for (int i = 0; i < argument.size(); i++)
		{
			// Elements must be Double; any other type fails the cast.
			sum += ((Double)argument.get(i));
		}

		return sum;
	}

	private static CellValue min(java.util.ArrayList argument)
	{
		if (argument.size() == 0)
		{
			return NumberValue.zero;
		}

		double minVal = ((Double)argument.get(0));

		for (int i = 1; i < argument.size(); i++)
		{
			if (((Double)argument.get(i)) < minVal)
			{
				minVal = ((Double)argument.get(i));
			}
		}

		return new NumberValue(minVal);
	}

	private static CellValue max(java.util.ArrayList argument)
	{
		if (argument.size() == 0)
		{
			return NumberValue.zero;
		}

		double maxVal = ((Double)argument.get(0));

		for (int i = 1; i < argument.size(); i++)
		{
			if (((Double)argument.get(i)) > maxVal)
			{
				maxVal = ((Double)argument.get(i));
			}
		}

		return new NumberValue(maxVal);
	}

	private static CellValue product(java.util.ArrayList argument)
	{
		if (argument.size() == 0)
		{
			return NumberValue.zero;
		}

		double product = 1;

		for (int i = 0; i < argument.size(); i++)
		{
			product *= ((Double)argument.get(i));
		}

		return new NumberValue(product);
	}

	/**
	 * Uses the one-pass form (n*sumsq - sum^2) / n^2: for 1, 2, 3 the sum is 6 and sumsq 14,
	 * giving (42 - 36) / 9 ≈ 0.667 before the root.
	 */
	private static CellValue populationStdDev(java.util.ArrayList v)
	{
		if (v.size() < 1)
		{
			return ErrorValue.divZero;
		}

		double sum = 0.0;
		double sumsq = 0.0;

		int n = v.size();

		for (int i = 0; i < v.size(); i++)
		{
			double t = ((Double)v.get(i));

			sum += t;

			sumsq += t * t;
		}

		return new NumberValue(Math.sqrt((n * sumsq - sum * sum) / (n * n)));
	}

	private static CellValue populationVariance(java.util.ArrayList v)
	{
		if (v.size() < 1)
		{
			return ErrorValue.divZero;
		}

		double sum = 0.0;
		double sumsq = 0.0;

		int n = v.size();

		for (int i = 0; i < v.size(); i++)
		{
			double t = ((Double)v.get(i));

			sum += t;

			sumsq += t * t;
		}

		return new NumberValue((n * sumsq - sum * sum) / (n * n));
	}

	/**
	 * Divides by n(n - 1) instead of n^2, so at least two values are needed; 1, 2, 3 gives 6 / 6 =
	 * 1.
	 */
	private static CellValue sampleVariance(java.util.ArrayList v)
	{
		if (v.size() < 2)
		{
			return ErrorValue.divZero;
		}

		double sum = 0.0;
		double sumsq = 0.0;

		double n = v.size();

		for (int i = 0; i < v.size(); i++)
		{
			double t = ((Double)v.get(i));

			sum += t;

			sumsq += t * t;
		}

		return new NumberValue((n * sumsq - sum * sum) / (n * (n - 1)));
	}

	private static CellValue mean(java.util.ArrayList argument, boolean yDouble)
	{
		if (argument.size() == 0)
		{
			if (yDouble)
			{
				return ErrorValue.notAvailable;
			}
			else
			{
				return NumberValue.zero;
			}
		}

		double sum = 0;

		for (int i = 0; i < argument.size(); i++)
		{
			sum += ((Double)argument.get(i));
		}

		return new NumberValue(sum / argument.size());
	}

	private static CellValue sampleStdDev(java.util.ArrayList v)
	{
		if (v.size() < 2)
		{
			return ErrorValue.divZero;
		}

		double sum = 0.0;
		double sumsq = 0.0;

		double n = v.size();

		for (int i = 0; i < v.size(); i++)
		{
			double t = ((Double)v.get(i));

			sum += t;

			sumsq += t * t;
		}

		return new NumberValue(Math.sqrt((n * sumsq - sum * sum) / (n * (n - 1))));
	}
}
