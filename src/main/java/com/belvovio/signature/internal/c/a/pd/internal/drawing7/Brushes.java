/*
 * Exposes single entries of a shared Color3 table, which it fetches from GraphemeString on every
 * call. Each public accessor reads one fixed index: the indices run from 1 to 26 and from 168 to
 * 174.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

/**
 * Accessors for entries of the shared standard color table.
 */
public final class Brushes
{
    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * accessors.
     */
    private Brushes()
    {
    }
	
	
    // Shared color table that the accessors below index into.
    static Color3[] getBrushes() {
        // Each accessor calls this afresh rather than keeping its own reference, so it reads
        // whatever table GraphemeString returns at that moment.
        return GraphemeString.getBrushes();
    }
	
    public static Color3 getBrush1() {
        // The index equals the number in the method name, so getBrush1 reads element 1 and element
        // 0 has no accessor.
        return getBrushes()[1];
    }

    public static Color3 getBrush2() {
        return getBrushes()[2];
    }

    public static Color3 getBrush3() {
        return getBrushes()[3];
    }

    public static Color3 getBrush4() {
        return getBrushes()[4];
    }

    public static Color3 getBrush5() {
        return getBrushes()[5];
    }

    public static Color3 getBrush6() {
        return getBrushes()[6];
    }

    public static Color3 getBrush7() {
        return getBrushes()[7];
    }

    public static Color3 getBrush8() {
        return getBrushes()[8];
    }

    public static Color3 getBrush9() {
        return getBrushes()[9];
    }

    public static Color3 getBrush10() {
        return getBrushes()[10];
    }

    public static Color3 getBrush11() {
        return getBrushes()[11];
    }

    public static Color3 getBrush12() {
        return getBrushes()[12];
    }

    public static Color3 getBrush13() {
        return getBrushes()[13];
    }

    public static Color3 getBrush14() {
        return getBrushes()[14];
    }

    public static Color3 getBrush15() {
        return getBrushes()[15];
    }

    public static Color3 getBrush16() {
        return getBrushes()[16];
    }

    public static Color3 getBrush17() {
        return getBrushes()[17];
    }

    public static Color3 getBrush18() {
        return getBrushes()[18];
    }

    public static Color3 getBrush19() {
        return getBrushes()[19];
    }

    public static Color3 getBrush20() {
        return getBrushes()[20];
    }

    public static Color3 getBrush21() {
        return getBrushes()[21];
    }

    public static Color3 getBrush22() {
        return getBrushes()[22];
    }

    public static Color3 getBrush23() {
        return getBrushes()[23];
    }

    public static Color3 getBrush24() {
        return getBrushes()[24];
    }

    public static Color3 getBrush25() {
        return getBrushes()[25];
    }

    public static Color3 getBrush26() {
        return getBrushes()[26];
    }
    /**
     * The indices jump from 26 to 168, so entries 27 to 167 have no accessor here.
     */
    public static Color3 getBrush168() {
        return getBrushes()[168];
    }
    public static Color3 getBrush169() {
        return getBrushes()[169];
    }
    public static Color3 getBrush170() {
        return getBrushes()[170];
    }
    public static Color3 getBrush171() {
        return getBrushes()[171];
    }

    public static Color3 getBrush172() {
        return getBrushes()[172];
    }
    public static Color3 getBrush173() {
        return getBrushes()[173];
    }
    public static Color3 getBrush174() {
        // This is the highest index read, so the table must hold at least 175 entries, or this
        // call throws ArrayIndexOutOfBoundsException.
        return getBrushes()[174];
    }

}
