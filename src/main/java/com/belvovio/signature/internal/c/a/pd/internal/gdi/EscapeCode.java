/*
 * Gives escape function numbers as int constants and registers each of them with EnumBase, so a
 * numeric escape can be matched to a readable name. The registrar adds all 60 constants in
 * declaration order. Each registered name is the field name split at underscores, with each word
 * capitalised and the rest in lower case, as GET_PS_FEATURESETTING becomes GetPsFeaturesetting.
 * Registration happens only when the class is initialized. Reading a constant alone does not run
 * it, because the constants are inlined at compile time.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class EscapeCode extends EnumBase
{
    /**
     * The fields are declared in strictly increasing order of value. NEWFRAME through
     * GETSETPAPERMETRICS take every value from 1 to 35 with no gaps, so that range can be treated
     * as one contiguous block.
     */
    public static final int NEWFRAME = 1;
    public static final int ABORTDOC = 2;
    public static final int NEXTBAND = 3;
    public static final int SETCOLORTABLE = 4;
    public static final int GETCOLORTABLE = 5;
    public static final int FLUSHOUT = 6;
    public static final int DRAFTMODE = 7;
    public static final int QUERYESCSUPPORT = 8;
    public static final int SETABORTPROC = 9;
    public static final int STARTDOC = 10;
    public static final int ENDDOC = 11;
    public static final int GETPHYSPAGESIZE = 12;
    public static final int GETPRINTINGOFFSET = 13;
    public static final int GETSCALINGFACTOR = 14;
    public static final int META_ESCAPE_ENHANCED_METAFILE = 15;
    public static final int SETPENWIDTH = 16;
    public static final int SETCOPYCOUNT = 17;
    public static final int SETPAPERSOURCE = 18;
    public static final int PASSTHROUGH = 19;
    public static final int GETTECHNOLOGY = 20;
    public static final int SETLINECAP = 21;
    public static final int SETLINEJOIN = 22;
    public static final int SETMITERLIMIT = 23;
    public static final int BANDINFO = 24;
    public static final int DRAWPATTERNRECT = 25;
    public static final int GETVECTORPENSIZE = 26;
    public static final int GETVECTORBRUSHSIZE = 27;
    public static final int ENABLEDUPLEX = 28;
    public static final int GETSETPAPERBINS = 29;
    public static final int GETSETPRINTORIENT = 30;
    public static final int ENUMPAPERBINS = 31;
    public static final int SETDIBSCALING = 32;
    public static final int EPSPRINTING = 33;
    public static final int ENUMPAPERMETRICS = 34;
    public static final int GETSETPAPERMETRICS = 35;
    /**
     * No constant uses 36, or 39 to 41, so those values have no registered name.
     */
    public static final int POSTSCRIPT_DATA = 37;
    public static final int POSTSCRIPT_IGNORE = 38;
    /**
     * GETDEVICEUNITS, at 42, is the last of the small codes; the next constant jumps to 256.
     */
    public static final int GETDEVICEUNITS = 42;
    /**
     * 256 and 258 are taken but 257 is not.
     */
    public static final int GETEXTENDEDTEXTMETRICS = 256;
    public static final int GETPAIRKERNTABLE = 258;
    /**
     * EXTTEXTOUT, GETFACENAME and DOWNLOADFACE take the consecutive values 512 to 514.
     */
    public static final int EXTTEXTOUT = 512;
    public static final int GETFACENAME = 513;
    public static final int DOWNLOADFACE = 514;
    /**
     * METAFILE_DRIVER (2049) and QUERYDIBSUPPORT (3073) stand alone between the block at 512 and
     * the block starting at 4096.
     */
    public static final int METAFILE_DRIVER = 2049;
    public static final int QUERYDIBSUPPORT = 3073;
    /**
     * From here the codes cluster above 4096. BEGIN_PATH to END_PATH are 4096 to 4098,
     * OPEN_CHANNEL to CLOSE_CHANNEL are 4110 to 4112, and POSTSCRIPT_PASSTHROUGH to MXDC_ESCAPE
     * are 4115 to 4122.
     */
    public static final int BEGIN_PATH = 4096;
    public static final int CLIP_TO_PATH = 4097;
    public static final int END_PATH = 4098;
    public static final int OPEN_CHANNEL = 4110;
    public static final int DOWNLOADHEADER = 4111;
    public static final int CLOSE_CHANNEL = 4112;
    public static final int POSTSCRIPT_PASSTHROUGH = 4115;
    public static final int ENCAPSULATED_POSTSCRIPT = 4116;
    public static final int POSTSCRIPT_IDENTIFY = 4117;
    public static final int POSTSCRIPT_INJECTION = 4118;
    public static final int CHECKJPEGFORMAT = 4119;
    public static final int CHECKPNGFORMAT = 4120;
    public static final int GET_PS_FEATURESETTING = 4121;
    public static final int MXDC_ESCAPE = 4122;
    // A PostScript passthrough escape
    public static final int SPCLPASSTHROUGH2 = 4568;

    static {
        EnumBase.register(new EscapeCodeRegistrar());
    }

    /**
     * The private constructor keeps the class a pure holder of constants; no instance of it is
     * ever created.
     */
    private EscapeCode() {}

    private static final class EscapeCodeRegistrar extends ConstantBinding {

        EscapeCodeRegistrar() {
            // Integer.class matches the int fields. Every value fits an int with room to spare,
            // the largest being 4568.
            super(EscapeCode.class, Integer.class);
            this.addConstant("Newframe", EscapeCode.NEWFRAME);
            this.addConstant("Abortdoc", EscapeCode.ABORTDOC);
            this.addConstant("Nextband", EscapeCode.NEXTBAND);
            this.addConstant("Setcolortable", EscapeCode.SETCOLORTABLE);
            this.addConstant("Getcolortable", EscapeCode.GETCOLORTABLE);
            this.addConstant("Flushout", EscapeCode.FLUSHOUT);
            this.addConstant("Draftmode", EscapeCode.DRAFTMODE);
            this.addConstant("Queryescsupport", EscapeCode.QUERYESCSUPPORT);
            this.addConstant("Setabortproc", EscapeCode.SETABORTPROC);
            this.addConstant("Startdoc", EscapeCode.STARTDOC);
            this.addConstant("Enddoc", EscapeCode.ENDDOC);
            this.addConstant("Getphyspagesize", EscapeCode.GETPHYSPAGESIZE);
            this.addConstant("Getprintingoffset", EscapeCode.GETPRINTINGOFFSET);
            this.addConstant("Getscalingfactor", EscapeCode.GETSCALINGFACTOR);
            this.addConstant("MetaEscapeEnhancedMetafile", EscapeCode.META_ESCAPE_ENHANCED_METAFILE);
            this.addConstant("Setpenwidth", EscapeCode.SETPENWIDTH);
            this.addConstant("Setcopycount", EscapeCode.SETCOPYCOUNT);
            this.addConstant("Setpapersource", EscapeCode.SETPAPERSOURCE);
            this.addConstant("Passthrough", EscapeCode.PASSTHROUGH);
            this.addConstant("Gettechnology", EscapeCode.GETTECHNOLOGY);
            this.addConstant("Setlinecap", EscapeCode.SETLINECAP);
            this.addConstant("Setlinejoin", EscapeCode.SETLINEJOIN);
            this.addConstant("Setmiterlimit", EscapeCode.SETMITERLIMIT);
            this.addConstant("Bandinfo", EscapeCode.BANDINFO);
            this.addConstant("Drawpatternrect", EscapeCode.DRAWPATTERNRECT);
            this.addConstant("Getvectorpensize", EscapeCode.GETVECTORPENSIZE);
            this.addConstant("Getvectorbrushsize", EscapeCode.GETVECTORBRUSHSIZE);
            this.addConstant("Enableduplex", EscapeCode.ENABLEDUPLEX);
            this.addConstant("Getsetpaperbins", EscapeCode.GETSETPAPERBINS);
            this.addConstant("Getsetprintorient", EscapeCode.GETSETPRINTORIENT);
            this.addConstant("Enumpaperbins", EscapeCode.ENUMPAPERBINS);
            this.addConstant("Setdibscaling", EscapeCode.SETDIBSCALING);
            this.addConstant("Epsprinting", EscapeCode.EPSPRINTING);
            this.addConstant("Enumpapermetrics", EscapeCode.ENUMPAPERMETRICS);
            this.addConstant("Getsetpapermetrics", EscapeCode.GETSETPAPERMETRICS);
            this.addConstant("PostscriptData", EscapeCode.POSTSCRIPT_DATA);
            this.addConstant("PostscriptIgnore", EscapeCode.POSTSCRIPT_IGNORE);
            this.addConstant("Getdeviceunits", EscapeCode.GETDEVICEUNITS);
            this.addConstant("Getextendedtextmetrics", EscapeCode.GETEXTENDEDTEXTMETRICS);
            this.addConstant("Getpairkerntable", EscapeCode.GETPAIRKERNTABLE);
            this.addConstant("Exttextout", EscapeCode.EXTTEXTOUT);
            this.addConstant("Getfacename", EscapeCode.GETFACENAME);
            this.addConstant("Downloadface", EscapeCode.DOWNLOADFACE);
            this.addConstant("MetafileDriver", EscapeCode.METAFILE_DRIVER);
            this.addConstant("Querydibsupport", EscapeCode.QUERYDIBSUPPORT);
            this.addConstant("BeginPath", EscapeCode.BEGIN_PATH);
            this.addConstant("ClipToPath", EscapeCode.CLIP_TO_PATH);
            this.addConstant("EndPath", EscapeCode.END_PATH);
            this.addConstant("OpenChannel", EscapeCode.OPEN_CHANNEL);
            this.addConstant("Downloadheader", EscapeCode.DOWNLOADHEADER);
            this.addConstant("CloseChannel", EscapeCode.CLOSE_CHANNEL);
            this.addConstant("PostscriptPassthrough", EscapeCode.POSTSCRIPT_PASSTHROUGH);
            this.addConstant("EncapsulatedPostscript", EscapeCode.ENCAPSULATED_POSTSCRIPT);
            this.addConstant("PostscriptIdentify", EscapeCode.POSTSCRIPT_IDENTIFY);
            this.addConstant("PostscriptInjection", EscapeCode.POSTSCRIPT_INJECTION);
            this.addConstant("Checkjpegformat", EscapeCode.CHECKJPEGFORMAT);
            this.addConstant("Checkpngformat", EscapeCode.CHECKPNGFORMAT);
            this.addConstant("GetPsFeaturesetting", EscapeCode.GET_PS_FEATURESETTING);
            this.addConstant("MxdcEscape", EscapeCode.MXDC_ESCAPE);
            // The last entry, 4568, is the largest value and the only one outside the runs listed
            // above. Its name keeps the trailing digit unchanged.
            this.addConstant("Spclpassthrough2", EscapeCode.SPCLPASSTHROUGH2);
        }
    }
}
