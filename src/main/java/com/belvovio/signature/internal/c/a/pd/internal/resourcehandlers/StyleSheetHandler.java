/*
 * Serializes a stylesheet held by the resource into in-memory CSS text and installs it as a
 * synthetic 200 response with the CSS media type, following the same flow as NodeHandler. Writing
 * happens inside an output scope opened for the resource's base URL, with strict mode on and the
 * stream provider given to the serializer as its resource source.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializerOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.StreamContent;
import com.belvovio.signature.internal.c.a.pd.internal.resourcestate.ContentResourceState;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class StyleSheetHandler extends HandlerBase {
	@Override
	public boolean canHandle(HandlerContext context) {
		return context.getResource().getVoidType() == TypeConverter.toTypeId(ICSSStyleSheet.class);
	}

	@Override
	public void handle(HandlerContext context) {
		// The cast requires a ContentResourceState whose content is an ICSSStyleSheet; canHandle
		// checks only the type id.
		ContentResourceState resource = (ContentResourceState) context.getResource();
		Stream stream = new MemoryStream2();
		OutputSink sink = new BinaryWriter(stream);
		// The returned scope may be null. A non-null scope is disposed in finally, even when
		// writing throws.
		Disposable disposable = context.getContext().openOutput(resource.getBaseUrl());
		try {
			context.getContext().getState().setBaseUrl(resource.getCurrentUrl());
			context.getContext().getState().setCurrentSerializer(context.getContext().getState().getCurrentSerializer());
			CssSerializerOptions options = new CssSerializerOptions();
			options.setResources(context.getContext());
			options.setStrictMode(true);
			CssSerializer serializer = new CssSerializer();
			serializer.write((ICSSStyleSheet) resource.getContent(), sink, options);
		} finally {
			if (disposable != null)
				disposable.dispose();
		}

		sink.flush();
		// Rewinds so later readers of the content start at the first CSS byte.
		stream.seek(0L, 0);
		context.setResponse(new ResponseMessage(200));
		context.getResponse().setContent(new StreamContent(stream));
		context.getResponse().getHeaders().getContentType().setMediaType(DomConstants.MimeTypes.CSS_TYPE);
		handleNext(context);
	}
}
