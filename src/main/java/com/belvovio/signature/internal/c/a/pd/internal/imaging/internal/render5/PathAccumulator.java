/*
 * Extends PathRecorder to merge every path it records into one Region2. Nested paths are handled
 * by a stack: beginPath saves the open path before the base class replaces it, and endPath unions
 * the finished path into the region and restores the saved one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p560.NodeStack;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Region2;

public class PathAccumulator extends PathRecorder
{
    private final NodeStack<GraphicsPath3> pendingPaths = new NodeStack<GraphicsPath3>();
    private Region2 accumulated;

    public Region2 getAccumulated()
    {
        return accumulated;
    }

    @Override
    public void beginPath(Annotation2 annot)
    {
        if (getCurrentPath() != null)
        {
            pendingPaths.push(getCurrentPath());
        }

        super.beginPath(annot);
    }

    @Override
    public void endPath(Annotation2 annot)
    {
        // When the annotation carries a path, it is converted and applied to the recorded path
        // before the union, so the region holds the transformed result.
        if (annot.getPath() != null)
        {
            ClipPath clipPath = GeometryConverter.convert(annot.getPath());
            getCurrentPath().transform(clipPath);
        }

        if (accumulated == null)
        {
            accumulated = new Region2(getCurrentPath());
        }
        else
        {
            accumulated.union(getCurrentPath());
        }

        // With an empty stack the finished path stays current, so a later top-level beginPath
        // pushes it.
        if (pendingPaths.size() != 0)
        {
            setCurrentPath(pendingPaths.pop());
        }
    }
}
