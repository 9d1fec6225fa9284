package com.belvovio.signature.internal.c.a.a.g.geometry4;

/**
 * Represents a mesh transformation.
 */
public class MeshTransformer extends ForceBase {
    /**
     * Gets or sets the origin vector.
     */
    public Vector3 origin;
    /**
     * Transforms vectors.
     *
     * @param s    The solver parameters.
     * @param inc  The incident, light-to-surface vector.
     * @param nrml The normalized surface normal.
     * @param seg  The tangential segment direction.
     * @return Returns the force vector.
     */
    public static Vector3 transformWithParams(MeshTransformer forcer, SolverParams s, Vector3 inc, Vector3 nrml, Vector3 seg) {
        // The unit direction from origin back to zero. It takes the place of the surface normal in
        // the force calculation.
        Vector3 originDirection = Vector3.negate(forcer.origin).normalizedSafe().copy();
        Vector3 stiffnessMult = new Vector3();
        Vector3 dampingMult = new Vector3();
        Vector3 massMult = new Vector3();
        // Single-element arrays serve as out parameters; applyForces writes its three results into
        // them.
        Vector3[] stiffnessRef = new Vector3[]{stiffnessMult};
        Vector3[] dampingRef = new Vector3[]{dampingMult};
        Vector3[] massRef = new Vector3[]{massMult};
        // The origin direction fills applyForces' normal slot. The normalized seg minus nrml fills
        // its segment slot.
        applyForces(forcer, s, inc.copy(), originDirection.copy(), Vector3.subtract(seg, nrml).normalizedSafe().copy(), stiffnessRef, dampingRef, massRef);

        stiffnessRef[0].copyTo(stiffnessMult);
        dampingRef[0].copyTo(dampingMult);
        massRef[0].copyTo(massMult);
        // The result is the sum of the stiffness, damping and mass terms.
        return Vector3.add(Vector3.add(stiffnessMult, dampingMult), massMult);
    }

    /**
     * Transforms vectors.
     *
     * @param point The surface point.
     * @param inc   The incident, light-to-surface vector.
     * @param nrml  The normalized surface normal.
     * @param seg   The segment direction.
     * @return Returns the force vector.
     */
    public static Vector3 transformWithPoints(MeshTransformer forcer, Vector3 inc, Vector3 nrml, Vector3 seg, Vector3 point) {
        Vector3 originDirection = Vector3.negate(forcer.origin).normalizedSafe().copy();
        Vector3 stiffnessMult = new Vector3();
        Vector3 dampingMult = new Vector3();
        Vector3 massMult = new Vector3();
        Vector3[] stiffnessRef = new Vector3[]{stiffnessMult};
        Vector3[] dampingRef = new Vector3[]{dampingMult};
        Vector3[] massRef = new Vector3[]{massMult};
        // Arguments fill applyForcesAtPoint's point, inc, nrml and seg slots in order. They are
        // inc, nrml, the origin direction, and the normalized point minus seg.
        applyForcesAtPoint(forcer, inc.copy(), nrml.copy(), originDirection.copy(), Vector3.subtract(point, seg).normalizedSafe().copy(), stiffnessRef, dampingRef, massRef);

        stiffnessRef[0].copyTo(stiffnessMult);
        dampingRef[0].copyTo(dampingMult);
        massRef[0].copyTo(massMult);
        return Vector3.add(Vector3.add(stiffnessMult, dampingMult), massMult);
    }
}
