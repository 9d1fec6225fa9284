/*
 * Computes descriptive statistics over the half-open range startIdx to endIdx of a double array,
 * plus small integer helpers. Each spread or shape function recomputes the mean through mean,
 * which returns 0 for an empty range. skewness and kurtosis return a divide-by-zero error value
 * for too few points or zero spread, and otherwise wrap their result as a number cell value.
 */
package com.belvovio.signature.internal.shapes4;

// Statistics on ranges of double arrays. No special handling is
// performed for NaN or infinite values.
abstract class Statistics
{
  public static double sum(double[] data, int startIdx, int endIdx)
  {
		double sum = 0;
		for (int idx = startIdx; idx < endIdx; idx++) sum += data[idx];
		return sum;
  }

  public static double mean(double[] data, int startIdx, int endIdx)
  {
		if (endIdx == startIdx) return 0;
		return sum(data, startIdx, endIdx) / (endIdx - startIdx);
  }

  public static double sampleStdDev(double[] data, int startIdx, int endIdx)
  {
		// Divides by n-1 for the sample form, so a single element gives 0/0, which is NaN.
		return Math.sqrt(sumSquaredDeviations(data, startIdx, endIdx) / (endIdx - startIdx - 1));
  }

  public static double populationStdDev(double[] data, int startIdx, int endIdx)
  {
		return Math.sqrt(sumSquaredDeviations(data, startIdx, endIdx) / (endIdx - startIdx));
  }

  public static double sumSquaredDeviations(double[] data, int startIdx, int endIdx)
  {
      double mean = mean(data, startIdx, endIdx);
	  double ss = 0;
	  for (int idx = startIdx; idx < endIdx; idx++) {
		  ss += ((data[idx] - mean) * (data[idx] - mean));
	  }
		return ss;
 }

  public static double meanAbsoluteDeviation(double data[], int startIdx, int endIdx)
  {
	  double mean = mean(data, startIdx, endIdx);
      double sum = 0;
	  for (int idx = startIdx; idx < endIdx; idx++) {
		  sum += Math.abs(data[idx]-mean);
	  }
		return sum / (endIdx - startIdx);
  }

  public static CellValue skewness(double[] a, int startIdx, int endIdx)
  {
	  if (endIdx - startIdx < 3) return ErrorValue.DIV0;
	  double mean = mean(a, startIdx, endIdx);
	  double ms2=0;
	  for (int idx = startIdx; idx < endIdx; idx++) {
		  ms2 += ((a[idx] - mean) * (a[idx] - mean));
	  }
	  double stddev = Math.sqrt(ms2 / (endIdx - startIdx - 1));

	  if (stddev == 0) return ErrorValue.DIV0;
	  else {
		  double ms3 = 0;
		  double temp;
		  for (int idx = startIdx; idx < endIdx; idx++) {
			  temp = (a[idx] - mean) / stddev;
			  ms3 += temp * temp * temp;
		  }
		  // n/((n-1)(n-2)) times the sum of cubed standardized deviations; for 1,2,3 the mean is
		  // 2, stddev 1, cubes sum to 0, giving 0.
		  return new NumberCellValue((ms3 * (endIdx - startIdx)) / ((endIdx - startIdx - 1) * (endIdx - startIdx - 2)));
	  }
  }

  public static CellValue kurtosis(double[] a, int startIdx, int endIdx)
  {
	  if (endIdx - startIdx < 4) return ErrorValue.DIV0;
	  double mean = mean(a, startIdx, endIdx);
	  double ms2 = 0;
	  for (int idx = startIdx; idx < endIdx; idx++) {
		  ms2 += ((a[idx] - mean) * (a[idx] - mean));
	  }
	  double stddev = Math.sqrt(ms2 / (endIdx - startIdx - 1));

	  if (stddev == 0) return ErrorValue.DIV0;
	  else {
		  double ms4 = 0;
		  double temp;
		  for (int idx = startIdx; idx < endIdx; idx++) {
			  temp = (a[idx] - mean) / stddev;
			  ms4 += temp * temp * temp * temp;
		  }
		  double count = endIdx - startIdx;
		  // n(n+1)/((n-1)(n-2)(n-3)) times the sum of fourth powers, minus 3(n-1)^2/((n-2)(n-3));
		  // the guard above keeps n at least 4.
		  return new NumberCellValue(count * (count + 1.0) / ((count - 1.0) * (count - 2.0) * (count - 3.0)) * ms4 - 3.0 * (count - 1.0) * (count - 1.0) / ((count - 2.0) * (count - 3.0)));
	  }
  }

  /**
   * Euclid's algorithm with the larger value first; gcd(12, 18) swaps to 18 and 12, with
   * remainders 6 then 0, so it returns 6. A zero argument returns the other one.
   */
  static int gcd(int m, int n)
  {
	  if (m == 0) return n;
	  if (n == 0) return m;
	  int temp;
	  if (m < n) {
		  temp = m;
		  m = n;
		  n = temp;
	  }
	  int rem = m % n;
	  while (rem != 0) {
		  m = n;
		  n = rem;
		  rem = m % n;
	  }
	  return n;
  }
  /**
   * Multiplies n, n-2 and so on down to 2 or 3, so 7 gives 7*5*3 = 105; n below 2 gives 1, as
   * factorial does.
   */
  static double doubleFactorial(int n)
  {
	  double value = 1;
	  for (int i = n; i > 1; i -= 2) {
		  value *= (double)i;
	  }
	  return value;
  }
  static double factorial(int n)
  {
	  double value = 1;
	  for (int i = 2; i <= n; i++) {
		  value *= (double) i;
	  }
	  return value;
  }
}
