package com.belvovio.signature.internal.rendering7;

/**
 Minimal character sequence abstraction
 */
public interface CharSeq
{
	int length10();

	char charAt(int index);
}
