/*
 * Builds the backing store for a paged array of one element type: it creates a PageCache sized for
 * all pages up front and picks the storage kind. Primitives, boxed values, value types and types
 * marked NotSerializable go to plain mapped storage unless the options' enabled flag forces
 * serialization. Every other type is serialized through a formatter.
 */
package com.belvovio.signature.internal.c.a.a.g.pagedstore;

import com.belvovio.signature.internal.c.a.a.g.options2.RenderContext2;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.engine.base.shared.types.NotSerializable;

public final class PagedArray
{
	private final Class elementType;
	private final RenderOptions options;
	private final int pageSize;
	private final int pageCount;
	private PageAccessor storage;
	private PageCache cache;

	public PagedArray(Class elementType, RenderOptions options, int pageSize, int pageCount)
	{
		this.elementType = elementType;
		this.options = options;
		this.pageSize = pageSize;
		this.pageCount = pageCount;
		this.initialize();
	}

	public PageAccessor getStorage()
	{
		return this.storage;
	}

	public PageCache getCache()
	{
		return this.cache;
	}

	private void initialize()
	{
		// The product is taken in long so large arrays do not overflow int: 65536 × 40000 =
		// 2621440000, above Integer.MAX_VALUE.
		this.cache = new PageCache(this.options.getName(), (long)this.pageSize * (long)this.pageCount);
		// Values that can be stored directly use the plain storage, unless serialization is forced.
		if ((this.elementType.isPrimitive()
				|| isBoxedType(this.elementType)
				|| TypeUtils.getTypeInfo(this.elementType).isValueType()
				|| this.elementType.getAnnotation(NotSerializable.class) != null) && !this.options.isEnabled())
			this.storage = this.cache.createPlainStorage(this.elementType, this.pageSize);
		else
		{
			RenderContext2 o = this.options.getContext();
			if (o == null)
				o = RenderContext2.create();
			// Growth in bytes is the vertical resolution in mebibytes, so 4 gives 4194304.
			this.storage = this.cache.createSerialStorage(this.elementType, o, this.options.getVerticalResolution() * 1024 * 1024);
		}
	}

	/**
	 * Any Number subclass counts, including types such as BigInteger that have no primitive form.
	 */
	private static boolean isBoxedType(Class<?> type)
	{
		return Number.class.isAssignableFrom(type) || type == Boolean.class || type == Character.class;
	}
}
