/*
 * Describes one named resource with a description, an optional page size and an optional raster
 * image. toString renders these as "name (description)".
 */
package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ResourceEntry {
	/**
	 * A shared key derived from the RasterImage2 type handle.
	 */
	public static final Object resourceKey = TypeHelper.getTypeHandle(RasterImage2.class);

	public ResourceEntry(String name, String description) {
		this.name = name;
		this.description = description;
	}

	private String name;
	public final String getName() {
		return name;
	}

	private String description;
	public final String getDescription() {
		return description;
	}

	/**
	 * Null until setSize is called; nothing here derives it from the image.
	 */
	private PageSize2 size;

	public final PageSize2 getSize() {
		return size;
	}
	public final void setSize(PageSize2 value) {
		size = value;
	}


	private RasterImage2 resource;

	public final RasterImage2 getResource() {
		return resource;
	}
	public final void setResource(RasterImage2 value) {
		resource = value;
	}


	private final Dictionary<Object, RasterImage2> resources = new Dictionary<Object, RasterImage2>();

	@Override
	public String toString() {
		// A name of "logo" with a description of "header" gives "logo (header)".
		return StringHelper.concat(new String[]{getName(), " (", getDescription(), ")"});
	}
}
