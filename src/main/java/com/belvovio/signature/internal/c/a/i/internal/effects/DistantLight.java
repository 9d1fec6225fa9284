/*
 * Models a light infinitely far away. Its direction is the same for every lit point and is
 * computed once from azimuth and elevation given in degrees. getDirection and getLightRow both
 * hand out that fixed unit vector, and the color is kept by ColorSource.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.Color2;

public class DistantLight extends ColorSource {


    public DistantLight(float azimuth, float elevation, Color2 color) {
        super(color.copy());

        this.azimuth = azimuth;
        this.elevation = elevation;

        // light direction vector (angles converted from degrees to radians)
        this.dirX = (float) MathUtils.cos(0.017453292519943295 * azimuth) * (float) MathUtils.cos(0.017453292519943295 * elevation);
        this.dirY = (float) MathUtils.sin(0.017453292519943295 * azimuth) * (float) MathUtils.cos(0.017453292519943295 * elevation);
        // The vector has length 1 because cos²e·(cos²a + sin²a) + sin²e = 1. Azimuth 0 with
        // elevation 90 gives (0, 0, 1), and azimuth 90 with elevation 0 gives about (0, 1, 0).
        this.dirZ = (float) MathUtils.sin(0.017453292519943295 * elevation);
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    private final float azimuth;

    public float getAzimuth() {
        return azimuth;
    }

    private final float elevation;

    public float getElevation() {
        return elevation;
    }

    public void getDirection(float x, float y, float z, float[] result) {
        result[0] = dirX;
        result[1] = dirY;
        result[2] = dirZ;
    }

    final private float dirX;
    final private float dirY;
    final private float dirZ;

    @Override
    public float[][] getLightRow(float dx, float dy, float ddx, int width, float[][] result_points, float[][] result_row) {
        float[][] rows = result_row;
        if (rows == null) {
            // When no row is supplied, every entry shares one three-element array, so writing
            // through one entry changes all of them.
            rows = new float[width][];
            float[] direction = new float[3];
            direction[0] = dirX;
            direction[1] = dirY;
            direction[2] = dirZ;
            for (int i = 0; i < width; i++) {
                rows[i] = direction;
            }
        } else {
            // A supplied row is filled in place and must have width entries of at least three
            // floats each.
            for (int i = 0; i < width; i++) {
                rows[i][0] = dirX;
                rows[i][1] = dirY;
                rows[i][2] = dirZ;
            }
        }
        return rows;
    }


}
