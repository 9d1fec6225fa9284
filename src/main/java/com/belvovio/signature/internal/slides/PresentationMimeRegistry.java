/*
 * Maps presentation package MIME types to numeric format indices. A static initializer pairs the
 * six main-part MIME types and file extensions by array position with the values of
 * PresentationFormatType, filling lookup dictionaries in both directions; getIndexOrDefault reads
 * the MIME-to-index table.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

@SuppressWarnings({"unchecked", "rawtypes"})
class PresentationMimeRegistry {
	private static final Dictionary<String, Integer> mimeToIndex
			= new Dictionary<>();
	private static final Dictionary<Integer, String> indexToMime
			= new Dictionary<>();
	private static final Dictionary<Integer, String> indexToExtension
			= new Dictionary<>();
	private static final Dictionary<String, Integer> extensionToIndex
			= new Dictionary<>();
	private static final Dictionary<String, String> mimeToExtension
			= new Dictionary<>();

	// extensions and mimeTypes are parallel arrays: entry i of each describes the same format, so
	// index 0 pairs .pptx with the presentation main type.
	private static final String[] extensions = new String[]{
			".pptx",
			".pptm",
			".ppsx",
			".ppsm",
			".potx",
			".potm"
	};
	private static final String[] mimeTypes = new String[]{
			"application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml",
			"application/vnd.ms-powerpoint.presentation.macroEnabled.main+xml",
			"application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml",
			"application/vnd.ms-powerpoint.slideshow.macroEnabled.main+xml",
			"application/vnd.openxmlformats-officedocument.presentationml.template.main+xml",
			"application/vnd.ms-powerpoint.template.macroEnabled.main+xml",
	};

	static {
		// Enum values are converted and stored in the order Enum.getValues yields them, and the
		// i-th value is paired with the i-th MIME type, so the enum must yield at least six values
		// in the same order as the arrays.
		List indices = new List<>();
		Iterator iterator = Enum.getValues(TypeHelper.typeOf(PresentationFormatType.class)).iterator();
		try {
			while (iterator.hasNext()) {
				Object item = iterator.next();
				indices.addItem(TypeHelper.convertEnum(item, 11));
			}
		} finally {
			if (TypeHelper.isInstance(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		for (int i = 0; i < SystemArray.wrap((Object) mimeTypes).getDimensionLength(0); i++) {
			((Dictionary) mimeToIndex).addItem(mimeTypes[i], indices.get_Item(i));
			((Dictionary) indexToMime).addItem(indices.get_Item(i), mimeTypes[i]);
			((Dictionary) indexToExtension).addItem(indices.get_Item(i), extensions[i]);
			((Dictionary) extensionToIndex).addItem(extensions[i], indices.get_Item(i));
			mimeToExtension.addItem(mimeTypes[i], extensions[i]);
		}
	}

	public static int getIndexOrDefault(String mime, int defaultValue) {
		int result;
		java.lang.Integer[] value = new java.lang.Integer[]{0};
		// An unlisted MIME type falls back to defaultValue, so text/plain returns whatever the
		// caller passed.
		if (mimeToIndex.tryGetValue(mime, value))
			result = (int) value[0];
		else
			result = defaultValue;
		return result;
	}
}
