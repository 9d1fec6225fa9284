/*
 * Variant of NodeHandler that, for a void-type resource with an HTML response, renders nothing and
 * only clears the resource's closed flag, without calling handleNext. canHandle needs a non-null
 * response.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SkipNodeHandler extends NodeHandler {
	@Override
	public boolean canHandle(HandlerContext context) {
		return (context.getResource().getVoidType() == TypeConverter.toTypeId(void.class)) && MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.HTML_TYPE);
	}

	@Override
	public void handle(HandlerContext context) {
		context.getResource().setClosed(false);
	}
}
