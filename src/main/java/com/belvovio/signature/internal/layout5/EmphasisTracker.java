/*
 * Scans the current line for paired markers (asterisk, backtick, tilde, underscore), toggling an
 * open flag per kind and adding to the inherited count whenever a pair closes. The flags persist
 * between calls, so a marker opened on one line can close on a later one. When the reader reports
 * a continued line, all four flags are cleared before scanning. matches then reports whether the
 * accumulated count is positive.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class EmphasisTracker extends NodeCounter
{
	private boolean inEmphasis;
	private boolean inUnderscoreEmphasis;
	private boolean inCodeSpan;
	private boolean inStrikethrough;
	
	@Override
	protected final boolean matches(LineReader lines)
	{
		if (lines.isLineContinued()) 
		{
			this.reset();
		}
		
		int sizeOfLine = lines.getCurrentLine().length();
        char lastC = '\0';
        for (int i = 0; i < sizeOfLine; ++i)
        {
            char c;
            // A character equal to the previous one is skipped, so a run such as "**" toggles only
            // once; lastC already holds that character.
            if ((c = lines.getCurrentLine().charAt(i)) == lastC)
            {
                continue;
            }
            switch (c)
            {
            case '*':
            {
                if (lastC == '\\' || lastC == '/')
                {
                    // An asterisk after a backslash or slash that is followed by '.' leaves the
                    // flag unchanged.
                    if (i + 1 < lines.getCurrentLine().length() && lines.getCurrentLine().charAt(i + 1) == '.')
                    {
                        break;
                    }
                }
                if (this.inEmphasis)
                {
                    int start;
                    int end = start = i;
                    while (end < lines.getCurrentLine().length() && lines.getCurrentLine().charAt(end) == '*')
                    {
                        ++end;
                    }
                    // The run of asterisks starting at i is measured: "***" spans 3, which is more
                    // than 2, so it adds 2, while "**" adds 1.
                    int length = (end - start > 2) ? 2 : 1;
                    this.setCount(this.getCount() + length);
                }
                this.inEmphasis = !this.inEmphasis;
                break;
            }
            case '`':
            {
                if (this.inCodeSpan)
                {
                    this.setCount(this.getCount() + 1);
                }
                this.inCodeSpan = !this.inCodeSpan;
                break;
            }
            case '~':
            {
                if (this.inStrikethrough)
                {
                    this.setCount(this.getCount() + 1);
                }
                this.inStrikethrough = !this.inStrikethrough;
                break;
            }
            case '_':
            {
                int end = StringUtil2.indexOf(lines.getCurrentLine(), '_', i + 1);
                // The helper receives the previous character and the character at the next
                // underscore position, or '\0' when there is none; when it returns true, the
                // underscore is ignored.
                if (!MarkdownHelper.isAlphanumericPair(lastC, (end == -1) ? '\0' : lines.getCurrentLine().charAt(end)))
                {
                    if (this.inUnderscoreEmphasis)
                    {
                        if (end == -1)
                        {
                            end = lines.getCurrentLine().length();
                        }
                        // With no later underscore, the distance runs to the end of the line:
                        // closing at index 5 on a line of length 9 gives 4, so it adds 2.
                        int length2 = (end - i > 2) ? 2 : 1;
                        this.setCount(this.getCount() + length2);
                    }
                    this.inUnderscoreEmphasis = !this.inUnderscoreEmphasis;
                }
                break;
            }
            }
            lastC = c;
        }
        // The count is never reset in this class, so it keeps accumulating across lines.
        return this.getCount() > 0;
	}

	@Override
	protected final int getUnitSize() {
		return 1;
	}

	@Override
	protected final int getType() 
	{
		return 2;
	}
	
	/**
	 * Clears only the four flags; the inherited count is left as it is.
	 */
	private void reset()
	{
		this.inEmphasis = false;
		this.inUnderscoreEmphasis = false;
		this.inCodeSpan = false;
		this.inStrikethrough = false;
	}

}
