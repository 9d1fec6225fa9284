/*
 * Gives font lookup by name, family, index or any face by forwarding each call to a FontCache
 * built from the sources passed to the constructor. addSource registers more sources on that same
 * cache after construction.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

/**
 * Holds references to family collection.
 *
 */
public class FontManager extends FontLookup {
  private final FontCache delegate;

  public FontManager(FontSource2[] sources) {
    delegate = new FontCache(sources);
  }

  @Override
  public FontFace findByName(String name, int flags) {
    return delegate.findByName(name, flags);
  }

  @Override
  public FontFamily findFamily(String name) {
    return delegate.findFamily(name);
  }

  @Override
  public FontFace findByIndex(int index) {
    return delegate.findByIndex(index);
  }

  /**
   * Maps the generic lookup onto the cache's findAnyTypeface.
   */
  @Override
  public FontFace findAny() {
    return delegate.findAnyTypeface();
  }

  @Override
  public void dispose() {
    delegate.dispose();
  }

  public void addSource(FontSource2 source) {
    delegate.registerSource(source);
  }
}
