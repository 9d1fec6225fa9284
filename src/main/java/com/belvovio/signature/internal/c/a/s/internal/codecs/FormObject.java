/*
 * Marks a wrapped stream dictionary as a form object by setting its Type entry to Form in both
 * constructors, and reads its AcroForm entry as a resource cache.
 */
package com.belvovio.signature.internal.c.a.s.internal.codecs;

import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.FilteredStream;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PageObjectAccessor;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;

public class FormObject extends ImageLoader {
	public static String getTypeName() {
		return "Form";
	}

	private final PageObjectAccessor fields;

	public FormObject(FilteredStream state) {
		super(state);
		getAttributes().put(PdfName.Type, getTypeName());
		// Without an accessor argument the field stays null for the object's lifetime.
		fields = null;
	}

	public FormObject(FilteredStream state, PageObjectAccessor fields) {
		super(state);
		getAttributes().put(PdfName.Type, getTypeName());
		this.fields = fields;
	}

	/**
	 * Returns a cache over the AcroForm dictionary when the entry resolves to one, an empty cache
	 * when the key exists but is not a dictionary, and null when the key is absent.
	 */
	public final ResourceCache getAcroForm() {
		FilteredStream attributes = getAttributes();
		DictionaryObject resources = attributes.getDictionaryValue(PdfName.AcroForm);
		if (resources != null) {
			return new ResourceCache(resources);
		} else if (attributes.containsKey(PdfName.AcroForm)) {
			return new ResourceCache();
		}

		return null;
	}

}
