package com.belvovio.signature.internal.drawing.text;

/**
 * Specifies the valid substitution methods for localization.
 */
public enum DigitSubstitution
{
    /// <summary>
    /// Specifies the user settings define the digit substitution. If there are no user overrides, the substitution is based on the current culture.
    /// </summary>
    User,

    /// <summary>
    /// Specifies substitution characters based on the current culture.
    /// </summary>
    None,

    /// <summary>
    /// Specifies substitution based on the National Language Support (NLS) national digit shapes setting specified in the locale of the user.
    /// </summary>
    National,

    /// <summary>
    /// Specifies substitution based on the context of preceding text. If the preceding text is Arabic, substitution is based on the locale of the user. Otherwise, digits are not substituted (None).
    /// </summary>
    Traditional;
    
    /**
     * Each call yields a new array. Changing it affects neither the enum nor other callers.
     */
    public static DigitSubstitution[] copyValues() {
        return values().clone();
    }
}
