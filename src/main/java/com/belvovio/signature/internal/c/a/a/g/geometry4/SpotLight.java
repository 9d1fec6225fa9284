/*
 * Spot light sampled like a point light, with a cone factor added. After the lighting call fills
 * ambient, diffuse and specular and the distance attenuation is computed, theta measures how
 * closely the direction to the light lines up with the reversed axis. A clamped ramp between
 * outerLimit and innerLimit then scales all three components before they are summed.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry4;

public class SpotLight extends ForceBase {

    public Vector3 origin;
    public Vector3 axis;
    public float innerLimit;
    public float outerLimit;
    public float constant;
    public float linear;
    public float quadratic;

    /**
     * Returns min below the range and max above it. A NaN value fails both tests and comes back
     * unchanged, so NaN reaches the output colour.
     */
    private static float clamp(final float value, final float min, final float max) {
        if (value < min) {
            return min;
        }

        return value > max ? max : value;
    }

    /**
     * Sums the three light components at a position, scaled by the distance attenuation and the cone factor of
     * this light.
     */
    public static Vector3 sample(SpotLight frame, SolverParams param, Vector3 index, Vector3 world, Vector3 velocity) {
        Vector3 difference = Vector3.subtract(frame.origin, world).copy();

        // Unit direction from the sampled position toward origin, shared by the lighting call and
        // the cone test.
        Vector3 centerToEdge = difference.normalizedSafe().copy();

        Vector3[] refVector3 = new Vector3[1];
        Vector3 ambient;
        refVector3[0] = new Vector3();
        ambient = refVector3[0];
        Vector3[] refVector3_2 = new Vector3[1];
        Vector3 diffuse;
        refVector3_2[0] = new Vector3();
        diffuse = refVector3_2[0];
        Vector3[] refVector3_3 = new Vector3[1];
        Vector3 specular;
        refVector3_3[0] = new Vector3();
        specular = refVector3_3[0];
        applyForces(frame, param, index.copy(), centerToEdge.copy(), Vector3.subtract(velocity, world).normalizedSafe().copy(), refVector3, refVector3_2, refVector3_3);
        ambient = refVector3[0];
        diffuse = refVector3_2[0];
        specular = refVector3_3[0];

        float distance = difference.length();

        // Example: constant 1, linear 0, quadratic 1 and distance 2 give 1 / (1 + 0 + 4) = 0.2; a
        // zero denominator yields infinity.
        float attenuation = 1 / (frame.constant + frame.linear * distance + frame.quadratic * (distance * distance));

        // Cosine between the direction to the light and the negated axis, both unit vectors. It is
        // 1 when the point lies straight along the axis and falls as the point moves off it, so
        // with innerLimit above outerLimit the factor rises toward the axis.
        float theta = Vector3.dot(centerToEdge.copy(), Vector3.negate(frame.axis).normalizedSafe().copy());

        // spot = clamp((theta - outerLimit) / (innerLimit - outerLimit), 0, 1). It is 1 at
        // innerLimit and 0 at outerLimit. Example: inner 0.9, outer 0.8, theta 0.85 gives 0.05 /
        // 0.1 = 0.5. The two limits must differ, or the quotient is infinite or NaN.
        float epsilon = frame.innerLimit - frame.outerLimit;
        float spot = clamp((theta - frame.outerLimit) / epsilon, 0, 1);

        // Ambient is multiplied as well, so a point outside the cone (spot 0) gets no light at all
        // from this source.
        ambient = Vector3.multiply(ambient, attenuation * spot).copy();
        diffuse = Vector3.multiply(diffuse, attenuation * spot).copy();
        specular = Vector3.multiply(specular, attenuation * spot).copy();

        return Vector3.add(Vector3.add(ambient, diffuse), specular);
    }

    public static Vector3 sample(SpotLight frame, Vector3 index, Vector3 world, Vector3 normal, Vector3 view) {
        // Same as the overload above, except that distance and light direction are measured from
        // the normal argument and the view direction is view minus normal. world goes through
        // unchanged to applyForcesAtPoint.
        Vector3 difference = Vector3.subtract(frame.origin, normal).copy();

        Vector3 centerToEdge = difference.normalizedSafe().copy();

        Vector3[] refVector3 = new Vector3[1];
        Vector3 ambient;
        refVector3[0] = new Vector3();
        ambient = refVector3[0];
        Vector3[] refVector3_2 = new Vector3[1];
        Vector3 diffuse;
        refVector3_2[0] = new Vector3();
        diffuse = refVector3_2[0];
        Vector3[] refVector3_3 = new Vector3[1];
        Vector3 specular;
        refVector3_3[0] = new Vector3();
        specular = refVector3_3[0];
        applyForcesAtPoint(frame, index.copy(), world.copy(), centerToEdge.copy(), Vector3.subtract(view, normal).normalizedSafe().copy(), refVector3, refVector3_2, refVector3_3);
        ambient = refVector3[0];
        diffuse = refVector3_2[0];
        specular = refVector3_3[0];

        float distance = difference.length();

        float attenuation = 1 / (frame.constant + frame.linear * distance + frame.quadratic * (distance * distance));

        float theta = Vector3.dot(centerToEdge.copy(), Vector3.negate(frame.axis).normalizedSafe().copy());

        float epsilon = frame.innerLimit - frame.outerLimit;
        float spot = clamp((theta - frame.outerLimit) / epsilon, 0, 1);

        ambient = Vector3.multiply(ambient, attenuation * spot).copy();
        diffuse = Vector3.multiply(diffuse, attenuation * spot).copy();
        specular = Vector3.multiply(specular, attenuation * spot).copy();

        return Vector3.add(Vector3.add(ambient, diffuse), specular);
    }

}
