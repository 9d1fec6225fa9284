package com.belvovio.signature.internal.c.a.s.internal.calendars;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Represents a text as a series of text elements, such as base characters and combining character sequences.
 */
@Serializable
public class StringInfo {
	
	private String string;
    /**
     * -1 marks the length as not yet computed. setString resets it.
     */
    private int cachedLength;
	
	public StringInfo() {		
		this(StringHelper.EMPTY);
	}

	public StringInfo(String value) {
        setString(value);
    }

    @Override
    public boolean equals(Object o) {
    	
    	StringInfo obj = TypeHelper.tryCast(o, StringInfo.class);
    	
        return ((obj != null) && (StringHelper.equals(this.string, obj.string)));
    }

    /**
     *  Returns the hash code for this string.
     */
    @Override
    public int hashCode() {
        // string is never null because setString rejects null.
        return string.hashCode();
    }

    /**
    * Sets the string that this StringInfo object wraps.
    */    
    public void setString(String value) {

        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.cachedLength = -1;
        this.string = value;
    } 

    /**
    * Retrieves the substring that represents the text element at the specified index.
    *
    * @param str The string to search for the text element.
    */
    public static String getTextElementAt(String str, int index) {

        int length = getTextElementLength(str, index);
        // Returns "" when index is at or past the end.
        return (length != 1) ? StringHelper.substring(str, index, length) : StringHelper.repeat(str.charAt(index), 1);
    }

    /**
     * Gets the number of chars in the text element that starts at the input index.
     */
    static int getTextElementLength(String str, int index) {

        if (str == null) {
            throw new ArgumentNullException("string is null");
        }
        // Checked before the negative test, so any index at or past the end returns 0 even for an
        // empty string.
        if (index >= str.length())
            return 0;
        if (index < 0)
            throw new ArgumentOutOfRangeException("Index is not valid");

        int currentUnicode = CharHelper.getUnicodeCategory(str.charAt(index));
        // category 16: a high surrogate followed by a low surrogate forms one element
        if (currentUnicode == 16) {
            if (str.charAt(index) >= 0xD800 && str.charAt(index) <= 0xDBFF)
                if (index + 1 < str.length() && str.charAt(index + 1) >= 0xDC00 && str.charAt(index + 1) <= 0xDFFF)
                    return 2;
                else
                    return 1;
            else
                return 1;

        }
        // chars of categories 5, 6 and 7 are joined to the preceding char
        if ((currentUnicode == 5) || (currentUnicode == 6) || (currentUnicode == 7))
            return 1;
        // A base char plus every following char of categories 5–7. For example, 'e' followed by
        // two category-5 chars gives 3.
        int replacementLength = 1;
        while (index + replacementLength < str.length()) {
            int nextUnicode = CharHelper.getUnicodeCategory(str.charAt(index + replacementLength));
            if ((nextUnicode != 5) && (nextUnicode != 6) && (nextUnicode != 7))
                break;
            replacementLength++;
        }
        return replacementLength;
    }

    /**
     * Returns a TextElementEnumerator for the specified string.
     */
    public static TextElementEnumerator getTextElementEnumerator(String str) {

        // An empty string is rejected with the same exception as null.
        if ((str == null) || (str.length() == 0)) {
            throw new ArgumentNullException("string is null");
        }

        return new TextElementEnumerator(str, 0);
    }
}
