/*
 * Handles the indented content of a list and tracks whether a blank line separated its paragraphs,
 * so that the ListElement2 can be marked compact when it closes. That tracking is a mode byte
 * stored on the DomBuilder. The constructor resets the mode to INITIAL, ParagraphHandler moves it
 * to NOT_FIRST_LINE or MET_EMPTY_LINE, and the end rules here advance INITIAL to NOT_FIRST_LINE.
 * They also trim indentation to depth, close the element on end of input, and reset the mode
 * afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout12;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.BlockStartRules;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.CompositeProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.ParserState;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.ListElement2;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public class WhitespaceHandler extends ElementHandler
{
    /**
     * Indentation width. The indent rule reads it through the context's current handler and trims
     * wider whitespace tokens by it.
     */
    private int depth;
    private boolean hasPrevious;
    private char lastChar;
    /**
     * Set true when a blank line or end token arrives while the element's last child has no child
     * nodes. Set false when the end-of-input rule closes the element.
     */
    private boolean finished;

    public WhitespaceHandler(Element element, DomBuilder builder)
    {
        super(element);
        // Writes 0, the value of State.INITIAL, so each new handler restarts the shared mode. The
        // builder passed in must not be null.
        builder.setMode((byte) 0);
    }

    public final int getDepth()
    {
        return depth;
    }

    public final void setDepth(int value)
    {
        depth = value;
    }

    public final boolean getHasPrevious()
    {
        return hasPrevious;
    }

    public final void setHasPrevious(boolean value)
    {
        hasPrevious = value;
    }

    public final char getLastChar()
    {
        return lastChar;
    }

    public final void setLastChar(char value)
    {
        lastChar = value;
    }

    public final boolean getFinished()
    {
        return finished;
    }

    public final void setFinished(boolean value)
    {
        finished = value;
    }


    @Override
    public ParserState[] getEndRules()
    {

        return new ParserState[] {
                new CompositeProcessor(BlockStartRules.blankLineStart.or(BlockStartRules.endTokenStart),
                        new Action<DomBuilder>() {
                            public void invoke(DomBuilder builder) {
                                // A last child with no child nodes marks the handler finished. The
                                // mode moves only from INITIAL to NOT_FIRST_LINE, so a
                                // MET_EMPTY_LINE already set by ParagraphHandler survives.
                                if (getElement().getLastChild().getChildNodes().getLength() == 0) {
                                    setFinished(true);
                                }
                                if (builder.getMode() == State.INITIAL) {
                                    builder.setMode(State.NOT_FIRST_LINE);
                                }
                            }
                        }),
                new CompositeProcessor(BlockStartRules.tabIndentedStart.not().and(BlockStartRules.nonIndentedStart),
                        new Action<DomBuilder>() {
                            public void invoke(DomBuilder builder) {
                                Token.WhitespaceToken whitespace = (Token.WhitespaceToken) builder.getSource().current();

                                // Depth comes from the context's current handler, not from this
                                // instance. That handler must be a WhitespaceHandler, and the
                                // current token a WhitespaceToken, or the casts throw
                                // ClassCastException.
                                WhitespaceHandler currentHandler = (WhitespaceHandler) builder.getContext().getCurrentHandler();
                                // A token wider than depth is adjusted by depth and stays current;
                                // otherwise it is consumed. With depth 4, a width 6 token goes to
                                // adjustWidth(4), while a width 3 or 4 token is passed by next.
                                if (whitespace.getWidth() > currentHandler.getDepth())
                                    whitespace.adjustWidth(currentHandler.getDepth());
                                else
                                    builder.getSource().next();

                                if (builder.getMode() == State.INITIAL)
                                    builder.setMode(State.NOT_FIRST_LINE);
                            }
                        }),
                new CompositeProcessor(BlockStartRules.thematicBreakStart.not().and(BlockStartRules.endOfInputStart),
                        new Action<DomBuilder>() {
                            public void invoke(DomBuilder builder) {
                                // Clears finished, then closes the context. If a paragraph moved
                                // the mode to MET_EMPTY_LINE, this element, which must be a
                                // ListElement2, is marked compact. The mode returns to INITIAL in
                                // every case.
                                setFinished(false);
                                builder.getContext().close();

                                if (builder.getMode() == State.MET_EMPTY_LINE)
                                    ((ListElement2) getElement()).setCompact(true);
                                builder.setMode(State.INITIAL);

                            }
                        },
                        new Action<DomBuilder>() {
                            public void invoke(DomBuilder builder) {
                                // The second action of the same processor runs ANY_LINE on the
                                // builder.
                                ParserState.ANY_LINE.process(builder);
                            }
                        }
                ),
                new CompositeProcessor(BlockStartRules.referenceStart, new Action<DomBuilder>() {
                    public void invoke(DomBuilder builder) {
                        // The same drain loop as LineHandler's reference rule: skip repeats until
                        // isAtEnd is true.
                        while (!builder.getContext().isAtEnd()) {
                            builder.getContext().skip();
                        }
                    }
                })
        };
    }

    /**
     * Byte constants for the builder mode, 0, 1 and 2. The static block registers their names with
     * EnumBase, and the private constructor prevents instances, so only the constants are used.
     */
    public static final class State extends EnumBase
    {
        public static final byte INITIAL = 0;
        public static final byte MET_EMPTY_LINE = 1;
        public static final byte NOT_FIRST_LINE = 2;
        static
        {
            register(new EnumBase.EnumDefinition(State.class, Byte.class)
            {
                {
                    addValue("Initial", INITIAL);
                    addValue("MetEmptyLine", MET_EMPTY_LINE);
                    addValue("NotFirstLine", NOT_FIRST_LINE);
                }
            });
        }

        private State()
        {
        }
    }

}
