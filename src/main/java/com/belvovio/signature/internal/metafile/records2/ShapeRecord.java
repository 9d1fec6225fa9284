/*
 * Concrete ObjectBase subtype with no fields, used as the base of FillRecord and PolylineRecord.
 */
package com.belvovio.signature.internal.metafile.records2;

public class ShapeRecord extends ObjectBase
{
    public ShapeRecord()
    {
    }
}
