/*
 * Enumerates DWG entity kinds, with NONE first so it takes ordinal zero.
 */
package com.belvovio.signature.internal.cad.dwg;

/**
 * Defines types of DWG entities
 */
public enum DwgEntityType {
    NONE,
    FACE3D,
    SOLID3D,
    ACAD_PROXY_ENTITY,
    ARC,
    ATTDEF,
    ATTRIB,
    BODY,
    COORDINATIONMODEL,
    DIMENSION,
    ELLIPSE,
    HATCH,
    HELIX,
    HEADER,
    IMAGE,
    INSERT,
    /**
     * These callout constants use mixed-case names, unlike most of the others, and the implicit
     * valueOf matches names exactly, so lookups must use this spelling.
     */
    CadCalloutLine,
    CadCalloutData,
    LEADER,
    LIGHT,
    LWPOLYLINE,
    MESH,
    MLINE,
    CadCallOutStyle,
    MLEADERSTYLE,
    MULTILEADER,
    MTEXT,
    OLEFRAME,
    OLE2FRAME,
    POINT,
    POLYLINE,
    RAY,
    REGION,
    SECTION,
    SEQEND,
    SHAPE,
    SOLID,
    SPLINE,
    SUN,
    SURFACE,
    ACAD_TABLE,
    TEXT,
    UNDERLAY,
    PDFUNDERLAY,
    DWFUNDERLAY,
    DGNUNDERLAY,
    VERTEX,
    VIEWPORT,
    WIPEOUT,
    LINE,
    XLINE,
    CIRCLE,
    TRACE,
    TOLERANCE,
    /**
     * The surface variants follow the generic SURFACE constant, and declaration order fixes every
     * ordinal.
     */
    PLANESURFACE,
    REVOLVEDSURFACE,
    EXTRUDEDSURFACE,
    SWEPTSURFACE,
    LOFTEDSURFACE,
    ACIDBLOCKREFERENCE
}
