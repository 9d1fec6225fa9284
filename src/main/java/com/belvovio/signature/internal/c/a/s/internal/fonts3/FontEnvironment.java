/*
 * Process-wide singleton, built eagerly in the static initializer. It fixes a
 * DefaultGlyphMapSource and a DefaultFactory in its private constructor and exposes them through
 * getters only.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FontEnvironment {
    private final static FontEnvironment instance;

    public static FontEnvironment getInstance(){
        return instance;
    }

    static{
        instance = new FontEnvironment();
    }

    private IGlyphMapSource fontStore;
    private CmapProvider fontLoader;
    private FontEnvironment() {
        fontStore = new DefaultGlyphMapSource();
        fontLoader = new DefaultFactory();
    }
    public final IGlyphMapSource getFontStore(){
        return fontStore;
    }

    public final CmapProvider getFontLoader(){
        return fontLoader;
    }

}
