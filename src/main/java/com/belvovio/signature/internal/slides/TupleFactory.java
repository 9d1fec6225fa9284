/*
 * Creates Pair and Triple instances, with type arguments inferred from the arguments.
 */
package com.belvovio.signature.internal.slides;

class TupleFactory
{
	public static <T1, T2> Pair<T1, T2> newPair(T1 item1, T2 item2)
	{
		return new Pair<T1, T2>(item1, item2);
	}

	public static <T1, T2, T3> Triple<T1, T2, T3> newTriple(T1 item1, T2 item2, T3 item3)
	{
		return new Triple<T1, T2, T3>(item1, item2, item3);
	}
}
