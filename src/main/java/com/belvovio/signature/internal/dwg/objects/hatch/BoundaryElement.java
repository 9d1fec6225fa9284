package com.belvovio.signature.internal.dwg.objects.hatch;

/**
 * The base interface for boundary element classes
 */
public interface BoundaryElement {
}
