package com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.CmxProcedure;
import com.belvovio.signature.internal.array.TypeUtils;

import java.util.Arrays;

/**
 * Vector path with points, type, closed flag and procedure. The points array is held by reference,
 * so editing it after setPoints changes this spec's equality and hash.
 */
public class CmxPathSpec implements ICmxObjectSpec {
    /**
     * The array of vector points forming path.
     */
    private CmxPathPointSpec[] points;
    /**
     * The type of path.
     */
    private int type;
    /**
     * The flag indicating if closed path.
     */
    private boolean closed;
    /**
     * The procedure
     */
    private CmxProcedure procedure;

    /**
     * Gets the array of vector points forming path.
     *
     * @return the array of vector points forming path.
     */
    public final CmxPathPointSpec[] getPoints() {
        return this.points;
    }

    /**
     * Sets the array of vector points forming path.
     */
    public final void setPoints( CmxPathPointSpec[] value) {
        this.points = value;
    }

    /**
     * Gets the type of path
     *
     * @return the type of path
     */
    public final int getType() {
        return this.type;
    }

    /**
     * Sets the type of path
     */
    public final void setType( int value) {
        this.type = value;
    }

    /**
     * Gets flag indicating if closed path.
     *
     * @return flag indicating if closed path.
     */
    public final boolean isClosed() {
        return this.closed;
    }

    /**
     * Sets flag indicating if closed path.
     */
    public final void setClosed( boolean value) {
        this.closed = value;
    }

    /**
     * Gets the procedure
     *
     * @return the procedure
     */
    public final CmxProcedure getProcedure() {
        return this.procedure;
    }

    /**
     * Sets the procedure
     */
    public final void setProcedure( CmxProcedure value) {
        this.procedure = value;
    }

    /**
     * Compute specs equality
     *
     * @param obj the object to compare with
     * @return true if specs are equal false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof CmxPathSpec))
            return false;

        CmxPathSpec spec = (CmxPathSpec) obj;

        // Arrays.equals compares points element by element with CmxPathPointSpec.equals. A null
        // array equals only another null array.
        return this.type == spec.type
                && this.closed == spec.closed
                && Arrays.equals(this.points, spec.points)
                && TypeUtils.valueEquals(this.procedure, spec.procedure);
    }

    /**
     * Computes spec hash code
     *
     * @return the integer hash code of this spec
     */
    @Override
    public int hashCode() {
        // Only points and type feed the hash. Specs equal by equals still share a hash, because
        // closed and procedure can only narrow equality, never widen it.
        int hash = (this.getPoints() != null ? Arrays.hashCode(this.points) : 0);
        hash = (hash * 397) ^ this.type;
        return hash;
    }
}
