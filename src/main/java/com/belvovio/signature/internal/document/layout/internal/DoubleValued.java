/*
 * Exposes a single double value for any type that carries one.
 */
package com.belvovio.signature.internal.document.layout.internal;

public interface DoubleValued
{
	double getValue();
}
