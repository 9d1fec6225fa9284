/*
 * Maps glyph names to string IDs and string IDs to glyph indices for a SignatureBase. getNameMap
 * builds, once, a name-to-ID map over the 391 built-in names from getStandardNames and the font's
 * own strings read from its char map; getKey then turns such an ID into a glyph index through the
 * char map's transform table. The name map and the built-in table are each built lazily under
 * their own lock, behind volatile fields, so other threads see them only when complete. The
 * mapping is read-only: setChar always throws.
 */
package com.belvovio.signature.internal.io.signing;

import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.rendering.CharMapping;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.IntKey;
import com.belvovio.signature.internal.rendering.IntMap;
import com.belvovio.signature.internal.system.NotSupportedException;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class StandardCharset implements CharMapping {
    private ItemList bufferMap;
    /**
     * The owning font; every lookup reads its char map, so the font must be parsed before getKey
     * or getNameMap is called.
     */
    private SignatureBase font;
    /**
     * Null until the first getNameMap call finishes; volatile so a thread that sees it non-null
     * also sees every entry put into the map.
     */
    private volatile IntMap nameMap;
    private String[] standardNames;
    /**
     * Raised only after initStandardNames has filled standardNames, which lets the unlocked check
     * in getStandardNames hand out a complete array.
     */
    private volatile boolean namesReady;
    private Object namesLock = new Object();
    private Object mapLock = new Object();
    private Object spareLock = new Object();

    StandardCharset(SignatureBase font) {
        this.bufferMap = new ItemList();
        this.font = font;
    }

    @Override
    public final void setChar(int index, char value) {
        // Writing is not supported; any index and value gives NotSupportedException.
        throw new NotSupportedException();
    }

    @Override
    public final GlyphKey getKey(char charId) {
        // An ID inside the transform table yields the stored glyph index, masked to its low 16
        // bits so it is never negative; any ID past the end maps to glyph 0. With a table of
        // length 10, ID 4 reads entry 4 and ID 12 gives IntKey(0).
        if (charId < font.getCharMap().getTransform().table().length) {
            return new IntKey(font.getCharMap().getTransform().table()[charId] & '\uffff');
        }
        return new IntKey(0);
    }

    public final IntMap getNameMap() {
        if (this.nameMap == null) {
            synchronized (this.mapLock) {
                if (this.nameMap == null) {
                    IntMap map = new IntMap();
                    // IDs run from 0 to 390 plus the custom string count, covering the 391
                    // built-in names and then each custom string; with 5 custom strings the loop
                    // covers 0 through 395, and with none it stops at 390.
                    for (int index = 0; index <= 391 + (font.getCharMap().getBufferC().count() - 1); index++) {
                        String glyphName = getGlyphName(index);
                        map.put(glyphName, index);
                    }
                    // The map is built in a local variable and published only when full, so no
                    // reader sees a partial map.
                    this.nameMap = map;
                    return this.nameMap;
                }
            }
        }
        return this.nameMap;
    }

    private String getGlyphName(int index) {
        // Names past the standard strings are read from the font's own string index.
        if (index > 390) {
            int[] offset = {0};
            int[] length = {0};
            font.getCharMap().getBufferC().locate(index - 390 - 1, offset, length);
            // The located bytes are decoded with ASCII encoding to form the name.
            return AsciiEncoding.getInstance().getString(font.getCharMap().getBufferC().data(), offset[0], length[0]);
        }
        // IDs 0 through 390 come from the built-in table.
        return getStandardNames()[index];
    }

    protected final String[] getStandardNames() {
        // Double-checked: the first caller fills the array under namesLock, and later callers see
        // the flag and skip the lock.
        if (!this.namesReady) {
            synchronized (this.namesLock) {
                if (!this.namesReady) {
                    // Sized for 391 entries, IDs 0 to 390; getGlyphName relies on 390 being the
                    // last built-in ID.
                    this.standardNames = new String[391];
                    initStandardNames();
                    this.namesReady = true;
                }
            }
        }
        return this.standardNames;
    }

    /**
     * Each slot's position is its string ID, and getNameMap stores those positions as the values
     * looked up later, so inserting, removing or reordering an entry shifts every later ID and
     * breaks name lookups. Every slot from 0 to 390 is assigned exactly once.
     */
    private void initStandardNames() {
        this.standardNames[0] = ".notdef";
        // IDs 1 through 95 name the printable ASCII characters in code order, each ID being the
        // character code minus 31: space, code 32, is 1, and A, code 65, is 34.
        this.standardNames[1] = "space";
        this.standardNames[2] = "exclam";
        this.standardNames[3] = "quotedbl";
        this.standardNames[4] = "numbersign";
        this.standardNames[5] = "dollar";
        this.standardNames[6] = "percent";
        this.standardNames[7] = "ampersand";
        this.standardNames[8] = "quoteright";
        this.standardNames[9] = "parenleft";
        this.standardNames[10] = "parenright";
        this.standardNames[11] = "asterisk";
        this.standardNames[12] = "plus";
        this.standardNames[13] = "comma";
        this.standardNames[14] = "hyphen";
        this.standardNames[15] = "period";
        this.standardNames[16] = "slash";
        // Digits zero through nine occupy IDs 17 to 26, so a digit's ID is its value plus 17.
        this.standardNames[17] = "zero";
        this.standardNames[18] = "one";
        this.standardNames[19] = "two";
        this.standardNames[20] = "three";
        this.standardNames[21] = "four";
        this.standardNames[22] = "five";
        this.standardNames[23] = "six";
        this.standardNames[24] = "seven";
        this.standardNames[25] = "eight";
        this.standardNames[26] = "nine";
        this.standardNames[27] = "colon";
        this.standardNames[28] = "semicolon";
        this.standardNames[29] = "less";
        this.standardNames[30] = "equal";
        this.standardNames[31] = "greater";
        this.standardNames[32] = "question";
        this.standardNames[33] = "at";
        // Capitals run from A at 34 to Z at 59 and lowercase from a at 66 to z at 91; each case is
        // contiguous, so a letter's ID is its alphabet position plus 33 or plus 65.
        this.standardNames[34] = "A";
        this.standardNames[35] = "B";
        this.standardNames[36] = "C";
        this.standardNames[37] = "D";
        this.standardNames[38] = "E";
        this.standardNames[39] = "F";
        this.standardNames[40] = "G";
        this.standardNames[41] = "H";
        this.standardNames[42] = "I";
        this.standardNames[43] = "J";
        this.standardNames[44] = "K";
        this.standardNames[45] = "L";
        this.standardNames[46] = "M";
        this.standardNames[47] = "N";
        this.standardNames[48] = "O";
        this.standardNames[49] = "P";
        this.standardNames[50] = "Q";
        this.standardNames[51] = "R";
        this.standardNames[52] = "S";
        this.standardNames[53] = "T";
        this.standardNames[54] = "U";
        this.standardNames[55] = "V";
        this.standardNames[56] = "W";
        this.standardNames[57] = "X";
        this.standardNames[58] = "Y";
        this.standardNames[59] = "Z";
        this.standardNames[60] = "bracketleft";
        this.standardNames[61] = "backslash";
        this.standardNames[62] = "bracketright";
        this.standardNames[63] = "asciicircum";
        this.standardNames[64] = "underscore";
        this.standardNames[65] = "quoteleft";
        this.standardNames[66] = "a";
        this.standardNames[67] = "b";
        this.standardNames[68] = "c";
        this.standardNames[69] = "d";
        this.standardNames[70] = "e";
        this.standardNames[71] = "f";
        this.standardNames[72] = "g";
        this.standardNames[73] = "h";
        this.standardNames[74] = "i";
        this.standardNames[75] = "j";
        this.standardNames[76] = "k";
        this.standardNames[77] = "l";
        this.standardNames[78] = "m";
        this.standardNames[79] = "n";
        this.standardNames[80] = "o";
        this.standardNames[81] = "p";
        this.standardNames[82] = "q";
        this.standardNames[83] = "r";
        this.standardNames[84] = "s";
        this.standardNames[85] = "t";
        this.standardNames[86] = "u";
        this.standardNames[87] = "v";
        this.standardNames[88] = "w";
        this.standardNames[89] = "x";
        this.standardNames[90] = "y";
        this.standardNames[91] = "z";
        this.standardNames[92] = "braceleft";
        this.standardNames[93] = "bar";
        this.standardNames[94] = "braceright";
        this.standardNames[95] = "asciitilde";
        // From 96 on the IDs follow no character code; this run covers punctuation, currency and
        // ligature names outside ASCII.
        this.standardNames[96] = "exclamdown";
        this.standardNames[97] = "cent";
        this.standardNames[98] = "sterling";
        this.standardNames[99] = "fraction";
        this.standardNames[100] = "yen";
        this.standardNames[101] = "florin";
        this.standardNames[102] = "section";
        this.standardNames[103] = "currency";
        this.standardNames[104] = "quotesingle";
        this.standardNames[105] = "quotedblleft";
        this.standardNames[106] = "guillemotleft";
        this.standardNames[107] = "guilsinglleft";
        this.standardNames[108] = "guilsinglright";
        this.standardNames[109] = "fi";
        this.standardNames[110] = "fl";
        this.standardNames[111] = "endash";
        this.standardNames[112] = "dagger";
        this.standardNames[113] = "daggerdbl";
        this.standardNames[114] = "periodcentered";
        this.standardNames[115] = "paragraph";
        this.standardNames[116] = "bullet";
        this.standardNames[117] = "quotesinglbase";
        this.standardNames[118] = "quotedblbase";
        this.standardNames[119] = "quotedblright";
        this.standardNames[120] = "guillemotright";
        this.standardNames[121] = "ellipsis";
        this.standardNames[122] = "perthousand";
        this.standardNames[123] = "questiondown";
        // IDs 124 to 136 name the spacing accents, from grave to caron.
        this.standardNames[124] = "grave";
        this.standardNames[125] = "acute";
        this.standardNames[126] = "circumflex";
        this.standardNames[127] = "tilde";
        this.standardNames[128] = "macron";
        this.standardNames[129] = "breve";
        this.standardNames[130] = "dotaccent";
        this.standardNames[131] = "dieresis";
        this.standardNames[132] = "ring";
        this.standardNames[133] = "cedilla";
        this.standardNames[134] = "hungarumlaut";
        this.standardNames[135] = "ogonek";
        this.standardNames[136] = "caron";
        this.standardNames[137] = "emdash";
        // IDs 138 to 170 mix letters, fractions and symbols in no alphabetical order, so lookups
        // must go through the name map rather than a computed offset.
        this.standardNames[138] = "AE";
        this.standardNames[139] = "ordfeminine";
        this.standardNames[140] = "Lslash";
        this.standardNames[141] = "Oslash";
        this.standardNames[142] = "OE";
        this.standardNames[143] = "ordmasculine";
        this.standardNames[144] = "ae";
        this.standardNames[145] = "dotlessi";
        this.standardNames[146] = "lslash";
        this.standardNames[147] = "oslash";
        this.standardNames[148] = "oe";
        this.standardNames[149] = "germandbls";
        this.standardNames[150] = "onesuperior";
        this.standardNames[151] = "logicalnot";
        this.standardNames[152] = "mu";
        this.standardNames[153] = "trademark";
        this.standardNames[154] = "Eth";
        this.standardNames[155] = "onehalf";
        this.standardNames[156] = "plusminus";
        this.standardNames[157] = "Thorn";
        this.standardNames[158] = "onequarter";
        this.standardNames[159] = "divide";
        this.standardNames[160] = "brokenbar";
        this.standardNames[161] = "degree";
        this.standardNames[162] = "thorn";
        this.standardNames[163] = "threequarters";
        this.standardNames[164] = "twosuperior";
        this.standardNames[165] = "registered";
        this.standardNames[166] = "minus";
        this.standardNames[167] = "eth";
        this.standardNames[168] = "multiply";
        this.standardNames[169] = "threesuperior";
        this.standardNames[170] = "copyright";
        // IDs 171 to 228 are accented letters: capitals at 171 to 199, then lowercase at 200 to
        // 228, each block ordered alphabetically by base letter.
        this.standardNames[171] = "Aacute";
        this.standardNames[172] = "Acircumflex";
        this.standardNames[173] = "Adieresis";
        this.standardNames[174] = "Agrave";
        this.standardNames[175] = "Aring";
        this.standardNames[176] = "Atilde";
        this.standardNames[177] = "Ccedilla";
        this.standardNames[178] = "Eacute";
        this.standardNames[179] = "Ecircumflex";
        this.standardNames[180] = "Edieresis";
        this.standardNames[181] = "Egrave";
        this.standardNames[182] = "Iacute";
        this.standardNames[183] = "Icircumflex";
        this.standardNames[184] = "Idieresis";
        this.standardNames[185] = "Igrave";
        this.standardNames[186] = "Ntilde";
        this.standardNames[187] = "Oacute";
        this.standardNames[188] = "Ocircumflex";
        this.standardNames[189] = "Odieresis";
        this.standardNames[190] = "Ograve";
        this.standardNames[191] = "Otilde";
        this.standardNames[192] = "Scaron";
        this.standardNames[193] = "Uacute";
        this.standardNames[194] = "Ucircumflex";
        this.standardNames[195] = "Udieresis";
        this.standardNames[196] = "Ugrave";
        this.standardNames[197] = "Yacute";
        this.standardNames[198] = "Ydieresis";
        this.standardNames[199] = "Zcaron";
        this.standardNames[200] = "aacute";
        this.standardNames[201] = "acircumflex";
        this.standardNames[202] = "adieresis";
        this.standardNames[203] = "agrave";
        this.standardNames[204] = "aring";
        this.standardNames[205] = "atilde";
        this.standardNames[206] = "ccedilla";
        this.standardNames[207] = "eacute";
        this.standardNames[208] = "ecircumflex";
        this.standardNames[209] = "edieresis";
        this.standardNames[210] = "egrave";
        this.standardNames[211] = "iacute";
        this.standardNames[212] = "icircumflex";
        this.standardNames[213] = "idieresis";
        this.standardNames[214] = "igrave";
        this.standardNames[215] = "ntilde";
        this.standardNames[216] = "oacute";
        this.standardNames[217] = "ocircumflex";
        this.standardNames[218] = "odieresis";
        this.standardNames[219] = "ograve";
        this.standardNames[220] = "otilde";
        this.standardNames[221] = "scaron";
        this.standardNames[222] = "uacute";
        this.standardNames[223] = "ucircumflex";
        this.standardNames[224] = "udieresis";
        this.standardNames[225] = "ugrave";
        this.standardNames[226] = "yacute";
        this.standardNames[227] = "ydieresis";
        this.standardNames[228] = "zcaron";
        // From 229 the table holds old-style figures, superior and inferior forms and small
        // capitals.
        this.standardNames[229] = "exclamsmall";
        this.standardNames[230] = "Hungarumlautsmall";
        this.standardNames[231] = "dollaroldstyle";
        this.standardNames[232] = "dollarsuperior";
        this.standardNames[233] = "ampersandsmall";
        this.standardNames[234] = "Acutesmall";
        this.standardNames[235] = "parenleftsuperior";
        this.standardNames[236] = "parenrightsuperior";
        this.standardNames[237] = "twodotenleader";
        this.standardNames[238] = "onedotenleader";
        // Old-style digits zero to nine sit at 239 to 248, so the ID is the digit plus 239.
        this.standardNames[239] = "zerooldstyle";
        this.standardNames[240] = "oneoldstyle";
        this.standardNames[241] = "twooldstyle";
        this.standardNames[242] = "threeoldstyle";
        this.standardNames[243] = "fouroldstyle";
        this.standardNames[244] = "fiveoldstyle";
        this.standardNames[245] = "sixoldstyle";
        this.standardNames[246] = "sevenoldstyle";
        this.standardNames[247] = "eightoldstyle";
        this.standardNames[248] = "nineoldstyle";
        this.standardNames[249] = "commasuperior";
        this.standardNames[250] = "threequartersemdash";
        this.standardNames[251] = "periodsuperior";
        this.standardNames[252] = "questionsmall";
        this.standardNames[253] = "asuperior";
        this.standardNames[254] = "bsuperior";
        this.standardNames[255] = "centsuperior";
        this.standardNames[256] = "dsuperior";
        this.standardNames[257] = "esuperior";
        this.standardNames[258] = "isuperior";
        this.standardNames[259] = "lsuperior";
        this.standardNames[260] = "msuperior";
        this.standardNames[261] = "nsuperior";
        this.standardNames[262] = "osuperior";
        this.standardNames[263] = "rsuperior";
        this.standardNames[264] = "ssuperior";
        this.standardNames[265] = "tsuperior";
        this.standardNames[266] = "ff";
        this.standardNames[267] = "ffi";
        this.standardNames[268] = "ffl";
        this.standardNames[269] = "parenleftinferior";
        this.standardNames[270] = "parenrightinferior";
        this.standardNames[271] = "Circumflexsmall";
        this.standardNames[272] = "hyphensuperior";
        this.standardNames[273] = "Gravesmall";
        // Small capitals Asmall to Zsmall fill 274 to 299 contiguously, alphabet position plus
        // 273.
        this.standardNames[274] = "Asmall";
        this.standardNames[275] = "Bsmall";
        this.standardNames[276] = "Csmall";
        this.standardNames[277] = "Dsmall";
        this.standardNames[278] = "Esmall";
        this.standardNames[279] = "Fsmall";
        this.standardNames[280] = "Gsmall";
        this.standardNames[281] = "Hsmall";
        this.standardNames[282] = "Ismall";
        this.standardNames[283] = "Jsmall";
        this.standardNames[284] = "Ksmall";
        this.standardNames[285] = "Lsmall";
        this.standardNames[286] = "Msmall";
        this.standardNames[287] = "Nsmall";
        this.standardNames[288] = "Osmall";
        this.standardNames[289] = "Psmall";
        this.standardNames[290] = "Qsmall";
        this.standardNames[291] = "Rsmall";
        this.standardNames[292] = "Ssmall";
        this.standardNames[293] = "Tsmall";
        this.standardNames[294] = "Usmall";
        this.standardNames[295] = "Vsmall";
        this.standardNames[296] = "Wsmall";
        this.standardNames[297] = "Xsmall";
        this.standardNames[298] = "Ysmall";
        this.standardNames[299] = "Zsmall";
        this.standardNames[300] = "colonmonetary";
        this.standardNames[301] = "onefitted";
        this.standardNames[302] = "rupiah";
        this.standardNames[303] = "Tildesmall";
        this.standardNames[304] = "exclamdownsmall";
        this.standardNames[305] = "centoldstyle";
        this.standardNames[306] = "Lslashsmall";
        this.standardNames[307] = "Scaronsmall";
        this.standardNames[308] = "Zcaronsmall";
        this.standardNames[309] = "Dieresissmall";
        this.standardNames[310] = "Brevesmall";
        this.standardNames[311] = "Caronsmall";
        this.standardNames[312] = "Dotaccentsmall";
        this.standardNames[313] = "Macronsmall";
        this.standardNames[314] = "figuredash";
        this.standardNames[315] = "hypheninferior";
        this.standardNames[316] = "Ogoneksmall";
        this.standardNames[317] = "Ringsmall";
        this.standardNames[318] = "Cedillasmall";
        this.standardNames[319] = "questiondownsmall";
        // IDs 320 to 325 are fraction names; the superior digits that follow start at
        // zerosuperior, 326, and jump to foursuperior, because one, two and three superior already
        // sit at 150, 164 and 169.
        this.standardNames[320] = "oneeighth";
        this.standardNames[321] = "threeeighths";
        this.standardNames[322] = "fiveeighths";
        this.standardNames[323] = "seveneighths";
        this.standardNames[324] = "onethird";
        this.standardNames[325] = "twothirds";
        this.standardNames[326] = "zerosuperior";
        this.standardNames[327] = "foursuperior";
        this.standardNames[328] = "fivesuperior";
        this.standardNames[329] = "sixsuperior";
        this.standardNames[330] = "sevensuperior";
        this.standardNames[331] = "eightsuperior";
        this.standardNames[332] = "ninesuperior";
        // Inferior digits zero to nine are complete and contiguous at 333 to 342, digit plus 333.
        this.standardNames[333] = "zeroinferior";
        this.standardNames[334] = "oneinferior";
        this.standardNames[335] = "twoinferior";
        this.standardNames[336] = "threeinferior";
        this.standardNames[337] = "fourinferior";
        this.standardNames[338] = "fiveinferior";
        this.standardNames[339] = "sixinferior";
        this.standardNames[340] = "seveninferior";
        this.standardNames[341] = "eightinferior";
        this.standardNames[342] = "nineinferior";
        this.standardNames[343] = "centinferior";
        this.standardNames[344] = "dollarinferior";
        this.standardNames[345] = "periodinferior";
        this.standardNames[346] = "commainferior";
        // IDs 347 to 378 are accented small capitals.
        this.standardNames[347] = "Agravesmall";
        this.standardNames[348] = "Aacutesmall";
        this.standardNames[349] = "Acircumflexsmall";
        this.standardNames[350] = "Atildesmall";
        this.standardNames[351] = "Adieresissmall";
        this.standardNames[352] = "Aringsmall";
        this.standardNames[353] = "AEsmall";
        this.standardNames[354] = "Ccedillasmall";
        this.standardNames[355] = "Egravesmall";
        this.standardNames[356] = "Eacutesmall";
        this.standardNames[357] = "Ecircumflexsmall";
        this.standardNames[358] = "Edieresissmall";
        this.standardNames[359] = "Igravesmall";
        this.standardNames[360] = "Iacutesmall";
        this.standardNames[361] = "Icircumflexsmall";
        this.standardNames[362] = "Idieresissmall";
        this.standardNames[363] = "Ethsmall";
        this.standardNames[364] = "Ntildesmall";
        this.standardNames[365] = "Ogravesmall";
        this.standardNames[366] = "Oacutesmall";
        this.standardNames[367] = "Ocircumflexsmall";
        this.standardNames[368] = "Otildesmall";
        this.standardNames[369] = "Odieresissmall";
        this.standardNames[370] = "OEsmall";
        this.standardNames[371] = "Oslashsmall";
        this.standardNames[372] = "Ugravesmall";
        this.standardNames[373] = "Uacutesmall";
        this.standardNames[374] = "Ucircumflexsmall";
        this.standardNames[375] = "Udieresissmall";
        this.standardNames[376] = "Yacutesmall";
        this.standardNames[377] = "Thornsmall";
        this.standardNames[378] = "Ydieresissmall";
        // IDs 379 to 382 hold four names built from digits and dots; they are matched as plain
        // strings like any other entry.
        this.standardNames[379] = "001.000";
        this.standardNames[380] = "001.001";
        this.standardNames[381] = "001.002";
        this.standardNames[382] = "001.003";
        // The last eight IDs, 383 to 390, are weight names from Black to Semibold.
        this.standardNames[383] = "Black";
        this.standardNames[384] = "Bold";
        this.standardNames[385] = "Book";
        this.standardNames[386] = "Light";
        this.standardNames[387] = "Medium";
        this.standardNames[388] = "Regular";
        this.standardNames[389] = "Roman";
        // Semibold at 390 is the last built-in ID; getGlyphName treats anything above 390 as a
        // custom string, so the array size, this last slot and that threshold must change
        // together.
        this.standardNames[390] = "Semibold";
    }
}
