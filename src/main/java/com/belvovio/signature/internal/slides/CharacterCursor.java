/*
 * Wraps one text position as a ValueNode so that generic node-walking code can read the character
 * there and move to nearby positions. Each instance holds its own TextCursor. Each navigation
 * method returns a new CharacterCursor built from a duplicate of the neighbouring position, so the
 * node being walked from keeps its position.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class CharacterCursor implements ValueNode
{
    private final TextCursor cursor;
    
    public static CharacterCursor fromStart(TextLine textLine)
    {
        return new CharacterCursor(TextCursor.startOf(textLine).duplicate());
    }
    
    public static CharacterCursor fromEnd(TextLine textLine)
    {
        return new CharacterCursor(TextCursor.endOf(textLine).duplicate());
    }
    
    /**
     * The node does not keep the cursor it is given. It creates its own TextCursor and fills it
     * with copyTo, so later moves of the argument do not reach this node.
     */
    private CharacterCursor(TextCursor textCursor)
    {
        this.cursor = new TextCursor();
        textCursor.copyTo(this.cursor);
    }
    
    @Override
    public final NamedPortion getValue()
    {
        return this.cursor.getParagraph();
    }
    
    @Override
    public final byte getByteValue()
    {
        return this.cursor.getCharClass();
    }
    
    @Override
    public final char getCharValue()
    {
        return this.cursor.getChar();
    }
    
    @Override
    public final int getIntValue()
    {
        return this.cursor.getCodePoint();
    }
    
    @Override
    public final int getIntIndex()
    {
        return this.cursor.getCharIndex();
    }
    
    @Override
    public final ValueNode getNext()
    {
        return new CharacterCursor(this.cursor.peekNext().duplicate());
    }
    
    @Override
    public final ValueNode getPrevious()
    {
        return new CharacterCursor(this.cursor.peekPrevious().duplicate());
    }
    
    /**
     * The parent of a character position is the end of its paragraph, not a separate paragraph
     * node. Going up from any character in the same paragraph therefore gives equal positions.
     */
    @Override
    public final ValueNode getParent()
    {
        return new CharacterCursor(this.cursor.endOfParagraph().duplicate());
    }
    
    /**
     * The argument must be a CharacterCursor, because the cast fails on any other ValueNode.
     */
    @Override
    public final boolean isEqualTo(ValueNode node)
    {
        return TextCursor.isBefore(this.cursor, ((CharacterCursor)node).cursor);
    }
    
    @Override
    public final boolean isSameAs(ValueNode node)
    {
        return TextCursor.equalPositions(this.cursor, ((CharacterCursor)node).cursor);
    }
    
    /**
     * Prints the paragraph index and the character index, so paragraph 2, character 5 reads "P: 2,
     * Ch: 5".
     */
    @Override
    public String toString()
    {
        return StringHelper.format("P: {0}, Ch: {1}", new Object[] { Integer.valueOf(this.cursor.getParagraphIndex()), Integer.valueOf(this.cursor.getCharIndex()) });
    }
}
