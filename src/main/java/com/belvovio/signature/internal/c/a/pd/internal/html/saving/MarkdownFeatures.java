/*
 * Defines the public bit flags for Markdown features, seventeen single-bit values from 0x1 to
 * 0x10000, combined with OR and tested with AND. Flags 0x1 through 0x8000 share the same bit
 * positions as the corresponding HTMLFeatures flags. Strong is the only flag placed differently:
 * it is 0x10000 here but 0x20000 in HTMLFeatures, and this set has no PlainText flag.
 * MarkdownSaveOptions translates between the two layouts at that bit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.saving;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute()
public final class MarkdownFeatures
        extends EnumBase {
    /**
     * Supports inline HTML tags.
     */
    public static final int InlineHTML = 0x1;

    /**
     * Automatic paragraphs.
     */
    public static final int AutomaticParagraph = 0x2;

    /**
     * Headers.
     */
    public static final int Header = 0x4;

    /**
     * Blockquotes.
     */
    public static final int Blockquote = 0x8;

    /**
     * Lists.
     */
    public static final int List = 0x10;

    /**
     * Code blocks.
     */
    public static final int CodeBlock = 0x20;

    /**
     * Horizontal rules.
     */
    public static final int HorizontalRule = 0x40;

    /**
     * Links.
     */
    public static final int Link = 0x80;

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
    public static final int Image = 0x400;

    /**
     * Line breaks.
     */
    public static final int LineBreak = 0x800;

    /**
     * Video is 0x1000, the same bit as HTMLFeatures.Videos, so this flag passes through
     * MarkdownSaveOptions' conversion unchanged.
     */
    public static final int Video = 0x1000;

    /**
     * Tables.
     */
    public static final int Table = 0x2000;

    /**
     * Task lists.
     */
    public static final int TaskList = 0x4000;

    public static final int Strikethrough = 0x8000;

    /**
     * Strong sits at 0x10000, the bit HTMLFeatures uses for PlainText.
     * MarkdownSaveOptions.getFeatures and setFeatures move it to and from 0x20000 in the stored
     * mask.
     */
    public static final int Strong = 0x10000;

    /**
     * Not instantiable; the constants are used as plain ints.
     */
    private MarkdownFeatures() {
    }

    static {
        // Registers the seventeen names and values with EnumBase once, when the class is
        // initialized.
        register(new EnumRegistration(MarkdownFeatures.class, java.lang.Integer.class) {
            {
                addValue("InlineHTML", 0x1L);
                addValue("AutomaticParagraph", 0x2L);
                addValue("Header", 0x4L);
                addValue("Blockquote", 0x8L);
                addValue("List", 0x10L);
                addValue("CodeBlock", 0x20L);
                addValue("HorizontalRule", 0x40L);
                addValue("Link", 0x80L);
                addValue("Emphasis", 0x100L);
                addValue("InlineCode", 0x200L);
                addValue("Image", 0x400L);
                addValue("LineBreak", 0x800L);
                addValue("Video", 0x1000L);
                addValue("Table", 0x2000L);
                addValue("TaskList", 0x4000L);
                addValue("Strikethrough", 0x8000L);
                addValue("Strong", 0x10000L);
            }
        });
    }
}
