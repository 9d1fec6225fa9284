/*
 * Subclasses StringDictionary without adding members; RenderOptions keeps its properties in it.
 */
package com.belvovio.signature.internal.c.a.s.internal.core;

import com.belvovio.signature.internal.slides.Collections.Specialized.StringDictionary;

public class StringMap extends StringDictionary { }
