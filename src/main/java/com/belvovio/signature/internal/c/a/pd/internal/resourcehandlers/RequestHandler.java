/*
 * Fetches resources of void type from the network at their base URL and stores the response,
 * linked to its request, on the context. A filtered media type is marked cached and stops the
 * chain; a successful response closes the resource and continues; any other response stops without
 * further action.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class RequestHandler extends HandlerBase {
	@Override
	public boolean canHandle(HandlerContext context) {
		return context.getResource().getVoidType() == TypeConverter.toTypeId(void.class);
	}

	@Override
	public void handle(HandlerContext context) {
		RequestMessage request = new RequestMessage(context.getResource().getBaseUrl());
		context.setResponse(context.getContext().getHost().getNetwork().send(request));
		context.getResponse().setRequest(request);
		// A null filter means no media type is filtered.
		if (context.getContext().getState().getFilter() != null && context.getContext().getState().getFilter().containsItem(context.getResponse().getHeaders().getContentType().getMediaType())) {
			context.setCached(true);
			return;
		}

		if (context.getResponse().isSuccess()) {
			context.getResource().setClosed(true);
			handleNext(context);
		}
	}
}
