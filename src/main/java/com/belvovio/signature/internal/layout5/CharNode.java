package com.belvovio.signature.internal.layout5;

/**
 * A token holding a single character.
 */
final class CharNode extends Token
{
    private char value;
    
    CharNode(char value)
    {
        super(8);
        this.value = value;
    }
    
    /**
     * The character is fixed at construction and has no setter.
     */
    final char getValue()
    {
        return value;
    }
}
