package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Boundary path data class
 */
public final class BoundaryPathData extends PlaceholderRecord {
    /**
     * Boundary path
     */
    private PathData path;

    public final PathData getPath() {
        return path;
    }

    public final void setPath(PathData value) {
        path = value;
    }

    /**
     * Size of Boundary path in bytes
     */
    private int pathSize;

    public final int getPathSize() {
        return pathSize;
    }

    public final void setPathSize(int value) {
        pathSize = value;
    }

    private boolean equalsFields(BoundaryPathData boundaryPathData) {
        // A null path on both sides counts as equal. pathSize is compared as stored, not
        // recomputed from path.
        return (ObjectUtils.safeEquals(path, boundaryPathData.path) && pathSize == boundaryPathData.pathSize);
    }

    @Override
    public boolean equals(Object value) {
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }

        // The class is final, so a passing isInstance check means the cast always succeeds.
        return TypeHelper.isInstance(value, BoundaryPathData.class) && equalsFields((BoundaryPathData) value);

    }

    @Override
    public int hashCode() {
        // This mixes the same two fields equalsFields compares. A null path contributes 0 before
        // the multiply.
        return ((path != null ? path.hashCode() : 0) * 397) ^ pathSize;
    }

    /**
     * Gets the size of this instance in bytes
     *
     * @return Size of this instance in bytes
     */
    @Override
    public int sizeInBytes() {
        // The size is 4 bytes for the size field plus the path's own size. path must be set, and
        // the stored pathSize is not consulted.
        return 4 + path.sizeInBytes();
    }

    /**
     * Returns a string representation of this instance
     *
     * @return String representation of this instance
     */
    @Override
    public String toString() {
        return StringHelper.format("BoundaryPathData: {0}, BoundaryPathSize: {1}", new Object[]{path, pathSize});
    }
}
