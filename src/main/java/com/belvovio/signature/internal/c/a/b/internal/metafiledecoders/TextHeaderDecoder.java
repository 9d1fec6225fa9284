/*
 * Checks whether the buffer's ASCII text starts with a marker and, if so, skips 12 bytes before
 * reading IFD entries into items[0]. DataStreamReader handles big-endian input and DataReader the
 * rest. Without the marker it still parses from byte 0 instead of returning false.
 */
package com.belvovio.signature.internal.c.a.b.internal.metafiledecoders;

import com.belvovio.signature.internal.vendor.imaging.core.internal.ms.System.Text.Encoding;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exif2.ExifReader;
import com.belvovio.signature.internal.vendor.imaging.core.internal.io.DataReader;
import com.belvovio.signature.internal.vendor.imaging.core.internal.io.DataStreamReader;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.vendor.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;

class TextHeaderDecoder implements MetafileDecoder
{
    
    public final boolean tryDecode(byte[] data, boolean bigEndian, GenericList<TiffDataType2>[] items)
    {
        try
        {
            String header = Encoding.getASCII().getString(data, 0, data.length);
            int offset = 0;
            // A prefix test through ErrorText.startsWith, unlike the whole-string equality in
            // EmfDecoder and EmfHeaderDecoder, so bytes after the marker don't stop the skip.
            if (ErrorText.startsWith(header, ""))
            {
                offset = 12;
            }
            
            items[0].addRange(DotNetArray.toArray((bigEndian
                ? ExifReader.readIfdEntries(new DataStreamReader(data, offset, data.length - offset), 0L)
                : ExifReader.readIfdEntries(new DataReader(data, offset, data.length - offset), 0L))));
            
            // Success means entries were read from the chosen offset; a RuntimeException from
            // decoding, the prefix test or parsing gives false.
            return true;
        }
        catch (RuntimeException ignored)
        {
            
        }
        
        return false;
    }
}
