/*
 * Holds a 3D vector together with a float scale. Both are set only in the constructor, since the
 * setters are private.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.geometry4.Vector3;

class ScaledVector3
{
    private float scale;
    private Vector3 vector;
    
    public ScaledVector3(final Vector3 vector3, final float n) {
        this.vector = new Vector3();
        this.setScale(n);
        this.setVector(vector3.copy());
    }
    
    public final float getScale() {
        return this.scale;
    }
    
    private void setScale(final float scale) {
        this.scale = scale;
    }
    
    /**
     * Each read returns the result of copy() instead of the stored field.
     */
    public final Vector3 getVector() {
        return this.vector.copy();
    }
    
    private void setVector(final Vector3 vector3) {
        this.vector = vector3.copy();
    }
}
