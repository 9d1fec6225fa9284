/*
 * Plain record of start and end offsets, line and column spans, and a flags word whose bits 0x20,
 * 0x40 and 0x80 read as underlined, strikethrough and hidden.
 */
package com.belvovio.signature.internal.layout5;

final class StyleFlags
{
    int startOffset;
    
    /**
     * Only those three bits are interpreted here; the others pass through unchanged.
     */
    int flags;
    
    int endOffset;
    
    int lineSpan;
    
    int columnSpan;
    
    final boolean isUnderlined()
    {
        if ((this.flags & 0x20) != 0)
        {
            return true;
        }
        return false;
    }
    
    final boolean isStrikethrough()
    {
        if ((this.flags & 0x40) != 0)
        {
            return true;
        }
        return false;
    }
    
    final boolean isHidden()
    {
        if ((this.flags & 0x80) != 0)
        {
            return true;
        }
        return false;
    }
}
