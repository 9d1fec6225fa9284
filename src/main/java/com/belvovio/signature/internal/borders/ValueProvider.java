/*
 * Declares a single method through which an implementor supplies its NamePair.
 */
package com.belvovio.signature.internal.borders;

public interface ValueProvider {
	NamePair getNamePair();
}
