/*
 * Serializes a slicer into a record payload: a flag byte, four 4-byte integers, then up to four
 * strings. The size is computed first using the same null and default-style checks that govern
 * writing, so the two passes must stay in step.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.system.common.ByteConverter;
import com.belvovio.signature.internal.cells.engine.core.system.common.StringUtil;

class SlicerRecord
    extends BiffRecord2
{

    SlicerRecord(Slicer slicer)
        throws Exception
    {
        this.recordId = 1083;
        // The 17 fixed bytes are the flag byte plus four integers, and each written string adds 4
        // bytes plus two per character. A slicer named S1 with cache name C, no caption and the
        // default style needs 17 + 8 + 6 = 31 bytes.
        int i = 17;
        String s = slicer.getName();
        if (s != null)
        {
            i += 4 + s.length() * 2;
        }
        String s1 = slicer.getCacheName();
        if (s1 != null)
        {
            i += 4 + s1.length() * 2;
        }
        String s2 = slicer.getCaption();
        if (s2 != null)
        {
            i += 4 + s2.length() * 2;
        }
        String s3 = slicer.getStyleName();
        // A style equal to SlicerStyleLight1 is treated as the default and is neither counted nor
        // written.
        if (s3 != null && !s3.equals("SlicerStyleLight1"))
        {
            i += 4 + s3.length() * 2;
        }
        this.data = new byte[i];

        // Flag bits are 1 for a visible caption, 2 for a non-empty caption, 4 for a non-default
        // style and 8 for a locked position. An empty caption string is still written below but
        // leaves bit 2 clear.
        if (slicer.getCaptionVisible())
        {
            this.data[0] |= 1;
        }
        if (!StringUtil.isNullOrEmpty(slicer.getCaption()))
        {
            this.data[0] |= 2;
        }
        if (!StringUtil.isNullOrEmpty(slicer.getStyleName()) && !slicer.getStyleName().equals("SlicerStyleLight1"))
        {
            this.data[0] |= 4;
        }
        if (slicer.getLockedPosition())
        {
            this.data[0] |= 8;
        }
        int j = 1;
        System.arraycopy(ByteConverter.getBytes(slicer.getColumnCount()), 0, this.data, j, 4);
        j += 4;
        System.arraycopy(ByteConverter.getBytes(slicer.columnWidth), 0, this.data, j, 4);
        j += 4;
        System.arraycopy(ByteConverter.getBytes(slicer.rowHeight), 0, this.data, j, 4);
        j += 4;
        System.arraycopy(ByteConverter.getBytes(slicer.getShapeId()), 0, this.data, j, 4);
        j += 4;

        // Strings follow the integers in the order name, cache name, caption, style, each only if
        // non-null, with j advanced to the returned offset.
        String s4 = slicer.getName();
        if (s4 != null)
        {
            j = UnicodeStringWriter.writeString(this.data, j, s4);
        }
        String s5 = slicer.getCacheName();
        if (s5 != null)
        {
            j = UnicodeStringWriter.writeString(this.data, j, s5);
        }
        String s6 = slicer.getCaption();
        if (s6 != null)
        {
            j = UnicodeStringWriter.writeString(this.data, j, s6);
        }
        String s7 = slicer.getStyleName();
        if (s7 != null && !s7.equals("SlicerStyleLight1"))
        {
            UnicodeStringWriter.writeString(this.data, j, s7);
        }
    }
}
