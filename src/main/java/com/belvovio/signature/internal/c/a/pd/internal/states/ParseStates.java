/*
 * Lists the parser states as plain int constants from 0 to 25 and registers a readable name for
 * each value with EnumBase. The constants can be used directly as switch labels and compared as
 * ints. The registration table runs once when the class is initialized and is the only link
 * between a value and its name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.states;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ParseStates extends EnumBase {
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
    public static final int STRONG_STATE = 10;
    public static final int CODE_BLOCK_STATE = 11;
    public static final int PRE_CODE_BLOCK_STATE = 12;
    public static final int FENCED_CODEBLOCK_STATE = 13;
    public static final int PRE_FENCED_CODEBLOCK_STATE = 14;
    public static final int AUTOMATIC_PARAGRAPHS_STATE = 15;
    public static final int TABLE_STATE = 16;
    public static final int TABLE_HEAD_STATE = 17;
    public static final int TABLE_BODY_STATE = 18;
    public static final int TRH_STATE = 19;
    public static final int TRB_STATE = 20;
    public static final int TD_STATE = 21;
    public static final int INLINE_HTML_STATE = 22;
    public static final int PLAIN_TEXT_STATE = 23;
    public static final int SCIP_ELEMENT_STATE = 24;
    public static final int DONT_PROCESS_CHILDS_STATE = 25;

    /**
     * No instances; only the constants and the registration are used.
     */
    private ParseStates() {
    }

    static {
        // Each addValue pair must keep the same number as its constant, since nothing here ties
        // the two together. A new state needs both a constant and a line here.
        register(new EnumDefinition(ParseStates.class, Integer.class) {{
            addValue("RootState", 0L);
            addValue("EmphasisState", 1L);
            addValue("StrikethroughState", 2L);
            addValue("InlineCodeState", 3L);
            addValue("HeaderState", 4L);
            addValue("LinkState", 5L);
            addValue("ListState", 6L);
            addValue("ImageState", 7L);
            addValue("VideoState", 8L);
            addValue("BlockquotesState", 9L);
            addValue("StrongState", 10L);
            addValue("CodeBlockState", 11L);
            addValue("PreCodeBlockState", 12L);
            addValue("FencedCodeblockState", 13L);
            addValue("PreFencedCodeblockState", 14L);
            addValue("AutomaticParagraphsState", 15L);
            addValue("TableState", 16L);
            addValue("TableHeadState", 17L);
            addValue("TableBodyState", 18L);
            addValue("TRHState", 19L);
            addValue("TRBState", 20L);
            addValue("TDState", 21L);
            addValue("InlineHTMLState", 22L);
            addValue("PlainTextState", 23L);
            addValue("ScipElementState", 24L);
            addValue("DontProcessChildsState", 25L);
        }});
    }
}
