package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Integer codes for the convert command, registered by name with EnumBase in the static block
 * below. Several names share one value, so a value alone cannot tell them apart.
 */
final class ConvertCodes extends EnumBase
{
    ///<summary>
    /// number
    ///</summary>
    public static final int NUMBER = 0;

    ///<summary>
    /// romannumeral
    ///</summary>
    public static final int ROMAN_NUMERAL = 1;

    ///<summary>
    /// string
    ///</summary>
    public static final int STRING = 2;

    ///<summary>
    /// meaning
    ///</summary>
    public static final int MEANING = 3;

    ///<summary>
    /// fontname
    ///</summary>
    public static final int FONT_NAME = 4;

    ///<summary>
    /// eTeX convert base
    ///</summary>
    public static final int ETEX_CONVERT_BASE = 5;

    ///<summary>
    /// eTeXrevision
    ///</summary>
    public static final int ETEX_REVISION = 5;

    ///<summary>
    /// eTeX convert codes
    ///</summary>
    public static final int ETEX_CONVERT_CODES = 6;

    ///<summary>
    /// expanded
    ///</summary>
    public static final int EXPANDED = 6;

    ///<summary>
    /// objTeX first expand
    ///</summary>
    public static final int OBJ_TEX_FIRST_EXPAND = 7;

    ///<summary>
    /// objTeXrevision
    ///</summary>
    public static final int OBJ_TEX_REVISION = 7;

    ///<summary>
    /// objTeXbanner
    ///</summary>
    public static final int OBJ_TEX_BANNER = 8;

    ///<summary>
    /// objfontname
    ///</summary>
    public static final int OBJ_FONT_NAME = 9;

    ///<summary>
    /// objfontobjnum
    ///</summary>
    public static final int OBJ_FONT_OBJ_NUM = 10;

    ///<summary>
    /// objfontsize
    ///</summary>
    public static final int OBJ_FONT_SIZE = 11;

    ///<summary>
    /// objpageref
    ///</summary>
    public static final int OBJ_PAGE_REF = 12;

    ///<summary>
    /// objxformname
    ///</summary>
    public static final int OBJ_XFORM_NAME = 13;

    ///<summary>
    /// objescapestring
    ///</summary>
    public static final int OBJ_ESCAPE_STRING = 14;

    ///<summary>
    /// objescapename
    ///</summary>
    public static final int OBJ_ESCAPE_NAME = 15;

    ///<summary>
    /// leftmarginkern
    ///</summary>
    public static final int LEFT_MARGIN_KERN = 16;

    ///<summary>
    /// rightmarginkern
    ///</summary>
    public static final int RIGHT_MARGIN_KERN = 17;

    ///<summary>
    /// objstrcmp
    ///</summary>
    public static final int OBJ_STR_CMP = 18;

    ///<summary>
    /// objcolorstackinit
    ///</summary>
    public static final int OBJ_COLORSTACK_INIT = 19;

    ///<summary>
    /// objescapehex
    ///</summary>
    public static final int OBJ_ESCAPE_HEX = 20;

    ///<summary>
    /// objunescapehex
    ///</summary>
    public static final int OBJ_UNESCAPE_HEX = 21;

    ///<summary>
    /// objcreationdate
    ///</summary>
    public static final int OBJ_CREATION_DATE = 22;

    ///<summary>
    /// objfilemoddate
    ///</summary>
    public static final int OBJ_FILE_MOD_DATE = 23;

    ///<summary>
    /// objfilesize
    ///</summary>
    public static final int OBJ_FILE_SIZE = 24;

    ///<summary>
    /// objmdfivesum
    ///</summary>
    public static final int OBJ_MD_FIVE_SUM = 25;

    ///<summary>
    /// objfiledump
    ///</summary>
    public static final int OBJ_FILE_DUMP = 26;

    ///<summary>
    /// objmatch
    ///</summary>
    public static final int OBJ_MATCH = 27;

    ///<summary>
    /// objlastmatch
    ///</summary>
    public static final int OBJ_LAST_MATCH = 28;

    ///<summary>
    /// uniformdeviate
    ///</summary>
    public static final int UNIFORM_DEVIATE = 29;

    ///<summary>
    /// normaldeviate
    ///</summary>
    public static final int NORMAL_DEVIATE = 30;

    ///<summary>
    /// objinsertht
    ///</summary>
    public static final int OBJ_INSERT_HT = 31;

    ///<summary>
    /// objximagebbox
    ///</summary>
    public static final int OBJ_XIMAGE_BBOX = 32;

    ///<summary>
    /// objTeXconvertcodes
    ///</summary>
    public static final int OBJ_TEX_CONVERT_CODES = 33;

    ///<summary>
    /// jobname
    ///</summary>
    public static final int JOB_NAME = 33;

    /**
     * Each constant above is repeated here as a long literal. If a field changes without its
     * addValue line, the field and its registered name no longer agree.
     */
    static
    {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.register(new EnumDefinition(ConvertCodes.class, Integer.class)
            {
                {
                    // Values 0 to 4 have one name each.
                    this.addValue("Number", 0l);

                    this.addValue("RomanNumeral", 1l);

                    this.addValue("String", 2l);

                    this.addValue("Meaning", 3l);

                    this.addValue("FontName", 4l);

                    // ETEX_CONVERT_BASE and ETEX_REVISION both take 5, so the group's base and its
                    // first code are the same number.
                    this.addValue("eTeXConvertBase", 5l);
                    this.addValue("eTeXRevision", 5l);

                    // ETEX_CONVERT_CODES and EXPANDED share 6. Inserting a code before this point
                    // shifts every later alias pair.
                    this.addValue("eTeXConvertCodes", 6l);
                    this.addValue("Expanded", 6l);

                    // OBJ_TEX_FIRST_EXPAND and OBJ_TEX_REVISION share 7. The codes from here to 32
                    // run on without gaps.
                    this.addValue("ObjTeXFirstExpand", 7l);
                    this.addValue("ObjTeXRevision", 7l);
                    this.addValue("ObjTeXBanner", 8l);
                    this.addValue("ObjFontName", 9l);
                    this.addValue("ObjFontObjNum", 10l);
                    this.addValue("ObjFontSize", 11l);
                    this.addValue("ObjPageRef", 12l);
                    this.addValue("ObjXFormName", 13l);
                    this.addValue("ObjEscapeString", 14l);
                    this.addValue("ObjEscapeName", 15l);
                    this.addValue("LeftMarginKern", 16l);
                    this.addValue("RightMarginKern", 17l);
                    this.addValue("ObjStrCmp", 18l);
                    this.addValue("ObjColorstackInit", 19l);
                    this.addValue("ObjEscapeHex", 20l);
                    this.addValue("ObjUnescapeHex", 21l);
                    this.addValue("ObjCreationDate", 22l);
                    this.addValue("ObjFileModDate", 23l);
                    this.addValue("ObjFileSize", 24l);
                    this.addValue("ObjMdFiveSum", 25l);
                    this.addValue("ObjFileDump", 26l);
                    this.addValue("ObjMatch", 27l);
                    this.addValue("ObjLastMatch", 28l);
                    this.addValue("UniformDeviate", 29l);
                    this.addValue("NormalDeviate", 30l);
                    this.addValue("ObjInsertHt", 31l);
                    this.addValue("ObjXImageBBox", 32l);
                    // OBJ_TEX_CONVERT_CODES and JOB_NAME share 33, the highest value in this enum.
                    this.addValue("ObjTeXConvertCodes", 33l);
                    this.addValue("JobName", 33l);
                }
            });
    }

    /**
     * Private, so no instances exist and the class only holds int constants.
     */
    private ConvertCodes()
    {
    }
}
