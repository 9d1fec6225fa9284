/*
 * Defines the integer keys 0 to 28 for text and rich-text properties and registers them with
 * EnumBase, each paired with a name. The keys can be used as plain ints and also resolved by name
 * through the registered definition. The class has no instances; its static block registers a
 * KeyDefinition when the class is initialised.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class PropertyKeys extends EnumBase
{
    /**
     * Each key is the previous one plus one, so COLOR is 27 and RICH_XFA_TAB_STOPS is 28;
     * inserting a key in the middle shifts every later key.
     */
    public static final int FONT_FAMILY = 0;
    public static final int FONT_SIZE = FONT_FAMILY + 1;
    public static final int POSTURE = FONT_SIZE + 1;
    public static final int FONT_WEIGHT = POSTURE + 1;
    public static final int LINE_HEIGHT = FONT_WEIGHT + 1;
    public static final int RICH_TEXT_ALIGN = LINE_HEIGHT + 1;
    public static final int RICH_PARAGRAPH = RICH_TEXT_ALIGN + 1;
    public static final int RICH_MARGIN = RICH_PARAGRAPH + 1;
    public static final int RICH_MARGIN_BOTTOM = RICH_MARGIN + 1;
    public static final int RICH_MARGIN_LEFT = RICH_MARGIN_BOTTOM + 1;
    public static final int RICH_MARGIN_RIGHT = RICH_MARGIN_LEFT + 1;
    public static final int RICH_MARGIN_TOP = RICH_MARGIN_RIGHT + 1;
    public static final int RICH_TEXT_INDENT = RICH_MARGIN_TOP + 1;
    public static final int RICH_XFA_TAB_COUNT = RICH_TEXT_INDENT + 1;
    public static final int RICH_TAB_INTERVAL = RICH_XFA_TAB_COUNT + 1;
    public static final int BREAK = RICH_TAB_INTERVAL + 1;
    public static final int TEXT = BREAK + 1;
    public static final int HALIGN = TEXT + 1;
    public static final int VALIGN = HALIGN + 1;
    public static final int EMBED_TYPE = VALIGN + 1;
    public static final int EMBED_MODE = EMBED_TYPE + 1;
    public static final int EMBED = EMBED_MODE + 1;
    public static final int UNDERLINE = EMBED + 1;
    public static final int LINE_THROUGH = UNDERLINE + 1;
    public static final int RESERVED_HEIGHT = LINE_THROUGH + 1;
    public static final int SPACE_RUN = RESERVED_HEIGHT + 1;
    public static final int LETTER_SPACING = SPACE_RUN + 1;
    public static final int COLOR = LETTER_SPACING + 1;
    public static final int RICH_XFA_TAB_STOPS = COLOR + 1;
    
    /**
     * Private, so only the constants and the static registration are ever used.
     */
    private PropertyKeys() {
    }
    
    static {
        // All the keys are compile-time constants, so code that reads them gets inlined values and
        // does not by itself initialise this class. This registration runs only when the class is
        // initialised in some other way.
        EnumBase.register(new KeyDefinition());
    }
    
    /**
     * Pairs each key with its name for EnumBase, declaring PropertyKeys as the enum type and
     * Integer as its value type.
     */
    private static class KeyDefinition extends EnumBase.EnumDefinition
    {
        private KeyDefinition() {
            super(PropertyKeys.class, Integer.class);
        }
        
        {
            // This instance initialiser runs after the EnumDefinition constructor returns. The
            // names are capitalised forms, and RESERVED_HEIGHT is registered as "ReseverHeight",
            // which any lookup by name must match exactly.
            this.addValue("FontFamily", PropertyKeys.FONT_FAMILY);
            this.addValue("FontSize", PropertyKeys.FONT_SIZE);
            this.addValue("Posture", PropertyKeys.POSTURE);
            this.addValue("FontWeight", PropertyKeys.FONT_WEIGHT);
            this.addValue("LineHeight", PropertyKeys.LINE_HEIGHT);
            this.addValue("RichTextAlign", PropertyKeys.RICH_TEXT_ALIGN);
            this.addValue("RichParagraph", PropertyKeys.RICH_PARAGRAPH);
            this.addValue("RichMargin", PropertyKeys.RICH_MARGIN);
            this.addValue("RichMarginBottom", PropertyKeys.RICH_MARGIN_BOTTOM);
            this.addValue("RichMarginLeft", PropertyKeys.RICH_MARGIN_LEFT);
            this.addValue("RichMarginRight", PropertyKeys.RICH_MARGIN_RIGHT);
            this.addValue("RichMarginTop", PropertyKeys.RICH_MARGIN_TOP);
            this.addValue("RichTextIndent", PropertyKeys.RICH_TEXT_INDENT);
            this.addValue("RichXfaTabCount", PropertyKeys.RICH_XFA_TAB_COUNT);
            this.addValue("RichTabInterval", PropertyKeys.RICH_TAB_INTERVAL);
            this.addValue("Break", PropertyKeys.BREAK);
            this.addValue("Text", PropertyKeys.TEXT);
            this.addValue("HAlign", PropertyKeys.HALIGN);
            this.addValue("VAlign", PropertyKeys.VALIGN);
            this.addValue("EmbedType", PropertyKeys.EMBED_TYPE);
            this.addValue("EmbedMode", PropertyKeys.EMBED_MODE);
            this.addValue("Embed", PropertyKeys.EMBED);
            this.addValue("Underline", PropertyKeys.UNDERLINE);
            this.addValue("LineThrough", PropertyKeys.LINE_THROUGH);
            this.addValue("ReseverHeight", PropertyKeys.RESERVED_HEIGHT);
            this.addValue("SpaceRun", PropertyKeys.SPACE_RUN);
            this.addValue("LetterSpacing", PropertyKeys.LETTER_SPACING);
            this.addValue("Color", PropertyKeys.COLOR);
            this.addValue("RichXfaTabStops", PropertyKeys.RICH_XFA_TAB_STOPS);
        }
    }
}
