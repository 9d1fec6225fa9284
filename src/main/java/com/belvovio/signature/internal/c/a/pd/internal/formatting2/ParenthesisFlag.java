/*
 * Handles the "(3@" command, whose leading bracket sets the composer's parenthesis option. parse
 * reads only the first character, write forwards the enabled flag, and toString flips '(' to ')'
 * when disabled.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.InvalidPrefixException;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Class for handling "(3@" commands.
 */
public class ParenthesisFlag extends FormatCode
{

    /**
     * The Constant CODE.
     */
    public static final String CODE = "(3@";

    /**
     * The Constant TEMPLATE.
     */
    public static final String TEMPLATE = "(#@";

    @Override
    public int parse(String token)
    {
        if (!token.startsWith("(") && !token.startsWith(")"))
        {
            throw new InvalidPrefixException(token.substring(0, 0));
        }
        // Only a leading ')' changes state. A '(' token leaves enabled at its current value, which
        // is true unless an earlier call or setEnabled cleared it.
        if (token.charAt(0) == ')')
        {
            enabled = false;
        }
        return 0;
    }

    @Override
    public void write(PclComposer composer)
    {
        composer.setOption(PclComposer.PARENTHESIS_OPTION, enabled);
    }

    @Override
    public String toString()
    {
        return applyFlag(PREFIX + "(3@"); //$NON-NLS-1$
    }

    @Override
    public String getToken()
    {
        return CODE;
    }
}
