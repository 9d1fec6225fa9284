/*
 * Holds the settings of one gradient fill: type and mode codes, an angle, a midpoint, edge and
 * center offsets, and an ordered list of color stops. The stops can be read or replaced in two
 * forms: the internal List type, or a java.util.List converted through List.toJava and
 * List.fromJava. No field is checked or derived from another, and the stop order is whatever the
 * caller stored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr.types;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.collections.Generic.List;

public class CdrGradient {
    private int type;
    private int mode;
    private double angle;
    private double midPoint;
    private int edgeOffset;
    private int centerXOffset;
    private int centerYOffset;
    /**
     * Starts as an empty list, so a new gradient reports no stops rather than null; either setter
     * can later replace it, including with null.
     */
    private List<CdrGradientStop> stopList = new List<CdrGradientStop>();

    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int value) {
        mode = value;
    }

    public final double getAngle() {
        return angle;
    }

    public final void setAngle(double value) {
        angle = value;
    }

    public final double getMidPoint() {
        return midPoint;
    }

    public final void setMidPoint(double value) {
        midPoint = value;
    }

    public final int getEdgeOffset() {
        return edgeOffset;
    }

    public final void setEdgeOffset(int value) {
        edgeOffset = value;
    }

    public final int getCenterXOffset() {
        return centerXOffset;
    }

    public final void setCenterXOffset(int value) {
        centerXOffset = value;
    }

    public final int getCenterYOffset() {
        return centerYOffset;
    }

    public final void setCenterYOffset(int value) {
        centerYOffset = value;
    }

    /**
     * Builds its result from the internal list through List.toJava on every call, whereas
     * getStopList hands out the internal list itself, so adding stops through that returned list
     * changes this gradient.
     */
    public final java.util.List<CdrGradientStop> getStops() {
        return List.toJava(stopList);
    }

    public final List<CdrGradientStop> getStopList() {
        return stopList;
    }

    /**
     * Converts the caller's list with List.fromJava and replaces the whole stop list; any stops
     * stored earlier are dropped.
     */
    public final void setStops(java.util.List<CdrGradientStop> value) {
        stopList = List.fromJava(value);
    }

    public final void setStopList(List<CdrGradientStop> value) {
        stopList = value;
    }
}
