/*
 * Converts a font read from the input stream into OpenType output. loadSource parses the stream
 * into table providers, and convertDocument hands the first one to an OpenTypeFontWriter and
 * writes the built font to the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.codec;

import com.belvovio.signature.internal.fonts.writer.DecoderState;
import com.belvovio.signature.internal.fonts.writer.OpenTypeFontWriter;
import com.belvovio.signature.internal.io4.DataStream;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.io4.StreamAdapter;

public class DocumentConverter {
	public static void convertDocument(Stream2 input, Stream2 output, boolean keepTables,
			DecoderState[] decoderState) {
		TableProvider sourceFont = loadSource(input);
		OpenTypeFontWriter fontWriter = new OpenTypeFontWriter(keepTables);
		fontWriter.buildFont(sourceFont, decoderState).write(new DataStream(output));
	}

	public static TableProvider loadSource(Stream2 baseStream) {
		FormattingElementList formats = FormattingElementList.create();
		formats.configure(false);
		// Only the first parsed result is used, so an empty result array throws
		// ArrayIndexOutOfBoundsException.
		return formats.parse(new StreamAdapter(baseStream))[0];
	}
}
