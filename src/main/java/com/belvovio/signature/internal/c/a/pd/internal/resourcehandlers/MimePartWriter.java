/*
 * Writes the header block of one MIME part into the context stream. The block holds a boundary
 * line, the content type, a base64 transfer encoding for four image types, and a content location
 * derived from the current URL. For those image types it also swaps the response content for its
 * base64 text, so anything reading the content afterwards gets the encoded form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resourcehandlers;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.StringContent;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class MimePartWriter extends HandlerBase {
	@Override
	public boolean canHandle(HandlerContext context) {
		return true;
	}

	@Override
	public void handle(HandlerContext context) {
		BinaryWriter writer = new BinaryWriter(context.getStream());
		// The two CRLFs end any previous part before the boundary. With boundary b, the part
		// starts with CRLF CRLF, then --b, then CRLF.
		writer.writeFormatted("\r\n\r\n--{0}\r\n", context.getContext().getState().getBoundary());
		writer.writeFormatted("Content-Type: {0};\r\n", context.getResponse().getHeaders().getContentType().getMediaType());
		if (MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.IMAGE_TYPE_1) || MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.IMAGE_TYPE_2) || MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.IMAGE_TYPE_3) || MimeType.op_Equality(context.getResponse().getHeaders().getContentType().getMediaType(), DomConstants.MimeTypes.IMAGE_TYPE_4)) {
			context.getResponse().setContent(new StringContent(ValueConverter.toBase64(context.getResponse().getContent().readAsByteArray())));
			writer.writeFormatted("Content-Transfer-Encoding: {0}\r\n", "base64");
		}
		writer.writeFormatted("Content-Location: {0}\r\n\r\n", context.getContext().toContentLocation(context.getResource().getCurrentUrl()));
		// Flushed before handleNext, so the header bytes are in the stream before any later stage
		// appends the body after them.
		writer.flush();
		handleNext(context);
	}
}
