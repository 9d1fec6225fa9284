/*
 * Converts parsed CSS color terms into style value elements: named colors, the currentcolor and
 * initial keywords, three-channel rgb arguments reached through term type 27, and the rgba, hsl
 * and hsla functions. Two static maps keyed by the same lowercase names are filled once at class
 * load. The keyword map is handed out by getLookup and used by convert only to test whether a name
 * is known, while the value convert returns comes from the ARGB map. Function arguments are read
 * as a chain that starts at the term's previous link and moves forward through operand links, and
 * toChannel clamps and scales each channel. HSL values pass through hslToRgba and hueToComponent,
 * and the result is built as an opaque or a translucent color depending on the computed alpha.
 */
package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.value.CssColor;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

/**
 * Left abstract; the members here supply the color-name lookup and the term conversion for the
 * InitialKeywordParser base.
 */
public abstract class CssColorParser extends InitialKeywordParser {

    /**
     * Maps each lowercase color name to its keyword element; convert reads it only as a membership
     * test, and getLookup exposes it.
     */
    private static StringMap<Element2> namedColors;
    /**
     * Maps the same lowercase names to color value elements, and convert returns its result from
     * this map. Each key in namedColors therefore needs a matching key here, or a name that passes
     * the membership test would yield no color.
     */
    private static StringMap<Element2> namedColorsArgb;

    /**
     * Function names with their opening parenthesis. Their positions (rgba 0, hsl 1, hsla 2)
     * choose the argument parser in convert, so reordering the entries changes the dispatch. The
     * three-channel parser is not in this table; it is reached only through term type 27.
     */
    private static final KeywordTable colorFunctionPrefixes = new KeywordTable("rgba(", "hsl(", "hsla(");

    static {
        // Filled once at class load. Every key is lowercase because convert lowercases the term's
        // unit before the lookup, so a key with any uppercase letter would never match.
        namedColors = new StringMap<>();
        namedColors.put("aliceblue", CssValues.StyleConstants.aliceblueKeyword);
        namedColors.put("antiquewhite", CssValues.StyleConstants.antiquewhiteKeyword);
        namedColors.put("aqua", CssValues.StyleConstants.aquaKeyword);
        namedColors.put("aquamarine", CssValues.StyleConstants.aquamarineKeyword);
        namedColors.put("azure", CssValues.StyleConstants.azureKeyword);
        namedColors.put("beige", CssValues.StyleConstants.beigeKeyword);
        namedColors.put("bisque", CssValues.StyleConstants.bisqueKeyword);
        namedColors.put("black", CssValues.StyleConstants.blackKeyword);
        namedColors.put("blanchedalmond", CssValues.StyleConstants.blanchedalmondKeyword);
        namedColors.put("blue", CssValues.StyleConstants.blueKeyword);
        namedColors.put("blueviolet", CssValues.StyleConstants.blueVioletKeyword);
        namedColors.put("brown", CssValues.StyleConstants.brownKeyword);
        namedColors.put("burlywood", CssValues.StyleConstants.burlywoodKeyword);
        namedColors.put("cadetblue", CssValues.StyleConstants.cadetblueKeyword);
        namedColors.put("chartreuse", CssValues.StyleConstants.chartreuseKeyword);
        namedColors.put("chocolate", CssValues.StyleConstants.chocolateKeyword);
        namedColors.put("coral", CssValues.StyleConstants.coralKeyword);
        namedColors.put("cornflowerblue", CssValues.StyleConstants.cornflowerblueKeyword);
        namedColors.put("cornsilk", CssValues.StyleConstants.cornsilkKeyword);
        namedColors.put("crimson", CssValues.StyleConstants.crimsonKeyword);
        namedColors.put("cyan", CssValues.StyleConstants.cyanKeyword);
        namedColors.put("darkblue", CssValues.StyleConstants.darkblueKeyword);
        namedColors.put("darkcyan", CssValues.StyleConstants.darkcyanKeyword);
        namedColors.put("darkgoldenrod", CssValues.StyleConstants.darkgoldenrodKeyword);
        namedColors.put("darkgray", CssValues.StyleConstants.darkgrayKeyword);
        namedColors.put("darkgreen", CssValues.StyleConstants.darkgreenKeyword);
        namedColors.put("darkgrey", CssValues.StyleConstants.darkgreyKeyword);
        namedColors.put("darkkhaki", CssValues.StyleConstants.darkkhakiKeyword);
        namedColors.put("darkmagenta", CssValues.StyleConstants.darkmagentaKeyword);
        namedColors.put("darkolivegreen", CssValues.StyleConstants.darkolivegreenKeyword);
        namedColors.put("darkorange", CssValues.StyleConstants.darkorangeKeyword);
        namedColors.put("darkorchid", CssValues.StyleConstants.darkorchidKeyword);
        namedColors.put("darkred", CssValues.StyleConstants.darkredKeyword);
        namedColors.put("darksalmon", CssValues.StyleConstants.darksalmonKeyword);
        namedColors.put("darkseagreen", CssValues.StyleConstants.darkseagreenKeyword);
        namedColors.put("darkslateblue", CssValues.StyleConstants.darkslateblueKeyword);
        namedColors.put("darkslategray", CssValues.StyleConstants.darkslategrayKeyword);
        namedColors.put("darkslategrey", CssValues.StyleConstants.darkslategreyKeyword);
        namedColors.put("darkturquoise", CssValues.StyleConstants.darkturquoiseKeyword);
        namedColors.put("darkviolet", CssValues.StyleConstants.darkvioletKeyword);
        namedColors.put("deeppink", CssValues.StyleConstants.deeppinkKeyword);
        namedColors.put("deepskyblue", CssValues.StyleConstants.deepskyblueKeyword);
        namedColors.put("dimgray", CssValues.StyleConstants.dimgrayKeyword);
        namedColors.put("dimgrey", CssValues.StyleConstants.dimgreyKeyword);
        namedColors.put("dodgerblue", CssValues.StyleConstants.dodgerblueKeyword);
        namedColors.put("firebrick", CssValues.StyleConstants.firebrickKeyword);
        namedColors.put("floralwhite", CssValues.StyleConstants.floralwhiteKeyword);
        namedColors.put("forestgreen", CssValues.StyleConstants.forestgreenKeyword);
        namedColors.put("fuchsia", CssValues.StyleConstants.fuchsiaKeyword);
        namedColors.put("gainsboro", CssValues.StyleConstants.gainsboroKeyword);
        namedColors.put("ghostwhite", CssValues.StyleConstants.ghostwhiteKeyword);
        namedColors.put("gold", CssValues.StyleConstants.goldKeyword);
        namedColors.put("goldenrod", CssValues.StyleConstants.goldenrodKeyword);
        namedColors.put("gray", CssValues.StyleConstants.grayKeyword);
        namedColors.put("green", CssValues.StyleConstants.greenKeyword);
        namedColors.put("greenyellow", CssValues.StyleConstants.greenyellowKeyword);
        namedColors.put("grey", CssValues.StyleConstants.greyKeyword);
        namedColors.put("honeydew", CssValues.StyleConstants.honeydewKeyword);
        namedColors.put("hotpink", CssValues.StyleConstants.hotpinkKeyword);
        namedColors.put("indianred", CssValues.StyleConstants.indianredKeyword);
        namedColors.put("indigo", CssValues.StyleConstants.indigoKeyword);
        namedColors.put("ivory", CssValues.StyleConstants.ivoryKeyword);
        namedColors.put("khaki", CssValues.StyleConstants.khakiKeyword);
        namedColors.put("lavender", CssValues.StyleConstants.lavenderKeyword);
        namedColors.put("lavenderblush", CssValues.StyleConstants.lavenderblushKeyword);
        namedColors.put("lawngreen", CssValues.StyleConstants.lawngreenKeyword);
        namedColors.put("lemonchiffon", CssValues.StyleConstants.lemonchiffonKeyword);
        namedColors.put("lightblue", CssValues.StyleConstants.lightblueKeyword);
        namedColors.put("lightcoral", CssValues.StyleConstants.lightcoralKeyword);
        namedColors.put("lightcyan", CssValues.StyleConstants.lightcyanKeyword);
        namedColors.put("lightgoldenrodyellow", CssValues.StyleConstants.lightgoldenrodyellowKeyword);
        namedColors.put("lightgray", CssValues.StyleConstants.lightgrayKeyword);
        namedColors.put("lightgreen", CssValues.StyleConstants.lightgreenKeyword);
        namedColors.put("lightgrey", CssValues.StyleConstants.lightgreyKeyword);
        namedColors.put("lightpink", CssValues.StyleConstants.lightpinkKeyword);
        namedColors.put("lightsalmon", CssValues.StyleConstants.lightsalmonKeyword);
        namedColors.put("lightseagreen", CssValues.StyleConstants.lightseagreenKeyword);
        namedColors.put("lightskyblue", CssValues.StyleConstants.lightskyblueKeyword);
        namedColors.put("lightslategray", CssValues.StyleConstants.lightslategrayKeyword);
        namedColors.put("lightslategrey", CssValues.StyleConstants.lightslategreyKeyword);
        namedColors.put("lightsteelblue", CssValues.StyleConstants.lightsteelblueKeyword);
        namedColors.put("lightyellow", CssValues.StyleConstants.lightyellowKeyword);
        namedColors.put("lime", CssValues.StyleConstants.limeKeyword);
        namedColors.put("limegreen", CssValues.StyleConstants.limegreenKeyword);
        namedColors.put("linen", CssValues.StyleConstants.linenKeyword);
        namedColors.put("magenta", CssValues.StyleConstants.magentaKeyword);
        namedColors.put("maroon", CssValues.StyleConstants.maroonKeyword);
        namedColors.put("mediumaquamarine", CssValues.StyleConstants.mediumaquamarineKeyword);
        namedColors.put("mediumblue", CssValues.StyleConstants.mediumblueKeyword);
        namedColors.put("mediumorchid", CssValues.StyleConstants.mediumorchidKeyword);
        namedColors.put("mediumpurple", CssValues.StyleConstants.mediumpurpleKeyword);
        namedColors.put("mediumseagreen", CssValues.StyleConstants.mediumseagreenKeyword);
        namedColors.put("mediumslateblue", CssValues.StyleConstants.mediumslateblueKeyword);
        namedColors.put("mediumspringgreen", CssValues.StyleConstants.mediumspringgreenKeyword);
        namedColors.put("mediumturquoise", CssValues.StyleConstants.mediumturquoiseKeyword);
        namedColors.put("mediumvioletred", CssValues.StyleConstants.mediumvioletredKeyword);
        namedColors.put("midnightblue", CssValues.StyleConstants.midnightblueKeyword);
        namedColors.put("mintcream", CssValues.StyleConstants.mintcreamKeyword);
        namedColors.put("mistyrose", CssValues.StyleConstants.mistyroseKeyword);
        namedColors.put("moccasin", CssValues.StyleConstants.moccasinKeyword);
        namedColors.put("navajowhite", CssValues.StyleConstants.navajowhiteKeyword);
        namedColors.put("navy", CssValues.StyleConstants.navyKeyword);
        namedColors.put("oldlace", CssValues.StyleConstants.oldlaceKeyword);
        namedColors.put("olive", CssValues.StyleConstants.oliveKeyword);
        namedColors.put("olivedrab", CssValues.StyleConstants.olivedrabKeyword);
        namedColors.put("orange", CssValues.StyleConstants.orangeKeyword);
        namedColors.put("orangered", CssValues.StyleConstants.orangeredKeyword);
        namedColors.put("orchid", CssValues.StyleConstants.orchidKeyword);
        namedColors.put("palegoldenrod", CssValues.StyleConstants.palegoldenrodKeyword);
        namedColors.put("palegreen", CssValues.StyleConstants.palegreenKeyword);
        namedColors.put("paleturquoise", CssValues.StyleConstants.paleturquoiseKeyword);
        namedColors.put("palevioletred", CssValues.StyleConstants.palevioletredKeyword);
        namedColors.put("papayawhip", CssValues.StyleConstants.papayawhipKeyword);
        namedColors.put("peachpuff", CssValues.StyleConstants.peachpuffKeyword);
        namedColors.put("peru", CssValues.StyleConstants.peruKeyword);
        namedColors.put("pink", CssValues.StyleConstants.pinkKeyword);
        namedColors.put("plum", CssValues.StyleConstants.plumKeyword);
        namedColors.put("powderblue", CssValues.StyleConstants.powderblueKeyword);
        namedColors.put("purple", CssValues.StyleConstants.purpleKeyword);
        namedColors.put("red", CssValues.StyleConstants.redKeyword);
        namedColors.put("rosybrown", CssValues.StyleConstants.rosybrownKeyword);
        namedColors.put("royalblue", CssValues.StyleConstants.royalblueKeyword);
        namedColors.put("saddlebrown", CssValues.StyleConstants.saddlebrownKeyword);
        namedColors.put("salmon", CssValues.StyleConstants.salmonKeyword);
        namedColors.put("sandybrown", CssValues.StyleConstants.sandybrownKeyword);
        namedColors.put("seagreen", CssValues.StyleConstants.seagreenKeyword);
        namedColors.put("seashell", CssValues.StyleConstants.seashellKeyword);
        namedColors.put("sienna", CssValues.StyleConstants.siennaKeyword);
        namedColors.put("silver", CssValues.StyleConstants.silverKeyword);
        namedColors.put("skyblue", CssValues.StyleConstants.skyblueKeyword);
        namedColors.put("slateblue", CssValues.StyleConstants.slateblueKeyword);
        namedColors.put("slategray", CssValues.StyleConstants.slategrayKeyword);
        namedColors.put("slategrey", CssValues.StyleConstants.slategreyKeyword);
        namedColors.put("snow", CssValues.StyleConstants.snowKeyword);
        namedColors.put("springgreen", CssValues.StyleConstants.springgreenKeyword);
        namedColors.put("steelblue", CssValues.StyleConstants.steelblueKeyword);
        namedColors.put("tan", CssValues.StyleConstants.tanKeyword);
        namedColors.put("teal", CssValues.StyleConstants.tealKeyword);
        namedColors.put("thistle", CssValues.StyleConstants.thistleKeyword);
        namedColors.put("tomato", CssValues.StyleConstants.tomatoKeyword);
        namedColors.put("turquoise", CssValues.StyleConstants.turquoiseKeyword);
        namedColors.put("violet", CssValues.StyleConstants.violetKeyword);
        namedColors.put("wheat", CssValues.StyleConstants.wheatKeyword);
        namedColors.put("white", CssValues.StyleConstants.whiteKeyword);
        namedColors.put("whitesmoke", CssValues.StyleConstants.whitesmokeKeyword);
        namedColors.put("yellow", CssValues.StyleConstants.yellowKeyword);
        namedColors.put("yellowgreen", CssValues.StyleConstants.yellowgreenKeyword);
        // transparent and the system color names after it are handled exactly like the named
        // colors above: each sits in both maps and resolves through the ARGB map.
        namedColors.put("transparent", CssValues.StyleConstants.transparentKeyword);
        // System color names map to their own keyword and color constants; the values those
        // constants hold are set in CssValues.StyleConstants, not in this file.
        namedColors.put("activeborder", CssValues.StyleConstants.systemActiveBorderKeyword);
        namedColors.put("activecaption", CssValues.StyleConstants.systemActiveCaptionKeyword);
        namedColors.put("appworkspace", CssValues.StyleConstants.systemAppWorkspaceKeyword);
        namedColors.put("background", CssValues.StyleConstants.systemBackgroundKeyword);
        namedColors.put("buttonface", CssValues.StyleConstants.systemButtonFaceKeyword);
        namedColors.put("buttonhighlight", CssValues.StyleConstants.systemButtonHighlightKeyword);
        namedColors.put("buttonshadow", CssValues.StyleConstants.systemButtonShadowKeyword);
        namedColors.put("buttontext", CssValues.StyleConstants.systemButtonTextKeyword);
        namedColors.put("captiontext", CssValues.StyleConstants.systemCaptionTextKeyword);
        namedColors.put("graytext", CssValues.StyleConstants.systemGrayTextKeyword);
        namedColors.put("highlight", CssValues.StyleConstants.systemHighlightKeyword);
        namedColors.put("highlighttext", CssValues.StyleConstants.systemHighlightTextKeyword);
        namedColors.put("inactiveborder", CssValues.StyleConstants.systemInactiveBorderKeyword);
        namedColors.put("inactivecaption", CssValues.StyleConstants.systemInactiveCaptionKeyword);
        namedColors.put("inactivecaptiontext", CssValues.StyleConstants.systemInactiveCaptionTextKeyword);
        namedColors.put("infobackground", CssValues.StyleConstants.systemInfoBackgroundKeyword);
        namedColors.put("infotext", CssValues.StyleConstants.systemInfoTextKeyword);
        namedColors.put("menu", CssValues.StyleConstants.systemMenuKeyword);
        namedColors.put("menutext", CssValues.StyleConstants.systemMenuTextKeyword);
        namedColors.put("scrollbar", CssValues.StyleConstants.systemScrollbarKeyword);
        namedColors.put("threeddarkshadow", CssValues.StyleConstants.systemThreeDDarkShadowKeyword);
        namedColors.put("threedface", CssValues.StyleConstants.systemThreeDFaceKeyword);
        namedColors.put("threedhighlight", CssValues.StyleConstants.systemThreeDHighlightKeyword);
        namedColors.put("threedlightshadow", CssValues.StyleConstants.systemThreeDLightShadowKeyword);
        namedColors.put("threedshadow", CssValues.StyleConstants.systemThreeDShadowKeyword);
        namedColors.put("window", CssValues.StyleConstants.systemWindowKeyword);
        namedColors.put("windowframe", CssValues.StyleConstants.systemWindowFrameKeyword);
        namedColors.put("windowtext", CssValues.StyleConstants.systemWindowTextKeyword);
        // Built with the same keys, in the same order, as namedColors. When adding a color, add it
        // to both maps, because convert tests the first map and returns from the second.
        namedColorsArgb = new StringMap<>();
        namedColorsArgb.put("aliceblue", CssValues.StyleConstants.aliceblueColor);
        namedColorsArgb.put("antiquewhite", CssValues.StyleConstants.antiquewhiteColor);
        namedColorsArgb.put("aqua", CssValues.StyleConstants.aquaColor);
        namedColorsArgb.put("aquamarine", CssValues.StyleConstants.aquamarineColor);
        namedColorsArgb.put("azure", CssValues.StyleConstants.azureColor);
        namedColorsArgb.put("beige", CssValues.StyleConstants.beigeColor);
        namedColorsArgb.put("bisque", CssValues.StyleConstants.bisqueColor);
        namedColorsArgb.put("black", CssValues.StyleConstants.blackColor);
        namedColorsArgb.put("blanchedalmond", CssValues.StyleConstants.blanchedalmondColor);
        namedColorsArgb.put("blue", CssValues.StyleConstants.blueColor);
        namedColorsArgb.put("blueviolet", CssValues.StyleConstants.blueVioletColor);
        namedColorsArgb.put("brown", CssValues.StyleConstants.brownColor);
        namedColorsArgb.put("burlywood", CssValues.StyleConstants.burlywoodColor);
        namedColorsArgb.put("cadetblue", CssValues.StyleConstants.cadetblueColor);
        namedColorsArgb.put("chartreuse", CssValues.StyleConstants.chartreuseColor);
        namedColorsArgb.put("chocolate", CssValues.StyleConstants.chocolateColor);
        namedColorsArgb.put("coral", CssValues.StyleConstants.coralColor);
        namedColorsArgb.put("cornflowerblue", CssValues.StyleConstants.cornflowerblueColor);
        namedColorsArgb.put("cornsilk", CssValues.StyleConstants.cornsilkColor);
        namedColorsArgb.put("crimson", CssValues.StyleConstants.crimsonColor);
        namedColorsArgb.put("cyan", CssValues.StyleConstants.cyanColor);
        namedColorsArgb.put("darkblue", CssValues.StyleConstants.darkblueColor);
        namedColorsArgb.put("darkcyan", CssValues.StyleConstants.darkcyanColor);
        namedColorsArgb.put("darkgoldenrod", CssValues.StyleConstants.darkgoldenrodColor);
        namedColorsArgb.put("darkgray", CssValues.StyleConstants.darkgrayColor);
        namedColorsArgb.put("darkgreen", CssValues.StyleConstants.darkgreenColor);
        namedColorsArgb.put("darkgrey", CssValues.StyleConstants.darkgreyColor);
        namedColorsArgb.put("darkkhaki", CssValues.StyleConstants.darkkhakiColor);
        namedColorsArgb.put("darkmagenta", CssValues.StyleConstants.darkmagentaColor);
        namedColorsArgb.put("darkolivegreen", CssValues.StyleConstants.darkolivegreenColor);
        namedColorsArgb.put("darkorange", CssValues.StyleConstants.darkorangeColor);
        namedColorsArgb.put("darkorchid", CssValues.StyleConstants.darkorchidColor);
        namedColorsArgb.put("darkred", CssValues.StyleConstants.darkredColor);
        namedColorsArgb.put("darksalmon", CssValues.StyleConstants.darksalmonColor);
        namedColorsArgb.put("darkseagreen", CssValues.StyleConstants.darkseagreenColor);
        namedColorsArgb.put("darkslateblue", CssValues.StyleConstants.darkslateblueColor);
        namedColorsArgb.put("darkslategray", CssValues.StyleConstants.darkslategrayColor);
        namedColorsArgb.put("darkslategrey", CssValues.StyleConstants.darkslategreyColor);
        namedColorsArgb.put("darkturquoise", CssValues.StyleConstants.darkturquoiseColor);
        namedColorsArgb.put("darkviolet", CssValues.StyleConstants.darkvioletColor);
        namedColorsArgb.put("deeppink", CssValues.StyleConstants.deeppinkColor);
        namedColorsArgb.put("deepskyblue", CssValues.StyleConstants.deepskyblueColor);
        namedColorsArgb.put("dimgray", CssValues.StyleConstants.dimgrayColor);
        namedColorsArgb.put("dimgrey", CssValues.StyleConstants.dimgreyColor);
        namedColorsArgb.put("dodgerblue", CssValues.StyleConstants.dodgerblueColor);
        namedColorsArgb.put("firebrick", CssValues.StyleConstants.firebrickColor);
        namedColorsArgb.put("floralwhite", CssValues.StyleConstants.floralwhiteColor);
        namedColorsArgb.put("forestgreen", CssValues.StyleConstants.forestgreenColor);
        namedColorsArgb.put("fuchsia", CssValues.StyleConstants.fuchsiaColor);
        namedColorsArgb.put("gainsboro", CssValues.StyleConstants.gainsboroColor);
        namedColorsArgb.put("ghostwhite", CssValues.StyleConstants.ghostwhiteColor);
        namedColorsArgb.put("gold", CssValues.StyleConstants.goldColor);
        namedColorsArgb.put("goldenrod", CssValues.StyleConstants.goldenrodColor);
        namedColorsArgb.put("gray", CssValues.StyleConstants.grayColor);
        namedColorsArgb.put("green", CssValues.StyleConstants.greenColor);
        namedColorsArgb.put("greenyellow", CssValues.StyleConstants.greenyellowColor);
        namedColorsArgb.put("grey", CssValues.StyleConstants.greyColor);
        namedColorsArgb.put("honeydew", CssValues.StyleConstants.honeydewColor);
        namedColorsArgb.put("hotpink", CssValues.StyleConstants.hotpinkColor);
        namedColorsArgb.put("indianred", CssValues.StyleConstants.indianredColor);
        namedColorsArgb.put("indigo", CssValues.StyleConstants.indigoColor);
        namedColorsArgb.put("ivory", CssValues.StyleConstants.ivoryColor);
        namedColorsArgb.put("khaki", CssValues.StyleConstants.khakiColor);
        namedColorsArgb.put("lavender", CssValues.StyleConstants.lavenderColor);
        namedColorsArgb.put("lavenderblush", CssValues.StyleConstants.lavenderblushColor);
        namedColorsArgb.put("lawngreen", CssValues.StyleConstants.lawngreenColor);
        namedColorsArgb.put("lemonchiffon", CssValues.StyleConstants.lemonchiffonColor);
        namedColorsArgb.put("lightblue", CssValues.StyleConstants.lightblueColor);
        namedColorsArgb.put("lightcoral", CssValues.StyleConstants.lightcoralColor);
        namedColorsArgb.put("lightcyan", CssValues.StyleConstants.lightcyanColor);
        namedColorsArgb.put("lightgoldenrodyellow", CssValues.StyleConstants.lightgoldenrodyellowColor);
        namedColorsArgb.put("lightgray", CssValues.StyleConstants.lightgrayColor);
        namedColorsArgb.put("lightgreen", CssValues.StyleConstants.lightgreenColor);
        namedColorsArgb.put("lightgrey", CssValues.StyleConstants.lightgreyColor);
        namedColorsArgb.put("lightpink", CssValues.StyleConstants.lightpinkColor);
        namedColorsArgb.put("lightsalmon", CssValues.StyleConstants.lightsalmonColor);
        namedColorsArgb.put("lightseagreen", CssValues.StyleConstants.lightseagreenColor);
        namedColorsArgb.put("lightskyblue", CssValues.StyleConstants.lightskyblueColor);
        namedColorsArgb.put("lightslategray", CssValues.StyleConstants.lightslategrayColor);
        namedColorsArgb.put("lightslategrey", CssValues.StyleConstants.lightslategreyColor);
        namedColorsArgb.put("lightsteelblue", CssValues.StyleConstants.lightsteelblueColor);
        namedColorsArgb.put("lightyellow", CssValues.StyleConstants.lightyellowColor);
        namedColorsArgb.put("lime", CssValues.StyleConstants.limeColor);
        namedColorsArgb.put("limegreen", CssValues.StyleConstants.limegreenColor);
        namedColorsArgb.put("linen", CssValues.StyleConstants.linenColor);
        namedColorsArgb.put("magenta", CssValues.StyleConstants.magentaColor);
        namedColorsArgb.put("maroon", CssValues.StyleConstants.maroonColor);
        namedColorsArgb.put("mediumaquamarine", CssValues.StyleConstants.mediumaquamarineColor);
        namedColorsArgb.put("mediumblue", CssValues.StyleConstants.mediumblueColor);
        namedColorsArgb.put("mediumorchid", CssValues.StyleConstants.mediumorchidColor);
        namedColorsArgb.put("mediumpurple", CssValues.StyleConstants.mediumpurpleColor);
        namedColorsArgb.put("mediumseagreen", CssValues.StyleConstants.mediumseagreenColor);
        namedColorsArgb.put("mediumslateblue", CssValues.StyleConstants.mediumslateblueColor);
        namedColorsArgb.put("mediumspringgreen", CssValues.StyleConstants.mediumspringgreenColor);
        namedColorsArgb.put("mediumturquoise", CssValues.StyleConstants.mediumturquoiseColor);
        namedColorsArgb.put("mediumvioletred", CssValues.StyleConstants.mediumvioletredColor);
        namedColorsArgb.put("midnightblue", CssValues.StyleConstants.midnightblueColor);
        namedColorsArgb.put("mintcream", CssValues.StyleConstants.mintcreamColor);
        namedColorsArgb.put("mistyrose", CssValues.StyleConstants.mistyroseColor);
        namedColorsArgb.put("moccasin", CssValues.StyleConstants.moccasinColor);
        namedColorsArgb.put("navajowhite", CssValues.StyleConstants.navajowhiteColor);
        namedColorsArgb.put("navy", CssValues.StyleConstants.navyColor);
        namedColorsArgb.put("oldlace", CssValues.StyleConstants.oldlaceColor);
        namedColorsArgb.put("olive", CssValues.StyleConstants.oliveColor);
        namedColorsArgb.put("olivedrab", CssValues.StyleConstants.olivedrabColor);
        namedColorsArgb.put("orange", CssValues.StyleConstants.orangeColor);
        namedColorsArgb.put("orangered", CssValues.StyleConstants.orangeredColor);
        namedColorsArgb.put("orchid", CssValues.StyleConstants.orchidColor);
        namedColorsArgb.put("palegoldenrod", CssValues.StyleConstants.palegoldenrodColor);
        namedColorsArgb.put("palegreen", CssValues.StyleConstants.palegreenColor);
        namedColorsArgb.put("paleturquoise", CssValues.StyleConstants.paleturquoiseColor);
        namedColorsArgb.put("palevioletred", CssValues.StyleConstants.palevioletredColor);
        namedColorsArgb.put("papayawhip", CssValues.StyleConstants.papayawhipColor);
        namedColorsArgb.put("peachpuff", CssValues.StyleConstants.peachpuffColor);
        namedColorsArgb.put("peru", CssValues.StyleConstants.peruColor);
        namedColorsArgb.put("pink", CssValues.StyleConstants.pinkColor);
        namedColorsArgb.put("plum", CssValues.StyleConstants.plumColor);
        namedColorsArgb.put("powderblue", CssValues.StyleConstants.powderblueColor);
        namedColorsArgb.put("purple", CssValues.StyleConstants.purpleColor);
        namedColorsArgb.put("red", CssValues.StyleConstants.redColor);
        namedColorsArgb.put("rosybrown", CssValues.StyleConstants.rosybrownColor);
        namedColorsArgb.put("royalblue", CssValues.StyleConstants.royalblueColor);
        namedColorsArgb.put("saddlebrown", CssValues.StyleConstants.saddlebrownColor);
        namedColorsArgb.put("salmon", CssValues.StyleConstants.salmonColor);
        namedColorsArgb.put("sandybrown", CssValues.StyleConstants.sandybrownColor);
        namedColorsArgb.put("seagreen", CssValues.StyleConstants.seagreenColor);
        namedColorsArgb.put("seashell", CssValues.StyleConstants.seashellColor);
        namedColorsArgb.put("sienna", CssValues.StyleConstants.siennaColor);
        namedColorsArgb.put("silver", CssValues.StyleConstants.silverColor);
        namedColorsArgb.put("skyblue", CssValues.StyleConstants.skyblueColor);
        namedColorsArgb.put("slateblue", CssValues.StyleConstants.slateblueColor);
        namedColorsArgb.put("slategray", CssValues.StyleConstants.slategrayColor);
        namedColorsArgb.put("slategrey", CssValues.StyleConstants.slategreyColor);
        namedColorsArgb.put("snow", CssValues.StyleConstants.snowColor);
        namedColorsArgb.put("springgreen", CssValues.StyleConstants.springgreenColor);
        namedColorsArgb.put("steelblue", CssValues.StyleConstants.steelblueColor);
        namedColorsArgb.put("tan", CssValues.StyleConstants.tanColor);
        namedColorsArgb.put("teal", CssValues.StyleConstants.tealColor);
        namedColorsArgb.put("thistle", CssValues.StyleConstants.thistleColor);
        namedColorsArgb.put("tomato", CssValues.StyleConstants.tomatoColor);
        namedColorsArgb.put("turquoise", CssValues.StyleConstants.turquoiseColor);
        namedColorsArgb.put("violet", CssValues.StyleConstants.violetColor);
        namedColorsArgb.put("wheat", CssValues.StyleConstants.wheatColor);
        namedColorsArgb.put("white", CssValues.StyleConstants.whiteColor);
        namedColorsArgb.put("whitesmoke", CssValues.StyleConstants.whitesmokeColor);
        namedColorsArgb.put("yellow", CssValues.StyleConstants.yellowColor);
        namedColorsArgb.put("yellowgreen", CssValues.StyleConstants.yellowgreenColor);
        namedColorsArgb.put("transparent", CssValues.StyleConstants.transparentColor);
        namedColorsArgb.put("activeborder", CssValues.StyleConstants.systemActiveBorderColor);
        namedColorsArgb.put("activecaption", CssValues.StyleConstants.systemActiveCaptionColor);
        namedColorsArgb.put("appworkspace", CssValues.StyleConstants.systemAppWorkspaceColor);
        namedColorsArgb.put("background", CssValues.StyleConstants.systemBackgroundColor);
        namedColorsArgb.put("buttonface", CssValues.StyleConstants.systemButtonFaceColor);
        namedColorsArgb.put("buttonhighlight", CssValues.StyleConstants.systemButtonHighlightColor);
        namedColorsArgb.put("buttonshadow", CssValues.StyleConstants.systemButtonShadowColor);
        namedColorsArgb.put("buttontext", CssValues.StyleConstants.systemButtonTextColor);
        namedColorsArgb.put("captiontext", CssValues.StyleConstants.systemCaptionTextColor);
        namedColorsArgb.put("graytext", CssValues.StyleConstants.systemGrayTextColor);
        namedColorsArgb.put("highlight", CssValues.StyleConstants.systemHighlightColor);
        namedColorsArgb.put("highlighttext", CssValues.StyleConstants.systemHighlightTextColor);
        namedColorsArgb.put("inactiveborder", CssValues.StyleConstants.systemInactiveBorderColor);
        namedColorsArgb.put("inactivecaption", CssValues.StyleConstants.systemInactiveCaptionColor);
        namedColorsArgb.put("inactivecaptiontext", CssValues.StyleConstants.systemInactiveCaptionTextColor);
        namedColorsArgb.put("infobackground", CssValues.StyleConstants.systemInfoBackgroundColor);
        namedColorsArgb.put("infotext", CssValues.StyleConstants.systemInfoTextColor);
        namedColorsArgb.put("menu", CssValues.StyleConstants.systemMenuColor);
        namedColorsArgb.put("menutext", CssValues.StyleConstants.systemMenuTextColor);
        namedColorsArgb.put("scrollbar", CssValues.StyleConstants.systemScrollbarColor);
        namedColorsArgb.put("threeddarkshadow", CssValues.StyleConstants.systemThreeDDarkShadowColor);
        namedColorsArgb.put("threedface", CssValues.StyleConstants.systemThreeDFaceColor);
        namedColorsArgb.put("threedhighlight", CssValues.StyleConstants.systemThreeDHighlightColor);
        namedColorsArgb.put("threedlightshadow", CssValues.StyleConstants.systemThreeDLightShadowColor);
        namedColorsArgb.put("threedshadow", CssValues.StyleConstants.systemThreeDShadowColor);
        namedColorsArgb.put("window", CssValues.StyleConstants.systemWindowColor);
        namedColorsArgb.put("windowframe", CssValues.StyleConstants.systemWindowFrameColor);
        namedColorsArgb.put("windowtext", CssValues.StyleConstants.systemWindowTextColor);
    }

    /**
     * Returns the keyword map, not the ARGB map. Callers of the lookup therefore get keyword
     * elements for a name, while convert returns color elements for the same name.
     */
    @Override
    public StringMap<Element2> getLookup() {
        return namedColors;
    }

    /**
     * Dispatches on the numeric term type: 12 gives the empty value, 35 resolves a name, 27 parses
     * three rgb channels and 41 parses a color function. Any other type, and any function name
     * missing from the prefix table, throws the error built by unknownTypeError.
     */
    @Override
    public Element2 convert(TermValue term, CssContext context) {
        switch (term.getType()) {
            // Type 12 maps straight to the empty value without reading anything else from the
            // term.
            case 12:
                return CssValues.StyleConstants.emptyValue;

            case 35: {
                // Lowercasing first lets RED, Red and red resolve to the same entry; for example
                // DarkBlue becomes darkblue before the lookup.
                String name = StringUtils.toLowerCase(term.getUnit());
                // The keyword map serves only as a yes-or-no test here. The returned element is
                // the ARGB entry for the same name, so black returns blackColor rather than
                // blackKeyword.
                if (namedColors.get(name) != null) {
                    return namedColorsArgb.get(name);
                }

                // Neither currentcolor nor initial is a key in either map, so these checks run
                // only after the map lookup misses, and each returns its own keyword constant.
                if ("currentcolor".equals(name))
                    return CssValues.StyleConstants.currentColorKeyword;

                if ("initial".equals(name))
                    return CssValues.StyleConstants.initialKeyword;

                // Builds the error from the unit as written, not the lowercased copy, so the error
                // keeps the input's original casing.
                throw unknownNameError(term.getUnit());
            }

            case 27: {
                // The first argument is the term's previous link; parseRgbArguments then moves
                // forward from it through operand links.
                return parseRgbArguments(term.getPrevious());
            }

            case 41: {
                // The function name is lowercased and then looked up in the prefix table, so HSLA(
                // gives index 2. Any index other than 0, 1 or 2 falls through to the default
                // branch.
                switch (colorFunctionPrefixes.indexOf(StringUtils.toLowerCase(term.getStringValue()))) {
                    case 0: /* rgba */
                        return parseRgbaArguments(term.getPrevious());
                    case 1: /* hsl */
                        return parseHslArguments(term.getPrevious());
                    case 2: /* hsla */
                        return parseHslaArguments(term.getPrevious());

                    default:
                        // Reports the term type, 41, rather than the unmatched function name,
                        // unlike the name error raised for type 35.
                        throw unknownTypeError(term.getType());
                }
            }

            default:
                // Handles every type other than 12, 35, 27 and 41.
                throw unknownTypeError(term.getType());
        }
    }

    /**
     * Reads red, green and blue in that order and builds an opaque color with rgb2, since no alpha
     * argument is read. A channel whose term type is 23 goes through the percentage scaling in
     * toChannel, and any other channel is taken as a plain 0..255 number. For example, 255, 50 as
     * a percentage and 0 give 255, then 50 × 255 / 100 = 127.5 before integer conversion, then 0.
     */
    private static Element2 parseRgbArguments(TermValue term) {
        int r = toChannel(term.getFloatValue(), term.getType() == 23);
        TermValue t = term.getOperand();

        // a term of type 0 between the channels is skipped
        TermValue nextTerm = t.getType() == 0 ? t.getOperand() : t;
        // At this point nextTerm points at the green value, whether or not a type 0 term preceded
        // it.
        int g = toChannel(nextTerm.getFloatValue(), nextTerm.getType() == 23);
        nextTerm = nextTerm.getOperand();
        // The same optional skip runs before blue, so each gap is checked on its own; a type 0
        // term before green and none before blue is accepted.
        nextTerm = nextTerm.getType() == 0 ? nextTerm.getOperand() : nextTerm;
        int b = toChannel(nextTerm.getFloatValue(), nextTerm.getType() == 23);

        // rgb2 takes the channels in red, green, blue order, whereas rgba2 further down expects
        // alpha first.
        return CssColor.rgb2(r, g, b);
    }

    /**
     * Reads red, green, blue and alpha, stepping over exactly one term between values with
     * getOperand().getOperand(). This differs from parseRgbArguments, which skips a term only when
     * its type is 0. Counting the first value as link one, green is link three, blue is link five
     * and alpha is link seven.
     */
    private static Element2 parseRgbaArguments(TermValue term) {
        int r = toChannel(term.getFloatValue(), term.getType() == 23);

        // The term right after each value is never read as a channel, whatever its type, because
        // getOperand is called twice for each step.
        TermValue nextTerm = term.getOperand().getOperand();
        int g = toChannel(nextTerm.getFloatValue(), nextTerm.getType() == 23);
        nextTerm = nextTerm.getOperand().getOperand();
        int b = toChannel(nextTerm.getFloatValue(), nextTerm.getType() == 23);
        nextTerm = nextTerm.getOperand().getOperand();
        // A fractional alpha is multiplied by 255 before conversion; for example 0.5 gives 127.5
        // before conversion and 1 gives 255. toChannel then clamps the result into 0..255, so an
        // alpha above 1 saturates at 255. A percentage alpha is scaled by toChannel directly.
        int a = nextTerm.getType() == 23
                ? toChannel(nextTerm.getFloatValue(), true)
                : toChannel(TypeUtils.toInt32(Float.valueOf(nextTerm.getFloatValue() * 255.0F), 13), false);

        // rgba2 takes alpha first and then red, green and blue; putting a before r here is what
        // keeps alpha out of the red channel.
        return CssColor.rgba2(a, r, g, b);
    }

    /**
     * Hue is read in degrees and divided by 360, and saturation and lightness are divided by 100.
     * Values 120, 100 and 25 therefore become h ≈ 0.333, s = 1 and l = 0.25. Unlike the rgb
     * channels, no term-type check selects a scaling here.
     */
    private static Element2 parseHslArguments(TermValue term) {
        // Dividing by 360 turns degrees into a fraction of a turn: 240 gives about 0.667. Values
        // of 360 or more give 1 or above and depend on the single wrap in hueToComponent.
        float h = term.getFloatValue() / 360f;

        // Saturation and lightness each sit two links after the previous value, the same one-term
        // gap that parseRgbaArguments uses.
        TermValue s = term.getOperand().getOperand();
        TermValue l = s.getOperand().getOperand();

        // Alpha is fixed at 1, which hslToRgba multiplies to 255, so the opaque branch below is
        // the outcome expected for hsl.
        ArgbColor c = hslToRgba(h, s.getFloatValue() / 100f, l.getFloatValue() / 100f, 1f);

        // Masking with 0xff reads the stored alpha as 0..255 even if it is held in a signed byte.
        // A value of 255 means fully opaque and produces the three-channel form.
        if ((c.getAlpha() & 0xff) == 255)
            return CssColor.rgb2(c.getRed() & 0xff, c.getGreen() & 0xff, c.getBlue() & 0xff);

        // Any other alpha is kept, and the color is built with rgba2 in alpha, red, green, blue
        // order.
        return CssColor.rgba2(c.getAlpha() & 0xff, c.getRed() & 0xff, c.getGreen() & 0xff, c.getBlue() & 0xff);
    }

    /**
     * Works like parseHslArguments, but reads a fourth value two links after lightness and passes
     * it unchanged as the alpha fraction. Inside hslToRgba, 0.5 becomes 0.5 × 255 = 127.5 before
     * integer conversion, and 1 becomes 255.
     */
    private static Element2 parseHslaArguments(TermValue term) {
        float h = term.getFloatValue() / 360f;

        TermValue s = term.getOperand().getOperand();
        TermValue l = s.getOperand().getOperand();
        // Alpha is the seventh link counting from the hue, with one skipped term between each pair
        // of values.
        TermValue a = l.getOperand().getOperand();

        ArgbColor c = hslToRgba(h, s.getFloatValue() / 100f, l.getFloatValue() / 100f, a.getFloatValue());

        // An alpha of 1 gives the same result as hsl and returns the opaque form; smaller values
        // fall through to rgba2.
        if ((c.getAlpha() & 0xff) == 255)
            return CssColor.rgb2(c.getRed() & 0xff, c.getGreen() & 0xff, c.getBlue() & 0xff);

        return CssColor.rgba2(c.getAlpha() & 0xff, c.getRed() & 0xff, c.getGreen() & 0xff, c.getBlue() & 0xff);
    }

    /**
     * Turns a channel reading into an integer from 0 to 255. Plain numbers are clamped to 0..255
     * before conversion, so 300 gives 255 and -5 gives 0. Percentages are clamped to 0..100 and
     * then scaled by 255/100, so 20 gives 51, while 150 is cut to 100 and gives 255. Fractional
     * results are converted by TypeUtils.toInt32, called with the same second argument everywhere
     * in this file.
     */
    private static int toChannel(float value, boolean percent) {
        if (!percent) {
            // Out-of-range plain values return at once, so toInt32 receives no plain value below 0
            // or above 255.
            if (value < 0)
                return 0;
            if (value > 255)
                return 255;

            // Here value is within 0..255; for example 127.6 goes to toInt32 for integer
            // conversion.
            return TypeUtils.toInt32(Float.valueOf(value), 13);
        }

        // Percentages are clamped in place instead of returned early, because the clamped value
        // must still be scaled: 0 maps to 0 and 100 maps to 255.
        if (value < 0)
            value = 0;
        if (value > 100f)
            value = 100f;

        // Multiplies before dividing: 40 gives 40 × 255 = 10200, and 10200 / 100 = 102.
        return TypeUtils.toInt32(Float.valueOf(value * 255f / 100f), 13);
    }

    /**
     * Computes an upper bound m2 and a lower bound m1 from lightness and saturation. It then
     * samples hueToComponent at h + 1/3, h and h − 1/3 for red, green and blue. With h = 0, s = 1
     * and l = 0.5: m2 = 0.5 + 1 − 0.5 = 1 and m1 = 1 − 1 = 0. Red samples hue 1/3, gets m2 = 1 and
     * becomes 255; green samples hue 0 and gets 0; blue ends at or very near 0.
     */
    private static ArgbColor hslToRgba(float h, float s, float l, float a) {
        byte r, g, b;
        // Below half lightness, m2 is l scaled up by saturation; from 0.5 upward it is l + s −
        // l·s. For example, l = 0.25 with s = 1 gives 0.5, and l = 0.75 with s = 1 gives 1.
        float m2 = l < 0.5 ? l * (1f + s) : l + s - l * s;
        // m1 mirrors m2 around l, so l sits midway between the two bounds. With s = 0, m1 = m2 = l
        // and every channel equals l, which gives a gray.
        float m1 = l * 2f - m2;

        // Each product is stored in a byte, and in Java a byte holding the bit pattern of 200
        // reads as -56. That is why each channel is masked with 0xff before fromArgb, which turns
        // -56 back into 200.
        r = TypeUtils.toByte(Float.valueOf(hueToComponent(m1, m2, h + 1f / 3f) * 255f), 13);
        g = TypeUtils.toByte(Float.valueOf(hueToComponent(m1, m2, h) * 255f), 13);
        b = TypeUtils.toByte(Float.valueOf(hueToComponent(m1, m2, h - 1f / 3f) * 255f), 13);

        // Alpha is converted to an int from a × 255 and passed first, followed by the masked red,
        // green and blue.
        return ArgbColor.fromArgb(TypeUtils.toInt32(Float.valueOf(a * 255f), 13), r & 0xff, g & 0xff, b & 0xff);
    }

    /**
     * Maps a hue fraction to one channel level between m1 and m2 along a trapezoid. The level
     * rises from m1 to m2 over the first sixth, stays at m2 up to one half, falls back to m1 by
     * two thirds, and stays at m1 after that. With m1 = 0 and m2 = 1, hue 0.1 gives 0.6, hue 0.4
     * gives 1 and hue 0.9 gives 0.
     */
    private static float hueToComponent(float m1, float m2, float hue) {
        // Only one wrap is applied in each direction, so a hue between -1 and 0, or between 1 and
        // 2, is brought into 0..1. For example, -0.25 becomes 0.75 and 1.2 becomes about 0.2.
        if (hue < 0)
            hue += 1f;
        if (hue > 1)
            hue -= 1f;

        // Each comparison multiplies the hue instead of dividing the bound, so 6·hue < 1 means the
        // hue is below 1/6. The linear part moves from m1 at hue 0 toward m2 at 1/6.
        if (6f * hue < 1f)
            return m1 + (m2 - m1) * hue * 6f;
        if (2f * hue < 1f)
            return m2;
        // The falling slope reaches m1 at hue 2/3. At hue 0.6 with m1 = 0 and m2 = 1 it gives
        // (0.6667 − 0.6) × 6 ≈ 0.4.
        if (3f * hue < 2f)
            return m1 + (m2 - m1) * (2f / 3f - hue) * 6f;

        // Hues from two thirds up to 1 stay at the lower bound m1.
        return m1;
    }

}
