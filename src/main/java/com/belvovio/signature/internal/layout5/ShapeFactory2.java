/*
 * Declares one factory method that creates a ShapeBase and may throw any exception.
 */
package com.belvovio.signature.internal.layout5;

interface ShapeFactory2 {
	ShapeBase createShape() throws Exception;
}
