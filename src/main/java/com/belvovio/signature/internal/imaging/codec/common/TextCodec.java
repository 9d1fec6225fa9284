/*
 * A codec whose describe method ignores its parser argument and always returns the shared default
 * text constant from StringUtils.
 */
package com.belvovio.signature.internal.imaging.codec.common;

import com.belvovio.signature.internal.afm.core.TokenParser;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class TextCodec extends BaseCodec {
    public final String describe(TokenParser writer) {
        return StringUtils.DEFAULT_TEXT;
    }
}
