/*
 * Holds the byte sizes of primitive field types and the fixed byte offsets of the profile header
 * fields, counted from the start of the stream. The gaps between offsets give the field widths:
 * the creation date spans 12 bytes from 24 to 36, and the illuminant spans 12 bytes from 68 to 80.
 * Device attributes form two 4-byte halves at 56 and 60. The constructor rewinds the stream to 0
 * and wraps it in a BinaryWriter2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

class IccHeaderOffsets {   
    private BinaryWriter2 reader;
    
    public static final int uint8Size = 1;
    public static final int byteSize = 1;
    public static final int uint16Size = 2;
    public static final int shortSize = 2;
    public static final int uint32Size = 4;
    public static final int intSize = 4;
    public static final int uint64Size = 8;
    public static final int longSize = 8;
    
    static final int offsetProfileSize = 0;
    static final int offsetCmmType = 4;
    static final int offsetVersion = 8;
    static final int offsetDeviceClass = 12;
    static final int offsetColorSpace = 16;
    static final int offsetPcs = 20;
    static final int offsetCreationDate = 24;
    static final int offsetFileSignature = 36;
    static final int offsetPlatform = 40;
    static final int offsetFlags = 44;
    static final int offsetManufacturer = 48;
    static final int offsetModel = 52;
    static final int offsetDeviceAttributes = 56;
    static final int offsetDeviceAttributesHigh = 60;
    static final int offsetRenderingIntent = 64;
    static final int offsetIlluminant = 68;
    static final int offsetCreator = 80;
    static final int offsetProfileId = 84;
    
    public IccHeaderOffsets(Stream stream) {
        stream.setPosition(0L);
        this.reader = new BinaryWriter2(stream);
    }
}
