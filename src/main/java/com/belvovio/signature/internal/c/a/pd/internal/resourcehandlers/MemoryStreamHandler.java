/*
 * Buffers a response body in memory and lets the registered Document/MemoryStream callback work on
 * it for the host's active document. The rewound buffer then replaces the original response
 * content before the chain continues, so later handlers read the buffered copy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.StreamContent;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class MemoryStreamHandler extends HandlerBase {
	@Override
	public boolean canHandle(HandlerContext context) {
		// Requires a non-null response. Because of how the terms group, a successful status is
		// needed only for IMAGE_TYPE_1; IMAGE_TYPE_2 and IMAGE_TYPE_3 are taken whatever the
		// status.
		return (context.getResponse().isSuccess() && MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.IMAGE_TYPE_1)) || MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.IMAGE_TYPE_2) || MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.IMAGE_TYPE_3);
	}

	@Override
	public void handle(HandlerContext context) {
		MemoryStream2 memoryStream = CommonUtils.toMemoryStream(context.getResponse().getContent().readAsStream());
		// Registered callback that post-processes the buffered content for the active document
		MethodInvoker func33 = (MethodInvoker) StringKeyedStore.get("Func3<Document, MemoryStream, IDisposable>");
		Disposable invoke = (Disposable) func33.invoke(context.getContext().getHost().getActiveDocument(), memoryStream);
		if (invoke != null) {
			invoke.dispose();
		}

		// Copying and the callback can leave the position past the start; seeking to 0 lets the
		// next reader of the content begin at the first byte.
		memoryStream.seek(0L, 0);
		context.getResponse().setContent(new StreamContent(memoryStream));
		handleNext(context);
	}
}
