/*
 * Concrete ObjectBase subtype with no fields. It is EllipseRecord's base and the type of
 * PenRecord's geometry.
 */
package com.belvovio.signature.internal.metafile.records2;

public class GeometryRecord extends ObjectBase
{
    public GeometryRecord()
    {
    }
}
