/*
 * Declares what a stroke line end offers: closed and filled flags, nested segments, offsets worked
 * out from a tangent direction, and outline points and bounds computed from coordinate arrays.
 */
package com.belvovio.signature.internal.linecap2;

import com.belvovio.signature.internal.shaded.dotnet.system.internal.shapes.OutlineBounds;
import com.belvovio.signature.internal.shaded.dotnet.system.internal.shapes.OutlinePoint;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

import java.util.List;

public interface LineEnd {
    boolean isClosed();
    List<LineEnd> getSegments();
    boolean isFilled();
    Rect2 getNormal(float tangentX, float tangentY);
    Rect2 getTangent(float tangentX, float tangentY);
    OutlinePoint getOutlinePoint(float[] tangentX, int n);
    OutlineBounds getOutlineBounds(float[] tangentX, int n);
}
