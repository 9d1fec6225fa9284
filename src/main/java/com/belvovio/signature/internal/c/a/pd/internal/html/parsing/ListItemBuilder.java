/*
 * Splits a run of tokens into table cells. collectUntil opens a TABLE_ROW element in the builder's
 * context, then walks the tokens up to the end token, treating '|' punctuation as cell separators.
 * Each cell is an element of the handler tag wrapping an ItemListElement, which receives the
 * cell's raw tokens through appendItem. currentList and itemCount are reset on every call and
 * shared between collectUntil and appendItem. With a max other than -1, extra cells are dropped
 * and missing ones are padded with empty handler elements.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.ItemListElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.StringToken;

class ListItemBuilder
{
    /**
     * Token list of the cell being filled; null means the next appended token starts a new cell.
     */
    private ItemListElement currentList;
    /**
     * Number of cells created so far in the current row, counting empty and padding cells.
     */
    private int itemCount;

    /**
     * Tag used for every cell element, set by the constructor or by setHandler.
     */
    private TagName handler;

    public ListItemBuilder()
    {
        this(MarkdownElement.DEFAULT_TAG);
    }

    public ListItemBuilder(TagName handler)
    {
        setHandler(handler);
    }

    public final TagName getHandler()
    {
        return handler;
    }

    public final void setHandler(TagName value)
    {
        handler = value;
    }

    public final void collect(DomBuilder builder)
    {
        // A max of -1 means no limit on the number of cells and no padding.
        collectUntil(builder, -1);
    }

    public final void collectUntil(DomBuilder builder, int max)
    {
        this.currentList = null;
        this.itemCount = 0;

        builder.getContext().openElement(MarkdownElement.TABLE_ROW);

        // State 0 is before the first cell, state 1 is inside a cell, and state 2 is right after a
        // separator.
        int state = 0;
        boolean complete = false;

        TokenStream stream = builder.getSource();
        // The end token is only peeked here, never consumed.
        while (!complete && !TokenUtil.isEnd(stream.peek()))
        {
            Token token = stream.next();

            switch (state)
            {
                case 0:
                    switch (token.getType())
                    {
                        // Leading tokens other than string and punctuation are skipped, and a
                        // leading '|' creates no cell, so "|a|" and "a|" both yield the single
                        // cell a.
                        case 3:
                            state = 1;
                            appendItem(token, builder);
                            break;
                        case 4:
                            state = 1;
                            if (token.getText().charAt(0) != '|')
                            {
                                appendItem(token, builder);
                            }
                            break;
                    }
                    break;
                case 1:
                {
                    switch (token.getType())
                    {
                        case 3:
                        {
                            StringToken stringToken = (StringToken)token;
                            // A quoted "|" is cell content, not a separator; its quoted flag is
                            // cleared before it is stored.
                            if (stringToken.isQuoted() && "|".equals(token.getText()))
                            {
                                stringToken.setQuoted(false);
                            }
                            appendItem(token, builder);
                        }
                        break;
                        case 4:
                        {
                            if( token.getText().charAt(0) == '|')
                            {
                                // Example with max 1 and tokens a | b: a opens cell 1, then '|'
                                // finds itemCount equal to max, so tokens up to the end token are
                                // consumed and b is dropped.
                                if (max == -1 || max != itemCount)
                                {
                                    // Clearing currentList makes the next content token open a new
                                    // cell.
                                    this.currentList = null;
                                    state = 2;
                                }
                                else
                                {
                                    complete = true;
                                    while (!TokenUtil.isEnd(stream.peek()))
                                    {
                                        stream.next();
                                    }
                                }
                            }
                            else
                            {
                                appendItem(token, builder);
                            }
                        }
                        break;
                        default:
                            appendItem(token, builder);
                            break;
                    }
                }
                break;
                case 2:
                {
                    // Two separators in a row add an empty cell only while itemCount + 1 stays
                    // below max. With max -1, "a||b" gives a, an empty cell and b; with max 2 it
                    // stops at the second '|', drops b, and the final loop pads one empty cell.
                    if (token.getType() == 4 && token.getText().charAt(0) == '|')
                    {
                        if (max == -1 || itemCount + 1 < max)
                        {
                            ++itemCount;
                            builder.getContext().appendElement(getHandler());
                        }
                        else
                        {
                            complete = true;
                            while (!TokenUtil.isEnd(stream.peek()))
                            {
                                stream.next();
                            }
                        }
                    }
                    else if (!TokenUtil.isStart(token))
                    {
                        appendItem(token, builder);
                        state = 1;
                    }
                }
                break;
            }

        }
        // Pads the row up to max cells; for example, itemCount 2 and max 4 adds two empty cells,
        // while max -1 adds none.
        for (; max > itemCount; itemCount++)
        {
            builder.getContext().appendElement(getHandler());
        }
    }

    private void appendItem(Token value, DomBuilder builder)
    {
        // Each new cell counts toward itemCount, and its TOKEN list is placed inside a handler
        // element that is appended to the context.
        if (currentList == null)
        {
            ++itemCount;

            currentList = (ItemListElement)builder.getContext().createElement(MarkdownElement.TOKEN.create());

            MarkdownElement itemWrap = builder.getContext().createElement(getHandler().create());
            itemWrap.appendChild(currentList);

            builder.getContext().appendChild((Node)itemWrap);
        }

        currentList.getItems().addItem(value);
    }
}
