package com.belvovio.signature.internal.regex;

import com.belvovio.signature.internal.core.common.impl.internal.arrayutil.ErrorText;

/**
* Holds a string together with the bounds used to take a substring of it.
*/
public class Span {
/**
 * getText uses start and end as substring bounds of text, and a null text yields ErrorText.EMPTY.
 * Span(value) sets both bounds to 0.
 */
private int start;

public int getStart() { return start; }

private int end;

public int getEnd() { return end; }

private String text;
public String getText() { return text == null ? ErrorText.EMPTY : ErrorText.substring(this.text, this.start, this.end); }

@Override
public String toString() { return getText(); }

Span(String value)
{
    this(value, 0, 0);
}

Span(String value, int start, int end)
{
    this.text = value;
    this.start = start;
    this.end = end;
}

String getSource() { return text; }
}
