package com.belvovio.signature.internal.dwg.objects.hatch;

/**
 * The base interface for boundary path containers
 */
public interface BoundaryPathContainer {
}
