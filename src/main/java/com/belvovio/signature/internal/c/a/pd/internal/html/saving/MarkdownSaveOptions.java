/*
 * Holds Markdown output settings as plain ints: a formatter code, a feature mask, a code-block
 * style and a blockquote style. The feature mask is stored in an internal layout where Strong uses
 * HTMLFeatures.Strong (0x20000). getFeatures and setFeatures convert between that layout and the
 * MarkdownFeatures layout, where Strong is 0x10000. getDefault builds a preset with a base feature
 * set, and getGit starts from getDefault, adds four more flags and switches the formatter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.saving;

/**
 * Represents options related to save targets to markdown format.
 */
public class MarkdownSaveOptions extends SaveOptions {
    private int formatter;
    /**
     * Stored in the internal layout, with Strong at 0x20000. The constructor does not set it, so a
     * plain new instance has no features (0) until a setter or getDefault assigns them.
     */
    private int extendedSupportedFeatures;
    private int codeBlocksStyles;
    private int blockquoteStyle;


    /**
     * Sets code-block style 0, blockquote style 1 and formatter 1; the feature mask stays 0.
     */
    public MarkdownSaveOptions() {
        setCodeBlocksStyles(0);
        setBlockquoteStyle(1);
        setFormatter(1);
    }


    /**
     * 135167 is 0x20FFF: the twelve flags from InlineHTML (0x1) through LineBreak (0x800) plus the
     * internal Strong bit 0x20000. getFeatures therefore reports 0x10FFF for this preset.
     */
    public static MarkdownSaveOptions getDefault() {
        MarkdownSaveOptions options = new MarkdownSaveOptions();
        options.setExtendedSupportedFeatures(135167);
        return options;
    }


    public static MarkdownSaveOptions getGit() {
        MarkdownSaveOptions options = getDefault();
        // 61440 is 0xF000, which adds Video, Table, TaskList and Strikethrough. The internal mask
        // becomes 0x2FFFF, and getFeatures reports 0x1FFFF, every MarkdownFeatures flag.
        options.setExtendedSupportedFeatures(options.getExtendedSupportedFeatures() | 61440);
        options.setFormatter(2);
        return options;
    }

    /**
     * Converts on every call. For example, a stored 0x20FFF becomes 0x10FFF, and a stored 0x10000
     * bit is dropped because the internal layout gives it no meaning here.
     */
    public int getFeatures() {
        return toPublicFeatures(getExtendedSupportedFeatures());
    }

    /**
     * Converts before storing. For example, setFeatures(0x10001) stores 0x20001, and any bit above
     * 0x10000 in the argument is discarded.
     */
    public void setFeatures(int value) {
        setExtendedSupportedFeatures(toInternalFeatures(value));
    }


    public int getFormatter() {
        return this.formatter;
    }


    /**
     * Stores any int without checking it; the constructor uses 1 and getGit uses 2.
     */
    public void setFormatter(int value) {
        this.formatter = value;
    }


    public int getExtendedSupportedFeatures() {
        return this.extendedSupportedFeatures;
    }


    /**
     * Takes the mask in the internal layout as is, without conversion. Pass MarkdownFeatures
     * values through setFeatures instead.
     */
    public void setExtendedSupportedFeatures(int value) {
        this.extendedSupportedFeatures = value;
    }


    public int getCodeBlocksStyles() {
        return codeBlocksStyles;
    }


    public void setCodeBlocksStyles(int value) {
        codeBlocksStyles = value;
    }


    public int getBlockquoteStyle() {
        return blockquoteStyle;
    }


    public void setBlockquoteStyle(int value) {
        blockquoteStyle = value;
    }

    /**
     * Copies each bit from 0x1 to 0x8000 to the same position, then maps the internal Strong bit
     * down to 0x10000. Any other input bit is dropped, including 0x10000 itself.
     */
    private int toPublicFeatures(int value) {
        int result = 0;

        if ((value & MarkdownFeatures.InlineHTML) == MarkdownFeatures.InlineHTML) {
            result |= MarkdownFeatures.InlineHTML;
        }
        if ((value & MarkdownFeatures.AutomaticParagraph) == MarkdownFeatures.AutomaticParagraph) {
            result |= MarkdownFeatures.AutomaticParagraph;
        }
        if ((value & MarkdownFeatures.Header) == MarkdownFeatures.Header) {
            result |= MarkdownFeatures.Header;
        }
        if ((value & MarkdownFeatures.Blockquote) == MarkdownFeatures.Blockquote) {
            result |= MarkdownFeatures.Blockquote;
        }
        if ((value & MarkdownFeatures.List) == MarkdownFeatures.List) {
            result |= MarkdownFeatures.List;
        }
        if ((value & MarkdownFeatures.CodeBlock) == MarkdownFeatures.CodeBlock) {
            result |= MarkdownFeatures.CodeBlock;
        }
        if ((value & MarkdownFeatures.HorizontalRule) == MarkdownFeatures.HorizontalRule) {
            result |= MarkdownFeatures.HorizontalRule;
        }
        if ((value & MarkdownFeatures.Link) == MarkdownFeatures.Link) {
            result |= MarkdownFeatures.Link;
        }
        if ((value & MarkdownFeatures.Emphasis) == MarkdownFeatures.Emphasis) {
            result |= MarkdownFeatures.Emphasis;
        }
        if ((value & MarkdownFeatures.InlineCode) == MarkdownFeatures.InlineCode) {
            result |= MarkdownFeatures.InlineCode;
        }
        if ((value & MarkdownFeatures.Image) == MarkdownFeatures.Image) {
            result |= MarkdownFeatures.Image;
        }
        if ((value & MarkdownFeatures.LineBreak) == MarkdownFeatures.LineBreak) {
            result |= MarkdownFeatures.LineBreak;
        }
        if ((value & MarkdownFeatures.Video) == MarkdownFeatures.Video) {
            result |= MarkdownFeatures.Video;
        }
        if ((value & MarkdownFeatures.Table) == MarkdownFeatures.Table) {
            result |= MarkdownFeatures.Table;
        }
        if ((value & MarkdownFeatures.TaskList) == MarkdownFeatures.TaskList) {
            result |= MarkdownFeatures.TaskList;
        }
        if ((value & MarkdownFeatures.Strikethrough) == MarkdownFeatures.Strikethrough) {
            result |= MarkdownFeatures.Strikethrough;
        }
        // Tests the internal Strong position (HTMLFeatures.Strong, 0x20000) and sets the public
        // one (0x10000).
        if ((value & HTMLFeatures.Strong) == HTMLFeatures.Strong) {
            result |= MarkdownFeatures.Strong;
        }

        return result;
    }

    /**
     * The inverse of toPublicFeatures: bits 0x1 to 0x8000 keep their positions, and public Strong
     * (0x10000) is moved up to 0x20000. A round trip through setFeatures and getFeatures keeps
     * exactly the seventeen MarkdownFeatures bits.
     */
    private int toInternalFeatures(int value) {
        int result = 0;

        if ((value & MarkdownFeatures.InlineHTML) == MarkdownFeatures.InlineHTML) {
            result |= MarkdownFeatures.InlineHTML;
        }
        if ((value & MarkdownFeatures.AutomaticParagraph) == MarkdownFeatures.AutomaticParagraph) {
            result |= MarkdownFeatures.AutomaticParagraph;
        }
        if ((value & MarkdownFeatures.Header) == MarkdownFeatures.Header) {
            result |= MarkdownFeatures.Header;
        }
        if ((value & MarkdownFeatures.Blockquote) == MarkdownFeatures.Blockquote) {
            result |= MarkdownFeatures.Blockquote;
        }
        if ((value & MarkdownFeatures.List) == MarkdownFeatures.List) {
            result |= MarkdownFeatures.List;
        }
        if ((value & MarkdownFeatures.CodeBlock) == MarkdownFeatures.CodeBlock) {
            result |= MarkdownFeatures.CodeBlock;
        }
        if ((value & MarkdownFeatures.HorizontalRule) == MarkdownFeatures.HorizontalRule) {
            result |= MarkdownFeatures.HorizontalRule;
        }
        if ((value & MarkdownFeatures.Link) == MarkdownFeatures.Link) {
            result |= MarkdownFeatures.Link;
        }
        if ((value & MarkdownFeatures.Emphasis) == MarkdownFeatures.Emphasis) {
            result |= MarkdownFeatures.Emphasis;
        }
        if ((value & MarkdownFeatures.InlineCode) == MarkdownFeatures.InlineCode) {
            result |= MarkdownFeatures.InlineCode;
        }
        if ((value & MarkdownFeatures.Image) == MarkdownFeatures.Image) {
            result |= MarkdownFeatures.Image;
        }
        if ((value & MarkdownFeatures.LineBreak) == MarkdownFeatures.LineBreak) {
            result |= MarkdownFeatures.LineBreak;
        }
        if ((value & MarkdownFeatures.Video) == MarkdownFeatures.Video) {
            result |= MarkdownFeatures.Video;
        }
        if ((value & MarkdownFeatures.Table) == MarkdownFeatures.Table) {
            result |= MarkdownFeatures.Table;
        }
        if ((value & MarkdownFeatures.TaskList) == MarkdownFeatures.TaskList) {
            result |= MarkdownFeatures.TaskList;
        }
        if ((value & MarkdownFeatures.Strikethrough) == MarkdownFeatures.Strikethrough) {
            result |= MarkdownFeatures.Strikethrough;
        }
        // Tests the public Strong bit 0x10000 and sets the internal one, 0x20000.
        if ((value & MarkdownFeatures.Strong) == MarkdownFeatures.Strong) {
            result |= HTMLFeatures.Strong;
        }

        return result;
    }
}
