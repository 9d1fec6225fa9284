/*
 * An unchecked exception type that adds no fields, constructors or methods to RuntimeException.
 */
package com.belvovio.signature.internal.shapes4;

class GeometryException extends RuntimeException {
}
