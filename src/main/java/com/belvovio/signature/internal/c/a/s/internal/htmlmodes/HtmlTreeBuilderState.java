/*
 * Provides the base type for the tree builder's insertion modes and one shared instance of each
 * concrete mode. The builder passes each token, together with itself, to a mode's process method.
 * A mode changes what handles later tokens by giving the builder one of these constants, and it
 * can hand the current token straight to another constant's process, as several table and head
 * modes do. The three hook methods give subclasses named places for fallback, secondary and
 * foreign-content handling.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmlmodes;

import com.belvovio.signature.internal.c.a.s.internal.entities.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.entities.Token;

/**
 * Subclasses must implement process; the three hooks are optional overrides whose defaults accept
 * or reject a token without touching the builder.
 */
public abstract class HtmlTreeBuilderState {
    /**
     * Returns false where a mode rejects the token, usually right after reporting a parse error,
     * and otherwise true or the result of reprocessing the token under another mode.
     */
    public abstract boolean process(Token t, HtmlTreeBuilder tb);

    // Fallback for tokens the state does not handle itself; by default the token is accepted
    public boolean anythingElse(Token t, HtmlTreeBuilder tb) {
        return true;
    }

    // Secondary handler overridden by some states; by default the token is rejected
    public boolean processOther(Token t, HtmlTreeBuilder tb) {
        return false;
    }

    // Handler for content outside the HTML namespace; by default the token is rejected
    public boolean processForeign(Token t, HtmlTreeBuilder tb) {
        return false;
    }

    /**
     * Modes use these constants rather than new instances, so afterHeadState set by InCellState is
     * the same object other modes forward tokens to.
     */
    public static final HtmlTreeBuilderState initialState = new InitialState();
    public static final HtmlTreeBuilderState beforeHtmlState = new BeforeHtmlState();
    public static final HtmlTreeBuilderState beforeHeadState = new BeforeHeadState();
    public static final HtmlTreeBuilderState inHeadState = new InHeadState();
    public static final HtmlTreeBuilderState inHeadNoscriptState = new InHeadNoscriptState();
    public static final HtmlTreeBuilderState inHeadModeState = new InHeadMode();
    public static final HtmlTreeBuilderState afterHeadState = new AfterHeadState();
    public static final HtmlTreeBuilderState inCaptionState = new InCaptionState();
    public static final HtmlTreeBuilderState inTableState = new InTableState();
    public static final HtmlTreeBuilderState inTextState = new InTextState();
    public static final HtmlTreeBuilderState inSelectState = new InSelectState();
    public static final HtmlTreeBuilderState inColumnGroupState = new InColumnGroupState();
    public static final HtmlTreeBuilderState inTableBodyState = new InTableBodyState();
    public static final HtmlTreeBuilderState inTableRowModeState = new InTableRowMode();
    public static final HtmlTreeBuilderState inTemplateState = new InTemplateState();
    public static final HtmlTreeBuilderState inSelectModeState = new InSelectMode();
    public static final HtmlTreeBuilderState afterBodyState = new AfterBodyState();
    public static final HtmlTreeBuilderState afterAfterBodyState = new AfterAfterBodyState();
    public static final HtmlTreeBuilderState inCellState = new InCellState();
    public static final HtmlTreeBuilderState inFramesetState = new InFramesetState();
    public static final HtmlTreeBuilderState afterFramesetState = new AfterFramesetState();
    public static final HtmlTreeBuilderState afterAfterFramesetState = new AfterAfterFramesetState();
    public static final HtmlTreeBuilderState inTableTextState = new InTableTextState();

    /**
     * Static initializers run in textual order, so this instance is created after every constant
     * above.
     */
    public static final HtmlTreeBuilderState inBodyState = new InBodyState();
}
