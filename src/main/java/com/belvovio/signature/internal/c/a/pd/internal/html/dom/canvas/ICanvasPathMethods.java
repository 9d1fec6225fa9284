package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * Path-building calls shared by the 2D context and Path2D. Coordinates are doubles here, and
 * Path2D narrows them to float.
 */
@DOMObjectAttribute
@DOMNoInterfaceObjectAttribute
public interface ICanvasPathMethods {
    /**
     * Closes the trace back to the starting point, if the shape path contains one or more vertices.
     */
        @DOMNameAttribute(name = "closePath")
        void closePath();

        /**
         * Starts a new subpath at (x, y) without drawing anything.
         */
        @DOMNameAttribute(name = "moveTo")
        void moveTo(double x, double y);

        @DOMNameAttribute(name = "lineTo")
        void lineTo(double x, double y);

        /**
         * Takes one control point. Path2D converts it to the two control points of a cubic curve.
         */
        @DOMNameAttribute(name = "quadraticCurveTo")
        void quadraticCurveTo(double cpx, double cpy, double x, double y);

        @DOMNameAttribute(name = "bezierCurveTo")
        void bezierCurveTo(double cp1x, double cp1y, double cp2x, double cp2y, double x, double y);

        /**
         * Joins the current point toward (x1, y1) and then (x2, y2) with an arc of the given
         * radius that is tangent to both lines.
         */
        @DOMNameAttribute(name = "arcTo")
        void arcTo(double x1, double y1, double x2, double y2, double radius);

    /**
     * Creates a rectangular path of the specified width and height according to the coordinates of the upper-left vertex, width and height.
     *
     * @param x      The coordinate for the rectangle, starting point's x-axis location
     * @param y      The coordinate for the rectangle, starting point's y-axis location
     * @param width  The rectangle's width
     * @param height The rectangle's height
     */
        @DOMNameAttribute(name = "rect")
        void rect(double x, double y, double width, double height);

        /**
         * Without the counterclockwise argument the arc runs clockwise; Path2D passes false.
         */
        @DOMNameAttribute(name = "arc")
        void arc(double x, double y, double radius, double startAngle, double endAngle);

        @DOMNameAttribute(name = "arc")
        void arc(double x, double y, double radius, double startAngle, double endAngle, boolean counterclockwise);

        /**
         * Like arc, but with separate x and y radii and a rotation of the ellipse.
         */
        @DOMNameAttribute(name = "ellipse")
        void ellipse(double x, double y, double radiusX, double radiusY, double rotation, double startAngle, double endAngle);

        @DOMNameAttribute(name = "ellipse")
        void ellipse(double x, double y, double radiusX, double radiusY, double rotation, double startAngle, double endAngle, boolean counterclockwise);
}
