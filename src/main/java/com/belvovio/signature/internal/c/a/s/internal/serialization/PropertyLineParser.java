/*
 * Splits one line of project text into a key and a value around an equals sign.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.StringReader2;

class PropertyLineParser {
    public static KeyValuePair<java.lang.String, java.lang.String> readPair(StringReader2 textReader) {
        if (textReader == null)
            throw new ArgumentNullException("reader"); 
        java.lang.String line = StringHelper.replaceChars(textReader.readLine(), '\n', '\r', ' ');
        // An empty line yields an empty key and value rather than an error.
        if (StringHelper.isNullOrEmpty(line))
            return new KeyValuePair<>(StringHelper.Empty, StringHelper.Empty); 
        java.lang.String[] segments = StringHelper.split(line, new char[] { '=' });
        // Exactly one equals sign is allowed. Name=X splits into two parts, while A=B=C, or a line
        // without an equals sign, throws.
        if (segments.length != 2)
            throw new InvalidOperationException(); 
        return new KeyValuePair<>(segments[0], segments[1]);
    }
}
