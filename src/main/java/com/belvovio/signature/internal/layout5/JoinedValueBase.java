package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/// <summary>
/// Text formatter that joins its collected lines into one value.
/// </summary>
abstract class JoinedValueBase extends TextFormatter
{
    /// <summary>
    /// Appends the joined text, then clears the lines and resets the state.
    /// </summary>
    @Override
    final void format()
    {
        final boolean wasSpecial = false;
        appendWord(buildText(), wasSpecial);
        getLines().clear();
        resetState();
    }

    /// <summary>
    /// Joins the collected lines, separated by vertical tab characters.
    /// </summary>
    /// <returns>
    /// The joined text.
    /// </returns>
    @Override
    protected String buildText()
    {
        StringBuilder combo = new StringBuilder();
        for (int i = 0; i < getLines().size(); i++)
        {
            ObjectUtil.append(combo, getLines().get(i));
            if (i < (getLines().size() - 1))
            {
                combo.append('\u000b');
            }
        }

        return combo.toString();
    }

    /// <summary>
    /// The get type code.
    /// </summary>
    /// <returns>
    /// The <see cref="int"/>.
    /// </returns>
    @Override
    final int getTypeCode()
    {
        return 2;
    }
}
