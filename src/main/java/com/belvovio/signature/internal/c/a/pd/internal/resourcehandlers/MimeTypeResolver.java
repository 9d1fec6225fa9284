/*
 * Picks a media type for the resource and rebuilds its current URL from the base URL plus that
 * type's file extension. The response header decides when a response exists; otherwise the
 * resource type does.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class MimeTypeResolver extends HandlerBase {
	@Override
	public boolean canHandle(HandlerContext context) {
		return true;
	}

	@Override
	public void handle(HandlerContext context) {
		MimeType mimeType = null;
		// Without a response, Node resources count as HTML, stylesheets as CSS, and every other
		// type as IMAGE_TYPE_4.
		if (context.getResponse() == null) {
			if (context.getResource().getVoidType() == TypeConverter.toTypeId(Node.class))
				mimeType = DomConstants.MimeTypes.HTML_TYPE;
			else if (context.getResource().getVoidType() == TypeConverter.toTypeId(ICSSStyleSheet.class))
				mimeType = DomConstants.MimeTypes.CSS_TYPE;
			else
				mimeType = DomConstants.MimeTypes.IMAGE_TYPE_4;
		} else
			mimeType = context.getResponse().getHeaders().getContentType().getMediaType();

		// Overwrites any current URL, including one set by an earlier handler.
		context.getResource().setCurrentUrl(context.getContext().buildUrl(context.getResource().getBaseUrl(), MimeType.extractFileExtension(mimeType)));
		handleNext(context);
	}
}
