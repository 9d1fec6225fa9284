/*
 * Element names recognised in SVG markup, kept as string constants so the parser and node code
 * compare tags against one shared spelling. Each value is the element name as written in SVG,
 * which mixes camelCase forms such as clipPath and linearGradient with hyphenated ones such as
 * font-face and missing-glyph. One entry, RAW_TEXT, is not an SVG element but the name the parser
 * gives to nodes made from text content.
 */
package com.belvovio.signature.internal.external.engine.pd.internal.svgdom;

public class SvgTags
{
    /**
     * The anchor element uses the single-letter SVG name a.
     */
    public static final String ANCHOR = "a";
    public static final String ALT_GLYPH = "altGlyph";
    public static final String ALT_GLYPH_DEF = "altGlyphDef";
    public static final String ALT_GLYPH_ITEM = "altGlyphItem";
    public static final String ANIMATE = "animate";
    public static final String ANIMATE_COLOR = "animateColor";
    public static final String ANIMATE_MOTION = "animateMotion";
    public static final String ANIMATE_TRANSFORM = "animateTransform";
    public static final String CIRCLE = "circle";
    /**
     * Element name clipPath, distinct from the hyphenated clip-path attribute key in SvgAttributes
     * that references such an element.
     */
    public static final String CLIP_PATH = "clipPath";
    public static final String COLOR_PROFILE = "color-profile";
    public static final String CURSOR = "cursor";
    public static final String DEFS = "defs";
    public static final String DESC = "desc";
    public static final String ELLIPSE = "ellipse";
    public static final String FE_BLEND = "feBlend";
    public static final String FE_COLOR_MATRIX = "feColorMatrix";
    public static final String FE_COMPONENT_TRANSFER = "feComponentTransfer";
    public static final String FE_COMPOSITE = "feComposite";
    public static final String FE_CONVOLVE_MATRIX = "feConvolveMatrix";
    public static final String FE_DIFFUSE_LIGHTING = "feDiffuseLighting";
    public static final String FE_DISPLACEMENT_MAP = "feDisplacementMap";
    public static final String FE_DISTANT_LIGHT = "feDistantLight";
    public static final String FE_FLOOD = "feFlood";
    public static final String FE_FUNC_A = "feFuncA";
    public static final String FE_FUNC_B = "feFuncB";
    public static final String FE_FUNC_G = "feFuncG";
    public static final String FE_FUNC_R = "feFuncR";
    public static final String FE_GAUSSIAN_BLUR = "feGaussianBlur";
    public static final String FE_IMAGE = "feImage";
    public static final String FE_MERGE = "feMerge";
    public static final String FE_MERGE_NODE = "feMergeNode";
    public static final String FE_MORPHOLOGY = "feMorphology";
    public static final String FE_OFFSET = "feOffset";
    public static final String FE_POINT_LIGHT = "fePointLight";
    public static final String FE_SPECULAR_LIGHTING = "feSpecularLighting";
    public static final String FE_SPOT_LIGHT = "feSpotLight";
    public static final String FE_TILE = "feTile";
    public static final String FE_TURBULENCE = "feTurbulence";
    public static final String FILTER = "filter";
    public static final String FONT = "font";
    public static final String FONT_FACE = "font-face";
    public static final String FONT_FACE_FORMAT = "font-face-format";
    public static final String FONT_FACE_NAME = "font-face-name";
    public static final String FONT_FACE_SRC = "font-face-src";
    public static final String FONT_FACE_URI = "font-face-uri";
    public static final String FOREIGN_OBJECT = "foreignObject";
    /**
     * Group element; its single-letter value g is the tag name used in markup.
     */
    public static final String G = "g";
    public static final String GLYPH = "glyph";
    public static final String GLYPH_REF = "glyphRef";
    public static final String HKERN = "hkern";
    public static final String IMAGE = "image";
    public static final String LINE = "line";
    public static final String LINEAR_GRADIENT = "linearGradient";
    public static final String MARKER = "marker";
    public static final String MASK = "mask";
    public static final String METADATA = "metadata";
    public static final String MISSING_GLYPH = "missing-glyph";
    public static final String MPATH = "mpath";
    public static final String PATH = "path";
    public static final String PATTERN = "pattern";
    public static final String POLYGON = "polygon";
    public static final String POLYLINE = "polyline";
    public static final String RADIAL_GRADIENT = "radialGradient";
    /**
     * The parser matches this name separately through its own tag index so that rect elements
     * become SvgRect nodes rather than plain SvgNode instances.
     */
    public static final String RECT = "rect";
    public static final String SCRIPT = "script";
    public static final String SET = "set";
    public static final String STOP = "stop";
    /**
     * Same string as the style attribute key in SvgAttributes; the element and the attribute share
     * the name.
     */
    public static final String STYLE = "style";
    /**
     * The parser drops text tokens whose local name equals this value instead of attaching them to
     * the current node.
     */
    public static final String SVG = "svg";
    public static final String SWITCH = "switch";
    public static final String SYMBOL = "symbol";
    public static final String TEXT = "text";
    public static final String TEXT_PATH = "textPath";
    public static final String TITLE = "title";
    public static final String TREF = "tref";
    public static final String TSPAN = "tspan";
    public static final String USE = "use";
    public static final String VIEW = "view";
    public static final String VKERN = "vkern";

    /**
     * Name assigned by SvgParser to nodes created from text content; the text itself goes into
     * SvgNode.text, not into attributes.
     */
    public static final String RAW_TEXT = "rawText";
}
