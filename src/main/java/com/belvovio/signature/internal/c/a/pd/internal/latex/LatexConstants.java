/*
 * Holds the LaTeX lines that the document writer and the preamble emit. Some are used as fixed
 * lines and others are templates that get filled in before use.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex;

public class LatexConstants {
    public static final String SEMICOLON = ";";
    public static final String END_PICTURE= "\\end{picture}";
    public static final String END_DOCUMENT= "\\end{document}";
    public static final String BEGIN_PICTURE="\\begin{picture}(-5,0)(2.5,0)";
    public static final String BEGIN_DOCUMENT="\\begin{document}";
    /**
     * %fontEnc% is swapped by plain string replacement for the caller's encodings, each followed
     * by a comma, so T1 always stays the last option, as in [T2A,T1].
     */
    public static final String USE_FONTENC="\\usepackage[%fontEnc%T1]{fontenc}";
    public static final String NEW_PAGE="\\newpage";
    /**
     * Filled by StringHelper.format with {0} as the width and {1} as the height in points; the
     * doubled braces around geometry are escapes that leave single literal braces.
     */
    public static final String USE_GEOMETRY="\\usepackage[margin=0in,paperwidth={0}pt,paperheight={1}pt]{{geometry}}";
    public static final String DECLARE_UNICODE="\\DeclareUnicodeCharacter{{{0}}}{{{1}}}";
    public static final String USE_TIKZ="\\usepackage{tikz}";
    public static final String DOCUMENT_CLASS="\\documentclass{article}";
    public static final String BEGIN_TIKZ="\\begin{tikzpicture}[overlay]";
    public static final String END_TIKZ="\\end{tikzpicture}";
    public static final String BEGIN_SCOPE="\\begin{scope}";
    public static final String END_SCOPE="\\end{scope}";
    public static final String GRAPHICS_PATH="\\graphicspath{{{{{0}}}}}";

    public static final String CYCLE_SEPARATOR = " -- ";
    public static final String DRAW_START="\\draw[";
    public static final String FILLDRAW_START="\\filldraw[";
    public static final String CLIP_COMMAND="\\clip";
    public static final String PATH_START="\\path(0pt,0pt);";
}
