/*
 * Handles a line that starts a list item. It reuses the list element that is current in the
 * context, or creates one with a WhitespaceHandler, then pushes a ParagraphHandler for the new
 * item. The marker tokens set the list type, the bullet or delimiter character and, for a new
 * ordered list, a start attribute. Token widths are summed into depth, the column where item
 * content begins, which is stored on the WhitespaceHandler.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.ParagraphHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout12.WhitespaceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TokenUtil;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.ListElement2;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.WhitespaceToken;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ListStartState extends ParserState
{
    @Override
    public Condition<DomBuilder> getEntryPoint()
    {
        return BlockStartRules.orderedListStart;
    }

    @Override
    public void process(DomBuilder source)
    {
        boolean newList;
        ListElement2 container;
        WhitespaceHandler handler;

        // A list element that is already current receives the new item, and its handler is the one
        // currentHandler returns rather than a new one.
        if (TypeConverter.isInstance(source.getContext().getCurrent(), ListElement2.class))
        {
            newList = false;

            container = (ListElement2)source.getContext().getCurrent();

            handler = (WhitespaceHandler)source.getContext().currentHandler();
        }
        else
        {
            newList = true;

            container = (ListElement2)source.getContext().createElement(MarkdownElement.LIST.create());

            // Only a list created here gets a new WhitespaceHandler pushed onto the context.
            handler = new WhitespaceHandler(container, source);
            source.getContext().push(handler);
        }

        ParagraphHandler itemHandler = new ParagraphHandler(source.getContext().createElement(MarkdownElement.LIST_ITEM.create()));
        source.getContext().push(itemHandler);

        TokenStream stream = source.getSource();
        Token token = stream.next();

        int depth = 0;

        // A leading type-1 token before the marker adds its text length to depth.
        if (token.getType() == 1) {
            depth += token.getText().length();
            token = stream.next();
        }

        // A punctuation marker means a bullet list, and the bullet character counts as one column.
        if (token.getType() == 4)
        {
            container.setListType("ul");

            handler.setHasPrevious(false);
            handler.setLastChar(token.getText().charAt(0));
            depth += 1;
            // The following token is only peeked, so the spacing check below sees it still in the
            // stream.
            token = stream.peek();
        }
        else
        {
            container.setListType("ol");

            handler.setHasPrevious(true);
            // Ordered marker: the digits plus the delimiter after them count toward depth, so "12"
            // adds 3.
            depth += token.getText().length() + 1;

            // Only a list created here gets a start number, and a start of 1 is left implicit.
            if (newList)
            {
                int value = IntParser.parseInt(token.getText());
                if (value != 1)
                {
                    container.setAttribute("start", IntParser.format(value, DomConstants.DECIMAL));
                }
            }

            token = stream.next();
            // The token after the digits is the delimiter, stored as lastChar.
            handler.setLastChar(token.getText().charAt(0));
            token = stream.peek();
        }

        // Content column example: "  12. text" gives 2 for the indent, 3 for "12." and 1 for a
        // single space, so depth is 6; a marker with nothing after it adds one column.
        if (TokenUtil.isEnd(token))
        {
            depth += 1;
        }
        else
        {
            // Any token here other than the end token is cast to WhitespaceToken.
            WhitespaceToken wsToken = (WhitespaceToken)token;

            // With five or more columns of spacing, only one column counts toward depth;
            // adjustWidth(1) is applied to the token, which stays in the stream unread.
            if (wsToken.getWidth() >= 5)
            {
                depth += 1;
                wsToken.adjustWidth(1);
            }
            else
            {
                // Narrower spacing is consumed and counted in full, unless the line ends right
                // after it, in which case only one column counts.
                stream.next();
                if (TokenUtil.isEnd(stream.peek()))
                {
                    depth += 1;
                }
                else
                {
                    depth += wsToken.getWidth();
                }
            }
        }

        handler.setDepth(depth);
    }
}
