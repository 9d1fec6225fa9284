/*
 * String keys for SVG attributes as they appear in SvgNode attribute maps, shared by the node
 * model and the parser so both look up the same names.
 */
package com.belvovio.signature.internal.external.engine.pd.internal.svgdom;

public class SvgAttributes
{
    public static final String ASCENT = "ascent";
    public static final String ASCENT_HEIGHT = "ascent-height";
    public static final String ALPHABETIC = "alphabetic";
    public static final String BBOX = "bbox";
    public static final String CLIP_PATH = "clip-path";
    public static final String CLIP_PATH_UNITS = "clipPathUnits";
    public static final String D = "d";
    public static final String FONT_FAMILY = "font-family";
    public static final String FONT_SIZE = "font-size";
    public static final String RESULT = "result";
    public static final String ROTATE = "rotate";
    public static final String PRESERVE_ASPECT_RATIO = "preserveAspectRatio";
    /**
     * The parser rewrites this prefixed name to xlinkhref before tokenizing and stores the value
     * back under this key, so nodes see the original spelling.
     */
    public static final String XLINK_HREF = "xlink:href";
    public static final String IN = "in";
    public static final String ID = "id";
    public static final String IN2 = "in2";

    public static final String X = "x";
    public static final String Y = "y";

    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";

    public static final String MODE = "mode";

    public static final String STEM_V = "stemv";

    public static final String UNICODE = "unicode";

    public static final String UNITS_PER_EM = "units-per-em";

    public static final String STEM_H = "stemh";

    /**
     * The parser does not store inline style text under this key; readAttributes splits it into
     * separate name/value entries instead.
     */
    public static final String STYLE = "style";

    public static final String WRITING_MODE = "writing-mode";

    public static final String TRANSFORM = "transform";
}
