/*
 * Defines font character-set codes as int constants and, when the class is initialized, registers
 * each constant's name with its numeric value through a ValueEnumInfo so EnumBase can map between
 * them. The values are neither contiguous nor declared in numeric order.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class FontCharset extends EnumBase
{

    /**
     * All values lie between 0 and 255, so each fits in one unsigned byte.
     */
    public static final int Ansi = 0;
    public static final int Default = 1;
    public static final int Symbol = 2;
    public static final int ShiftJis = 128;
    /**
     * Hangeul and Hangul are two spellings that share the value 129.
     */
    public static final int Hangeul = 129;
    public static final int Hangul = 129;
    public static final int Gb2312 = 134;
    public static final int ChineseBig5 = 136;
    public static final int Oem = 255;
    public static final int Johab = 130;
    public static final int Hebrew = 177;
    public static final int Arabic = 178;
    public static final int Greek = 161;
    public static final int Turkish = 162;
    public static final int Vietnamese = 163;
    public static final int Thai = 222;
    public static final int EastEurope = 238;
    public static final int Russian = 204;
    public static final int Mac = 77;
    public static final int Baltic = 186;


    /**
     * Runs once at class initialization; each constant needs a matching addValue line here with
     * the same number, so adding a constant means adding a line too.
     */
    static
    {
        register(new ValueEnumInfo(FontCharset.class, Integer.class)
        {
            {
                addValue("Ansi", 0L);
                addValue("Default", 1L);
                addValue("Symbol", 2L);
                addValue("Shiftjis", 128L);
                addValue("Hangeul", 129L);
                addValue("Hangul", 129L);
                addValue("Gb2312", 134L);
                addValue("ChineseBig5", 136L);
                addValue("Oem", 255L);
                addValue("Johab", 130L);
                addValue("Hebrew", 177L);
                addValue("Arabic", 178L);
                addValue("Greek", 161L);
                addValue("Turkish", 162L);
                addValue("Vietnamese", 163L);
                addValue("Thai", 222L);
                addValue("Easteurope", 238L);
                addValue("Russian", 204L);
                addValue("Mac", 77L);
                addValue("Baltic", 186L);
            }
        });
    }

    /**
     * Private so the class is used only for its constants and is not instantiated from outside.
     */
    private FontCharset()
    {
    }
}
