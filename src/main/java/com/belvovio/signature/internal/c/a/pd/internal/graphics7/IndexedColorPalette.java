/*
 * Holds a 256-slot color table for a palette, seeded from a static default table that a static
 * initializer fills once per class load. The constructor gives each instance its own array holding
 * the default entries. After that, getColors and setColors read and replace that array directly,
 * with no copying. Bit depth is fixed at 8 in this class. Cloning builds a fresh default instance
 * and then passes it to the inherited copyTo, so the clone starts from the defaults before copyTo
 * acts on it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

/// 
/// 	A palette that starts out with a fixed table of known colors.
/// 
public class IndexedColorPalette extends ColorPalette {

    /// 
	/// 	The default palette colors.
	/// 
    static FontSpec[] defaultColors = new FontSpec[256];

    static {
        // The static initializer runs once, when the class is first initialized and before any
        // constructor, so every instance copies an already-filled table. Slots are assigned one
        // index at a time, from 0 up to 215, and each gets a new FontSpec built from three integer
        // arguments. Indexes 216 to 255 are never assigned, so they stay null. Code that reads a
        // palette by index must therefore handle null for any index above 215 unless the colors
        // have been replaced.
        defaultColors[0] = new FontSpec(255, 255, 204);
        defaultColors[1] = new FontSpec(255, 255, 153);
        defaultColors[2] = new FontSpec(255, 255, 102);
        defaultColors[3] = new FontSpec(255, 255, 51);
        defaultColors[4] = new FontSpec(255, 255, 0);
        defaultColors[5] = new FontSpec(204, 204, 0);
        defaultColors[6] = new FontSpec(255, 204, 102);
        defaultColors[7] = new FontSpec(255, 204, 0);
        defaultColors[8] = new FontSpec(255, 204, 51);
        defaultColors[9] = new FontSpec(204, 153, 0);
        defaultColors[10] = new FontSpec(204, 153, 51);
        defaultColors[11] = new FontSpec(153, 102, 0);
        defaultColors[12] = new FontSpec(255, 153, 0);
        defaultColors[13] = new FontSpec(255, 153, 51);
        defaultColors[14] = new FontSpec(204, 153, 102);
        defaultColors[15] = new FontSpec(204, 102, 0);
        defaultColors[16] = new FontSpec(153, 102, 51);
        defaultColors[17] = new FontSpec(102, 51, 0);
        defaultColors[18] = new FontSpec(255, 204, 153);
        defaultColors[19] = new FontSpec(255, 153, 102);
        defaultColors[20] = new FontSpec(255, 102, 0);
        defaultColors[21] = new FontSpec(204, 102, 51);
        defaultColors[22] = new FontSpec(153, 51, 0);
        defaultColors[23] = new FontSpec(102, 0, 0);
        defaultColors[24] = new FontSpec(255, 102, 51);
        defaultColors[25] = new FontSpec(204, 51, 0);
        defaultColors[26] = new FontSpec(255, 51, 0);
        defaultColors[27] = new FontSpec(255, 0, 0);
        defaultColors[28] = new FontSpec(204, 0, 0);
        defaultColors[29] = new FontSpec(153, 0, 0);
        defaultColors[30] = new FontSpec(255, 204, 204);
        defaultColors[31] = new FontSpec(255, 153, 153);
        defaultColors[32] = new FontSpec(255, 102, 102);
        defaultColors[33] = new FontSpec(255, 51, 51);
        defaultColors[34] = new FontSpec(255, 0, 51);
        defaultColors[35] = new FontSpec(204, 0, 51);
        defaultColors[36] = new FontSpec(204, 153, 153);
        defaultColors[37] = new FontSpec(204, 102, 102);
        defaultColors[38] = new FontSpec(204, 51, 51);
        defaultColors[39] = new FontSpec(153, 51, 51);
        defaultColors[40] = new FontSpec(153, 0, 51);
        defaultColors[41] = new FontSpec(51, 0, 0);
        defaultColors[42] = new FontSpec(255, 102, 153);
        defaultColors[43] = new FontSpec(255, 51, 102);
        defaultColors[44] = new FontSpec(255, 0, 102);
        defaultColors[45] = new FontSpec(204, 51, 102);
        defaultColors[46] = new FontSpec(153, 102, 102);
        defaultColors[47] = new FontSpec(102, 51, 51);
        defaultColors[48] = new FontSpec(255, 153, 204);
        defaultColors[49] = new FontSpec(255, 51, 153);
        defaultColors[50] = new FontSpec(255, 0, 153);
        defaultColors[51] = new FontSpec(204, 0, 102);
        defaultColors[52] = new FontSpec(153, 51, 102);
        defaultColors[53] = new FontSpec(102, 0, 51);
        defaultColors[54] = new FontSpec(255, 102, 204);
        defaultColors[55] = new FontSpec(255, 0, 204);
        defaultColors[56] = new FontSpec(255, 51, 204);
        defaultColors[57] = new FontSpec(204, 102, 153);
        defaultColors[58] = new FontSpec(204, 0, 153);
        defaultColors[59] = new FontSpec(153, 0, 102);
        defaultColors[60] = new FontSpec(255, 204, 255);
        defaultColors[61] = new FontSpec(255, 153, 255);
        defaultColors[62] = new FontSpec(255, 102, 255);
        defaultColors[63] = new FontSpec(255, 51, 255);
        defaultColors[64] = new FontSpec(255, 0, 255);
        defaultColors[65] = new FontSpec(204, 51, 153);
        defaultColors[66] = new FontSpec(204, 153, 204);
        defaultColors[67] = new FontSpec(204, 102, 204);
        defaultColors[68] = new FontSpec(204, 0, 204);
        defaultColors[69] = new FontSpec(204, 51, 204);
        defaultColors[70] = new FontSpec(153, 0, 153);
        defaultColors[71] = new FontSpec(153, 51, 153);
        defaultColors[72] = new FontSpec(204, 102, 255);
        defaultColors[73] = new FontSpec(204, 51, 255);
        defaultColors[74] = new FontSpec(204, 0, 255);
        defaultColors[75] = new FontSpec(153, 0, 204);
        defaultColors[76] = new FontSpec(153, 102, 153);
        defaultColors[77] = new FontSpec(102, 0, 102);
        defaultColors[78] = new FontSpec(204, 153, 255);
        defaultColors[79] = new FontSpec(153, 51, 204);
        defaultColors[80] = new FontSpec(153, 51, 255);
        defaultColors[81] = new FontSpec(153, 0, 255);
        defaultColors[82] = new FontSpec(102, 0, 153);
        defaultColors[83] = new FontSpec(102, 51, 102);
        defaultColors[84] = new FontSpec(153, 102, 204);
        defaultColors[85] = new FontSpec(153, 102, 255);
        defaultColors[86] = new FontSpec(102, 0, 204);
        defaultColors[87] = new FontSpec(102, 51, 204);
        defaultColors[88] = new FontSpec(102, 51, 153);
        defaultColors[89] = new FontSpec(102, 51, 102);
        defaultColors[90] = new FontSpec(204, 204, 255);
        defaultColors[91] = new FontSpec(153, 153, 255);
        defaultColors[92] = new FontSpec(102, 51, 255);
        defaultColors[93] = new FontSpec(102, 0, 255);
        defaultColors[94] = new FontSpec(51, 0, 153);
        defaultColors[95] = new FontSpec(51, 0, 102);
        defaultColors[96] = new FontSpec(153, 153, 204);
        defaultColors[97] = new FontSpec(102, 102, 255);
        defaultColors[98] = new FontSpec(102, 102, 204);
        defaultColors[99] = new FontSpec(102, 102, 153);
        defaultColors[100] = new FontSpec(51, 51, 153);
        defaultColors[101] = new FontSpec(51, 51, 102);
        defaultColors[102] = new FontSpec(51, 51, 255);
        defaultColors[103] = new FontSpec(51, 0, 255);
        defaultColors[104] = new FontSpec(51, 0, 204);
        defaultColors[105] = new FontSpec(51, 51, 204);
        defaultColors[106] = new FontSpec(0, 0, 153);
        defaultColors[107] = new FontSpec(0, 0, 102);
        defaultColors[108] = new FontSpec(102, 153, 255);
        defaultColors[109] = new FontSpec(51, 102, 255);
        defaultColors[110] = new FontSpec(0, 0, 255);
        defaultColors[111] = new FontSpec(0, 0, 204);
        defaultColors[112] = new FontSpec(0, 51, 204);
        defaultColors[113] = new FontSpec(0, 0, 51);
        defaultColors[114] = new FontSpec(0, 102, 255);
        defaultColors[115] = new FontSpec(0, 102, 204);
        defaultColors[116] = new FontSpec(51, 102, 204);
        defaultColors[117] = new FontSpec(0, 51, 255);
        defaultColors[118] = new FontSpec(0, 51, 153);
        defaultColors[119] = new FontSpec(0, 51, 102);
        defaultColors[120] = new FontSpec(153, 204, 255);
        defaultColors[121] = new FontSpec(51, 153, 255);
        defaultColors[122] = new FontSpec(0, 153, 255);
        defaultColors[123] = new FontSpec(102, 153, 204);
        defaultColors[124] = new FontSpec(51, 102, 153);
        defaultColors[125] = new FontSpec(0, 102, 153);
        defaultColors[126] = new FontSpec(102, 204, 255);
        defaultColors[127] = new FontSpec(51, 204, 255);
        defaultColors[128] = new FontSpec(0, 204, 255);
        defaultColors[129] = new FontSpec(51, 153, 204);
        defaultColors[130] = new FontSpec(0, 153, 204);
        defaultColors[131] = new FontSpec(0, 51, 51);
        defaultColors[132] = new FontSpec(153, 204, 204);
        defaultColors[133] = new FontSpec(102, 204, 204);
        defaultColors[134] = new FontSpec(51, 153, 153);
        defaultColors[135] = new FontSpec(102, 153, 153);
        defaultColors[136] = new FontSpec(0, 102, 102);
        defaultColors[137] = new FontSpec(51, 102, 102);
        defaultColors[138] = new FontSpec(204, 255, 255);
        defaultColors[139] = new FontSpec(153, 255, 255);
        defaultColors[140] = new FontSpec(102, 255, 255);
        defaultColors[141] = new FontSpec(51, 255, 255);
        defaultColors[142] = new FontSpec(0, 255, 255);
        defaultColors[143] = new FontSpec(0, 204, 204);
        defaultColors[144] = new FontSpec(153, 255, 204);
        defaultColors[145] = new FontSpec(102, 255, 204);
        defaultColors[146] = new FontSpec(51, 255, 204);
        defaultColors[147] = new FontSpec(0, 255, 204);
        defaultColors[148] = new FontSpec(51, 204, 204);
        defaultColors[149] = new FontSpec(0, 153, 153);
        defaultColors[150] = new FontSpec(102, 204, 153);
        defaultColors[151] = new FontSpec(51, 204, 153);
        defaultColors[152] = new FontSpec(0, 204, 153);
        defaultColors[153] = new FontSpec(51, 153, 102);
        defaultColors[154] = new FontSpec(0, 153, 102);
        defaultColors[155] = new FontSpec(0, 102, 51);
        defaultColors[156] = new FontSpec(102, 255, 153);
        defaultColors[157] = new FontSpec(51, 255, 153);
        defaultColors[158] = new FontSpec(0, 255, 153);
        defaultColors[159] = new FontSpec(51, 204, 102);
        defaultColors[160] = new FontSpec(0, 204, 102);
        defaultColors[161] = new FontSpec(0, 153, 51);
        defaultColors[162] = new FontSpec(153, 255, 153);
        defaultColors[163] = new FontSpec(102, 255, 102);
        defaultColors[164] = new FontSpec(51, 255, 102);
        defaultColors[165] = new FontSpec(0, 255, 102);
        defaultColors[166] = new FontSpec(51, 153, 51);
        defaultColors[167] = new FontSpec(0, 102, 0);
        defaultColors[168] = new FontSpec(204, 255, 204);
        defaultColors[169] = new FontSpec(153, 204, 153);
        defaultColors[170] = new FontSpec(102, 204, 102);
        defaultColors[171] = new FontSpec(102, 153, 102);
        defaultColors[172] = new FontSpec(51, 102, 51);
        defaultColors[173] = new FontSpec(0, 51, 0);
        defaultColors[174] = new FontSpec(51, 255, 51);
        defaultColors[175] = new FontSpec(0, 255, 51);
        defaultColors[176] = new FontSpec(0, 255, 0);
        defaultColors[177] = new FontSpec(0, 204, 0);
        defaultColors[178] = new FontSpec(51, 204, 51);
        defaultColors[179] = new FontSpec(0, 204, 51);
        defaultColors[180] = new FontSpec(102, 255, 0);
        defaultColors[181] = new FontSpec(102, 255, 51);
        defaultColors[182] = new FontSpec(51, 255, 0);
        defaultColors[183] = new FontSpec(51, 204, 0);
        defaultColors[184] = new FontSpec(51, 153, 0);
        defaultColors[185] = new FontSpec(0, 153, 0);
        defaultColors[186] = new FontSpec(204, 255, 153);
        defaultColors[187] = new FontSpec(253, 255, 102);
        defaultColors[188] = new FontSpec(102, 204, 0);
        defaultColors[189] = new FontSpec(102, 204, 51);
        defaultColors[190] = new FontSpec(102, 153, 51);
        defaultColors[191] = new FontSpec(51, 102, 0);
        defaultColors[192] = new FontSpec(153, 255, 0);
        defaultColors[193] = new FontSpec(153, 255, 51);
        defaultColors[194] = new FontSpec(153, 204, 102);
        defaultColors[195] = new FontSpec(153, 204, 0);
        defaultColors[196] = new FontSpec(153, 204, 51);
        defaultColors[197] = new FontSpec(102, 153, 0);
        defaultColors[198] = new FontSpec(204, 255, 102);
        defaultColors[199] = new FontSpec(204, 255, 0);
        defaultColors[200] = new FontSpec(204, 255, 51);
        defaultColors[201] = new FontSpec(204, 204, 153);
        defaultColors[202] = new FontSpec(102, 102, 51);
        defaultColors[203] = new FontSpec(51, 51, 0);
        defaultColors[204] = new FontSpec(204, 204, 102);
        defaultColors[205] = new FontSpec(204, 204, 51);
        defaultColors[206] = new FontSpec(153, 153, 51);
        defaultColors[207] = new FontSpec(153, 153, 102);
        defaultColors[208] = new FontSpec(153, 153, 0);
        defaultColors[209] = new FontSpec(102, 102, 0);
        defaultColors[210] = new FontSpec(255, 255, 255);
        defaultColors[211] = new FontSpec(204, 204, 204);
        defaultColors[212] = new FontSpec(153, 153, 153);
        defaultColors[213] = new FontSpec(102, 102, 102);
        defaultColors[214] = new FontSpec(51, 51, 51);
        // This is the last assignment, at index 215, so the table holds 215 + 1 = 216 filled
        // slots. The remaining 256 - 216 = 40 slots, indexes 216 through 255, keep the null that a
        // new array starts with.
        defaultColors[215] = new FontSpec(0, 0, 0);
    }

    /// 
	/// 	The 8-bit palette colors.
	/// 
    private FontSpec[] colors;

    /// 
	/// 	The number of bits per color stored in the palette.
	/// 
    private int bitDepth = 8;

    /// 
	/// 	Initializes a new instance filled with the default colors.
	/// 
    public IndexedColorPalette() {
        // The constructor is the only caller of resetColors in this class. Every new instance
        // therefore starts with the default table, including the instance that clone creates
        // before it applies copyTo.
        resetColors();
    }

    /// 
	/// 	Resets the colors to a copy of the default colors.
	/// 
    private void resetColors() {
        // A fresh array is made for each instance. Replacing a slot in one palette's array
        // therefore leaves defaultColors and every other palette's array unchanged. The length of
        // 256 matches defaultColors, so every default slot has a place to go.
        this.colors = new FontSpec[256];
        // colors.length is read from the array assigned on the line above, so it is 256 and
        // arraycopy copies all 256 slots, the 40 null ones included. If the two lines were
        // swapped, the first call from the constructor would throw NullPointerException, because
        // colors is still null at that point. arraycopy copies references: the array is new, but
        // each filled slot holds the same FontSpec object as the matching slot in defaultColors.
        System.arraycopy(defaultColors, 0, this.colors, 0, colors.length);
    }

    /// 
	/// 	Returns an array of the colors contained in the palette.
	/// 
    @Override
    public FontSpec[] getColors() {
        // Returns the instance's own array, not a copy, so a caller that writes into a slot
        // changes this palette directly. After setColors has been called, this returns exactly the
        // array that was passed in, which may also be null.
        return colors;
    }

    /// 
	/// 	Sets an array of the colors contained in the palette.
	/// 
    @Override
    public void setColors(FontSpec[] colors) {
        // Stores the given reference as it is, with no length check against 256 and no null check.
        // After this call, getColors may return an array of a different length, or null. The
        // caller and this palette also share the same array, so later writes by either one are
        // seen by the other.
        this.colors = colors;
    }

    /// 
	/// 	Gets the bit depth of the palette
	/// 	(e.g the number of bits per color for
	/// 	the palette
	/// 	).
	/// 
    @Override
    public int getBitDepth() {
        // bitDepth starts at 8 and no method in this class assigns it, so this returns 8 for every
        // instance. This matches the 256 slots made by resetColors, since 2 to the power 8 is 256.
        // A replacement array from setColors does not change this value.
        return bitDepth;
    }

    /// 
	/// 	Clones this instance.
	/// 
	/// <returns> The cloned object.</returns>
    @Override
    public Object clone() {
        // The new palette is built through the public constructor, not super.clone. It starts with
        // its own fresh array holding the default entries, independent of this palette's current
        // colors.
        IndexedColorPalette palette = new IndexedColorPalette();
        // copyTo, inherited from ColorPalette, is called on this palette with the new instance as
        // its argument. Whatever it applies lands on an instance that already holds the default
        // table, so anything it does not set stays at the defaults.
        copyTo(palette);
        // Returned as Object to match the clone signature, so callers cast the result to
        // IndexedColorPalette or ColorPalette. The returned object's bit depth is 8, the same as
        // every other instance of this class.
        return palette;
    }
}
