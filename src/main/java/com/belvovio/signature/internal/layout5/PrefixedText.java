package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/// <summary>
/// Represents a prefixed text (e.g. ":text").
/// </summary>
final class PrefixedText extends AbstractVersioned
{
    /// <summary>
    /// Stores text.
    /// </summary>
    private String text;

    /// <summary>
    /// Initializes a new instance of this class.
    /// </summary>
    ///
    /// <param name="text">The text of this prefixed text.</param>
    PrefixedText(String text)
    {
        // The text must not be null, so getText and describe never see a null value.
        StringUtil2.checkNotNull(text);
        this.text = text;
    }

    /// <summary>
    /// Gets the text of this prefixed text.
    /// </summary>
    ///
    /// <value>
    /// The text of this prefixed text.
    /// </value>
    @Override
    protected final String getText()
    {
        return this.text;
    }

    /// <summary>
    /// Returns whether this part accepts specified node.
    /// </summary>
    ///
    /// <param name="node">The node.</param>
    /// <param name="position">Position of the node.</param>
    /// <returns>
    /// Always returns <strong>false</strong>.
    /// </returns>
    @Override
    final boolean accepts(XmlElementNode node, int position)
    {
        // This part never accepts a node, whatever its position.
        return false;
    }

    /// <summary>
	/// Returns a human-readable description of this part.
    /// </summary>
    ///
    /// <returns>
    /// The text prefixed with a colon.
    /// </returns>
    @Override
    final String describe()
    {
        // Text "abc" gives ":abc", and empty text gives just ":".
        return new StringBuilder(":").append(this.text).toString();
    }
}
