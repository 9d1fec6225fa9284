/*
 * Defines independent bit flags for HTML-related output features, one bit each from 0x1 to
 * 0x20000, so a feature set is a single int built with bitwise OR and tested with AND. The class
 * cannot be instantiated and holds only int constants. Its static initializer registers each name
 * with its value through EnumBase when the class is first initialized, with Integer as the
 * underlying type. MarkdownSaveOptions uses this class's Strong bit as the internal position of
 * that flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.saving;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute()
public final class HTMLFeatures
        extends EnumBase {
    /**
     * Supports inline HTML tags.
     */
    public static final int InlineHtml = 0x1;

    /**
     * Automatic paragraphs.
     */
    public static final int AutomaticParagraphs = 0x2;

    /**
     * Headers.
     */
    public static final int Headers = 0x4;

    /**
     * Blockquotes.
     */
    public static final int Blockquotes = 0x8;

    /**
     * Lists.
     */
    public static final int Lists = 0x10;

    /**
     * Code blocks.
     */
    public static final int CodeBlocks = 0x20;

    /**
     * Horizontal rules.
     */
    public static final int HorizontalRules = 0x40;

    /**
     * Links.
     */
    public static final int Links = 0x80;

    /**
     * Emphasis.
     */
    public static final int Emphasis = 0x100;

    /**
     * Inline code.
     */
    public static final int InlineCode = 0x200;

    /**
     * Images.
     */
    public static final int Images = 0x400;

    /**
     * Line breaks.
     */
    public static final int LineBreaks = 0x800;

    /**
     * Videos.
     */
    public static final int Videos = 0x1000;

    /**
     * Tables.
     */
    public static final int Tables = 0x2000;

    /**
     * Task lists.
     */
    public static final int TaskLists = 0x4000;

    /**
     * Strike through.
     */
    public static final int Strikethrough = 0x8000;

    /**
     * Plain text.
     */
    public static final int PlainText = 0x10000;

    /**
     * Strong takes bit 0x20000, one above PlainText. MarkdownFeatures gives Strong the lower bit
     * 0x10000, which is PlainText's value here, so a mask must be read with the set that built it.
     */
    public static final int Strong = 0x20000;

    /**
     * The private constructor keeps the type from being instantiated; callers use the static int
     * constants directly.
     */
    private HTMLFeatures() {
    }

    static {
        // Runs once, at class initialization. Each pair below records a name and its long value
        // with EnumBase for this type, and the list repeats the eighteen constants in the same
        // order.
        register(new EnumRegistration(HTMLFeatures.class, java.lang.Integer.class) {
            {
                addValue("InlineHTML", 0x1L);
                addValue("AutomaticParagraphs", 0x2L);
                addValue("Headers", 0x4L);
                addValue("Blockquotes", 0x8L);
                addValue("Lists", 0x10L);
                addValue("CodeBlocks", 0x20L);
                addValue("HorizontalRules", 0x40L);
                addValue("Links", 0x80L);
                addValue("Emphasis", 0x100L);
                addValue("InlineCode", 0x200L);
                addValue("Images", 0x400L);
                addValue("LineBreaks", 0x800L);
                addValue("Videos", 0x1000L);
                addValue("Tables", 0x2000L);
                addValue("TaskLists", 0x4000L);
                addValue("Strikethrough", 0x8000L);
                addValue("PlainText", 0x10000L);
                // This is the highest registered bit, so every combination of these flags fits in
                // the low 18 bits of an int.
                addValue("Strong", 0x20000L);
            }
        });
    }
}
