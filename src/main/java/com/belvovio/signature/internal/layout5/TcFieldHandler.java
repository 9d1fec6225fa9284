/*
 * Rebuilds a TC field from RTF keywords. handleNode takes a level from \tcl and an entry character
 * from \tcf, or from the next text node when \tcf has no size. writeFieldResult then appends the
 * \n, \l and \f switches after the code " TC  ". When the context type is 130, process and end
 * also call beginField and endField, and the owner's pending break flag is set for the span of the
 * field.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class TcFieldHandler extends FieldCodeHandler
{
    private boolean newLine;
    /**
     * 1 is the level for which writeFieldResult writes no \l switch.
     */
    private int level = 1;
    /**
     * Boxed so that null means no \f switch is written.
     */
    private Character fieldChar;
    private boolean pendingFieldChar;

    TcFieldHandler(RtfReaderContext context, boolean newLine)
    {
        super(context);
        this.newLine = newLine;
    }

    @Override
    final void process(RtfAttribute we) throws Exception
    {
        if (getContext().getType() == 130)
        {
            beginField();
        }

        // Set before super.process and cleared only after super.end, so the flag spans all of the
        // field's handling.
        owner.hasPendingBreak = true;
        super.process(we);
    }

    @Override
    final void end() throws Exception
    {
        if (getContext().getType() == 130)
        {
            endField();
        }

        super.end();
        owner.hasPendingBreak = false;
    }

    @Override
    protected final void writeFieldResult() throws Exception
    {
        if (newLine)
        {
            getTokenHandler().append("\\n");
        }

        if (level != 1)
        {
            // For example, level 3 appends " \l 3".
            getTokenHandler().append(StringUtil.format(" \\l {0}", Integer.valueOf(level)));
        }

        if (fieldChar != null)
        {
            getTokenHandler().append(StringUtil.format(" \\f {0}", fieldChar));
        }
    }

    @Override
    final void handleNode(RtfAttribute node) throws Exception
    {
        // Cleared for each keyword, so a bare \tcf affects only a text node that arrives before
        // any other keyword.
        pendingFieldChar = false;

        switch (FIELD_TAGS.indexOf(node.getName()))
        {
            case 0:
                level = node.parseInt();
                return;
            case 1:
                // With a size, the parsed number is cast to the character; with no size, the next
                // text node supplies it.
                if (node.getSize() > 0)
                {
                    fieldChar = (char)node.parseInt();
                }
                else
                {
                    pendingFieldChar = true;
                }
                return;
        }

        super.handleNode(node);
    }

    @Override
    final void visitNode(RtfAttribute node) throws Exception
    {
        if (pendingFieldChar)
        {
            // Empty text clears the pending state and sets no character. The text node is used
            // here and not passed to super.
            if (node.getTextLength() > 0)
            {
                fieldChar = node.getText().charAt(0);
            }

            pendingFieldChar = false;
        }
        else
        {
            super.visitNode(node);
        }
    }

    private static final KeywordTable FIELD_TAGS = new KeywordTable("\\tcl", "\\tcf");

    @Override
    protected final String getFieldCode()
    {
        return " TC  ";
    }
}
