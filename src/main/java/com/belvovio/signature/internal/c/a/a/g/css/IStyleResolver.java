package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.values.IStyleSheet2;

/**
 * Resolves a style sheet by name.
 */
public interface IStyleResolver {
    /**
     * Maps a style sheet name to the matching sheet.
     */
    IStyleSheet2 resolveStyle(String name);
}
