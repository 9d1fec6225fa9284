/*
 * Carries a requested font name and a resolved name that a callback may replace, and records in a
 * flag whether the resolved name was really altered.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.EventArgs;
import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Strings;

public final class FontResolveEventArgs extends EventArgs
{
    private boolean changed;
    private String requestedFontName;
    private String resolvedFontName;

    /**
     * Initializes a new instance of this class.
     *
     * @param requestedFontName the requested font name.
     * @param resolvedFontName the font name that has been resolved.
     */
    FontResolveEventArgs(String requestedFontName, String resolvedFontName)
    {
        setRequestedFontName(requestedFontName);
        setResolvedFontName(resolvedFontName);
        // The resolved name starts as null, so setting a non-null name in the constructor marks it
        // changed, and this line clears that mark.
        setChanged(false);
    }

    final boolean isChanged()
    {
        return changed;
    }

    private void setChanged(boolean value)
    {
        changed = value;
    }

    public final String getRequestedFontName()
    {
        return requestedFontName;
    }

    private void setRequestedFontName(String value)
    {
        requestedFontName = value;
    }

    public final String getResolvedFontName()
    {
        return resolvedFontName;
    }

    public final void setResolvedFontName(String value)
    {
        // Assigning an equal name leaves the flag as it was, and after construction nothing sets
        // it back to false.
        if (!Strings.areEqual(resolvedFontName, value))
        {
            resolvedFontName = value;
            setChanged(true);
        }
    }
}
