/*
 * Point light whose two sample methods turn per-component lighting into one colour. Each builds
 * unit light and view directions and lets applyForces or applyForcesAtPoint fill ambient, diffuse
 * and specular through one-element arrays. It then scales all three by a distance attenuation
 * built from the constant, linear and quadratic terms and returns their sum.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry4;

public class PointLight extends ForceBase {

    public Vector3 origin;
    public float constant;
    public float linear;
    public float quadratic;

    /**
     * Sums the three light components at a position, scaled by the distance attenuation of this light.
     */
    public static Vector3 sample(PointLight frame, SolverParams param, Vector3 index, Vector3 world, Vector3 velocity) {
        // Vector from the sampled position to origin; its unit form is the light direction and its
        // length is the distance.
        Vector3 difference = Vector3.subtract(frame.origin, world).copy();

        // Each slot starts as a new Vector3 and is read back after the call, which is how
        // applyForces hands back three vectors.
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
        applyForces(frame, param, index.copy(), difference.normalizedSafe().copy(), Vector3.subtract(velocity, world).normalizedSafe().copy(), refVector3, refVector3_2, refVector3_3);
        ambient = refVector3[0];
        diffuse = refVector3_2[0];
        specular = refVector3_3[0];

        float distance = difference.length();

        // Example: constant 1, linear 0.09, quadratic 0.032 and distance 10 give 1 / (1 + 0.9 +
        // 3.2) ≈ 0.196. A zero denominator, such as constant 0 with the point at origin, yields
        // infinity rather than an exception.
        float attenuation = 1 / (frame.constant + frame.linear * distance + frame.quadratic * (distance * distance));

        ambient = Vector3.multiply(ambient, attenuation).copy();
        diffuse = Vector3.multiply(diffuse, attenuation).copy();
        specular = Vector3.multiply(specular, attenuation).copy();

        return Vector3.add(Vector3.add(ambient, diffuse), specular);
    }

    public static Vector3 sample(PointLight frame, Vector3 index, Vector3 world, Vector3 normal, Vector3 view) {
        // This overload measures distance and light direction from the normal argument to origin
        // and takes the view direction as view minus normal. It passes world through unchanged to
        // applyForcesAtPoint and attenuates the same way.
        Vector3 difference = Vector3.subtract(frame.origin, normal).copy();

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
        applyForcesAtPoint(frame, index.copy(), world.copy(), difference.normalizedSafe().copy(), Vector3.subtract(view, normal).normalizedSafe().copy(), refVector3, refVector3_2, refVector3_3);
        ambient = refVector3[0];
        diffuse = refVector3_2[0];
        specular = refVector3_3[0];

        float distance = difference.length();

        float attenuation = 1 / (frame.constant + frame.linear * distance + frame.quadratic * (distance * distance));

        ambient = Vector3.multiply(ambient, attenuation).copy();
        diffuse = Vector3.multiply(diffuse, attenuation).copy();
        specular = Vector3.multiply(specular, attenuation).copy();

        return Vector3.add(Vector3.add(ambient, diffuse), specular);
    }

}
