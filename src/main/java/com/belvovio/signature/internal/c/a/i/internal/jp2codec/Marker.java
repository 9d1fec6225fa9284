/*
 * Lists the codestream marker codes used by this package as long constants and registers each one
 * under a name with an Ms prefix. Lookups by name through the shared Enum base therefore use
 * strings such as MsSot rather than the field names. Every real marker has 0xFF in its high byte;
 * UNK is 0 and so cannot equal any of them.
 */
package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

public final class Marker extends com.belvovio.signature.internal.core.common.imaging.system.Enum {

    private Marker() {
    }

    /**
     * Each value is the full two-byte code with the high 0xFF byte included, for example 0xFF4F is
     * 65359, so it compares directly with a 16-bit value read as unsigned.
     */
    public static final long SOC = 0xFF4F;

    public static final long SOT = 0xFF90;

    public static final long SOD = 0xFF93;

    public static final long EOC = 0xFFD9;

    public static final long SIZ = 0xFF51;

    public static final long COD = 0xFF52;

    public static final long COC = 0xFF53;

    public static final long RGN = 0xFF5E;

    public static final long QCD = 0xFF5C;

    public static final long QCC = 0xFF5D;

    public static final long POC = 0xFF5F;

    public static final long TLM = 0xFF55;

    public static final long PLM = 0xFF57;

    public static final long PLT = 0xFF58;

    public static final long PPM = 0xFF60;

    public static final long PPT = 0xFF61;

    public static final long SOP = 0xFF91;

    public static final long EPH = 0xFF92;

    public static final long CRG = 0xFF63;

    public static final long COM = 0xFF64;

    public static final long CBD = 0xFF78;

    public static final long MCC = 0xFF75;

    public static final long MCT = 0xFF74;

    public static final long MCO = 0xFF77;

    /**
     * Zero marks an unrecognised code; no other constant here is 0.
     */
    public static final long UNK = 0x00;

    static {
        register(new Registry());
    }

    private static final class Registry extends SimpleEnum {

        {
            addConstant("MsSoc", SOC);
            addConstant("MsSot", SOT);
            addConstant("MsSod", SOD);
            addConstant("MsEoc", EOC);

            addConstant("MsSiz", SIZ);
            addConstant("MsCod", COD);
            addConstant("MsCoc", COC);
            addConstant("MsRgn", RGN);

            addConstant("MsQcd", QCD);
            addConstant("MsQcc", QCC);
            addConstant("MsPoc", POC);
            addConstant("MsTlm", TLM);
            addConstant("MsPlm", PLM);
            addConstant("MsPlt", PLT);
            addConstant("MsPpm", PPM);
            addConstant("MsPpt", PPT);
            addConstant("MsSop", SOP);
            addConstant("MsEph", EPH);

            addConstant("MsCrg", CRG);
            addConstant("MsCom", COM);
            addConstant("MsCbd", CBD);
            addConstant("MsMcc", MCC);
            addConstant("MsMct", MCT);
            addConstant("MsMco", MCO);

            addConstant("MsUnk", UNK);
        }

        Registry() {
            super(Marker.class, Long.class);
        }

    }
}
