package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.c.a.pd.internal.command.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.InvalidPrefixException;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Base class for all PCL format codes.
 */
public abstract class FormatCode extends BitmapException
{

    /**
     * Indicates whether format code must be applied.
     */
    boolean enabled = true;

    /**
     * Parses the token.
     * @param token the token
     * @return the parse result
     */
    @Override
    public abstract int parse(String token);

    /**
     * Checks if is enabled.
     * @return the enabled
     */
    public boolean isEnabled()
    {
        // Subclasses pass this to the composer, and applyFlag uses it to pick "(" or ")" in
        // output.
        return enabled;
    }

    /**
     * Sets the enabled.
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Checks the "(s" or ")s" prefix and sets the enabled flag from it.
     * @param token the token
     */
    protected void checkPrefix(String token)
    {
        // Only the first character is reported when the prefix is neither "(s" nor ")s".
        if (!token.startsWith("(s") && !token.startsWith(")s"))
        {
            throw new InvalidPrefixException(token.substring(0, 1));
        }

        // Unlike ParenthesisFlag, this sets enabled both ways. A later "(s" token turns it back
        // on.
        if (token.charAt(0) == ')')
        {
            enabled = false;
        }
        else
        {
            enabled = true;
        }
    }

    /**
     * Replaces '(' with ')' when the format code is disabled.
     * @param text the text
     * @return the string
     */
    protected String applyFlag(String text)
    {
        // Every '(' in the text is replaced, not only the first. For example "(s12H" becomes
        // ")s12H".
        if (!enabled)
        {
            return text.replace('(', ')');
        }
        return text;
    }

    /**
     * Writes format code to the PclComposer output.
     * @param composer the PclComposer
     */
    @Override
    public abstract void write(PclComposer composer);

    @Override
    public abstract String toString();
}
