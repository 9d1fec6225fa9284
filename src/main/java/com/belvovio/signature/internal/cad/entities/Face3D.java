/*
 * Models a four-cornered 3D face whose corners are Point3D objects created in the constructor,
 * plus a short edge-visibility flag. edgesVisible starts at -32768 (Short.MIN_VALUE) to mean not
 * set, and getEdgesVisible maps that to 0, so through the getter an unset flag and an explicit 0
 * look the same. Corner setters store the given reference as-is, so null can be stored.
 * getTypeCode always returns 28.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Class provides 3DFace entity.
 */
public class Face3D extends CadEntity {
    /**
     * Visibility of edges.
     */
    public short edgesVisible = -32768;
    /**
     * 3DFace corner #1.
     */
    private Point3D firstCorner;
    /**
     * 3DFace corner #4.
     */
    private Point3D fourthCorner;
    /**
     * 3DFace corner #2.
     */
    private Point3D secondCorner;
    /**
     * 3DFace corner #3.
     */
    private Point3D thirdCorner;

    /**
     * Initializes new instance of Face3D
     */
    public Face3D() {
        // Set up fields
        this.setFirstCorner(new Point3D());
        // Corners are allocated in order from one to four, each as its own Point3D, so editing one
        // corner never changes another.
        this.setSecondCorner(new Point3D());
        this.setThirdCorner(new Point3D());
        this.setFourthCorner(new Point3D());
    }

    /**
     * Gets the visibility of edges.
     */
    @EntityLabel(label = "getEdgesVisible")
    public final short getEdgesVisible() {
        // Example: a new face returns 0, and after edgesVisible = 5 it returns 5. Because the
        // field is public, code can write -32768 into it directly, and the getter will still
        // report 0.
        return this.edgesVisible == -32768 ? 0 : this.edgesVisible;
    }

    /**
     * Gets 3DFace corner #1.
     */
    @EntityLabel(label = "getFirstCorner")
    public final Point3D getFirstCorner() {
        return this.firstCorner;
    }

    @EntityLabel(label = "setFirstCorner")
    public final void setFirstCorner(Point3D value) {
        this.firstCorner = value;
    }

    /**
     * Gets 3DFace corner #4.
     */
    @EntityLabel(label = "getFourthCorner")
    public final Point3D getFourthCorner() {
        return this.fourthCorner;
    }

    @EntityLabel(label = "setFourthCorner")
    public final void setFourthCorner(Point3D value) {
        this.fourthCorner = value;
    }

    /**
     * Gets 3DFace corner #2.
     */
    @EntityLabel(label = "getSecondCorner")
    public final Point3D getSecondCorner() {
        return this.secondCorner;
    }

    @EntityLabel(label = "setSecondCorner")
    public final void setSecondCorner(Point3D value) {
        this.secondCorner = value;
    }

    /**
     * Gets 3DFace corner #3.
     */
    @EntityLabel(label = "getThirdCorner")
    public final Point3D getThirdCorner() {
        return this.thirdCorner;
    }

    @EntityLabel(label = "setThirdCorner")
    public final void setThirdCorner(Point3D value) {
        this.thirdCorner = value;
    }

    /**
     * Gets the entity code.
     */
    @Override
    public int getTypeCode() {
        return 28;
    }
}
