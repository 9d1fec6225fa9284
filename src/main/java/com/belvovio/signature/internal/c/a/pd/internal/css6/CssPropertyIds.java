/*
 * Numbers each supported CSS property with a fixed int id from 0 to 62, and registers the same
 * names and values as an enumeration definition when the class is initialized. Other code passes
 * these ids wherever a property is needed, for example HtmlRenderer's addCssProperty calls and the
 * id-to-name map in CssPropertyNames. Each constant and its addConstant entry must therefore carry
 * the same number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

// Identifiers of the CSS properties, registered as an enumeration.
public final class CssPropertyIds extends EnumBase {
    /**
     * Ids run consecutively with no gaps, so a new property takes the next free number, 63. It
     * also needs an addConstant entry below and a name in CssPropertyNames; without the name,
     * nameOf returns null for it.
     */
    public static final int BACKGROUND_COLOR = 0;
    public static final int BACKGROUND_IMAGE = 1;
    public static final int BORDER_COLLAPSE = 2;
    public static final int BORDER_COLOR = 3;
    public static final int BORDER_STYLE = 4;
    public static final int BORDER_WIDTH = 5;
    public static final int BORDER_TOP = 6;
    public static final int BORDER_RIGHT = 7;
    public static final int BORDER_BOTTOM = 8;
    public static final int BORDER_LEFT = 9;
    public static final int CLIP = 10;
    public static final int COLOR = 11;
    public static final int FONT_FAMILY = 12;
    public static final int FONT_SIZE = 13;
    public static final int FONT_STYLE = 14;
    public static final int FONT_WEIGHT = 15;
    public static final int HEIGHT = 16;
    public static final int TEXT_DECORATION = 17;
    public static final int WIDTH = 18;
    public static final int LIST_STYLE_IMAGE = 19;
    public static final int LIST_STYLE_TYPE = 20;
    public static final int CURSOR = 21;
    public static final int DIRECTION = 22;
    public static final int DISPLAY = 23;
    public static final int FILTER = 24;
    public static final int FONT_VARIANT = 25;
    public static final int LEFT = 26;
    public static final int LINE_HEIGHT = 27;
    public static final int MARGIN = 28;
    public static final int MARGIN_BOTTOM = 29;
    public static final int MARGIN_LEFT = 30;
    public static final int MARGIN_RIGHT = 31;
    public static final int MARGIN_TOP = 32;
    public static final int MAX_WIDTH = 33;
    public static final int OVERFLOW = 34;
    public static final int OVERFLOW_X = 35;
    public static final int OVERFLOW_Y = 36;
    public static final int PADDING = 37;
    public static final int PADDING_BOTTOM = 38;
    public static final int PADDING_LEFT = 39;
    public static final int PADDING_RIGHT = 40;
    public static final int PADDING_TOP = 41;
    public static final int POINTER_EVENTS = 42;
    public static final int POSITION = 43;
    public static final int TEXT_ALIGN = 44;
    /**
     * The four vendor-prefixed forms and the unprefixed transform each get their own id, so each
     * maps to its own property name in CssPropertyNames. Ids 58 to 62 repeat the same five-way
     * split for transform-origin.
     */
    public static final int VERTICAL_ALIGN = 45;
    public static final int TEXT_OVERFLOW = 46;
    public static final int TOP = 47;
    public static final int VISIBILITY = 48;
    public static final int WHITE_SPACE = 49;
    public static final int Z_INDEX = 50;
    public static final int WORD_SPACING = 51;
    public static final int LETTER_SPACING = 52;
    public static final int WEBKIT_TRANSFORM = 53;
    public static final int MOZ_TRANSFORM = 54;
    public static final int MS_TRANSFORM = 55;
    public static final int O_TRANSFORM = 56;
    public static final int TRANSFORM = 57;
    public static final int WEBKIT_TRANSFORM_ORIGIN = 58;
    public static final int MOZ_TRANSFORM_ORIGIN = 59;
    public static final int MS_TRANSFORM_ORIGIN = 60;
    public static final int O_TRANSFORM_ORIGIN = 61;
    public static final int TRANSFORM_ORIGIN = 62;

    /**
     * The constructor is private and empty because the class only holds constants and is never
     * instantiated.
     */
    private CssPropertyIds() {
    }

    static {
        // This block runs once, when the class is initialized, and hands a fresh definition to
        // EnumBase.register. Reading only the int constants does not trigger it, because Java
        // inlines compile-time constants into the calling code.
        EnumBase.register(new NestedClass());
    }

    /**
     * This definition is built once per class initialization, and its constructor does all the
     * work.
     */
    private static class NestedClass extends EnumBase.EnumDefinition {
        private NestedClass() {
            // This binds the definition to CssPropertyIds with Integer as the value type, matching
            // the int fields above. addConstant takes each value as a long, so 0L here stands for
            // BACKGROUND_COLOR = 0.
            super(CssPropertyIds.class, Integer.class);
            // Names are the PascalCase forms of the field names (BACKGROUND_COLOR becomes
            // BackgroundColor) and are listed in value order. The hyphenated CSS spellings such as
            // background-color appear only in CssPropertyNames.
            this.addConstant("BackgroundColor", 0L);
            this.addConstant("BackgroundImage", 1L);
            this.addConstant("BorderCollapse", 2L);
            this.addConstant("BorderColor", 3L);
            this.addConstant("BorderStyle", 4L);
            this.addConstant("BorderWidth", 5L);
            this.addConstant("BorderTop", 6L);
            this.addConstant("BorderRight", 7L);
            this.addConstant("BorderBottom", 8L);
            this.addConstant("BorderLeft", 9L);
            this.addConstant("Clip", 10L);
            this.addConstant("Color", 11L);
            this.addConstant("FontFamily", 12L);
            this.addConstant("FontSize", 13L);
            this.addConstant("FontStyle", 14L);
            this.addConstant("FontWeight", 15L);
            this.addConstant("Height", 16L);
            this.addConstant("TextDecoration", 17L);
            this.addConstant("Width", 18L);
            this.addConstant("ListStyleImage", 19L);
            this.addConstant("ListStyleType", 20L);
            this.addConstant("Cursor", 21L);
            this.addConstant("Direction", 22L);
            this.addConstant("Display", 23L);
            this.addConstant("Filter", 24L);
            this.addConstant("FontVariant", 25L);
            this.addConstant("Left", 26L);
            this.addConstant("LineHeight", 27L);
            this.addConstant("Margin", 28L);
            this.addConstant("MarginBottom", 29L);
            this.addConstant("MarginLeft", 30L);
            this.addConstant("MarginRight", 31L);
            this.addConstant("MarginTop", 32L);
            this.addConstant("MaxWidth", 33L);
            this.addConstant("Overflow", 34L);
            this.addConstant("OverflowX", 35L);
            this.addConstant("OverflowY", 36L);
            this.addConstant("Padding", 37L);
            this.addConstant("PaddingBottom", 38L);
            this.addConstant("PaddingLeft", 39L);
            this.addConstant("PaddingRight", 40L);
            this.addConstant("PaddingTop", 41L);
            this.addConstant("PointerEvents", 42L);
            this.addConstant("Position", 43L);
            this.addConstant("TextAlign", 44L);
            this.addConstant("VerticalAlign", 45L);
            this.addConstant("TextOverflow", 46L);
            this.addConstant("Top", 47L);
            this.addConstant("Visibility", 48L);
            this.addConstant("WhiteSpace", 49L);
            this.addConstant("ZIndex", 50L);
            this.addConstant("WordSpacing", 51L);
            this.addConstant("LetterSpacing", 52L);
            // A vendor prefix becomes a capitalized first word here, so -webkit-transform is
            // WebkitTransform and -o-transform is OTransform.
            this.addConstant("WebkitTransform", 53L);
            this.addConstant("MozTransform", 54L);
            this.addConstant("MsTransform", 55L);
            this.addConstant("OTransform", 56L);
            this.addConstant("Transform", 57L);
            this.addConstant("WebkitTransformOrigin", 58L);
            this.addConstant("MozTransformOrigin", 59L);
            this.addConstant("MsTransformOrigin", 60L);
            this.addConstant("OTransformOrigin", 61L);
            this.addConstant("TransformOrigin", 62L);
        }
    }
}
