/*
 * Names the code byte that follows 0xFF in each JPEG marker and registers a display name for each
 * with EnumBase when the class initializes. Most constants are bytes, so codes of 0x80 and above
 * are negative in Java (SOI is -40); RST0 to RST7 are ints holding 208 to 215, so a raw byte must
 * be masked with 0xFF before comparing against them.
 */
package com.belvovio.signature.internal.codec.core.barcode.internal.jpeg;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class JpegMarker extends EnumBase
{
    /**
     * End of image; closes the compressed stream.
     */
    public static final byte EOI = (byte)0xD9;

    /**
     * Restart markers RST0 to RST7 appear inside entropy-coded scan data, cycling through the
     * eight codes in order at each restart interval set by DRI.
     */
    public static final int RST0 = 0xD0;

    public static final int RST1 = 0xD1;

    public static final int RST2 = 0xD2;

    public static final int RST3 = 0xD3;

    public static final int RST4 = 0xD4;

    public static final int RST5 = 0xD5;

    public static final int RST6 = 0xD6;

    public static final int RST7 = 0xD7;

    /**
     * Start of image; the first marker of a JPEG stream.
     */
    public static final byte SOI = (byte)0xD8;

    /**
     * Start of scan; its header is followed by entropy-coded data that runs until the next marker.
     */
    public static final byte SOS = (byte)0xDA;

    /**
     * Start-of-frame markers: SOF0 baseline DCT, SOF1 extended sequential, SOF2 progressive and
     * SOF3 lossless, all Huffman-coded.
     */
    public static final byte SOF0 = (byte)0xC0;

    public static final byte SOF1 = (byte)0xC1;

    public static final byte SOF2 = (byte)0xC2;

    public static final byte SOF3 = (byte)0xC3;

    /**
     * SOF5 to SOF7 are the differential (hierarchical) forms of SOF1 to SOF3, still Huffman-coded.
     */
    public static final byte SOF5 = (byte)0xC5;

    public static final byte SOF6 = (byte)0xC6;

    public static final byte SOF7 = (byte)0xC7;

    /**
     * Reserved for JPEG extensions; it sits among the SOF codes but is not a frame marker.
     */
    public static final byte JPG = (byte)0xC8;

    /**
     * SOF9 to SOF11 and SOF13 to SOF15 are the arithmetic-coded counterparts of SOF1 to SOF3 and
     * SOF5 to SOF7.
     */
    public static final byte SOF9 = (byte)0xC9;

    public static final byte SOF10 = (byte)0xCA;

    public static final byte SOF11 = (byte)0xCB;

    public static final byte SOF13 = (byte)0xCD;

    public static final byte SOF14 = (byte)0xCE;

    public static final byte SOF15 = (byte)0xCF;

    /**
     * Define number of lines, giving the image height after the first scan.
     */
    public static final byte DNL = (byte)0xDC;

    /**
     * Define restart interval: the count of MCUs between RST markers.
     */
    public static final byte DRI = (byte)0xDD;

    /**
     * Define arithmetic coding conditioning; it takes code 0xCC, so there is no SOF12.
     */
    public static final byte DAC = (byte)0xCC;

    /**
     * Comment segment.
     */
    public static final byte COM = (byte)0xFE;

    /**
     * Define Huffman table.
     */
    public static final byte DHT = (byte)0xC4;

    /**
     * Define quantization table.
     */
    public static final byte DQT = (byte)0xDB;

    /**
     * APP0 to APP15 mark application segments whose contents are application-defined.
     */
    public static final byte APP0 = (byte)0xE0;

    public static final byte UNKNOWN = (byte)0xFF;

    public static final byte APP1 = (byte)0xE1;

    public static final byte NOT_A_MARKER = (byte)0x01;

    public static final byte APP2 = (byte)0xE2;

    public static final byte APP3 = (byte)0xE3;

    public static final byte APP4 = (byte)0xE4;

    public static final byte APP5 = (byte)0xE5;

    public static final byte APP6 = (byte)0xE6;

    public static final byte APP7 = (byte)0xE7;

    public static final byte APP8 = (byte)0xE8;

    public static final byte APP9 = (byte)0xE9;

    public static final byte APP10 = (byte)0xEA;

    public static final byte APP11 = (byte)0xEB;

    public static final byte APP12 = (byte)0xEC;

    public static final byte APP13 = (byte)0xED;

    public static final byte APP14 = (byte)0xEE;

    public static final byte APP15 = (byte)0xEF;

    /**
     * No instances are made; only the static constants are used.
     */
    private JpegMarker()
    {
    }

    static {
        // The registered names differ from the field names in places: EOI is "Eoi", SOI "Soi", COM
        // "Com", APPn "Appn", UNKNOWN "Unknown" and NOT_A_MARKER "NotAMarker".
        register(new EnumBase.ValueEnumInfo(JpegMarker.class, Byte.class)
        {
            {
                addValue("Eoi", JpegMarker.EOI);
                addValue("RST0", JpegMarker.RST0);
                addValue("RST1", JpegMarker.RST1);
                addValue("RST2", JpegMarker.RST2);
                addValue("RST3", JpegMarker.RST3);
                addValue("RST4", JpegMarker.RST4);
                addValue("RST5", JpegMarker.RST5);
                addValue("RST6", JpegMarker.RST6);
                addValue("RST7", JpegMarker.RST7);
                addValue("Soi", JpegMarker.SOI);
                addValue("SOS", JpegMarker.SOS);
                addValue("SOF0", JpegMarker.SOF0);
                addValue("SOF1", JpegMarker.SOF1);
                addValue("SOF2", JpegMarker.SOF2);
                addValue("SOF3", JpegMarker.SOF3);
                addValue("SOF5", JpegMarker.SOF5);
                addValue("SOF6", JpegMarker.SOF6);
                addValue("SOF7", JpegMarker.SOF7);
                addValue("JPG", JpegMarker.JPG);
                addValue("SOF9", JpegMarker.SOF9);
                addValue("SOF10", JpegMarker.SOF10);
                addValue("SOF11", JpegMarker.SOF11);
                addValue("SOF13", JpegMarker.SOF13);
                addValue("SOF14", JpegMarker.SOF14);
                addValue("SOF15", JpegMarker.SOF15);
                addValue("DNL", JpegMarker.DNL);
                addValue("DRI", JpegMarker.DRI);
                addValue("DAC", JpegMarker.DAC);
                addValue("Com", JpegMarker.COM);
                addValue("DHT", JpegMarker.DHT);
                addValue("DQT", JpegMarker.DQT);
                addValue("App0", JpegMarker.APP0);
                addValue("Unknown", JpegMarker.UNKNOWN);
                addValue("App1", JpegMarker.APP1);
                addValue("NotAMarker", JpegMarker.NOT_A_MARKER);
                addValue("App2", JpegMarker.APP2);
                addValue("App3", JpegMarker.APP3);
                addValue("App4", JpegMarker.APP4);
                addValue("App5", JpegMarker.APP5);
                addValue("App6", JpegMarker.APP6);
                addValue("App7", JpegMarker.APP7);
                addValue("App8", JpegMarker.APP8);
                addValue("App9", JpegMarker.APP9);
                addValue("App10", JpegMarker.APP10);
                addValue("App11", JpegMarker.APP11);
                addValue("App12", JpegMarker.APP12);
                addValue("App13", JpegMarker.APP13);
                addValue("App14", JpegMarker.APP14);
                addValue("App15", JpegMarker.APP15);
            }
        });
    }
}
