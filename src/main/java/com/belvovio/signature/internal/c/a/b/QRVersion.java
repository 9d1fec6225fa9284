/*
 * Lists the QR version choices. AUTO is 0, standard versions 1 to 40 use their own number as the
 * code, and the Micro QR versions are M1 to M4.
 */
package com.belvovio.signature.internal.c.a.b;

/**
 * This enumerator contains versions of QR
 */
public enum QRVersion
{
    AUTO(0), 
    VERSION_01(1), 
    VERSION_02(2), 
    VERSION_03(3), 
    VERSION_04(4), 
    VERSION_05(5), 
    VERSION_06(6), 
    VERSION_07(7), 
    VERSION_08(8), 
    VERSION_09(9), 
    VERSION_10(10), 
    VERSION_11(11), 
    VERSION_12(12), 
    VERSION_13(13), 
    VERSION_14(14), 
    VERSION_15(15), 
    VERSION_16(16), 
    VERSION_17(17), 
    VERSION_18(18), 
    VERSION_19(19), 
    VERSION_20(20), 
    VERSION_21(21), 
    VERSION_22(22), 
    VERSION_23(23), 
    VERSION_24(24), 
    VERSION_25(25), 
    VERSION_26(26), 
    VERSION_27(27), 
    VERSION_28(28), 
    VERSION_29(29), 
    VERSION_30(30), 
    VERSION_31(31), 
    VERSION_32(32), 
    VERSION_33(33), 
    VERSION_34(34), 
    VERSION_35(35), 
    VERSION_36(36), 
    VERSION_37(37), 
    VERSION_38(38), 
    VERSION_39(39), 
    VERSION_40(40), 
    /**
     * Micro QR versions use codes 101 to 104, outside the 1 to 40 range; for example, VERSION_M3
     * is 103.
     */
    VERSION_M1(101), 
    VERSION_M2(102), 
    VERSION_M3(103), 
    VERSION_M4(104);

    private final int value;

    QRVersion(int value)
    {
        this.value = value;
    }

    /**
     * Returns int value of QRVersion
     */
    public int getValue()
    {
        // The code is not the ordinal: VERSION_M1 has ordinal 41 but value 101.
        return value;
    }
}
