/*
 * Inlines a fetched resource into its own URL: when taken, the current URL is replaced by a base64
 * data URI built from the response body and its media type. canHandle refuses HTML responses and
 * Node resources, then accepts by the JavaScript or default setting. handle ends the chain here,
 * since it never calls handleNext.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class DataUriHandler extends HandlerBase {
	@Override
	public boolean canHandle(HandlerContext context) {
		// The response may still be null at this point, so it is checked before its headers are
		// read; an HTML response is never inlined, whatever the settings.
		if (context.getResponse() != null && MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.HTML_TYPE))
			return false;
		if (context.getResource().getVoidType() == TypeConverter.toTypeId(Node.class))
			return false;
		if (context.getResponse() != null && (MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.TEXT_JAVASCRIPT) || MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.APPLICATION_JAVASCRIPT)) && context.getContext().getState().getSettings().getJavaScript() == 1)
			return true;
		if (context.getContext().getState().getSettings().getDefault() == 1)
			return true;
		return false;
	}

	@Override
	public void handle(HandlerContext context) {
		// A failed or missing response leaves the current URL unchanged. Example: if the media
		// type prints as image/png and the body is bytes 01 02 03, the URL becomes
		// data:image/png;base64,AQID.
		if (context.getResponse() != null && context.getResponse().isSuccess()) {
			String text = ValueConverter.toBase64(context.getResponse().getContent().readAsByteArray());
			context.getResource().setCurrentUrl(new Url(StringHelper.concat(new String[] { "data:", MimeType.to_String(context.getResponse().getHeaders().getContentType().getMediaType()), ";base64,", text })));
		}
	}
}
