package com.belvovio.signature.internal.c.a.s.internal.textutil;

import com.belvovio.signature.internal.slides.Collections.IDictionary;

/**
 * Supplies the font directories to search, plus an optional settings hook.
 */
public interface FontSource2 {
    String[] getFontDirectories();

    void configure(final IDictionary dictionary);
}
