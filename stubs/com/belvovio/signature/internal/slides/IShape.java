// Stand-in for the embedded presentation engine's IShape (internal.slides): a shape on a slide, its
// position, size, rotation and name, in points.
package com.belvovio.signature.internal.slides;

/** A shape on a slide. Coordinates are points from the slide's top-left corner. */
public interface IShape {
    float getX();

    void setX(float value);

    float getY();

    void setY(float value);

    float getWidth();

    void setWidth(float value);

    float getHeight();

    void setHeight(float value);

    /** Gets the rotation, in degrees clockwise. */
    float getRotation();

    /** Sets the rotation, in degrees clockwise. */
    void setRotation(float value);

    /** Gets the name of the shape. */
    String getName();

    /** Gets the frame (position and size) of the shape. */
    ShapeFrame getFrame();
}
