/*
 * Holds an option lookup and globalization settings, both null until their setters are called,
 * plus two placeholder characters fixed by the constructor.
 */
package com.belvovio.signature.internal.shapes4;

class FormatOptions2
{

    FormatOptions2()
    {
        provider = null;
        globalization = null;
        // The placeholders have getters but no setters, so every instance reports the same two
        // characters.
        hashPlaceholder = 35;
        digitPlaceholder = '8';
    }

    OptionLookup getProvider()
    {
        return provider;
    }

    void setProvider(OptionLookup optionlookup)
    {
        provider = optionlookup;
    }

    GlobalizationSettings getGlobalization()
    {
        return globalization;
    }

    void setGlobalization(GlobalizationSettings globalizationsettings)
    {
        globalization = globalizationsettings;
    }

    char getHashPlaceholder()
    {
        return hashPlaceholder;
    }

    char getDigitPlaceholder()
    {
        return digitPlaceholder;
    }

    private OptionLookup provider;
    private GlobalizationSettings globalization;
    private char hashPlaceholder;
    private char digitPlaceholder;
}
