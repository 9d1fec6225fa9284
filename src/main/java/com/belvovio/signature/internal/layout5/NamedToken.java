package com.belvovio.signature.internal.layout5;

/**
 * A token holding a name; it never matches another element.
 */
final class NamedToken extends PatternElement
{
    private String text;
    
    NamedToken(String text)
    {
        this.text = text;
    }
    
    /**
     * Returns false even when other is this instance or holds the same text.
     */
    @Override
    final boolean matches(PatternElement other, int length)
    {
        return false;
    }
    
    @Override
    public final String toString()
    {
        return text;
    }
}
