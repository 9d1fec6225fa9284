/*
 * Contract for measuring text: layoutText turns a string and a TextMeasurer2 into a SizeF2, and
 * getFormat exposes the StringFormat2 in use.
 */
package com.belvovio.signature.internal.c.a.s.internal.textlayout2;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.text2.TextMeasurer2;

public interface TextLayoutSource {
    StringFormat2 getFormat();

    SizeF2 layoutText(String text, TextMeasurer2 measurer);
}
