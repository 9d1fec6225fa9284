package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Represents solver parameters shared between forces.
 */
@Metadata
public class SolverParams {
    /**
     * The global stiffness multiplier.
     */
    public Vector3 stiffness;
    /**
     * The global damping multiplier.
     */
    public Vector3 damping;
    /**
     * The global mass multiplier.
     */
    public Vector3 mass;
    /**
     * The scale.
     */
    public float scale;
}
