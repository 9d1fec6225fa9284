/*
 * Holds a shape's display flags, a byte buffer whose text payload starts at offset 10 after a
 * header, and an optional list of raw byte records. readText and writeText pass text through the
 * options objects with recordMode switched on only for the call, and wrapData builds the
 * header-plus-payload buffer. applyVisitor offers the payload and then the matching records, last
 * first, to a CellFilter that may replace or delete each match. copyFrom copies another blob's
 * flags, re-decodes its payload and copies every record array.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.engine.document.model.runtime.system.ByteConverter;
import com.belvovio.signature.internal.engine.document.model.runtime.system.collections.ListUtil;
import com.belvovio.signature.internal.dateformat.util.ByteWriter;

class ShapeBlob
{
    private boolean visible;
    private boolean printable;
    private boolean editable = true;
    private boolean selectable = true;
    private boolean locked = false;
    private int capacity;
    byte[] data;
    ArrayList records;

    ShapeBlob(int pixelBounds)
    {
        capacity = pixelBounds;
        visible = true;
        printable = true;
    }

    String readText(FormatOptions options)
    {
        StringBuilder sb = new StringBuilder(64);
        options.recordMode = true;
        // The payload length is read as a 32-bit value at offset 4, so decoding covers bytes 10 up
        // to 10 plus that length.
        options.decode(data, 10, 10 + ByteConverter.toInt32(data, 4), sb);
        options.recordMode = false;

        // The first decoded character is dropped, and one or zero characters give null; e.g. a
        // decoded "xAB" returns "AB".
        if(sb.length() > 1)
        {
            return sb.substring(1, 1 + (sb.length() - 1));
        }

        return null;
    }
    
    void writeText(TextRecordEncoder options, String textData)
    {
        options.recordMode = true;
        byte[] enc = options.encode(textData, true);
        options.recordMode = false;

        if(enc == null)
        {
            return;
        }

        data = wrapData(enc);
    }
    
    // Wraps the payload in a record with a 10-byte header
    private static byte[] wrapData(byte[] d)
    {
        // Byte 0 holds 4, offset 2 the payload length plus 7 and offset 4 the payload length; e.g.
        // a 5-byte payload gives a 16-byte array with 12 at offset 2 and 5 at offset 4.
        byte[] rec = new byte[11 + d.length];
        rec[0] = 4;
        ByteWriter.writeInt16(rec, 2, (short)(d.length + 7));
        ByteWriter.writeInt16(rec, 4, (short)d.length);
        System.arraycopy(d, 0, rec, 10, d.length);
        return rec;
    }

    void applyVisitor(CellFilter visitor)
    {
        if (data != null)
        {
            // On a match getData supplies the replacement payload, and a null result removes the
            // payload entirely.
            int length = ByteConverter.toInt32(data, 4);
            
            if(visitor.matchesBytes(data, 10, 10 + length))
            {
                byte[] dt = visitor.getData();

                if(dt == null)
                {
                    data = null;
                }
                else
                {
                    data = wrapData(dt);
                }
            }
            
            // A skippable filter stops after the payload, leaving every record untouched.
            if(visitor.isSkippable())
            {
                return;
            }
        }
        
        if (records == null || records.size() < 1)
        {
            return;
        }
        
        // Walking backwards keeps records.remove(i) from shifting records not yet visited.
        for(int i = records.size() - 1; i > -1; i--)
        {
            byte[] re = (byte[])records.get(i);

            // Only records with first byte 9 and a positive unsigned size at offset 4 are
            // examined; their text starts at offset 12 with its unsigned length at offset 6.
            if(re[0] != 9)
            {
                continue;
            }

            int size = ByteConverter.toInt16(re, 4) & 65535;

            if(size < 1)
            {
                continue;
            }

            int length = ByteConverter.toInt16(re, 6) & 65535;
            
            if(visitor.matchesBytes(re, 12, 12 + length))
            {
                byte[] dt = visitor.getData();

                if (dt == null)
                {
                    records.remove(i);
                }
                else
                {
                    // The header is kept, the length rewritten and any trailing bytes appended;
                    // e.g. a 30-byte record whose 10 text bytes become 4 shrinks to 24 bytes.
                    byte[] items = new byte[re.length + dt.length - length];
                    System.arraycopy(re, 0, items, 0, 12);
                    ByteWriter.writeInt16(items, 6, (short)dt.length);
                    System.arraycopy(dt, 0, items, 12, dt.length);

                    if (re.length > 12 + length)
                    {
                        System.arraycopy(re, 12 + length, items, 12 + dt.length, re.length - 12 - length);
                    }

                    records.set(i, items);
                }
            }

            if (visitor.isSkippable())
            {
                return;
            }
        }

    }

    void copyFrom(ShapeBlob container, CopyOptions context)
    {
        visible = container.visible;
        printable = container.printable;
        editable = container.editable;
        selectable = container.selectable;

        if (container.data != null)
        {
            // The payload is cut out using the length at offset 4, decoded with the copy options
            // and given a fresh header.
            byte[] d = new byte[ByteConverter.toInt32(container.data, 4)];
            System.arraycopy(container.data, 10, d, 0, d.length);
            data = wrapData(RecordDecoder.decode(d, 0, context));
        }
        else
        {
            data = null;
        }

        if (container.records != null)
        {
            records = new ArrayList();

            for (byte[] rec : (ArrayList<byte[]>)container.records)
            {
                // Each record is copied into a new array, so later edits to one blob's records do
                // not change the other's.
                byte[] tray = new byte[rec.length];
                System.arraycopy(rec, 0, tray, 0, rec.length);
                ListUtil.add(records, tray);
            }
        }
        else
        {
            records = null;
        }
    }
    
    boolean isVisible()
    {
        return visible;
    }

    void setVisible(boolean value)
    {
        visible = value;
    }

    boolean isPrintable()
    {
        return printable;
    }

    void setPrintable(boolean value)
    {
        printable = value;
    }
    
    boolean isEditable()
    {
        return editable;
    }

    void setEditable(boolean value)
    {
        editable = value;
    }
    
    boolean isSelectable()
    {
        return selectable;
    }

    void setSelectable(boolean value)
    {
        selectable = value;
    }
    
    boolean isLocked()
    {
        return locked;
    }

    void setLocked(boolean value)
    {
        locked = value;
    }

    int getCapacity()
    {
        return capacity;
    }
}
