/*
 * Turns a PDF color space object into a ColorConverter and memoizes it in the context manager's
 * ResolvedCache. It first resolves an indirect reference and then picks a cache key. On a miss it
 * builds the converter from a name or from an array and stores it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache4;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;

public class ResolvedCache extends CacheManager.LocalCache<PdfObject, ColorConverter> {
	public ResolvedCache(CacheManager owner) {
		super(owner);
	}

	public static ColorConverter resolve(PdfContext context, PdfObject colorSpace) {
		ColorConverter result = null;

		// Only the top level is dereferenced; later steps call isName, isArray and asArray on the
		// resolved object.
		if (colorSpace.isReference()) {
			colorSpace = colorSpace.asReference().resolve();
		}

		// For a two-element array whose second entry is a reference, that reference is the cache key
		PdfObject key = colorSpace;
		// For example, [/Name 5 0 R] is keyed by the reference 5 0 R, so different arrays that
		// point at the same object share one converter.
		if (colorSpace.isArray()) {
			PdfObjectList list = colorSpace.asArray();
			if (list.getCount() == 2 && list.getItem(1).isReference()) {
				key = list.getItem(1).asReference();
			}
		}

		Object[] output = new ColorConverter[] {result};
		context.getCacheManager().getResolvedCache().tryGet(key, output);
		result = (ColorConverter)output[0];

		// Because ResolvedCache is a LocalCache, this put throws when the context's manager is the
		// calling thread's shared instance.
		if (result == null) {
			if (colorSpace.isName()) {
				result = PdfObjectFactory.createFromName(colorSpace.asName());
			} else {
				result = PdfObjectFactory.createFromArray(colorSpace.asArray(), (PdfName2) null);
			}

			context.getCacheManager().getResolvedCache().put(key, result);
		}

		return result;
	}
}
