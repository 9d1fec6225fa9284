/*
 * Provides the quad subdivision and segment joining steps for StrokeMeshBuilder: each quad becomes
 * one four-point contour, and joinSegments produces no element.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.BevelPoint;
import com.belvovio.signature.internal.document.layout.internal.Contour;

final class QuadNodeFactory extends StrokeMeshBuilder
{
    @Override
    protected final Contour subdivideQuad(final BevelPoint bevelPoint, final BevelPoint bevelPoint2, final BevelPoint bevelPoint3, final BevelPoint bevelPoint4) {
        final Contour contour = new Contour();
        // Points are added third, first, second, fourth, so for arguments a, b, c, d the contour
        // runs c, a, b, d.
        contour.addPoint(bevelPoint3);
        contour.addPoint(bevelPoint);
        contour.addPoint(bevelPoint2);
        contour.addPoint(bevelPoint4);
        return contour;
    }
    
    @Override
    protected final BevelElement joinSegments(final int n, final BevelElement bevelElement, final BevelElement bevelElement2) {
        // Returns null whatever the index and elements passed.
        return null;
    }
}
