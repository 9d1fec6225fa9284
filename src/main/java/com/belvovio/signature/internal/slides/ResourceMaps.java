/*
 * Keeps three name-keyed lookups for document styles, list styles and style elements, each a
 * dictionary wrapped once at construction; callers read and fill them through the getters.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ListStyleElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleElement;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;

/**
 * Storage maps of document resources keyed by name
 */
class ResourceMaps
{
	// some resources are referenced through name
	private final GenericDictionaryWrapper<String, OdfStyle> stylesByName = new GenericDictionaryWrapper<String, OdfStyle>(new Dictionary<String, OdfStyle>());

	/**
	 * The fields are final, so every getter call returns the same wrapper, and additions made
	 * through it are seen by every holder.
	 */
	private final GenericDictionaryWrapper<String, StyleElement> styleElementsByName = new GenericDictionaryWrapper<String, StyleElement>(new Dictionary<String, StyleElement>());
	private final GenericDictionaryWrapper<String, ListStyleElement> listStylesByName = new GenericDictionaryWrapper<String, ListStyleElement>(new Dictionary<String, ListStyleElement>());

	/**
	 * get styles
	 */
	public IGenericDictionary<String, OdfStyle> getStylesByName()
	{
		return this.stylesByName;
	}

	/**
	 * get list styles
	 */
	public IGenericDictionary<String, ListStyleElement> getListStylesByName()
	{
		return this.listStylesByName;
	}

	/**
	 * get style elements
	 */
	public GenericDictionaryWrapper<String, StyleElement> getStyleElementsByName()
	{
		// Unlike the other two getters, this one exposes the concrete wrapper type rather than
		// IGenericDictionary.
		return this.styleElementsByName;
	}
}
