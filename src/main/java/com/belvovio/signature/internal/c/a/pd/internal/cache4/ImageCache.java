/*
 * Keeps at most one decoded bitmap for a list of XObject names taken in order from a command list.
 * forDocument stores a single instance per context in the manager's type cache under a fixed
 * string key. loadKeys sets the expected order, and store and fetch keep the bitmap only while the
 * next expected name repeats the current one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cache4;

import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.l6l.XObjectDoOperator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ImageCache {

	private String key;
	private Bitmap2 image;
	private GenericList<String> keys = new GenericList<String>();

	public static ImageCache forDocument(PdfContext context) {
		CacheManager cache = context.getCacheManager();
		Object[] output = new Object[] {null};
		cache.getTypeCache().tryGet("imageCache", output);
		Object result = output[0];

		if (result == null) {
			result = new ImageCache();
			cache.getTypeCache().put("imageCache", result);
		}

		return (ImageCache)result;
	}

	/**
	 * Keeps the bitmap only when the name equals the head of the expected-name list; otherwise it
	 * clears both the bitmap and the remembered name.
	 */
	public void store(String name, Bitmap2 bitmap) {
		if (hasKeys() && (StringHelper.areEqual(peekKey(), name))) {
			setImage(bitmap);
			key = name;
		} else {
			setImage(null);
			key = null;
		}
	}

	/**
	 * For example, with keys [Im1, Im1, Im2], store("Im1", B) keeps B. fetch("Im1") then returns B
	 * and leaves [Im1, Im2], keeping B. The next fetch("Im1") returns B, leaves [Im2] and drops
	 * it. With no keys left, fetch only returns the match and changes nothing.
	 */
	public Bitmap2 fetch(String name) {
		Bitmap2 result = null;

		if (StringHelper.areEqual(name, key)) {
			result = getImage();
		}

		if (hasKeys()) {
			keys.removeAt(0);

			// Keep the image only if the next expected key is the same name
			store(name, result);
		}

		return result;
	}


	private boolean hasKeys() {
		return keys.size() > 0;
	}

	private String peekKey() {
		return keys.get_Item(0);
	}

	/**
	 * Replaces the list; commands that are not XObject Do operators, or that have no name, add no
	 * key.
	 */
	public void loadKeys(GenericList<CommandContainer> commands) {
		keys.clear();

		for (CommandContainer cmd : commands) {
			XObjectDoOperator oOp = TypeConverter.asType(cmd, XObjectDoOperator.class);

			if (oOp == null || oOp.getXObjectName() == null) {
				continue;
			}

			keys.addItem(oOp.getXObjectName().getValue());
		}
	}

	public Bitmap2 getImage() {
		return image;
	}

	public void setImage(Bitmap2 value) {
		image = value;
	}
}
