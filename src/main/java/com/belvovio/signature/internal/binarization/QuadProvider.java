/*
 * An interface with one method that supplies a Quadrilateral; implementations decide how it is
 * produced.
 */
package com.belvovio.signature.internal.binarization;

public interface QuadProvider {
	public Quadrilateral getQuadrilateral();
}
