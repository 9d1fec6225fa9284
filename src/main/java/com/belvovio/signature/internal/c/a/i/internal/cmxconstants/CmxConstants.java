/*
 * Gathers the numeric constants for the CMX reading code into one class that cannot be
 * instantiated. It holds a unit scale factor, four-character chunk codes as 32-bit values, small
 * integer constants and a set of byte constants. All fields are public static final, so any class
 * can read them directly and none can be changed at runtime.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxconstants;

/**
  CMX format constants.
 */
public final class CmxConstants {
    /**
     * Used as a multiplier, this factor divides a raw value by 100, so a stored 250 becomes 2.5.
     */
    public static final float UnitScale = 0.01F;

    // Four-character chunk codes, stored little-endian.
    public static final int PACK_ID = 1801675120;
    public static final int CDRX_ID = 1481786435;
    public static final int CPNG_ID = 1735282755;
    /**
     * Every code here, int or long, is positive and below 2^31, so comparing one with a widened
     * result of a 32-bit read gives the same answer either way.
     */
    public static final long RIFF_ID = 1179011410L;
    public static final long RIFX_ID = 1481001298L;
    public static final long LIST_ID = 1414744396L;
    public static final long CONT_ID = 1953394531L;
    public static final long INFO_ID = 1868983913L;
    public static final long DATA_ID = 1635017060L;
    public static final long MASK_ID = 1802723693L;
    public static final long IXMR_ID = 1919776873L;
    public static final long RCLR_ID = 1919705970L;
    public static final long RFNT_ID = 1953392242L;
    public static final long RDOT_ID = 1953457266L;
    public static final long ROTA_ID = 1635020658L;
    public static final long RPEN_ID = 1852141682L;
    public static final long ROTT_ID = 1953787762L;
    public static final long ROTL_ID = 1819570034L;
    public static final long IXTL_ID = 1819572329L;
    public static final long IXEF_ID = 1717925993L;
    public static final long IXPC_ID = 1668315241L;
    public static final long IXPG_ID = 1735424105L;
    /**
     * This value is the same key that RecordRegistry maps to ExtentRecord.
     */
    public static final long PAGE_ID = 1701273968L;
    public static final long PROC_ID = 1668248176L;
    public static final long IMAG_ID = 1734438249L;

    /**
     * Each INT constant holds exactly the number in its name, including the hexadecimal ones, so
     * 0xA is 10 and 0x0017 is 23.
     */
    public static final int INT_1 = 1;
    public static final int INT_2 = 2;
    public static final int INT_3 = 3;
    public static final int INT_4 = 4;
    public static final int INT_5 = 5;
    public static final int INT_6 = 6;
    public static final int INT_7 = 7;
    public static final int INT_8 = 8;
    public static final int INT_10 = 0xA;
    public static final int INT_15 = 0x000F;
    public static final int INT_16 = 0x0010;
    public static final int INT_17 = 0x0011;
    public static final int INT_18 = 0x0012;
    public static final int INT_19 = 0x0013;
    public static final int INT_20 = 0x0014;
    public static final int INT_21 = 0x0015;
    public static final int INT_22 = 0x0016;
    public static final int INT_23 = 0x0017;

    /**
     * As a signed byte this is -1; masked with 0xFF it reads as 255.
     */
    public static final byte BYTE_MINUS_1 = (byte) 0xff;
    /**
     * Each BYTE_SET constant holds the number after its last underscore, so many names share one
     * value, and BYTE_SET1_1 equals BYTE_SET2_1 and cannot be told apart from it at runtime.
     */
    public static final byte BYTE_SET1_1 = (byte) 0x01;
    public static final byte BYTE_SET1_2 = (byte) 0x02;
    public static final byte BYTE_SET2_1 = (byte) 0x01;
    public static final byte BYTE_SET3_1 = (byte) 0x01;
    public static final byte BYTE_SET4_1 = (byte) 0x01;
    public static final byte BYTE_SET5_1 = (byte) 0x01;
    public static final byte BYTE_SET5_2 = (byte) 0x02;
    public static final byte BYTE_SET5_3 = (byte) 0x03;
    public static final byte BYTE_SET6_1 = (byte) 0x01;
    public static final byte BYTE_SET6_2 = (byte) 0x02;
    public static final byte BYTE_SET6_3 = (byte) 0x03;
    public static final byte BYTE_SET6_4 = (byte) 0x04;
    public static final byte BYTE_SET7_1 = (byte) 0x01;
    public static final byte BYTE_SET7_2 = (byte) 0x02;
    public static final byte BYTE_SET7_3 = (byte) 0x03;
    public static final byte BYTE_SET7_4 = (byte) 0x04;
    public static final byte BYTE_SET7_5 = (byte) 0x05;
    public static final byte BYTE_SET8_1 = (byte) 0x01;
    public static final byte BYTE_SET9_1 = (byte) 0x01;
    public static final byte BYTE_SET10_1 = (byte) 0x01;
    public static final byte BYTE_SET10_2 = (byte) 0x02;
    public static final byte BYTE_SET11_1 = (byte) 0x01;
    public static final byte BYTE_SET12_1 = (byte) 0x01;
    public static final byte BYTE_SET12_2 = (byte) 0x02;
    public static final byte BYTE_SET13_1 = (byte) 0x01;
    public static final byte BYTE_SET13_2 = (byte) 0x02;
    public static final byte BYTE_SET14_1 = (byte) 0x01;
    public static final byte BYTE_SET15_1 = (byte) 0x01;
    public static final byte BYTE_SET16_1 = (byte) 0x01;
    public static final byte BYTE_SET17_1 = (byte) 0x01;
    public static final byte BYTE_SET18_1 = (byte) 0x01;
    public static final byte BYTE_SET18_2 = (byte) 0x02;
    public static final byte BYTE_SET19_1 = (byte) 0x01;
    public static final byte BYTE_SET19_2 = (byte) 0x02;
    public static final byte BYTE_SET20_1 = (byte) 0x01;
    public static final byte BYTE_SET20_2 = (byte) 0x02;
    public static final byte BYTE_SET20_3 = (byte) 0x03;
    public static final byte BYTE_SET20_4 = (byte) 0x04;
    public static final byte BYTE_SET21_1 = (byte) 0x01;
    public static final byte BYTE_SET21_2 = (byte) 0x02;
    public static final byte BYTE_SET22_1 = (byte) 0x01;
    public static final byte BYTE_SET22_2 = (byte) 0x02;
    public static final byte BYTE_SET23_1 = (byte) 0x01;
    public static final byte BYTE_SET23_2 = (byte) 0x02;
    public static final byte BYTE_SET23_4 = (byte) 0x04;
    public static final byte BYTE_SET24_4 = (byte) 0x04;
    public static final byte BYTE_SET24_5 = (byte) 0x05;
    public static final byte BYTE_SET25_1 = (byte) 0x01;
    public static final byte BYTE_SET25_2 = (byte) 0x02;
    public static final byte BYTE_SET26_2 = (byte) 0x02;
    public static final byte BYTE_SET27_1 = (byte) 0x01;
    public static final byte BYTE_SET27_2 = (byte) 0x02;
    public static final byte BYTE_SET28_1 = (byte) 0x01;

    /**
     * The private constructor keeps the class from being instantiated, because it only holds
     * constants.
     */
    private CmxConstants() {
    }

}
