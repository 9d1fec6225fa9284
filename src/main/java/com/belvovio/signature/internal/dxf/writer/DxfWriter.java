/*
 * Contract for emitting one DXF group per call: a group code paired with a typed value.
 * BinaryDxfWriter implements it for binary DXF output to a stream.
 */
package com.belvovio.signature.internal.dxf.writer;

import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;

public interface DxfWriter
{
    void writeBoolean(final int p0, final boolean p1);
    
    void writeDouble(final int p0, final double p1, final boolean p2);
    
    void writeShort(final int p0, final short p1);
    
    void writeString(final int p0, final String p1);
    
    void writeInt(final int p0, final int p1);
    
    void writeValue(final int p0, final PropertyBase p1, final boolean p2);
    
    void writeCodedString(final int p0, final String p1);
    
    void writeBytes(final int p0, final byte[] p1);
}
