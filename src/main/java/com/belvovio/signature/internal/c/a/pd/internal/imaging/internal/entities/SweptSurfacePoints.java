/*
 * Groups four lists of DWG entities for a swept surface, section, path, guide and sweep, under
 * object type 82, and passes itself to a DwgVisitor. The lists start empty, each getter returns
 * the live list so callers fill it in place, and each setter swaps in a new one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DwgEntity;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Swept surface points entity
 *
 */
public class SweptSurfacePoints extends DwgObject {
    private ObjectList<DwgEntity> sectionPoints;
    private ObjectList<DwgEntity> pathPoints;
    private ObjectList<DwgEntity> guidePoints;
    private ObjectList<DwgEntity> sweepPoints;

    /**
     * Swept surface points entity
     */
    public SweptSurfacePoints() {
        setObjectType(82);
        // The lists start empty rather than null, so getters return a usable list until a setter
        // stores null.
        sectionPoints = new ObjectList<DwgEntity>();
        pathPoints = new ObjectList<DwgEntity>();
        guidePoints = new ObjectList<DwgEntity>();
        sweepPoints = new ObjectList<DwgEntity>();
    }

    /**
     * Gets sweep points
     */
    public final ObjectList<DwgEntity> getSweepPoints() {
        return sweepPoints;
    }

    /**
     * Stores the given list reference itself and drops the previous list without merging its
     * entries.
     */
    public final void setSweepPoints(ObjectList<DwgEntity> value) {
        sweepPoints = value;
    }

    /**
     * Guide points
     */
    public final ObjectList<DwgEntity> getGuidePoints() {
        return guidePoints;
    }

    public final void setGuidePoints(ObjectList<DwgEntity> value) {
        guidePoints = value;
    }

    /**
     * Path points.
     */
    public final ObjectList<DwgEntity> getPathPoints() {
        return pathPoints;
    }

    public final void setPathPoints(ObjectList<DwgEntity> value) {
        pathPoints = value;
    }

    /**
     * Section points.
     */
    public final ObjectList<DwgEntity> getSectionPoints() {
        return sectionPoints;
    }

    public final void setSectionPoints(ObjectList<DwgEntity> value) {
        sectionPoints = value;
    }

    @Override
    public void accept(DwgVisitor visitor) {
        // Passing this with its static type makes Java pick the visitor's SweptSurfacePoints
        // overload.
        visitor.visit(this);
    }
}
