/*
 * Defines the contract every insertion mode follows and holds one shared instance of each mode as
 * a static constant. Modes switch either by passing one of these constants to setInsertionMode on
 * the HtmlTreeBuilder or by calling another constant's processToken directly. Every parser shares
 * the same instances, so per-parse state lives in the tree builder passed to each call rather than
 * in the mode objects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public abstract class InsertionMode {
    public static final InsertionMode selectMode = new InitialMode();
    public static final InsertionMode afterHeadMode = new InBodyMode2();
    public static final InsertionMode frameMode = new FrameMode();
    public static final InsertionMode bodyMode = new BodyMode();
    public static final InsertionMode afterBodyMode = new BeforeHeadMode();
    public static final InsertionMode inTableTextMode = new InTableTextMode();
    public static final InsertionMode initialMode = new InitialMode2();
    public static final InsertionMode scriptMode = new ScriptMode();
    public static final InsertionMode tableMode = new TableMode();
    public static final InsertionMode textMode = new TextMode();
    public static final InsertionMode headMode = new InHeadMode();
    public static final InsertionMode templateMode = new TemplateMode();
    public static final InsertionMode captionMode = new CaptionMode();
    public static final InsertionMode afterFramesetMode = new InTableMode();
    public static final InsertionMode inTableBodyMode = new InTableMode2();
    public static final InsertionMode cellMode = new InBodyMode();
    public static final InsertionMode rowMode = new RowMode();
    public static final InsertionMode afterAfterBodyMode = new AfterAfterBodyMode();
    public static final InsertionMode colgroupMode = new ColgroupMode();
    public static final InsertionMode selectInTableMode = new InSelectMode();
    public static final InsertionMode afterHeadNoscriptMode = new InTextMode();
    public static final InsertionMode plainTextMode = new PlainTextMode();
    public static final InsertionMode afterAfterFramesetMode = new AfterAfterFramesetMode();
    public static final InsertionMode defaultMode = new DefaultMode();

    /**
     * Handles one token against the builder's current state. Subclasses return false after
     * reporting some unexpected tokens and true when the token is handled.
     */
    public abstract boolean processToken(Token token, HtmlTreeBuilder treeBuilder);

    /**
     * By default this does nothing and reports the token as handled. BodyMode and TableMode
     * override it to replay the token under another mode.
     */
    public boolean processOther(Token token, HtmlTreeBuilder treeBuilder) {
        return true;
    }

    /**
     * By default this returns false without acting. ScriptMode overrides it to pop the script
     * element and restore the saved mode.
     */
    public boolean processIgnoredToken(Token token, HtmlTreeBuilder treeBuilder) {
        return false;
    }

    public boolean processRejectedToken(Token token, HtmlTreeBuilder treeBuilder) {
        return false;
    }
}
