package com.belvovio.signature.internal.text2;

import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

/**
 * Text run enumerator.
 * 
 */
public class TextRunEnumerator implements IGenericEnumerator
{
    private String text;
    /**
     * Index of the last character consumed. It is -1 before the first run and after reset.
     */
    private int index = -1;
    private int length;
    private TextSegment2 current;

    /**
     * Initializes a new instance of {@link TextRunEnumerator} class for given text.
     * 
     * @param text The text to enumerate.
     */
    public TextRunEnumerator(String text)
    {
        this.text = text;
        // For empty text the length is 0, so length - 1 equals the starting index of -1 and
        // hasNext reports no runs at once.
        this.length = this.text.length();
    }

    /**
     * Performs disposal of this instance and releases all resources.
     */
    @Override
    public final void dispose()
    {
        this.text = null;
    }

    /**
     * Moves to the next run in text.
     * 
     * @return false if no more runs. 
     */
    @Override
    public final boolean hasNext()
    {
        // return false if no more characters
        if (this.index == this.length - 1)
            return false;

        // read next run
        this.index++;
        char chr = this.text.charAt(this.index);
        // The run flag comes from the first character: true when it is lower-case. Every later
        // character in the run must match that test.
        this.current = new TextSegment2(CharHelper.isLowerCase(chr));
        this.current.append(chr);

        // read subsequent characters with same case
        for (char[] chArray = { (char) 0 }; this.peekChar(chArray); )
        {
        	char next = chArray[0];
            boolean nextNarrow = CharHelper.isLowerCase(next);
            // A lower-case run takes only lower-case characters. Any other run takes everything
            // that is not lower-case, including digits and spaces. Example: "abCD1e" gives "ab",
            // "CD1", "e".
            if (this.current.isWide() && nextNarrow || !this.current.isWide() && !nextNarrow)
            {
                // The index advances only for consumed characters, so the character that breaks a
                // run starts the next one.
                this.index++;
                this.current.append(next);
            }
            else
                break;
        }

        return true;
    }

    /**
     * Peeks at the next character.
     * 
     * @param next The next character.
     * @return <c>true</c> if next character exists.
     */
    private boolean peekChar(char[] next)
    {
        int index = this.index + 1;
        if (index < this.length)
        {
        	next[0] = this.text.charAt(index);
            return true;
        }

        next[0] = (char)0;
        return false;
    }

    /**
     * Resets this instance to an uninitialized state.
     */
    @Override
    public final void reset()
    {
        // Rewinds to before the first run. It needs the text kept, so it does not work after
        // dispose.
        this.index = -1;
        this.current = null;
    }

    /**
     * Gets the current text segment.
     */
    public final TextSegment2 getCurrent()
    {
        return this.current;
    }

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next()
	{
		// Does not advance. It returns the run built by the last hasNext call, or null before the
		// first one.
		return getCurrent();
	}
}
