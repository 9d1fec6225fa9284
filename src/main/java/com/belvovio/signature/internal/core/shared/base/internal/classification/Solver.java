/*
 * Contract for scoring each row of a list, given a cutoff index.
 */
package com.belvovio.signature.internal.core.shared.base.internal.classification;

import com.belvovio.signature.internal.core.shared.base.internal.collections.TypedList;

interface Solver
{
	double[] computeAll(TypedList<double[]> patient, int cutoff);
}
