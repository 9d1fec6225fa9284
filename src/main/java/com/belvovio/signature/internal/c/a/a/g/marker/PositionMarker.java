/*
 * A token that carries one integer position: indexOf reads it from a source string, toString
 * writes it back into a fixed template, and emit does nothing with the task context.
 */
package com.belvovio.signature.internal.c.a.a.g.marker;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class PositionMarker extends AbstractToken
{
    /**
     * Set by indexOf or setPosition; starts at zero.
     */
    private int position;

    @Override
    public String getText()
    {
        return "&lX";
    }

    public final int getPosition()
    {
        return position;
    }

    public final void setPosition(int value)
    {
        position = value;
    }


    /**
     * Parses the position value from the source string.
     */
    @Override
    public int indexOf(String source)
    {
        // Parses the text that starts after the first two characters, bounded by the source length
        // less three; the returned zero does not depend on the source.
        setPosition(NumberFormatter.parseInt(StringUtils.substring(source, 2, source.length() - 1 - 2)));
        return 0;
    }

    @Override
    public void emit(TaskContext context)
    {
    }

    @Override
    public String toString()
    {
        // The number replaces the # placeholder in the template, after the inherited emptyString
        // field.
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&l#X", "#", NumberFormatter.toString(getPosition()))});
    }
}
