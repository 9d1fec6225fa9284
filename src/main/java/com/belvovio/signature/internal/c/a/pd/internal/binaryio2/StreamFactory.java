/*
 * Callers turn a format code into a matching reader or writer here. Each of the three switches
 * tests only one value, so a new byte order needs a case in every switch.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binaryio2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;

/**
 * Creates readers and writers for a data format; 19789 (0x4D4D, "MM") selects big-endian, anything else little-endian.
 */
public final class StreamFactory {
    public static StreamWriter2 createWriter(ImageStream imageStream, int dataFormat) {
        switch (dataFormat) {
            case 19789:
                return new BigEndianWriter(imageStream);
        }

        return new StreamWriter2(imageStream);
    }

    public static StreamReader2 createReader(ImageStream imageStream, int dataFormat) {
        switch (dataFormat) {
            case 19789:
                return new BigEndianReader(imageStream);
        }

        return new StreamReader2(imageStream);
    }

    /**
     * No bounds checks are made here. The StreamReader2 constructor rejects a null array, a
     * negative index or length, and an index plus length past the array end.
     */
    public static StreamReader2 createReaderFromBytes(byte[] byteData, int index, int length, int dataFormat) {
        switch (dataFormat) {
            case 19789:
                return new BigEndianReader(byteData, index, length);
        }

        return new StreamReader2(byteData, index, length);
    }

    private StreamFactory() {
    }
}
