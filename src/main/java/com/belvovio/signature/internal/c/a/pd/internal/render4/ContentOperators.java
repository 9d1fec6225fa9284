/*
 * Holds the PDF content stream operator tokens as string constants, so code that reads or writes
 * content streams can compare or emit operators by name instead of by literal. They cover
 * clipping, colour and colour space, graphics state, inline images, marked content, path
 * construction and painting, shading, text, Type 3 glyph metrics and XObject drawing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render4;

public class ContentOperators {
    /**
     * The clip operators only mark the current path for clipping. They take effect with the
     * path-painting operator that follows, often endPath.
     */
    public static final String clipNonZero = "W";
    public static final String clipEvenOdd = "W*";
    /**
     * In each colour pair, the lower-case token sets the fill colour and the upper-case token sets
     * the stroke colour.
     */
    public static final String fillColorSpace = "cs";
    public static final String strokeColorSpace = "CS";
    public static final String fillGray = "g";
    public static final String strokeGray = "G";
    public static final String fillCmyk = "k";
    public static final String strokeCmyk = "K";
    public static final String fillRgb = "rg";
    public static final String strokeRgb = "RG";
    public static final String fillColor = "sc";
    public static final String strokeColor = "SC";
    public static final String fillColorN = "scn";
    public static final String strokeColorN = "SCN";
    /**
     * BX and EX bracket a compatibility section in which unrecognised operators are to be ignored.
     */
    public static final String beginCompat = "BX";
    public static final String endCompat = "EX";
    public static final String concatMatrix = "cm";
    public static final String setDash = "d";
    public static final String graphicsState = "gs";
    public static final String flatness = "i";
    public static final String lineJoin = "j";
    public static final String lineCap = "J";
    public static final String miterLimit = "M";
    public static final String saveState = "q";
    public static final String restoreState = "Q";
    public static final String renderingIntent = "ri";
    public static final String lineWidth = "w";
    /**
     * An inline image is written as BI, its key-value pairs, ID, the raw data, then EI.
     */
    public static final String beginInlineImage = "BI";
    public static final String endInlineImage = "EI";
    public static final String inlineImageData = "ID";
    public static final String beginMarkedContentProps = "BDC";
    public static final String beginMarkedContent = "BMC";
    public static final String markedPointProps = "DP";
    public static final String endMarkedContent = "EMC";
    public static final String markedPoint = "MP";
    public static final String curveTo = "c";
    public static final String closePath = "h";
    public static final String lineTo = "l";
    public static final String moveTo = "m";
    public static final String rectangle = "re";
    public static final String curveToV = "v";
    public static final String curveToY = "y";
    /**
     * Lower-case b closes the path before filling and stroking, and a trailing asterisk selects
     * the even-odd rule in place of nonzero winding.
     */
    public static final String closeFillStroke = "b";
    public static final String fillStroke = "B";
    public static final String closeFillStrokeEvenOdd = "b*";
    public static final String fillStrokeEvenOdd = "B*";
    public static final String fill = "f";
    /**
     * F is an older equivalent of f.
     */
    public static final String fillCompat = "F";
    public static final String fillEvenOdd = "f*";
    public static final String endPath = "n";
    public static final String closeStroke = "s";
    public static final String stroke = "S";
    public static final String shadingFill = "sh";
    public static final String beginText = "BT";
    public static final String endText = "ET";
    public static final String nextLine = "T*";
    public static final String moveTextPosition = "Td";
    public static final String moveTextPositionSetLeading = "TD";
    public static final String setTextMatrix = "Tm";
    /**
     * The single-quote and double-quote operators are one-character tokens, and the double quote
     * needs a Java escape.
     */
    public static final String nextLineShowText = "'";
    public static final String nextLineShowTextSpacing = "\"";
    public static final String showText = "Tj";
    public static final String showTextArray = "TJ";
    public static final String setCharSpacing = "Tc";
    public static final String setFont = "Tf";
    public static final String setTextLeading = "TL";
    public static final String setTextRenderMode = "Tr";
    public static final String setTextRise = "Ts";
    public static final String setWordSpacing = "Tw";
    public static final String setHorizontalScale = "Tz";
    /**
     * d0 and d1 appear only in Type 3 glyph procedures.
     */
    public static final String setCharWidth = "d0";
    public static final String setCharWidthBBox = "d1";
    public static final String drawXObject = "Do";
}
