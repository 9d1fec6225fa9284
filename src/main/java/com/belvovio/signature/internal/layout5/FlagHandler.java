/*
 * A CharacterReader that yields no characters, reporting a zero count and '\0', and through
 * wasFlagged only records whether handleEnd has been called.
 */
package com.belvovio.signature.internal.layout5;

final class FlagHandler extends com.belvovio.signature.internal.document.layout.wordml.internal.CharacterReader
{
    private boolean flagged;
    
    @Override
    public final boolean handleEnd() {
        this.flagged = true;
        return false;
    }
    
    @Override
    public final char nextChar() {
        return '\0';
    }
    
    @Override
    public final int getCount() {
        return 0;
    }
    
    final boolean wasFlagged() {
        return this.flagged;
    }
}
