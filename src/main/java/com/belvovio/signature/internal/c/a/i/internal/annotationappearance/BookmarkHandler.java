/*
 * Converts a bookmark element, a name plus an origin point, to and from attributes under the type
 * name Bookmark.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.text2.BookmarkData;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class BookmarkHandler extends ElementHandler {
	@Override
	protected String getTypeName() {
		return "Bookmark";
	}

	@Override
	public boolean accepts(Element2 element) {
		return TypeHelper.isInstance(element, BookmarkData.class);
	}

	@Override
	protected void writeBody(Element2 element, WriteContext context) {
		BookmarkData bookmark = (BookmarkData) TypeHelper.<BookmarkData>castTo(element, BookmarkData.class);
		// Name goes through writeObject and Origin through writeValue; readBody reads them back
		// with tryGetString and readPointObject.
		context.attributes().writeObject("Name", bookmark.getName());
		context.attributes().writeValue("Origin", bookmark.getOrigin());
	}

	@Override
	protected Element2 readBody(PropertyReader reader) {
		String name = null;
		FloatPoint origin = new FloatPoint();
		String[] refName = new String[]{name};
		FloatPoint[] refOrigin = new FloatPoint[]{origin};
		// Both values are required; Origin is only read once Name has been found, and if either is
		// missing readBody returns null.
		boolean valuesAvailable = reader.tryGetString("Name", refName) && reader.readPointObject("Origin", refOrigin);
		name = refName[0];
		refOrigin[0].copyTo(origin);
		return valuesAvailable ? new BookmarkData(origin.copy(), name) : null;
	}
}
