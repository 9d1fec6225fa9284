/*
 * Exposes media type name strings as constants in the nested Text class, next to a private
 * FormatLookup built from a list of decoded strings. Each value is decoded once, when its class is
 * initialized.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.hu.FormatLookup;

/** 
 Provides media type information, such as names.
*/
public class MediaTypeNames
{
    /**
     * Constructed once when MediaTypeNames is initialized; Text is initialized separately, so
     * reading Text constants does not require this lookup to be built.
     */
    private static final FormatLookup knownTypes = new FormatLookup(
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}),
        StringDecoder.decode(new byte[]{}));

      
    /** 
     Contains the strings for different text media types.
    */
    public static final class Text
    {
        public static final String HTML = StringDecoder.decode(new byte[]{});

        public static final String SECOND_TYPE = StringDecoder.decode(new byte[]{});

        public static final String THIRD_TYPE = StringDecoder.decode(new byte[]{});

        public static final String XML = StringDecoder.decode(new byte[]{});
    }
}
