/*
 * Parses one hatch boundary path from a stream of DXF group-code tokens, starting from the code 92
 * token the caller has already read. readBoundaries stores the flags, replaces paths with a new
 * list, and hands off to readPolylines when bit 2 of the flags is set or to readBoundaryPaths
 * otherwise; each appends one path. Afterwards it reads an optional code 97 count and any code 330
 * names, which accumulate in names across calls. Each method returns the first token it did not
 * consume, and the caller must continue from that token rather than advance the reader again.
 */
package com.belvovio.signature.internal.c.a.i.internal.hatch;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.entities.Arc2;
import com.belvovio.signature.internal.c.a.i.internal.entities.Circle2;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Line2;
import com.belvovio.signature.internal.c.a.i.internal.entities.Point3D;
import com.belvovio.signature.internal.c.a.i.internal.entities.SplineEdge;
import com.belvovio.signature.internal.c.a.i.internal.vertices.PolylineVertex3d;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Reads hatch boundary paths.
 *
 */
public class HatchPathReader implements HatchData {

    public final List<Parameter> getPolylines() {
        return polylines;
    }

    public final void setPolylines(List<Parameter> value) {
        polylines = value;
    }

    /**
     * The collection of HatchPath objects.
     */
    @Override
    public final List<HatchPath> getPaths() {
        return paths;
    }

    @Override
    public final void setPaths(List<HatchPath> value) {
        paths = value;
    }

    /**
     * The boundary count (code 97).
     */
    @Override
    public final int getBoundaryCount() {
        return boundaryCount.getValue();
    }

    @Override
    public final void setBoundaryCount(int value) {
        boundaryCount.setValue(value);
        names.setCapacity(value);
    }

    /**
     * The collection of Names.
     */
    @Override
    public final List<String> getNames() {
        return names;
    }

    @Override
    public final void setNames(List<String> value) {
        names = value;
    }

    /**
     * The number of Edges(word code 93).
     */
    public final int getEdgeCount() {
        return edgeCount.getValue();
    }

    public final void setEdgeCount(int value) {
        edgeCount.setValue(value);
    }

    private final IntParameter edgeCount;

    private final IntParameter boundaryCount;
    private final IntParameter flags;
    private List<String> names;

    private List<Parameter> polylines;
    private List<HatchPath> paths;

    /**
     * The flags field for boundary paths (the word code 92).
     */
    @Override
    public final int getFlags() {
        return flags.getValue();
    }

    @Override
    public final void setFlags(int value) {
        flags.setValue(value);
    }

    /**
     * Reads boundaries.
     */
    public final TypedValue readBoundaries(DxfTokenReader2 reader, TypedValue tv) {
        // tv must be the code 92 token. For flags 3, 3 & 2 == 2 selects the polyline reader, while
        // flags 0 or 1 select the edge reader.
        flags.setValue(tv.getInt32());
        int t = flags.getValue();

        // Paths are replaced, not appended, so after each call the list holds only the path read
        // here; names and boundaryCount are not reset.
        paths = new List<HatchPath>();

        if ((t & 2) == 2) {
            tv = readPolylines(reader);
        } else {
            // On the edge branch the next token is taken as the edge count without checking its
            // group code.
            tv = readBoundaryPaths(reader.next().getInt32(), reader);
        }

        // A spline's trailing code 97 may already have set the boundary count inside
        // readBoundaryPaths; a further 97 here overwrites it.
        if (tv.getType() == 97) {
            boundaryCount.setValue(tv.getInt32());
            tv = reader.next();
        }

        // Consecutive code 330 tokens are appended as strings, and the first token with another
        // code is returned.
        while (tv.getType() == 330) {
            names.addItem(tv.asString());
            tv = reader.next();
        }

        return tv;
    }

    /**
     * Reads edges until count edges are collected; a count of 0 skips the loop, adds an empty
     * boundary and returns the token after the count. Each edge starts with a code 72 type token,
     * which is recorded in the boundary's paths as a ShortParameter before the edge's fields are
     * read.
     */
    private TypedValue readBoundaryPaths(int count, DxfTokenReader2 reader) {
        HatchBoundary boundary;
        short type;
        boundary = new HatchBoundary();
        boundary.setEdgeCount(count);
        TypedValue tv = reader.next();
        while (boundary.getEdges().size() < count) {
            // This also fires when an edge reader left a field token unconsumed because it arrived
            // out of the expected order.
            if (tv.getType() != 72) {
                throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Code of value isn't 72 - cannot get boundary type.");
            }

            type = tv.getInt16();
            ShortParameter shrt = new ShortParameter(72);
            shrt.setValue(type);
            boundary.getPaths().addItem(shrt);
            tv = reader.next();
            // Within each edge type, fields are optional but must come in the order checked below.
            // A missing code leaves the field at its default, and the same token is tested against
            // the next code. Types other than 1 to 4 throw ArgumentOutOfRangeException.
            switch (type) {
                case 1: {
                    Line2 line = new Line2();

                    if (tv.getType() == 10) {
                        line.getStartPoint().setX(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 20) {
                        line.getStartPoint().setY(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 11) {
                        line.getEndPoint().setX(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 21) {
                        line.getEndPoint().setY(tv.getDouble());
                        tv = reader.next();
                    }

                    boundary.getEdges().addItem(line);
                    break;
                }
                case 2: {
                    Circle2 circle = new Circle2();

                    if (tv.getType() == 10) {
                        circle.getCenter().setX(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 20) {
                        circle.getCenter().setY(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 40) {
                        circle.setRadius(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 50) {
                        circle.setStartAngle(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 51) {
                        circle.setEndAngle(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 73) {
                        // For type 2 the code 73 value is stored as is; only arcs transform their
                        // angles.
                        circle.setCounterClockwise(tv.getInt16());
                        tv = reader.next();
                    }

                    boundary.getEdges().addItem(circle);
                    break;
                }
                case 3: {
                    Arc2 arc = new Arc2();

                    if (tv.getType() == 10) {
                        arc.getCenter().setX(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 20) {
                        arc.getCenter().setY(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 11) {
                        arc.getSecondPoint().setX(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 21) {
                        arc.getSecondPoint().setY(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 40) {
                        arc.setRadius(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 50) {
                        arc.setStartAngle(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 51) {
                        arc.setEndAngle(tv.getDouble());
                        tv = reader.next();
                    }

                    // A nonzero code 73 mirrors both angles as 360 minus the value, so start 30
                    // and end 120 become 330 and 240; the raw flag is also kept through
                    // getCcwFlag.
                    if (tv.getType() == 73) {
                        short b = tv.getInt16();
                        arc.getCcwFlag().readFrom(tv);
                        if (b != 0) {
                            arc.setStartAngle(360 - arc.getStartAngle());
                            arc.setEndAngle(360 - arc.getEndAngle());
                        }

                        tv = reader.next();
                    }

                    boundary.getEdges().addItem(arc);
                    break;
                }
                case 4: {
                    SplineEdge spline = new SplineEdge();

                    if (tv.getType() == 94) {
                        spline.setDegree(tv.getInt32());
                        tv = reader.next();
                    }

                    if (tv.getType() == 73) {
                        spline.setRational(tv.getInt16());
                        tv = reader.next();
                    }

                    if (tv.getType() == 74) {
                        spline.setPeriodic(tv.getInt16());
                        tv = reader.next();
                    }

                    if (tv.getType() == 95) {
                        spline.setKnotCount(tv.getInt16());
                        tv = reader.next();
                    }

                    if (tv.getType() == 96) {
                        spline.setControlPointCount(tv.getInt16());
                        tv = reader.next();
                    }

                    // The knot loop consumes exactly knotCount tokens and advances even when a
                    // token is not code 40, so fewer than knotCount knots may be stored.
                    for (int k = 0; k < spline.getKnotCount(); k++) {
                        if (tv.getType() == 40) {
                            spline.getKnots().addItem(tv.getDouble());
                        }

                        tv = reader.next();
                    }

                    // Points are read until a code 72 or 97 token appears or controlPointCount
                    // points are stored. Each point takes optional 10 and 20 values and an
                    // optional 42 weight, so there can be fewer weights than points. A token
                    // matching none of these codes is not consumed, and the remaining points are
                    // added with default coordinates.
                    while (tv.getType() != 72
                            && tv.getType() != 97
                            && spline.getControlPoints().size() < spline.getControlPointCount()) {
                        Point3D cp = new Point3D();

                        if (tv.getType() == 10) {
                            cp.setX(tv.getDouble());
                            tv = reader.next();
                        }

                        if (tv.getType() == 20) {
                            cp.setY(tv.getDouble());
                            tv = reader.next();
                        }

                        spline.getControlPoints().addItem(cp);
                        if (tv.getType() == 42) {
                            spline.getWeights().addItem(tv.getDouble());
                            tv = reader.next();
                        }
                    }

                    // A code 72 here is the next edge's type, so the spline ends without fit data.
                    if (tv.getType() == 72) {
                        boundary.getEdges().addItem(spline);
                        break;
                    }

                    if (tv.getType() == 97) {
                        // The value is narrowed to short below, so values above 32767 wrap; for
                        // example, 40000 becomes -25536.
                        int i = tv.getInt32();
                        tv = reader.next();
                        if (i > 0) {
                            // A positive count is taken as the fit point count only when code 11 follows;
                            // otherwise it is the boundary count.
                            if (tv.getType() == 11) {
                                spline.setFitPointCount((short)i);
                            } else {
                                boundaryCount.assignValue(i);
                            }
                        } else {
                            // A zero count ends the spline below. A negative count skips the fit
                            // point loop, but because it is non-zero the tangent codes are still
                            // read.
                            spline.setFitPointCount((short)i);
                        }
                    }

                    // Each iteration adds one fit point even when codes 11 and 21 are absent, so
                    // exactly fitPointCount points are stored.
                    for (int k = 0; k < spline.getFitPointCount(); k++) {
                        Point3D fp = new Point3D();

                        if (tv.getType() == 11) {
                            fp.setX(tv.getDouble());
                            tv = reader.next();
                        }

                        if (tv.getType() == 21) {
                            fp.setY(tv.getDouble());
                            tv = reader.next();
                        }

                        spline.getFitPoints().addItem(fp);
                    }

                    // Tangents (codes 12, 22, 13, 23) are read only for splines with a non-zero
                    // fit point count.
                    if (spline.getFitPointCount() == 0) {
                        boundary.getEdges().addItem(spline);
                        break;
                    }

                    if (tv.getType() == 12) {
                        spline.getStartTangent().setX(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 22) {
                        spline.getStartTangent().setY(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 13) {
                        spline.getEndTangent().setX(tv.getDouble());
                        tv = reader.next();
                    }

                    if (tv.getType() == 23) {
                        spline.getEndTangent().setY(tv.getDouble());
                        tv = reader.next();
                    }

                    boundary.getEdges().addItem(spline);
                    break;
                }
                default: {
                    throw new ArgumentOutOfRangeException();
                }
            }
        }

        // The boundary is appended only after all edges are read, so an exception leaves paths
        // without it.
        paths.addItem(boundary);
        return tv;
    }

    /**
     * Reads code 72, 73 and 93 sections in any order and stops at the first other code, which is
     * returned.
     */
    private TypedValue readPolylines(DxfTokenReader2 reader) {
        boolean next = true;

        PolylinePath polyline = new PolylinePath();

        TypedValue tv = reader.next();

        while (next) {
            switch (tv.getType()) {
                // Because the bulge flag is checked while vertices are read, it affects vertices
                // only when code 72 precedes code 93.
                case 72: {
                    short b = tv.getInt16();
                    if (b != 0) {
                        polyline.setHasBulge(true);
                    }

                    tv = reader.next();
                    break;
                }
                case 73: {
                    short b = tv.getInt16();
                    if (b != 0) {
                        polyline.setClosed(true);
                    }

                    tv = reader.next();
                    break;
                }
                case 93: {
                    int count = tv.getInt32();
                    tv = reader.next();
                    // The token after each X is always consumed, as Y if it is code 20. With
                    // bulges a further token is also consumed, as the bulge if it is code 42, and
                    // otherwise the bulge stays 0.
                    while (polyline.getVertices().size() < count && tv.getType() == 10) {
                        double x = tv.getDouble();
                        double y = 0;
                        double bulge = 0;

                        tv = reader.next();
                        if (tv.getType() == 20) {
                            y = tv.getDouble();
                        }

                        PolylineVertex3d vertex = new PolylineVertex3d();
                        vertex.getPosition().setX(x);
                        vertex.getPosition().setY(y);
                        if (polyline.getHasBulge()) {
                            tv = reader.next();
                            if (tv.getType() == 42) {
                                bulge = tv.getDouble();
                            }

                            vertex.getBulge().setValue(bulge);
                        }

                        polyline.getVertices().addItem(vertex);
                        tv = reader.next();
                    }

                    // The vertex count comes from the vertices actually read, not from the code 93
                    // value, so a shortfall of code 10 tokens gives a smaller count.
                    polyline.setVertexCount(polyline.getVertices().size());
                    break;
                }
                default: {
                    next = false;
                    break;
                }
            }
        }

        paths.addItem(polyline);
        return tv;
    }

    /**
     * The factory builds these parameters from their group codes and each result is cast to
     * IntParameter, so the factory must return that type for 92, 93 and 97. The fields are never
     * reassigned, so their values carry over between readBoundaries calls.
     */
    public HatchPathReader() {
        flags = (IntParameter) ParameterFactory.create(92);
        polylines = new List<Parameter>();
        edgeCount = (IntParameter) ParameterFactory.create(93);
        boundaryCount = (IntParameter) ParameterFactory.create(97);
        names = new List<String>();
    }
}
