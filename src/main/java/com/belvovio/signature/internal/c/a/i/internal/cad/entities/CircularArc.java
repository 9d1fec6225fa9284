package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

/**
 * Arc entity. The base class fields come first, then the position, radius and flags, all from the
 * same entity buffer.
 */
public class CircularArc extends CadTransformReader {

    /// <summary>
    /// Initializes a new instance of the <see cref="CircularArc"/> class.
    /// </summary>
    /// <param name="entityData">The entity data.</param>
    public CircularArc(byte[] entityData) {
        super(entityData);
        setEntityType(EntityType.CIRCULAR_ARC);
        // The position is created once here and read() fills it in place. A point stored through
        // setPosition before read() receives the read values, and a null stored there makes read()
        // throw NullPointerException.
        position = Point3D.create(10, 20, 30);
    }

    private double radius;

    /**
     * Gets the radius.
     *
     * @return the radius.
     */
    public final double getRadius() {
        return radius;
    }

    /**
     * Sets the radius.
     *
     * @param value The radius.
     */
    public final void setRadius(double value) {
        radius = value;
    }

    private int flags;

    /**
     * Gets the flags.
     *
     * @return The flags.
     */
    public final int getFlags() {
        return flags;
    }

    /**
     * Sets the flags.
     *
     * @param value The flags.
     */
    public final void setFlags(int value) {
        flags = value;
    }

    private Point3D position;

    /**
     * Gets the 10, 20, 30 position.
     *
     * @return The position.
     */
    public final Point3D getPosition() {
        return position;
    }

    /**
     * Sets the 10, 20, 30 position.
     *
     * @param value The position.
     */
    public final void setPosition(Point3D value) {
        position = value;
    }

    @Override
    public void read() {
        // This must run first because the base fields come before the arc fields in the buffer.
        // After them come three position doubles, the radius double, then the flags int.
        super.read();
        position.getXParameter().setValue(readDouble());
        position.getYParameter().setValue(readDouble());
        position.getZParameter().setValue(readDouble());
        radius = readDouble();
        flags = readInt();
    }

}
