/*
 * Integer enumeration of the states used when saving markdown: inline styles, headers, links,
 * lists, media, blockquotes, code blocks, tables, inline HTML, plain text, and states for elements
 * that are skipped or whose children are not processed. The constants run from 0 to 25 without
 * gaps, and the static block registers every one with EnumBase under a display name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class MarkdownState extends EnumBase {
    /**
     * ROOT_STATE takes zero; emphasis, strikethrough and inline code follow at 1 to 3.
     */
    public static final int ROOT_STATE = 0;
    public static final int EMPHASIS_STATE = 1;
    public static final int STRIKETHROUGH_STATE = 2;
    public static final int INLINE_CODE_STATE = 3;
    public static final int HEADER_STATE = 4;
    public static final int LINK_STATE = 5;
    public static final int LIST_STATE = 6;
    public static final int IMAGE_STATE = 7;
    public static final int VIDEO_STATE = 8;
    public static final int BLOCKQUOTES_STATE = 9;
    /**
     * STRONG_STATE sits at 10, apart from emphasis, so grouping states by numeric range would not
     * match their kinds; compare against the named constants.
     */
    public static final int STRONG_STATE = 10;
    /**
     * Each code-block kind is followed by its PRE_ counterpart one value higher: 11 and 12, then
     * 13 and 14.
     */
    public static final int CODE_BLOCK_STATE = 11;
    public static final int PRE_CODE_BLOCK_STATE = 12;
    public static final int FENCED_CODEBLOCK_STATE = 13;
    public static final int PRE_FENCED_CODEBLOCK_STATE = 14;
    public static final int AUTOMATIC_PARAGRAPHS_STATE = 15;
    /**
     * Table states run from 16 to 21: the table, its head and body, then the TRH, TRB and TD
     * states.
     */
    public static final int TABLE_STATE = 16;
    public static final int TABLE_HEAD_STATE = 17;
    public static final int TABLE_BODY_STATE = 18;
    public static final int TRH_STATE = 19;
    public static final int TRB_STATE = 20;
    public static final int TD_STATE = 21;
    public static final int INLINE_HTML_STATE = 22;
    /**
     * MarkdownWriter passes PLAIN_TEXT_STATE to addIndex for every piece of text it wraps in a
     * plain-text context of its own.
     */
    public static final int PLAIN_TEXT_STATE = 23;
    public static final int SCIP_ELEMENT_STATE = 24;
    public static final int DONT_PROCESS_CHILDS_STATE = 25;

    /**
     * The private constructor means the class is not instantiated here, and its values are used as
     * plain ints.
     */
    private MarkdownState() {
    }

    static {
        // Names are registered in the same order as the constants, each paired with the value it
        // labels.
        register(new EnumBase.EnumDefinition(MarkdownState.class, Integer.class) {
            {
                addValue("RootState", MarkdownState.ROOT_STATE);
                addValue("EmphasisState", MarkdownState.EMPHASIS_STATE);
                addValue("StrikethroughState", MarkdownState.STRIKETHROUGH_STATE);
                addValue("InlineCodeState", MarkdownState.INLINE_CODE_STATE);
                addValue("HeaderState", MarkdownState.HEADER_STATE);
                addValue("LinkState", MarkdownState.LINK_STATE);
                addValue("ListState", MarkdownState.LIST_STATE);
                addValue("ImageState", MarkdownState.IMAGE_STATE);
                addValue("VideoState", MarkdownState.VIDEO_STATE);
                addValue("BlockquotesState", MarkdownState.BLOCKQUOTES_STATE);
                addValue("StrongState", MarkdownState.STRONG_STATE);
                addValue("CodeBlockState", MarkdownState.CODE_BLOCK_STATE);
                addValue("PreCodeBlockState", MarkdownState.PRE_CODE_BLOCK_STATE);
                addValue("FencedCodeblockState", MarkdownState.FENCED_CODEBLOCK_STATE);
                addValue("PreFencedCodeblockState", MarkdownState.PRE_FENCED_CODEBLOCK_STATE);
                addValue("AutomaticParagraphsState", MarkdownState.AUTOMATIC_PARAGRAPHS_STATE);
                addValue("TableState", MarkdownState.TABLE_STATE);
                addValue("TableHeadState", MarkdownState.TABLE_HEAD_STATE);
                addValue("TableBodyState", MarkdownState.TABLE_BODY_STATE);
                addValue("TRHState", MarkdownState.TRH_STATE);
                addValue("TRBState", MarkdownState.TRB_STATE);
                addValue("TDState", MarkdownState.TD_STATE);
                addValue("InlineHTMLState", MarkdownState.INLINE_HTML_STATE);
                addValue("PlainTextState", MarkdownState.PLAIN_TEXT_STATE);
                addValue("ScipElementState", MarkdownState.SCIP_ELEMENT_STATE);
                addValue("DontProcessChildsState", MarkdownState.DONT_PROCESS_CHILDS_STATE);
            }
        });
    }
}
