/*
 * Resolves the current URL to an output stream through the shared resolver and records whichever
 * URL the resolver hands back. It is taken for HTML responses, for JavaScript responses when the
 * JavaScript setting is 0, for Node resources, or when the default setting is 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class UrlHandler extends HandlerBase {
	@Override
	public boolean canHandle(HandlerContext context) {
		// Example: a text/javascript response with JavaScript setting 0 returns true here, while
		// the same response with setting 1 falls through to the Node and default checks.
		if (context.getResponse() != null && (((MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.TEXT_JAVASCRIPT) || MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.APPLICATION_JAVASCRIPT)) && context.getContext().getState().getSettings().getJavaScript() == 0) || MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.HTML_TYPE))) {
			return true;
		} else if (context.getResource().getVoidType() == TypeConverter.toTypeId(Node.class)) {
			return true;
		} else if (context.getContext().getState().getSettings().getDefault() == 0) {
			return true;
		}

		return false;
	}

	@Override
	public void handle(HandlerContext context) {
		Url url = context.getResource().getCurrentUrl();
		Url[] urls = { url };
		// The resolver may replace the url in the array
		context.setStream(context.getContext().getState().getResolver().resolveStream(urls));
		// Read from the array, not the local url, because only urls[0] reflects a replacement made
		// during the call.
		Url url2 = urls[0];
		context.getResource().setCurrentUrl(url2);
		handleNext(context);
	}
}
