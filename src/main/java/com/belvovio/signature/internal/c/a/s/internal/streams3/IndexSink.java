/*
 * A byte sink that can also take single int values through put.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams3;

public interface IndexSink extends ByteSink {
	void put(int value);
}
