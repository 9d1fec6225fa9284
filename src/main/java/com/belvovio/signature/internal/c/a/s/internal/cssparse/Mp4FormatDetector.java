/*
 * Tells whether a byte array starts like an MP4 file by reading its first eight bytes as a 32-bit
 * box size and a 32-bit box type, then testing the type for "ftyp". The check runs once in the
 * constructor, and isMp4Flag reports the result.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.shaded.office.slides.ms.System.ByteConverter;
import java.util.Arrays;

class Mp4FormatDetector
{
    private final byte[] data;
    private boolean isMp4;

    public Mp4FormatDetector(byte[] data)
    {
        this.data = data;
        detect();
    }

    public final boolean isMp4Flag()
    {
        return this.isMp4;
    }

    public final String getMimeType()
    {
        return "video/mp4";
    }

    public final String getExtension()
    {
        return "mp4";
    }

    private void detect()
    {
        // Fewer than eight bytes cannot hold both size and type, so isMp4 stays false.
        if (data.length < 8) 
        	return;
        
        MemoryStream2 stream = new MemoryStream2(this.data);
        try {
			BinaryReader binaryReader = new BinaryReader(stream);
			try {
				// skip the box size
				binaryReader.readUInt32();
				
				if (checkFtypBox(binaryReader.readUInt32())) 
					this.isMp4 = true;
			} finally {
				binaryReader.dispose();
			}
		} finally {
			stream.dispose();
		}
    }

    private boolean checkFtypBox(long itemType)
    {
        String ftypHex = "ftyp";
        // The type value is turned back into bytes, and its first four are decoded as text to
        // compare with "ftyp".
        String isValue = Encoding2.getInstance().getString(Arrays.copyOf(ByteConverter.getBytes(itemType), 4));

        return ftypHex.equals(isValue);
    }
}
