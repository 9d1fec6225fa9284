/*
 * Names PostScript operators and a few other PostScript tokens as string constants, each holding
 * the exact spelling a PostScript program uses. Code that builds or looks up operator tables can
 * refer to these constants instead of repeating literals. The class holds nothing else, and its
 * private constructor keeps it from being instantiated. Each field is a static final String
 * initialized with a literal, so the Java compiler copies the value into every class that uses it,
 * and a changed value only takes effect in code recompiled against this class.
 */
package com.belvovio.signature.internal.postscript.operators;

public final class PostScriptOperators {

    /**
     * In PostScript, [ pushes a mark and ] collects everything above the nearest mark into a new
     * array. Both are self-delimiting tokens, so they need no surrounding spaces in source.
     */
    public static final String openBracket = "[";
    public static final String closeBracket = "]";

    /**
     * These work like the brackets but build a dictionary: << pushes a mark and >> pairs the items
     * above it as alternating keys and values, so an odd count above the mark cannot form a
     * dictionary.
     */
    public static final String openDict = "<<";
    public static final String closeDict = ">>";

    /**
     * PostScript names are case-sensitive, and these values match the lowercase operator spellings
     * exactly. Field names usually equal their values but differ in a few places, so anything
     * compared against source text must rely on the value, not the field name.
     */
    public static final String abs = "abs";
    public static final String add = "add";

    public static final String aload = "aload";
    public static final String anchorsearch = "anchorsearch";
    public static final String and = "and";
    public static final String arc = "arc";
    public static final String array = "array";
    public static final String ashow = "ashow";
    public static final String astore = "astore";
    public static final String atan = "atan";
    public static final String awidthshow = "awidthshow";
    public static final String begin = "begin";
    public static final String bind = "bind";
    public static final String bitshift = "bitshift";

    public static final String cachestatus = "cachestatus";
    public static final String ceiling = "ceiling";
    public static final String charpath = "charpath";
    public static final String clear = "clear";
    /**
     * cleartomark and counttomark both work relative to the nearest mark on the operand stack, the
     * same object that mark and [ push.
     */
    public static final String cleartomark = "cleartomark";
    public static final String clip = "clip";
    public static final String clippath = "clippath";
    public static final String cliprestore = "cliprestore";
    public static final String clipsave = "clipsave";
    public static final String closepath = "closepath";
    public static final String colorimage = "colorimage";
    public static final String concat = "concat";
    public static final String concatmatrix = "concatmatrix";
    public static final String copy = "copy";
    public static final String copypage = "copypage";
    public static final String cos = "cos";
    public static final String count = "count";
    public static final String countdictstack = "countdictstack";
    public static final String countexecstack = "countexecstack";
    public static final String counttomark = "counttomark";
    public static final String cshow = "cshow";
    /**
     * Each current-prefixed name queries a graphics-state parameter that the matching set-prefixed
     * operator changes. For example, setgray stores a gray level and currentgray pushes that level
     * back onto the operand stack.
     */
    public static final String currentblackgeneration = "currentblackgeneration";
    public static final String currentcmykcolor = "currentcmykcolor";
    public static final String currentcolor = "currentcolor";
    public static final String currenthsbcolor = "currenthsbcolor";
    /**
     * The field name is camel-cased, but the value is all lowercase because that is the spelling
     * PostScript requires.
     */
    public static final String currentColorSpace = "currentcolorspace";
    public static final String currentcolortransfer = "currentcolortransfer";
    public static final String currentdash = "currentdash";
    public static final String currentdict = "currentdict";
    public static final String currentfile = "currentfile";
    public static final String currentflat = "currentflat";
    public static final String currentfont = "currentfont";
    public static final String currentglobal = "currentglobal";
    public static final String currentgray = "currentgray";
    public static final String currenthalftone = "currenthalftone";
    public static final String currentlinecap = "currentlinecap";
    public static final String currentlinejoin = "currentlinejoin";
    public static final String currentmatrix = "currentmatrix";
    public static final String currentmiterlimit = "currentmiterlimit";
    public static final String currentoverprint = "currentoverprint";
    public static final String currentpacking = "currentpacking";
    public static final String currentpagedevice = "currentpagedevice";
    public static final String currentpoint = "currentpoint";
    public static final String currentrgbcolor = "currentrgbcolor";
    public static final String currentscreen = "currentscreen";
    public static final String currentstrokeadjust = "currentstrokeadjust";
    public static final String currentsystemparams = "currentsystemparams";
    public static final String currenttransfer = "currenttransfer";
    public static final String currentundercolorremoval = "currentundercolorremoval";
    public static final String currentuserparams = "currentuserparams";
    /**
     * The r-prefixed forms rcurveto, rmoveto and rlineto take offsets relative to the current
     * point instead of absolute coordinates.
     */
    public static final String curveto = "curveto";
    public static final String rcurveto = "rcurveto";
    public static final String cvi = "cvi";
    public static final String cvlit = "cvlit";
    public static final String cvn = "cvn";
    public static final String cvr = "cvr";
    public static final String cvs = "cvs";
    public static final String cvx = "cvx";

    /**
     * def binds a key to a value in the dictionary on top of the dictionary stack, the stack that
     * begin and end push to and pop from.
     */
    public static final String def = "def";
    public static final String defaultmatrix = "defaultmatrix";
    public static final String definefont = "definefont";
    public static final String defineresource = "defineresource";
    public static final String deviceinfo = "deviceinfo";
    public static final String dict = "dict";
    public static final String dictstack = "dictstack";
    public static final String div = "div";
    public static final String dtransform = "dtransform";
    public static final String dup = "dup";

    public static final String end = "end";
    public static final String eoclip = "eoclip";
    public static final String eofill = "eofill";
    public static final String eq = "eq";
    public static final String exch = "exch";
    public static final String exec = "exec";
    public static final String execstack = "execstack";
    public static final String executeonly = "executeonly";
    public static final String exit = "exit";
    public static final String exp = "exp";

    /**
     * The field is named falseValue because false is a Java literal and cannot be an identifier.
     * The value is the PostScript name that yields the boolean.
     */
    public static final String falseValue = "false";
    public static final String fill = "fill";
    public static final String rectfill = "rectfill";
    public static final String rectstroke = "rectstroke";
    public static final String filter = "filter";
    public static final String findfont = "findfont";
    public static final String findresource = "findresource";
    public static final String floor = "floor";
    public static final String flushfile = "flushfile";
    /**
     * for is a Java keyword, hence the Op suffix on the field while the value keeps the plain
     * PostScript spelling.
     */
    public static final String forOp = "for";
    public static final String forall = "forall";

    public static final String ge = "ge";
    public static final String get = "get";
    public static final String getinterval = "getinterval";
    /**
     * gsave pushes a copy of the graphics state, and grestore pops back to it. grestoreall unwinds
     * to the bottommost saved state, so these names must stay paired with the handlers that
     * maintain that stack.
     */
    public static final String grestore = "grestore";
    public static final String grestoreall = "grestoreall";
    public static final String gsave = "gsave";
    public static final String gcheck = "gcheck";
    public static final String gt = "gt";

    public static final String identmatrix = "identmatrix";
    public static final String idiv = "idiv";
    public static final String idtransform = "idtransform";
    /**
     * if is a Java keyword, so the field carries an Op suffix. ifelse needs no suffix because it
     * is not reserved in Java.
     */
    public static final String ifOp = "if";
    public static final String ifelse = "ifelse";
    public static final String image = "image";
    public static final String imagemask = "imagemask";
    public static final String index = "index";
    public static final String initclip = "initclip";
    public static final String initmatrix = "initmatrix";
    public static final String internaldict = "internaldict";
    public static final String invertmatrix = "invertmatrix";
    public static final String itransform = "itransform";

    public static final String known = "known";

    public static final String le = "le";
    public static final String length = "length";
    public static final String lineto = "lineto";
    public static final String ln = "ln";
    public static final String load = "load";
    public static final String log = "log";
    public static final String loop = "loop";
    public static final String lt = "lt";

    public static final String makefont = "makefont";
    public static final String makepattern = "makepattern";
    public static final String mark = "mark";
    /**
     * In PostScript, matrix creates a six-element array holding the identity transform, and the
     * other matrix names such as concatmatrix and invertmatrix operate on arrays of that shape.
     */
    public static final String matrix = "matrix";
    public static final String maxlength = "maxlength";
    public static final String mod = "mod";
    public static final String moveto = "moveto";
    public static final String rmoveto = "rmoveto";
    public static final String mul = "mul";

    public static final String ne = "ne";
    public static final String neg = "neg";
    public static final String newpath = "newpath";
    public static final String pathforall = "pathforall";
    public static final String noaccess = "noaccess";
    public static final String not = "not";
    /**
     * null is a Java literal, so the field carries an Op suffix. The value is the PostScript name
     * that pushes the null object.
     */
    public static final String nullOp = "null";
    public static final String nulldevice = "nulldevice";

    public static final String or = "or";

    public static final String packedarray = "packedarray";
    public static final String pathbbox = "pathbbox";
    public static final String pop = "pop";
    public static final String product = "product";
    public static final String put = "put";
    public static final String putinterval = "putinterval";

    public static final String quit = "quit";

    public static final String rand = "rand";
    /**
     * rcheck, wcheck and xcheck test read, write and execute access on an object. readonly,
     * executeonly and noaccess lower that access, and these names are listed under their own
     * letters.
     */
    public static final String rcheck = "rcheck";
    public static final String read = "read";
    public static final String readhexstring = "readhexstring";
    public static final String readline = "readline";
    public static final String readonly = "readonly";
    public static final String readstring = "readstring";
    public static final String rectclip = "rectclip";
    public static final String repeat = "repeat";
    public static final String resourceforall = "resourceforall";
    public static final String resourcestatus = "resourcestatus";
    public static final String restore = "restore";
    public static final String rlineto = "rlineto";
    public static final String roll = "roll";
    public static final String rotate = "rotate";
    public static final String round = "round";
    public static final String rrand = "rrand";

    /**
     * save captures virtual memory state and restore returns to it. This is separate from gsave
     * and grestore, which cover only the graphics state.
     */
    public static final String save = "save";
    public static final String scale = "scale";
    public static final String scalefont = "scalefont";
    public static final String search = "search";
    public static final String setbbox = "setbbox";
    public static final String setblackgeneration = "setblackgeneration";
    public static final String setcmykcolor = "setcmykcolor";
    public static final String setcolor = "setcolor";
    public static final String sethsbcolor = "sethsbcolor";
    public static final String setcolorspace = "setcolorspace";
    public static final String setcolortransfer = "setcolortransfer";
    public static final String setdash = "setdash";
    public static final String setflat = "setflat";
    public static final String setfont = "setfont";
    public static final String selectfont = "selectfont";


    /**
     * These two are not operators but names of encoding arrays that PostScript predefines. Unlike
     * the rest, they use mixed case, which must be kept exactly for lookups to match.
     */
    public static final String standardEncoding = "StandardEncoding";
    public static final String isoLatin1Encoding = "ISOLatin1Encoding";

    public static final String setglobal = "setglobal";
    public static final String setgray = "setgray";
    public static final String sethalftone = "sethalftone";
    public static final String setlinecap = "setlinecap";
    public static final String setlinejoin = "setlinejoin";
    public static final String setlinewidth = "setlinewidth";
    public static final String currentlinewidth = "currentlinewidth";

    public static final String setmatrix = "setmatrix";
    public static final String setmiterlimit = "setmiterlimit";
    public static final String setoverprint = "setoverprint";
    public static final String setpacking = "setpacking";
    public static final String setpagedevice = "setpagedevice";
    public static final String setpattern = "setpattern";
    public static final String setrgbcolor = "setrgbcolor";
    public static final String setscreen = "setscreen";
    public static final String setstrokeadjust = "setstrokeadjust";
    public static final String setsystemparams = "setsystemparams";
    public static final String settransfer = "settransfer";
    public static final String setundercolorremoval = "setundercolorremoval";
    public static final String setuserparams = "setuserparams";
    public static final String shfill = "shfill";
    /**
     * show paints a string with the current font. ashow, awidthshow, widthshow, cshow, xshow,
     * xyshow and yshow are variants that adjust or supply per-character spacing.
     */
    public static final String show = "show";
    public static final String showpage = "showpage";
    public static final String sin = "sin";
    public static final String sqrt = "sqrt";
    public static final String srand = "srand";
    public static final String start = "start";
    public static final String status = "status";
    public static final String statusdict = "statusdict";
    /**
     * stop unwinds execution to the nearest enclosing stopped. In that case stopped pushes true,
     * and it pushes false when its procedure completes normally.
     */
    public static final String stop = "stop";
    public static final String stopped = "stopped";
    public static final String store = "store";
    public static final String string = "string";
    public static final String stringwidth = "stringwidth";
    public static final String stroke = "stroke";
    public static final String sub = "sub";

    public static final String token = "token";
    public static final String transform = "transform";
    public static final String translate = "translate";
    /**
     * true is a Java literal, so the field is named trueValue while its value is the PostScript
     * boolean name.
     */
    public static final String trueValue = "true";
    public static final String truncate = "truncate";
    public static final String type = "type";

    public static final String undef = "undef";
    public static final String undefineresource = "undefineresource";

    public static final String version = "version";

    public static final String wcheck = "wcheck";
    public static final String where = "where";
    public static final String widthshow = "widthshow";

    public static final String xcheck = "xcheck";
    public static final String xor = "xor";
    public static final String xshow = "xshow";
    public static final String xyshow = "xyshow";

    public static final String yshow = "yshow";

    /**
     * pdfmark is a convention of PDF-producing PostScript interpreters rather than a core
     * PostScript operator, so it sits apart from the alphabetical list.
     */
    public static final String pdfmark = "pdfmark";

    /**
     * This private constructor is the class's only constructor, so no instance can be created from
     * outside and the constants are reached only through the class name.
     */
    private PostScriptOperators() {
    }
}
