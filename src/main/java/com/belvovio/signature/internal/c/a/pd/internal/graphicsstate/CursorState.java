package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate;

import java.awt.geom.Point2D;

/// <summary>
///     Current position and transformation parameters
/// </summary>
public class CursorState {
    /// <summary>
    ///     Current position.
    /// </summary>
    private Point2D.Float position = new Point2D.Float(0, 0);

    /// <summary>
    ///     Current rotation.
    /// </summary>
    private int rotation = 0;

    /// <summary>
    ///     Current scale factor along X axis.
    /// </summary>
    private float scaleX = 1.0f;

    /// <summary>
    ///     Current scale factor along Y axis.
    /// </summary>
    private float scaleY = 1.0f;

    /// <summary>
    ///     Get the current position.
    /// </summary>
    public Point2D.Float getPosition() {
        // Returns the stored point itself, so changing it through the result changes this state.
        return position;
    }

    /// <summary>
    ///     Set the current position.
    /// </summary>
    public void setPosition(Point2D.Float value) {
        // Stores the given reference without copying; a null position makes clone throw a
        // NullPointerException when it reads the coordinates.
        position = value;
    }

    /// <summary>
    ///     Get the current rotation.
    /// </summary>
    public int getRotation() {
        return rotation;
    }

    /// <summary>
    ///     Set the current rotation.
    /// </summary>
    public void setRotation(int value) {
        rotation = value;
    }

    /// <summary>
    ///     Get the current scale factor along X axis.
    /// </summary>
    public float getScaleX() {
        return scaleX;
    }

    /// <summary>
    ///     Set the current scale factor along X axis.
    /// </summary>
    public void setScaleX(float value) {
        scaleX = value;
    }

    /// <summary>
    ///     Get the current scale factor along Y axis.
    /// </summary>
    public float getScaleY() {
        return scaleY;
    }

    /// <summary>
    ///     Set the current scale factor along Y axis.
    /// </summary>
    public void setScaleY(float value) {
        scaleY = value;
    }

    @Override
    public Object clone() {
        // The position is copied into a new point so the clone and this state never share it; the
        // other fields are primitives and are copied by value.
        CursorState state = new CursorState();
        state.position = new Point2D.Float(position.x, position.y);
        state.rotation = rotation;
        state.scaleX = scaleX;
        state.scaleY = scaleY;
        return state;
    }
}
