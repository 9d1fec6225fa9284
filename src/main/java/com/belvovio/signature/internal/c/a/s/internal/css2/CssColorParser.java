/*
 * Parses CSS color terms into CssValue results and resolves a currentcolor default during style
 * resolution. parseTerm dispatches on the numeric term type. Keywords are lowercased, checked
 * against the table returned by getLookup, and then answered from the parallel SYSTEM_COLORS
 * table. Function terms go to parseRgb, parseRgba, parseHsl or parseHsla, which start from the
 * term's container and walk back with getPrevious, clamping and scaling components through
 * toChannel or converting through hslToColor and hueToChannel before building the value with
 * CssColor. The three static tables are filled once during class initialization and are only read
 * afterwards. resolveOrDefault intercepts a CURRENTCOLOR default and resolves property 72 instead,
 * taking it from the parent when that property itself is being resolved.
 */
package com.belvovio.signature.internal.c.a.s.internal.css2;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.core.engine.styling.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.core.engine.styling.internal.props.CssTerm;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssColor;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.core.engine.styling.ms.System.StringHelper;

public abstract class CssColorParser extends KeywordTermParser {

    /**
     * Keyword table that parseTerm uses, through getLookup, only to decide whether a keyword is a
     * color name; the value stored here is not what parseTerm returns for that keyword. Keys must
     * be lowercase, because parseTerm lowercases the term text before looking it up, so a
     * mixed-case key would never match.
     */
    private static final KeywordMap<CssValue> NAMED_COLORS = new KeywordMap<CssValue>();

    static {
        NAMED_COLORS.put("aliceblue", CssConstants.CssValues.ALICEBLUE);
        NAMED_COLORS.put("antiquewhite", CssConstants.CssValues.ANTIQUEWHITE);
        NAMED_COLORS.put("aqua", CssConstants.CssValues.AQUA);
        NAMED_COLORS.put("aquamarine", CssConstants.CssValues.AQUAMARINE);
        NAMED_COLORS.put("azure", CssConstants.CssValues.AZURE);
        NAMED_COLORS.put("beige", CssConstants.CssValues.BEIGE);
        NAMED_COLORS.put("bisque", CssConstants.CssValues.BISQUE);
        NAMED_COLORS.put("black", CssConstants.CssValues.BLACK);
        NAMED_COLORS.put("blanchedalmond", CssConstants.CssValues.BLANCHEDALMOND);
        NAMED_COLORS.put("blue", CssConstants.CssValues.BLUE);
        NAMED_COLORS.put("blueviolet", CssConstants.CssValues.BLUEVIOLET);
        NAMED_COLORS.put("brown", CssConstants.CssValues.BROWN);
        NAMED_COLORS.put("burlywood", CssConstants.CssValues.BURLYWOOD);
        NAMED_COLORS.put("cadetblue", CssConstants.CssValues.CADETBLUE);
        NAMED_COLORS.put("chartreuse", CssConstants.CssValues.CHARTREUSE);
        NAMED_COLORS.put("chocolate", CssConstants.CssValues.CHOCOLATE);
        NAMED_COLORS.put("coral", CssConstants.CssValues.CORAL);
        NAMED_COLORS.put("cornflowerblue", CssConstants.CssValues.CORNFLOWERBLUE);
        NAMED_COLORS.put("cornsilk", CssConstants.CssValues.CORNSILK);
        NAMED_COLORS.put("crimson", CssConstants.CssValues.CRIMSON);
        NAMED_COLORS.put("cyan", CssConstants.CssValues.CYAN);
        NAMED_COLORS.put("darkblue", CssConstants.CssValues.DARKBLUE);
        NAMED_COLORS.put("darkcyan", CssConstants.CssValues.DARKCYAN);
        NAMED_COLORS.put("darkgoldenrod", CssConstants.CssValues.DARKGOLDENROD);
        NAMED_COLORS.put("darkgray", CssConstants.CssValues.DARKGRAY);
        NAMED_COLORS.put("darkgreen", CssConstants.CssValues.DARKGREEN);
        NAMED_COLORS.put("darkgrey", CssConstants.CssValues.DARKGREY);
        NAMED_COLORS.put("darkkhaki", CssConstants.CssValues.DARKKHAKI);
        NAMED_COLORS.put("darkmagenta", CssConstants.CssValues.DARKMAGENTA);
        NAMED_COLORS.put("darkolivegreen", CssConstants.CssValues.DARKOLIVEGREEN);
        NAMED_COLORS.put("darkorange", CssConstants.CssValues.DARKORANGE);
        NAMED_COLORS.put("darkorchid", CssConstants.CssValues.DARKORCHID);
        NAMED_COLORS.put("darkred", CssConstants.CssValues.DARKRED);
        NAMED_COLORS.put("darksalmon", CssConstants.CssValues.DARKSALMON);
        NAMED_COLORS.put("darkseagreen", CssConstants.CssValues.DARKSEAGREEN);
        NAMED_COLORS.put("darkslateblue", CssConstants.CssValues.DARKSLATEBLUE);
        NAMED_COLORS.put("darkslategray", CssConstants.CssValues.DARKSLATEGRAY);
        NAMED_COLORS.put("darkslategrey", CssConstants.CssValues.DARKSLATEGREY);
        NAMED_COLORS.put("darkturquoise", CssConstants.CssValues.DARKTURQUOISE);
        NAMED_COLORS.put("darkviolet", CssConstants.CssValues.DARKVIOLET);
        NAMED_COLORS.put("deeppink", CssConstants.CssValues.DEEPPINK);
        NAMED_COLORS.put("deepskyblue", CssConstants.CssValues.DEEPSKYBLUE);
        NAMED_COLORS.put("dimgray", CssConstants.CssValues.DIMGRAY);
        NAMED_COLORS.put("dimgrey", CssConstants.CssValues.DIMGREY);
        NAMED_COLORS.put("dodgerblue", CssConstants.CssValues.DODGERBLUE);
        NAMED_COLORS.put("firebrick", CssConstants.CssValues.FIREBRICK);
        NAMED_COLORS.put("floralwhite", CssConstants.CssValues.FLORALWHITE);
        NAMED_COLORS.put("forestgreen", CssConstants.CssValues.FORESTGREEN);
        NAMED_COLORS.put("fuchsia", CssConstants.CssValues.FUCHSIA);
        NAMED_COLORS.put("gainsboro", CssConstants.CssValues.GAINSBORO);
        NAMED_COLORS.put("ghostwhite", CssConstants.CssValues.GHOSTWHITE);
        NAMED_COLORS.put("gold", CssConstants.CssValues.GOLD);
        NAMED_COLORS.put("goldenrod", CssConstants.CssValues.GOLDENROD);
        NAMED_COLORS.put("gray", CssConstants.CssValues.GRAY);
        NAMED_COLORS.put("green", CssConstants.CssValues.GREEN);
        NAMED_COLORS.put("greenyellow", CssConstants.CssValues.GREENYELLOW);
        NAMED_COLORS.put("grey", CssConstants.CssValues.GREY);
        NAMED_COLORS.put("honeydew", CssConstants.CssValues.HONEYDEW);
        NAMED_COLORS.put("hotpink", CssConstants.CssValues.HOTPINK);
        NAMED_COLORS.put("indianred", CssConstants.CssValues.INDIANRED);
        NAMED_COLORS.put("indigo", CssConstants.CssValues.INDIGO);
        NAMED_COLORS.put("ivory", CssConstants.CssValues.IVORY);
        NAMED_COLORS.put("khaki", CssConstants.CssValues.KHAKI);
        NAMED_COLORS.put("lavender", CssConstants.CssValues.LAVENDER);
        NAMED_COLORS.put("lavenderblush", CssConstants.CssValues.LAVENDERBLUSH);
        NAMED_COLORS.put("lawngreen", CssConstants.CssValues.LAWNGREEN);
        NAMED_COLORS.put("lemonchiffon", CssConstants.CssValues.LEMONCHIFFON);
        NAMED_COLORS.put("lightblue", CssConstants.CssValues.LIGHTBLUE);
        NAMED_COLORS.put("lightcoral", CssConstants.CssValues.LIGHTCORAL);
        NAMED_COLORS.put("lightcyan", CssConstants.CssValues.LIGHTCYAN);
        NAMED_COLORS.put("lightgoldenrodyellow", CssConstants.CssValues.LIGHTGOLDENRODYELLOW);
        NAMED_COLORS.put("lightgray", CssConstants.CssValues.LIGHTGRAY);
        NAMED_COLORS.put("lightgreen", CssConstants.CssValues.LIGHTGREEN);
        NAMED_COLORS.put("lightgrey", CssConstants.CssValues.LIGHTGREY);
        NAMED_COLORS.put("lightpink", CssConstants.CssValues.LIGHTPINK);
        NAMED_COLORS.put("lightsalmon", CssConstants.CssValues.LIGHTSALMON);
        NAMED_COLORS.put("lightseagreen", CssConstants.CssValues.LIGHTSEAGREEN);
        NAMED_COLORS.put("lightskyblue", CssConstants.CssValues.LIGHTSKYBLUE);
        NAMED_COLORS.put("lightslategray", CssConstants.CssValues.LIGHTSLATEGRAY);
        NAMED_COLORS.put("lightslategrey", CssConstants.CssValues.LIGHTSLATEGREY);
        NAMED_COLORS.put("lightsteelblue", CssConstants.CssValues.LIGHTSTEELBLUE);
        NAMED_COLORS.put("lightyellow", CssConstants.CssValues.LIGHTYELLOW);
        NAMED_COLORS.put("lime", CssConstants.CssValues.LIME);
        NAMED_COLORS.put("limegreen", CssConstants.CssValues.LIMEGREEN);
        NAMED_COLORS.put("linen", CssConstants.CssValues.LINEN);
        NAMED_COLORS.put("magenta", CssConstants.CssValues.MAGENTA);
        NAMED_COLORS.put("maroon", CssConstants.CssValues.MAROON);
        NAMED_COLORS.put("mediumaquamarine", CssConstants.CssValues.MEDIUMAQUAMARINE);
        NAMED_COLORS.put("mediumblue", CssConstants.CssValues.MEDIUMBLUE);
        NAMED_COLORS.put("mediumorchid", CssConstants.CssValues.MEDIUMORCHID);
        NAMED_COLORS.put("mediumpurple", CssConstants.CssValues.MEDIUMPURPLE);
        NAMED_COLORS.put("mediumseagreen", CssConstants.CssValues.MEDIUMSEAGREEN);
        NAMED_COLORS.put("mediumslateblue", CssConstants.CssValues.MEDIUMSLATEBLUE);
        NAMED_COLORS.put("mediumspringgreen", CssConstants.CssValues.MEDIUMSPRINGGREEN);
        NAMED_COLORS.put("mediumturquoise", CssConstants.CssValues.MEDIUMTURQUOISE);
        NAMED_COLORS.put("mediumvioletred", CssConstants.CssValues.MEDIUMVIOLETRED);
        NAMED_COLORS.put("midnightblue", CssConstants.CssValues.MIDNIGHTBLUE);
        NAMED_COLORS.put("mintcream", CssConstants.CssValues.MINTCREAM);
        NAMED_COLORS.put("mistyrose", CssConstants.CssValues.MISTYROSE);
        NAMED_COLORS.put("moccasin", CssConstants.CssValues.MOCCASIN);
        NAMED_COLORS.put("navajowhite", CssConstants.CssValues.NAVAJOWHITE);
        NAMED_COLORS.put("navy", CssConstants.CssValues.NAVY);
        NAMED_COLORS.put("oldlace", CssConstants.CssValues.OLDLACE);
        NAMED_COLORS.put("olive", CssConstants.CssValues.OLIVE);
        NAMED_COLORS.put("olivedrab", CssConstants.CssValues.OLIVEDRAB);
        NAMED_COLORS.put("orange", CssConstants.CssValues.ORANGE);
        NAMED_COLORS.put("orangered", CssConstants.CssValues.ORANGERED);
        NAMED_COLORS.put("orchid", CssConstants.CssValues.ORCHID);
        NAMED_COLORS.put("palegoldenrod", CssConstants.CssValues.PALEGOLDENROD);
        NAMED_COLORS.put("palegreen", CssConstants.CssValues.PALEGREEN);
        NAMED_COLORS.put("paleturquoise", CssConstants.CssValues.PALETURQUOISE);
        NAMED_COLORS.put("palevioletred", CssConstants.CssValues.PALEVIOLETRED);
        NAMED_COLORS.put("papayawhip", CssConstants.CssValues.PAPAYAWHIP);
        NAMED_COLORS.put("peachpuff", CssConstants.CssValues.PEACHPUFF);
        NAMED_COLORS.put("peru", CssConstants.CssValues.PERU);
        NAMED_COLORS.put("pink", CssConstants.CssValues.PINK);
        NAMED_COLORS.put("plum", CssConstants.CssValues.PLUM);
        NAMED_COLORS.put("powderblue", CssConstants.CssValues.POWDERBLUE);
        NAMED_COLORS.put("purple", CssConstants.CssValues.PURPLE);
        NAMED_COLORS.put("red", CssConstants.CssValues.RED);
        NAMED_COLORS.put("rosybrown", CssConstants.CssValues.ROSYBROWN);
        NAMED_COLORS.put("royalblue", CssConstants.CssValues.ROYALBLUE);
        NAMED_COLORS.put("saddlebrown", CssConstants.CssValues.SADDLEBROWN);
        NAMED_COLORS.put("salmon", CssConstants.CssValues.SALMON);
        NAMED_COLORS.put("sandybrown", CssConstants.CssValues.SANDYBROWN);
        NAMED_COLORS.put("seagreen", CssConstants.CssValues.SEAGREEN);
        NAMED_COLORS.put("seashell", CssConstants.CssValues.SEASHELL);
        NAMED_COLORS.put("sienna", CssConstants.CssValues.SIENNA);
        NAMED_COLORS.put("silver", CssConstants.CssValues.SILVER);
        NAMED_COLORS.put("skyblue", CssConstants.CssValues.SKYBLUE);
        NAMED_COLORS.put("slateblue", CssConstants.CssValues.SLATEBLUE);
        NAMED_COLORS.put("slategray", CssConstants.CssValues.SLATEGRAY);
        NAMED_COLORS.put("slategrey", CssConstants.CssValues.SLATEGREY);
        NAMED_COLORS.put("snow", CssConstants.CssValues.SNOW);
        NAMED_COLORS.put("springgreen", CssConstants.CssValues.SPRINGGREEN);
        NAMED_COLORS.put("steelblue", CssConstants.CssValues.STEELBLUE);
        NAMED_COLORS.put("tan", CssConstants.CssValues.TAN);
        NAMED_COLORS.put("teal", CssConstants.CssValues.TEAL);
        NAMED_COLORS.put("thistle", CssConstants.CssValues.THISTLE);
        NAMED_COLORS.put("tomato", CssConstants.CssValues.TOMATO);
        NAMED_COLORS.put("turquoise", CssConstants.CssValues.TURQUOISE);
        NAMED_COLORS.put("violet", CssConstants.CssValues.VIOLET);
        NAMED_COLORS.put("wheat", CssConstants.CssValues.WHEAT);
        NAMED_COLORS.put("white", CssConstants.CssValues.WHITE);
        NAMED_COLORS.put("whitesmoke", CssConstants.CssValues.WHITESMOKE);
        NAMED_COLORS.put("yellow", CssConstants.CssValues.YELLOW);
        NAMED_COLORS.put("yellowgreen", CssConstants.CssValues.YELLOWGREEN);
        // transparent and the system UI keywords that follow are accepted exactly like the named
        // colors: a hit here makes parseTerm return the matching SYSTEM_COLORS entry.
        NAMED_COLORS.put("transparent", CssConstants.CssValues.TRANSPARENT);
        NAMED_COLORS.put("activeborder", CssConstants.CssValues.ACTIVEBORDER);
        NAMED_COLORS.put("activecaption", CssConstants.CssValues.ACTIVECAPTION);
        NAMED_COLORS.put("appworkspace", CssConstants.CssValues.APPWORKSPACE);
        NAMED_COLORS.put("background", CssConstants.CssValues.BACKGROUND);
        NAMED_COLORS.put("buttonface", CssConstants.CssValues.BUTTONFACE);
        NAMED_COLORS.put("buttonhighlight", CssConstants.CssValues.BUTTONHIGHLIGHT);
        NAMED_COLORS.put("buttonshadow", CssConstants.CssValues.BUTTONSHADOW);
        NAMED_COLORS.put("buttontext", CssConstants.CssValues.BUTTONTEXT);
        NAMED_COLORS.put("captiontext", CssConstants.CssValues.CAPTIONTEXT);
        NAMED_COLORS.put("graytext", CssConstants.CssValues.GRAYTEXT);
        NAMED_COLORS.put("highlight", CssConstants.CssValues.HIGHLIGHT);
        NAMED_COLORS.put("highlighttext", CssConstants.CssValues.HIGHLIGHTTEXT);
        NAMED_COLORS.put("inactiveborder", CssConstants.CssValues.INACTIVEBORDER);
        NAMED_COLORS.put("inactivecaption", CssConstants.CssValues.INACTIVECAPTION);
        NAMED_COLORS.put("inactivecaptiontext", CssConstants.CssValues.INACTIVECAPTIONTEXT);
        NAMED_COLORS.put("infobackground", CssConstants.CssValues.INFOBACKGROUND);
        NAMED_COLORS.put("infotext", CssConstants.CssValues.INFOTEXT);
        NAMED_COLORS.put("menu", CssConstants.CssValues.MENU);
        NAMED_COLORS.put("menutext", CssConstants.CssValues.MENUTEXT);
        NAMED_COLORS.put("scrollbar", CssConstants.CssValues.SCROLLBAR);
        NAMED_COLORS.put("threeddarkshadow", CssConstants.CssValues.THREEDDARKSHADOW);
        NAMED_COLORS.put("threedface", CssConstants.CssValues.THREEDFACE);
        NAMED_COLORS.put("threedhighlight", CssConstants.CssValues.THREEDHIGHLIGHT);
        NAMED_COLORS.put("threedlightshadow", CssConstants.CssValues.THREEDLIGHTSHADOW);
        NAMED_COLORS.put("threedshadow", CssConstants.CssValues.THREEDSHADOW);
        NAMED_COLORS.put("window", CssConstants.CssValues.WINDOW);
        NAMED_COLORS.put("windowframe", CssConstants.CssValues.WINDOWFRAME);
        NAMED_COLORS.put("windowtext", CssConstants.CssValues.WINDOWTEXT);
    }
    
    /**
     * Holds the same 176 keywords as NAMED_COLORS, in the same order, each mapped to its SYSTEM_
     * constant; these are the values parseTerm actually returns for keywords. A keyword added to
     * NAMED_COLORS must be added here as well, because a hit in NAMED_COLORS leads straight to
     * SYSTEM_COLORS.get with the same key.
     */
    private static final KeywordMap<CssValue> SYSTEM_COLORS = new KeywordMap<CssValue>();
    
    static {
        SYSTEM_COLORS.put("aliceblue", CssConstants.CssValues.SYSTEM_ALICEBLUE);
        SYSTEM_COLORS.put("antiquewhite", CssConstants.CssValues.SYSTEM_ANTIQUEWHITE);
        SYSTEM_COLORS.put("aqua", CssConstants.CssValues.SYSTEM_AQUA);
        SYSTEM_COLORS.put("aquamarine", CssConstants.CssValues.SYSTEM_AQUAMARINE);
        SYSTEM_COLORS.put("azure", CssConstants.CssValues.SYSTEM_AZURE);
        SYSTEM_COLORS.put("beige", CssConstants.CssValues.SYSTEM_BEIGE);
        SYSTEM_COLORS.put("bisque", CssConstants.CssValues.SYSTEM_BISQUE);
        SYSTEM_COLORS.put("black", CssConstants.CssValues.SYSTEM_BLACK);
        SYSTEM_COLORS.put("blanchedalmond", CssConstants.CssValues.SYSTEM_BLANCHEDALMOND);
        SYSTEM_COLORS.put("blue", CssConstants.CssValues.SYSTEM_BLUE);
        SYSTEM_COLORS.put("blueviolet", CssConstants.CssValues.SYSTEM_BLUEVIOLET);
        SYSTEM_COLORS.put("brown", CssConstants.CssValues.SYSTEM_BROWN);
        SYSTEM_COLORS.put("burlywood", CssConstants.CssValues.SYSTEM_BURLYWOOD);
        SYSTEM_COLORS.put("cadetblue", CssConstants.CssValues.SYSTEM_CADETBLUE);
        SYSTEM_COLORS.put("chartreuse", CssConstants.CssValues.SYSTEM_CHARTREUSE);
        SYSTEM_COLORS.put("chocolate", CssConstants.CssValues.SYSTEM_CHOCOLATE);
        SYSTEM_COLORS.put("coral", CssConstants.CssValues.SYSTEM_CORAL);
        SYSTEM_COLORS.put("cornflowerblue", CssConstants.CssValues.SYSTEM_CORNFLOWERBLUE);
        SYSTEM_COLORS.put("cornsilk", CssConstants.CssValues.SYSTEM_CORNSILK);
        SYSTEM_COLORS.put("crimson", CssConstants.CssValues.SYSTEM_CRIMSON);
        SYSTEM_COLORS.put("cyan", CssConstants.CssValues.SYSTEM_CYAN);
        SYSTEM_COLORS.put("darkblue", CssConstants.CssValues.SYSTEM_DARKBLUE);
        SYSTEM_COLORS.put("darkcyan", CssConstants.CssValues.SYSTEM_DARKCYAN);
        SYSTEM_COLORS.put("darkgoldenrod", CssConstants.CssValues.SYSTEM_DARKGOLDENROD);
        SYSTEM_COLORS.put("darkgray", CssConstants.CssValues.SYSTEM_DARKGRAY);
        SYSTEM_COLORS.put("darkgreen", CssConstants.CssValues.SYSTEM_DARKGREEN);
        SYSTEM_COLORS.put("darkgrey", CssConstants.CssValues.SYSTEM_DARKGREY);
        SYSTEM_COLORS.put("darkkhaki", CssConstants.CssValues.SYSTEM_DARKKHAKI);
        SYSTEM_COLORS.put("darkmagenta", CssConstants.CssValues.SYSTEM_DARKMAGENTA);
        SYSTEM_COLORS.put("darkolivegreen", CssConstants.CssValues.SYSTEM_DARKOLIVEGREEN);
        SYSTEM_COLORS.put("darkorange", CssConstants.CssValues.SYSTEM_DARKORANGE);
        SYSTEM_COLORS.put("darkorchid", CssConstants.CssValues.SYSTEM_DARKORCHID);
        SYSTEM_COLORS.put("darkred", CssConstants.CssValues.SYSTEM_DARKRED);
        SYSTEM_COLORS.put("darksalmon", CssConstants.CssValues.SYSTEM_DARKSALMON);
        SYSTEM_COLORS.put("darkseagreen", CssConstants.CssValues.SYSTEM_DARKSEAGREEN);
        SYSTEM_COLORS.put("darkslateblue", CssConstants.CssValues.SYSTEM_DARKSLATEBLUE);
        SYSTEM_COLORS.put("darkslategray", CssConstants.CssValues.SYSTEM_DARKSLATEGRAY);
        SYSTEM_COLORS.put("darkslategrey", CssConstants.CssValues.SYSTEM_DARKSLATEGREY);
        SYSTEM_COLORS.put("darkturquoise", CssConstants.CssValues.SYSTEM_DARKTURQUOISE);
        SYSTEM_COLORS.put("darkviolet", CssConstants.CssValues.SYSTEM_DARKVIOLET);
        SYSTEM_COLORS.put("deeppink", CssConstants.CssValues.SYSTEM_DEEPPINK);
        SYSTEM_COLORS.put("deepskyblue", CssConstants.CssValues.SYSTEM_DEEPSKYBLUE);
        SYSTEM_COLORS.put("dimgray", CssConstants.CssValues.SYSTEM_DIMGRAY);
        SYSTEM_COLORS.put("dimgrey", CssConstants.CssValues.SYSTEM_DIMGREY);
        SYSTEM_COLORS.put("dodgerblue", CssConstants.CssValues.SYSTEM_DODGERBLUE);
        SYSTEM_COLORS.put("firebrick", CssConstants.CssValues.SYSTEM_FIREBRICK);
        SYSTEM_COLORS.put("floralwhite", CssConstants.CssValues.SYSTEM_FLORALWHITE);
        SYSTEM_COLORS.put("forestgreen", CssConstants.CssValues.SYSTEM_FORESTGREEN);
        SYSTEM_COLORS.put("fuchsia", CssConstants.CssValues.SYSTEM_FUCHSIA);
        SYSTEM_COLORS.put("gainsboro", CssConstants.CssValues.SYSTEM_GAINSBORO);
        SYSTEM_COLORS.put("ghostwhite", CssConstants.CssValues.SYSTEM_GHOSTWHITE);
        SYSTEM_COLORS.put("gold", CssConstants.CssValues.SYSTEM_GOLD);
        SYSTEM_COLORS.put("goldenrod", CssConstants.CssValues.SYSTEM_GOLDENROD);
        SYSTEM_COLORS.put("gray", CssConstants.CssValues.SYSTEM_GRAY);
        SYSTEM_COLORS.put("green", CssConstants.CssValues.SYSTEM_GREEN);
        SYSTEM_COLORS.put("greenyellow", CssConstants.CssValues.SYSTEM_GREENYELLOW);
        SYSTEM_COLORS.put("grey", CssConstants.CssValues.SYSTEM_GREY);
        SYSTEM_COLORS.put("honeydew", CssConstants.CssValues.SYSTEM_HONEYDEW);
        SYSTEM_COLORS.put("hotpink", CssConstants.CssValues.SYSTEM_HOTPINK);
        SYSTEM_COLORS.put("indianred", CssConstants.CssValues.SYSTEM_INDIANRED);
        SYSTEM_COLORS.put("indigo", CssConstants.CssValues.SYSTEM_INDIGO);
        SYSTEM_COLORS.put("ivory", CssConstants.CssValues.SYSTEM_IVORY);
        SYSTEM_COLORS.put("khaki", CssConstants.CssValues.SYSTEM_KHAKI);
        SYSTEM_COLORS.put("lavender", CssConstants.CssValues.SYSTEM_LAVENDER);
        SYSTEM_COLORS.put("lavenderblush", CssConstants.CssValues.SYSTEM_LAVENDERBLUSH);
        SYSTEM_COLORS.put("lawngreen", CssConstants.CssValues.SYSTEM_LAWNGREEN);
        SYSTEM_COLORS.put("lemonchiffon", CssConstants.CssValues.SYSTEM_LEMONCHIFFON);
        SYSTEM_COLORS.put("lightblue", CssConstants.CssValues.SYSTEM_LIGHTBLUE);
        SYSTEM_COLORS.put("lightcoral", CssConstants.CssValues.SYSTEM_LIGHTCORAL);
        SYSTEM_COLORS.put("lightcyan", CssConstants.CssValues.SYSTEM_LIGHTCYAN);
        SYSTEM_COLORS.put("lightgoldenrodyellow", CssConstants.CssValues.SYSTEM_LIGHTGOLDENRODYELLOW);
        SYSTEM_COLORS.put("lightgray", CssConstants.CssValues.SYSTEM_LIGHTGRAY);
        SYSTEM_COLORS.put("lightgreen", CssConstants.CssValues.SYSTEM_LIGHTGREEN);
        SYSTEM_COLORS.put("lightgrey", CssConstants.CssValues.SYSTEM_LIGHTGREY);
        SYSTEM_COLORS.put("lightpink", CssConstants.CssValues.SYSTEM_LIGHTPINK);
        SYSTEM_COLORS.put("lightsalmon", CssConstants.CssValues.SYSTEM_LIGHTSALMON);
        SYSTEM_COLORS.put("lightseagreen", CssConstants.CssValues.SYSTEM_LIGHTSEAGREEN);
        SYSTEM_COLORS.put("lightskyblue", CssConstants.CssValues.SYSTEM_LIGHTSKYBLUE);
        SYSTEM_COLORS.put("lightslategray", CssConstants.CssValues.SYSTEM_LIGHTSLATEGRAY);
        SYSTEM_COLORS.put("lightslategrey", CssConstants.CssValues.SYSTEM_LIGHTSLATEGREY);
        SYSTEM_COLORS.put("lightsteelblue", CssConstants.CssValues.SYSTEM_LIGHTSTEELBLUE);
        SYSTEM_COLORS.put("lightyellow", CssConstants.CssValues.SYSTEM_LIGHTYELLOW);
        SYSTEM_COLORS.put("lime", CssConstants.CssValues.SYSTEM_LIME);
        SYSTEM_COLORS.put("limegreen", CssConstants.CssValues.SYSTEM_LIMEGREEN);
        SYSTEM_COLORS.put("linen", CssConstants.CssValues.SYSTEM_LINEN);
        SYSTEM_COLORS.put("magenta", CssConstants.CssValues.SYSTEM_MAGENTA);
        SYSTEM_COLORS.put("maroon", CssConstants.CssValues.SYSTEM_MAROON);
        SYSTEM_COLORS.put("mediumaquamarine", CssConstants.CssValues.SYSTEM_MEDIUMAQUAMARINE);
        SYSTEM_COLORS.put("mediumblue", CssConstants.CssValues.SYSTEM_MEDIUMBLUE);
        SYSTEM_COLORS.put("mediumorchid", CssConstants.CssValues.SYSTEM_MEDIUMORCHID);
        SYSTEM_COLORS.put("mediumpurple", CssConstants.CssValues.SYSTEM_MEDIUMPURPLE);
        SYSTEM_COLORS.put("mediumseagreen", CssConstants.CssValues.SYSTEM_MEDIUMSEAGREEN);
        SYSTEM_COLORS.put("mediumslateblue", CssConstants.CssValues.SYSTEM_MEDIUMSLATEBLUE);
        SYSTEM_COLORS.put("mediumspringgreen", CssConstants.CssValues.SYSTEM_MEDIUMSPRINGGREEN);
        SYSTEM_COLORS.put("mediumturquoise", CssConstants.CssValues.SYSTEM_MEDIUMTURQUOISE);
        SYSTEM_COLORS.put("mediumvioletred", CssConstants.CssValues.SYSTEM_MEDIUMVIOLETRED);
        SYSTEM_COLORS.put("midnightblue", CssConstants.CssValues.SYSTEM_MIDNIGHTBLUE);
        SYSTEM_COLORS.put("mintcream", CssConstants.CssValues.SYSTEM_MINTCREAM);
        SYSTEM_COLORS.put("mistyrose", CssConstants.CssValues.SYSTEM_MISTYROSE);
        SYSTEM_COLORS.put("moccasin", CssConstants.CssValues.SYSTEM_MOCCASIN);
        SYSTEM_COLORS.put("navajowhite", CssConstants.CssValues.SYSTEM_NAVAJOWHITE);
        SYSTEM_COLORS.put("navy", CssConstants.CssValues.SYSTEM_NAVY);
        SYSTEM_COLORS.put("oldlace", CssConstants.CssValues.SYSTEM_OLDLACE);
        SYSTEM_COLORS.put("olive", CssConstants.CssValues.SYSTEM_OLIVE);
        SYSTEM_COLORS.put("olivedrab", CssConstants.CssValues.SYSTEM_OLIVEDRAB);
        SYSTEM_COLORS.put("orange", CssConstants.CssValues.SYSTEM_ORANGE);
        SYSTEM_COLORS.put("orangered", CssConstants.CssValues.SYSTEM_ORANGERED);
        SYSTEM_COLORS.put("orchid", CssConstants.CssValues.SYSTEM_ORCHID);
        SYSTEM_COLORS.put("palegoldenrod", CssConstants.CssValues.SYSTEM_PALEGOLDENROD);
        SYSTEM_COLORS.put("palegreen", CssConstants.CssValues.SYSTEM_PALEGREEN);
        SYSTEM_COLORS.put("paleturquoise", CssConstants.CssValues.SYSTEM_PALETURQUOISE);
        SYSTEM_COLORS.put("palevioletred", CssConstants.CssValues.SYSTEM_PALEVIOLETRED);
        SYSTEM_COLORS.put("papayawhip", CssConstants.CssValues.SYSTEM_PAPAYAWHIP);
        SYSTEM_COLORS.put("peachpuff", CssConstants.CssValues.SYSTEM_PEACHPUFF);
        SYSTEM_COLORS.put("peru", CssConstants.CssValues.SYSTEM_PERU);
        SYSTEM_COLORS.put("pink", CssConstants.CssValues.SYSTEM_PINK);
        SYSTEM_COLORS.put("plum", CssConstants.CssValues.SYSTEM_PLUM);
        SYSTEM_COLORS.put("powderblue", CssConstants.CssValues.SYSTEM_POWDERBLUE);
        SYSTEM_COLORS.put("purple", CssConstants.CssValues.SYSTEM_PURPLE);
        SYSTEM_COLORS.put("red", CssConstants.CssValues.SYSTEM_RED);
        SYSTEM_COLORS.put("rosybrown", CssConstants.CssValues.SYSTEM_ROSYBROWN);
        SYSTEM_COLORS.put("royalblue", CssConstants.CssValues.SYSTEM_ROYALBLUE);
        SYSTEM_COLORS.put("saddlebrown", CssConstants.CssValues.SYSTEM_SADDLEBROWN);
        SYSTEM_COLORS.put("salmon", CssConstants.CssValues.SYSTEM_SALMON);
        SYSTEM_COLORS.put("sandybrown", CssConstants.CssValues.SYSTEM_SANDYBROWN);
        SYSTEM_COLORS.put("seagreen", CssConstants.CssValues.SYSTEM_SEAGREEN);
        SYSTEM_COLORS.put("seashell", CssConstants.CssValues.SYSTEM_SEASHELL);
        SYSTEM_COLORS.put("sienna", CssConstants.CssValues.SYSTEM_SIENNA);
        SYSTEM_COLORS.put("silver", CssConstants.CssValues.SYSTEM_SILVER);
        SYSTEM_COLORS.put("skyblue", CssConstants.CssValues.SYSTEM_SKYBLUE);
        SYSTEM_COLORS.put("slateblue", CssConstants.CssValues.SYSTEM_SLATEBLUE);
        SYSTEM_COLORS.put("slategray", CssConstants.CssValues.SYSTEM_SLATEGRAY);
        SYSTEM_COLORS.put("slategrey", CssConstants.CssValues.SYSTEM_SLATEGREY);
        SYSTEM_COLORS.put("snow", CssConstants.CssValues.SYSTEM_SNOW);
        SYSTEM_COLORS.put("springgreen", CssConstants.CssValues.SYSTEM_SPRINGGREEN);
        SYSTEM_COLORS.put("steelblue", CssConstants.CssValues.SYSTEM_STEELBLUE);
        SYSTEM_COLORS.put("tan", CssConstants.CssValues.SYSTEM_TAN);
        SYSTEM_COLORS.put("teal", CssConstants.CssValues.SYSTEM_TEAL);
        SYSTEM_COLORS.put("thistle", CssConstants.CssValues.SYSTEM_THISTLE);
        SYSTEM_COLORS.put("tomato", CssConstants.CssValues.SYSTEM_TOMATO);
        SYSTEM_COLORS.put("turquoise", CssConstants.CssValues.SYSTEM_TURQUOISE);
        SYSTEM_COLORS.put("violet", CssConstants.CssValues.SYSTEM_VIOLET);
        SYSTEM_COLORS.put("wheat", CssConstants.CssValues.SYSTEM_WHEAT);
        SYSTEM_COLORS.put("white", CssConstants.CssValues.SYSTEM_WHITE);
        SYSTEM_COLORS.put("whitesmoke", CssConstants.CssValues.SYSTEM_WHITESMOKE);
        SYSTEM_COLORS.put("yellow", CssConstants.CssValues.SYSTEM_YELLOW);
        SYSTEM_COLORS.put("yellowgreen", CssConstants.CssValues.SYSTEM_YELLOWGREEN);
        SYSTEM_COLORS.put("transparent", CssConstants.CssValues.SYSTEM_TRANSPARENT);
        SYSTEM_COLORS.put("activeborder", CssConstants.CssValues.SYSTEM_ACTIVEBORDER);
        SYSTEM_COLORS.put("activecaption", CssConstants.CssValues.SYSTEM_ACTIVECAPTION);
        SYSTEM_COLORS.put("appworkspace", CssConstants.CssValues.SYSTEM_APPWORKSPACE);
        SYSTEM_COLORS.put("background", CssConstants.CssValues.SYSTEM_BACKGROUND);
        SYSTEM_COLORS.put("buttonface", CssConstants.CssValues.SYSTEM_BUTTONFACE);
        SYSTEM_COLORS.put("buttonhighlight", CssConstants.CssValues.SYSTEM_BUTTONHIGHLIGHT);
        SYSTEM_COLORS.put("buttonshadow", CssConstants.CssValues.SYSTEM_BUTTONSHADOW);
        SYSTEM_COLORS.put("buttontext", CssConstants.CssValues.SYSTEM_BUTTONTEXT);
        SYSTEM_COLORS.put("captiontext", CssConstants.CssValues.SYSTEM_CAPTIONTEXT);
        SYSTEM_COLORS.put("graytext", CssConstants.CssValues.SYSTEM_GRAYTEXT);
        SYSTEM_COLORS.put("highlight", CssConstants.CssValues.SYSTEM_HIGHLIGHT);
        SYSTEM_COLORS.put("highlighttext", CssConstants.CssValues.SYSTEM_HIGHLIGHTTEXT);
        SYSTEM_COLORS.put("inactiveborder", CssConstants.CssValues.SYSTEM_INACTIVEBORDER);
        SYSTEM_COLORS.put("inactivecaption", CssConstants.CssValues.SYSTEM_INACTIVECAPTION);
        SYSTEM_COLORS.put("inactivecaptiontext", CssConstants.CssValues.SYSTEM_INACTIVECAPTIONTEXT);
        SYSTEM_COLORS.put("infobackground", CssConstants.CssValues.SYSTEM_INFOBACKGROUND);
        SYSTEM_COLORS.put("infotext", CssConstants.CssValues.SYSTEM_INFOTEXT);
        SYSTEM_COLORS.put("menu", CssConstants.CssValues.SYSTEM_MENU);
        SYSTEM_COLORS.put("menutext", CssConstants.CssValues.SYSTEM_MENUTEXT);
        SYSTEM_COLORS.put("scrollbar", CssConstants.CssValues.SYSTEM_SCROLLBAR);
        SYSTEM_COLORS.put("threeddarkshadow", CssConstants.CssValues.SYSTEM_THREEDDARKSHADOW);
        SYSTEM_COLORS.put("threedface", CssConstants.CssValues.SYSTEM_THREEDFACE);
        SYSTEM_COLORS.put("threedhighlight", CssConstants.CssValues.SYSTEM_THREEDHIGHLIGHT);
        SYSTEM_COLORS.put("threedlightshadow", CssConstants.CssValues.SYSTEM_THREEDLIGHTSHADOW);
        SYSTEM_COLORS.put("threedshadow", CssConstants.CssValues.SYSTEM_THREEDSHADOW);
        SYSTEM_COLORS.put("window", CssConstants.CssValues.SYSTEM_WINDOW);
        SYSTEM_COLORS.put("windowframe", CssConstants.CssValues.SYSTEM_WINDOWFRAME);
        SYSTEM_COLORS.put("windowtext", CssConstants.CssValues.SYSTEM_WINDOWTEXT);
    }
    
    /**
     * Function names, including the opening parenthesis, compared against the lowercased term name
     * in parseTerm. Their positions 0, 1 and 2 are the case labels there, so reordering or
     * inserting entries changes which parser runs. rgb( is not listed; rgb terms reach parseRgb
     * through term type 27 instead.
     */
    private static final KeywordTable FUNCTION_NAMES = new KeywordTable("rgba(", "hsl(", "hsla(");

    /**
     * parseTerm goes through this method rather than reading the field directly. An override
     * therefore changes which keywords are accepted, while the returned values still come from
     * SYSTEM_COLORS.
     */
    @Override
    public KeywordMap<CssValue> getLookup() {
        return NAMED_COLORS;
    }
    
    /**
     * Reads red from the given term and green and blue from terms reached with getPrevious,
     * skipping one type-0 term between components when one is present, so lists with and without
     * separators both work. Example: components 255, 50% and 0 give r = 255, g = toChannel(50,
     * true) = 255*50/100 = 127.5 before int conversion, and b = 0.
     */
    private static CssValue parseRgb(CssTerm c) {
        // Each component checks its own term for type 23, so percentages and plain numbers can be
        // mixed in one call.
        int r = toChannel(c.getFloatValue(), c.getType() == 23);
        c = c.getPrevious();
        // skip a separator term between components
        if (c.getType() == 0) {
            c = c.getPrevious();
        }
        int g = toChannel(c.getFloatValue(), c.getType() == 23);
        c = c.getPrevious();
        if (c.getType() == 0) {
            c = c.getPrevious();
        }
        int b = toChannel(c.getFloatValue(), c.getType() == 23);
        // rgb3 takes red, green and blue in that order; no alpha is involved on this path.
        return CssColor.rgb3(r, g, b);
    }
    
    /**
     * Unlike parseRgb, this always steps back exactly two terms between components, with no type
     * check on the term being skipped. The fourth term is a 0..1 fraction that is multiplied by
     * 255 and converted to int before toChannel clamps it. Examples: alpha 1 gives 255, alpha 2
     * gives 510 clamped to 255, and a negative alpha clamps to 0. If the alpha term has type 23,
     * the already scaled number is instead clamped to 0..100 and rescaled as a percentage.
     */
    private static CssValue parseRgba(CssTerm c) {
        int r = toChannel(c.getFloatValue(), c.getType() == 23);
        c = c.getPrevious().getPrevious();
        int g = toChannel(c.getFloatValue(), c.getType() == 23);
        c = c.getPrevious().getPrevious();
        int b = toChannel(c.getFloatValue(), c.getType() == 23);
        c = c.getPrevious().getPrevious();
        int a = toChannel(TypeHelper.toInt32(Float.valueOf(c.getFloatValue() * 255f), 13),
                c.getType() == 23);
        // rgba3 takes alpha first, then red, green and blue, unlike the order in which the
        // components were read.
        return CssColor.rgba3(a, r, g, b);
    }
    
    /**
     * Hue in degrees is divided by 360, and saturation and lightness are divided by 100, giving
     * the 0..1 fractions that hslToColor expects. Components are two terms apart, as in parseRgba.
     * The raw number of each term is used whatever its type, so the percentage type check done for
     * rgb does not apply here.
     */
    private static CssValue parseHsl(CssTerm c) {
        float h = c.getFloatValue() / 360f;
        c = c.getPrevious().getPrevious();
        float s = c.getFloatValue() / 100f;
        c = c.getPrevious().getPrevious();
        float l = c.getFloatValue() / 100f;
        // With no alpha argument, alpha is fixed at 1, which hslToColor scales to 255, so this
        // path is expected to take the rgb3 branch below.
        float a = 1f;
        // Masking each getter with 0xff keeps only the low eight bits, so a channel held as a
        // sign-extended byte still reads as 0..255.
        ColorValue color = hslToColor(h, s, l, a).copy();
        if ((color.getAlpha() & 0xff) == 255) { // fully opaque colors are returned as RGB
            return CssColor.rgb3(color.getRed() & 0xff, color.getGreen() & 0xff, color.getBlue() & 0xff);
        } else {
            return CssColor.rgba3(color.getAlpha() & 0xff, color.getRed() & 0xff, color.getGreen() & 0xff, color.getBlue() & 0xff);
        }
    }
    
    /**
     * Same steps as parseHsl, plus a fourth component two terms after lightness, read as a raw
     * 0..1 fraction and passed to hslToColor without clamping. Example: hsla(0, 100%, 50%, 0.5)
     * gives red 255, green 0 and blue 0, and alpha 255*0.5 = 127.5 before int conversion. That
     * alpha cannot become 255, so the rgba3 branch is taken.
     */
    private static CssValue parseHsla(CssTerm c) {
        float h = c.getFloatValue() / 360f;
        c = c.getPrevious().getPrevious();
        float s = c.getFloatValue() / 100f;
        c = c.getPrevious().getPrevious();
        float l = c.getFloatValue() / 100f;
        c = c.getPrevious().getPrevious();
        float a = c.getFloatValue();
        ColorValue color = hslToColor(h, s, l, a).copy();
        if ((color.getAlpha() & 0xff) == 255) { // fully opaque colors are returned as RGB
            return CssColor.rgb3(color.getRed() & 0xff, color.getGreen() & 0xff, color.getBlue() & 0xff);
        } else {
            return CssColor.rgba3(color.getAlpha() & 0xff, color.getRed() & 0xff, color.getGreen() & 0xff, color.getBlue() & 0xff);
        }
    }
    
    /**
     * Maps one component to 0..255. Plain numbers are clamped to 0..255 and then converted to int.
     * Percentages are clamped to 0..100 and scaled by 255/100. Examples: 300 gives 255, -5 gives
     * 0, 120% is treated as 100% and gives 255, and 20% gives 255*20/100 = 51.
     */
    private static int toChannel(float value, boolean percentage) {
        if (!percentage) {
            if (value < 0) {
                return 0;
            }
            if (value > 255) {
                return 255;
            }
            return TypeHelper.toInt32(Float.valueOf(value), 13);
        }
        // Clamping happens before scaling, so the scaled result can never leave 0..255.
        if (value < 0) {
            value = 0;
        }
        if (value > 100) {
            value = 100;
        }
        return TypeHelper.toInt32(Float.valueOf(255 * value / 100), 13);
    }
    
    /**
     * Only a default that is the CURRENTCOLOR constant itself, compared by reference, is handled
     * here; every other default goes to the superclass unchanged. For currentcolor, the value
     * comes from the property with id 72 rather than from the named property. When the property
     * being resolved is that one, reading it from the same element would ask for the very value
     * being computed, so the parent's value is used instead.
     */
    @Override
    public CssValue resolveOrDefault(CssBoxValue element, StyleResolver context, String property, CssScope scope, CssValue defaultValue, int index) {
        if (CssConstants.CssValues.CURRENTCOLOR == defaultValue) {
            // currentcolor is resolved through property 72; for that property itself, from the parent
            int propertyIndex = context.getPropertyIndex(72);
            if (index == propertyIndex) {
                CssBoxValue parent = StyleResolver.getParentStyle(TypeHelper.tryCast(element, Element2.class));
                // When getParentStyle returns null, currentcolor for this property falls back to
                // the parser's initial value instead of resolving anything.
                if (parent == null) {
                    return getInitialValue();
                }
                // Resolves the parent with the same property name but with the index of property
                // 72, so the parent's value for that property is returned.
                return context.resolve(parent, property, propertyIndex);
            }
            // For any other property, currentcolor takes this element's own resolved value of
            // property 72.
            return context.resolve(element, property, propertyIndex);
        }
        return super.resolveOrDefault(element, context, property, scope, defaultValue, index);
    }
    
    /**
     * Turns one term into a CssValue or throws: createInvalidValueException for an unknown
     * keyword, and createUnexpectedTypeException for an unhandled term type or an unknown function
     * name. The color parsers receive c.getContainer(), not c, and walk back from there.
     */
    @Override
    public CssValue parseTerm(CssTerm c, StyleResolver context) {
        // Term types are compared as raw numbers; 12, 27, 35 and 41 are the only ones accepted.
        switch (c.getType()) {
        // Type 12 maps to INHERIT without the text being read.
        case 12:
            return CssConstants.CssValues.INHERIT;
        // Type 27 is always parsed as three RGB components, with optional separators.
        case 27:
            return parseRgb(c.getContainer());
        case 35:
        {
            // Lowercasing first makes keyword matching case-insensitive: RED, Red and red all find
            // the same entry.
            String keyword = StringHelper.toLower(c.getText());
            // Membership is tested in the getLookup table, but the value comes from SYSTEM_COLORS,
            // so the keyword red yields SYSTEM_RED, not RED.
            if (getLookup().get(keyword) != null) {
                return SYSTEM_COLORS.get(keyword);
            }
            // none, currentcolor and initial are checked only after the color table misses.
            // Neither table contains them, so moving these checks around would not change any
            // result.
            if ("none".equals(keyword)) {
                return CssConstants.CssValues.NONE;
            }
            if ("currentcolor".equals(keyword)) {
                return CssConstants.CssValues.CURRENTCOLOR;
            }
            if ("initial".equals(keyword)) {
                return CssConstants.CssValues.INITIAL;
            }
            
            // Any other keyword is rejected, with c.getText() in the message rather than the
            // lowercased form.
            throw createInvalidValueException(c.getText());
        }
        // Function terms are matched by their lowercased name, taken from getName, not getText.
        // The index found in FUNCTION_NAMES selects the parser.
        case 41:
            switch (FUNCTION_NAMES.indexOf(StringHelper.toLower(c.getName()))) {
            case 0:
                return parseRgba(c.getContainer());
            case 1:
                return parseHsl(c.getContainer());
            case 2:
                return parseHsla(c.getContainer());
            // A name outside the table, including rgb(, ends here, and the exception reports the
            // term type rather than the name.
            default:
                throw createUnexpectedTypeException(c.getType());
            }
        // Every other term type is rejected.
        default:
            throw createUnexpectedTypeException(c.getType());
        }
    }
    
    /**
     * Converts hue, saturation and lightness fractions in 0..1 to a color. q is the upper bound of
     * the channel range and p = 2*l - q is the lower bound; each channel samples hueToChannel at
     * the hue shifted by +1/3 for red, 0 for green and -1/3 for blue. Example hsl(0, 100%, 50%): q
     * = 1 and p = 0. Red at t = 1/3 is in the flat q segment, giving 255. Green at t = 0 starts
     * the rising ramp, giving 0. Blue at t = -1/3 wraps to about 2/3 and gives p, or a value
     * within float error of it, so 0.
     */
    private static ColorValue hslToColor(float hue, float saturation, float lightness, float alpha) {
        // Example with l = 0.25 and s = 1: l is below 0.5, so q = 0.25*2 = 0.5, and then p = 0.
        // The channels range over 0..0.5, which is 0..127.5 after scaling by 255.
        float q = lightness < 0.5 ? lightness * (1f + saturation) : (lightness + saturation - lightness * saturation);
        float p = 2f * lightness - q;
        // Java bytes are signed, so channel values above 127 are held as negatives; the & 0xff
        // masks in the fromArgb call read them back as 0..255.
        byte r = TypeHelper.toByte(Float.valueOf(255f * hueToChannel(p, q, hue + 1f / 3f)), 13);
        byte g = TypeHelper.toByte(Float.valueOf(255f * hueToChannel(p, q, hue)), 13);
        byte b = TypeHelper.toByte(Float.valueOf(255f * hueToChannel(p, q, hue - 1f / 3f)), 13);
        // Alpha is scaled here from a 0..1 fraction to 0..255 and is not clamped; fromArgb takes
        // alpha first, then red, green and blue.
        return ColorValue.fromArgb(TypeHelper.toInt32(Float.valueOf(255f * alpha), 13), r & 0xff, g & 0xff, b & 0xff);
    }
    
    /**
     * Returns a channel value for position t on the hue circle. It rises linearly from p to q over
     * [0, 1/6), stays at q up to 1/2, falls linearly back to p by 2/3, and is p for the rest.
     * Example with p = 0 and q = 1: t = 1/12 gives 0.5, t = 0.4 gives 1, t = 0.5 gives (2/3 -
     * 0.5)*6 = 1, and t = 0.9 gives 0.
     */
    private static float hueToChannel(float p, float q, float t) {
        // A single wrap in each direction brings t into 0..1 only for t in -1..2. With callers
        // passing the hue fraction plus or minus 1/3, that covers hues from -240 to 600 degrees.
        if (t < 0f) {
            t += 1f;
        }
        if (t > 1f) {
            t -= 1f;
        }
        if (6f * t < 1f) {
            return (p + (q - p) * t * 6f);
        }
        if (2f * t < 1f) {
            return q;
        }
        // The falling ramp mirrors the rising one: at t = 1/2 it equals q, and at t = 2/3 it
        // reaches p.
        if (3f * t < 2f) {
            return (p + (q - p) * (2f / 3f - t)  * 6f);
        }
        // Covers t from 2/3 to 1, where the channel stays at the lower bound p.
        return p;
    }
}
