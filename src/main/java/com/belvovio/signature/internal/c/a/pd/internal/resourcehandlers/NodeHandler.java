/*
 * Serializes a DOM node held by the resource into an in-memory HTML document and installs it as a
 * synthetic 200 response with the HTML media type, so later stages handle it like a fetched page.
 * Serialization runs inside an output scope opened for the base URL, and during it the shared
 * state's base URL and current serializer are changed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.StreamContent;
import com.belvovio.signature.internal.html.services.DomSerializerService;
import com.belvovio.signature.internal.c.a.pd.internal.serializer.SerializerOptions;
import com.belvovio.signature.internal.c.a.pd.internal.resourcestate.ContentResourceState;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class NodeHandler extends HandlerBase {
	@Override
	public boolean canHandle(HandlerContext context) {
		return context.getResource().getVoidType() == TypeConverter.toTypeId(Node.class);
	}

	@Override
	public void handle(HandlerContext context) {
		// The resource must be a ContentResourceState holding a Node; otherwise these casts throw
		// ClassCastException. canHandle checks only the type id.
		ContentResourceState resource = (ContentResourceState) context.getResource();
		Node node = (Node) resource.getContent();
		renderNode(context, node);
	}

	protected void renderNode(HandlerContext context, Node node) {
		Stream stream = new MemoryStream2();
		OutputSink sink = new BinaryWriter(stream);
		// The returned scope may be null. A non-null scope is disposed in finally, so it is closed
		// even when serialization throws.
		Disposable disposable = context.getContext().openOutput(context.getResource().getBaseUrl());
		try {
			context.getContext().getState().setBaseUrl(context.getResource().getCurrentUrl());
			// The engine builds the new current serializer from the previous one and this
			// resource.
			context.getContext().getState().setCurrentSerializer(context.getContext().getState().getEngine().buildFragment(context.getContext().getState().getCurrentSerializer(), context.getResource()));
			SerializerOptions options = new SerializerOptions();
			options.setStreamProvider(context.getContext());
			options.setIndent(true);
			options.setEncoding(context.getContext().getState().getEncoding());
			context.getContext().getHost().getService(DomSerializerService.class).getSerializer().serialize(node, sink, options);
		} finally {
			if (disposable != null)
				disposable.dispose();
		}

		sink.flush();
		// Rewinds so the response content is read from the first byte rather than from where the
		// writer stopped.
		stream.seek(0L, 0);
		context.setResponse(new ResponseMessage(200));
		context.getResponse().setContent(new StreamContent(stream));
		context.getResponse().getHeaders().getContentType().setMediaType(DomConstants.MimeTypes.HTML_TYPE);
		handleNext(context);
	}
}
