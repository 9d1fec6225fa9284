package com.belvovio.signature.internal.text.chars;

/// <summary>
/// Auxiliary methods for processing ASCII characters.
/// </summary>
public final class AsciiChars {
    /// <summary>
    /// Determines if provided character is a line terminator.
    /// </summary>
    /// <param name="character">Character to check.</param>
    /// <returns>True if character is a line terminator; False otherwise.</returns>
    public static boolean isLineTerminator(char character)
    {
        return (character == '\r' || character == '\n' || character == '\0' || character == '\f');
    }
}
