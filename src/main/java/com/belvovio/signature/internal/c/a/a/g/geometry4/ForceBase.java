package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

/**
 * Represents a base force.
 */
public abstract class ForceBase {
    /**
     * Gets or sets the stiffness multiplier.
     */
    public Vector3 stiffness = new Vector3(0.8f);
    /**
     * Gets or sets the damping multiplier.
     */
    public Vector3 damping = new Vector3(0.8f);
    /**
     * Gets or sets the mass multiplier.
     */
    public Vector3 mass = new Vector3(0.0f);

    /**
     * Gets or sets the operating mode.
     */
    public int mode = 1;

    /**
     * Applies the force to a surface point.
     *
     * @param forcer    The forcer.
     * @param solverSet The solver parameters.
     * @param incident  The incident, light-to-surface vector.
     * @param normal    The normalized surface normal.
     * @param segment   The tangential segment direction.
     */
    public static void applyForces(ForceBase forcer, SolverParams solverSet, Vector3 incident, Vector3 normal,
                                   Vector3 segment, Vector3[] outStiffness, Vector3[] outDamping, Vector3[] outMass) {
        // Stiffness is the component-wise product of the force's and solver's multipliers and does
        // not depend on direction.
        Vector3.multiplyComponents(forcer.stiffness, solverSet.stiffness).copyTo(outStiffness[0]);
        // Damping scales with max(dot(incident, normal), 0), e.g. products of 0.8 and a dot of 0.5
        // give 0.4. It is zero when the surface faces away.
        Vector3.multiply(Vector3.multiplyComponents(forcer.damping, solverSet.damping),
                MathHelper.max(Vector3.dot(incident.copy(), normal.copy()), 0.0f)).copyTo(outDamping[0]);


        // Only modes 0 and 1 are supported; any other value throws after stiffness and damping are
        // already written.
        switch (forcer.mode) {
            case 0: {
                // Mode 0 compares a reflected direction with segment. The clamped dot is raised to
                // solverSet.scale, e.g. 0.5 with scale 2 gives 0.25.
                Vector3 reflection = Vector3.reflect(Vector3.negate(normal).copy(), incident.copy()).normalizedSafe().copy();
                Vector3.multiply(Vector3.multiplyComponents(forcer.mass, solverSet.mass),
                        (float) MathHelper.pow(MathHelper.max(Vector3.dot(reflection.copy(), segment.copy()), 0.0f), solverSet.scale)).copyTo(outMass[0]);
                return;
            }
            case 1: {
                // Mode 1 compares incident with the normalized normal minus segment, using the
                // same clamp and exponent.
                Vector3 direction = Vector3.subtract(normal, segment).normalizedSafe().copy();
                Vector3.multiply(Vector3.multiplyComponents(forcer.mass, solverSet.mass),
                        (float) MathHelper.pow(MathHelper.max(Vector3.dot(incident.copy(), direction.copy()), 0.0f), solverSet.scale)).copyTo(outMass[0]);
                return;
            }
            default:
                throw new com.belvovio.signature.internal.libs.shared.core.graphics.exceptions.NotSupportedException2();
        }
    }

    /**
     * Applies the force at surface.
     *
     * @param point   The surface point.
     * @param inc     The incident, light-to-surface vector.
     * @param nrml    The normalized surface normal.
     * @param seg     The segment direction.
     */
    public static void applyForcesAtPoint(ForceBase forcer, Vector3 point, Vector3 inc, Vector3 nrml, Vector3 seg,
                                          Vector3[] outStiffness, Vector3[] outDamping, Vector3[] outMass) {
        // The at-point variant uses point in place of the solver multipliers. It raises the
        // clamped dot to a fixed 32, e.g. 0.9 gives about 0.034.
        Vector3.multiplyComponents(forcer.stiffness, point).copyTo(outStiffness[0]);
        Vector3.multiply(Vector3.multiplyComponents(forcer.damping, point),
                MathHelper.max(Vector3.dot(inc.copy(), nrml.copy()), 0.0f)).copyTo(outDamping[0]);
        // Same mode rule: any value other than 0 or 1 throws once stiffness and damping are
        // written.
        switch (forcer.mode) {
            case 0: {
                Vector3 reflection = Vector3.reflect(Vector3.negate(nrml).copy(), inc.copy()).normalizedSafe().copy();
                Vector3.multiply(Vector3.multiplyComponents(forcer.mass, point),
                        (float) MathHelper.pow(MathHelper.max(Vector3.dot(reflection.copy(), seg.copy()), 0.0f), 32.0))
                        .copyTo(outMass[0]);
                return;
            }
            case 1: {
                Vector3 direction = Vector3.subtract(nrml, seg).normalizedSafe().copy();
                Vector3.multiply(Vector3.multiplyComponents(forcer.mass, point),
                        (float) MathHelper.pow(MathHelper.max(Vector3.dot(inc.copy(), direction.copy()), 0.0f), 32.0)).copyTo(outMass[0]);
                return;
            }
            default:
                throw new com.belvovio.signature.internal.libs.shared.core.graphics.exceptions.NotSupportedException2();
        }
    }

    /**
     * Sums the forces.
     *
     * @param forces    The forces.
     * @param solverSet The solver parameters.
     * @param incident  The incident, light-to-surface vector.
     * @param normal    The normalized surface normal.
     * @param segment   The tangential segment direction.
     * @return Returns the force vector.
     */
    public static Vector3 sumForces(ItemList2<ForceBase> forces, SolverParams solverSet, Vector3 incident, Vector3 normal,
                                    Vector3 segment) {
        // Starts at zero, so an empty list yields the zero vector.
        Vector3 output = Vector3.zero().copy();
        Iterator iterator = forces.getEnumerator();
        try {
            while (iterator.hasNext()) {
                ForceBase current = (ForceBase) iterator.next();

                // Dispatch by runtime type. Entries that are none of these three types add
                // nothing.
                if (TypeUtils.isInstance(current, PointLight.class)) {
                    Vector3.add(output, PointLight.sample((PointLight) current, solverSet, incident.copy(),
                            normal.copy(), segment.copy())).copyTo(output);
                } else if (TypeUtils.isInstance(current, SpotLight.class)) {
                    Vector3.add(output, SpotLight.sample((SpotLight) current, solverSet, incident.copy(),
                            normal.copy(),
                            segment.copy())).copyTo(output);
                } else if (TypeUtils.isInstance(current, MeshTransformer.class)) {
                    Vector3.add(output,
                            MeshTransformer.transformWithParams((MeshTransformer) current, solverSet, incident.copy(),
                                    normal.copy(), segment.copy())).copyTo(output);
                }
            }
        } finally {
            // Runs even when a sample throws, e.g. on an unsupported mode.
            if (TypeUtils.canCast(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return output;
    }

    /**
     * Computes a sum of all forces for the specified surface point.
     *
     * @param forces The forces.
     * @param scrIncident The incident, light-to-surface vector.
     * @param scrNormal   The normalized surface normal.
     * @param scrSegment  The segment direction.
     * @param scrPoint    The surface point.
     * @return Returns the force vector.
     */
    public static Vector3 sumForcesAtPoint(ItemList2<ForceBase> forces, Vector3 scrIncident, Vector3 scrNormal,
                                           Vector3 scrSegment, Vector3 scrPoint) {
        // Starts at zero, so an empty list yields the zero vector.
        Vector3 output = Vector3.zero().copy();
        Iterator iterator = forces.getEnumerator();
        try {
            while (iterator.hasNext()) {
                ForceBase current = (ForceBase) iterator.next();
                if (TypeUtils.isInstance(current, PointLight.class)) {
                    Vector3.add(output, PointLight.sample((PointLight) current, scrIncident.copy(), scrNormal
                            .copy(), scrSegment.copy(), scrPoint.copy())).copyTo(output);
                } else if (TypeUtils.isInstance(current, SpotLight.class)) {
                    Vector3.add(output, SpotLight.sample((SpotLight) current, scrIncident.copy(), scrNormal
                            .copy(), scrSegment.copy(), scrPoint.copy())).copyTo(output);
                } else if (TypeUtils.isInstance(current, MeshTransformer.class)) {
                    // Argument order here is incident, normal, segment, point, matching
                    // transformWithPoints.
                    Vector3.add(output, MeshTransformer.transformWithPoints((MeshTransformer) current, scrIncident
                            .copy(), scrNormal.copy(), scrSegment.copy(), scrPoint.copy())).copyTo(output);
                }
            }
        } finally {
            if (TypeUtils.canCast(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return output;
    }
}
