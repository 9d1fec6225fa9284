/*
 * begin parses the incoming data with a new SpreadsheetChunkReader, and finish registers that
 * reader in the context's chunkReaders under this element's id. If begin never ran, finish
 * registers nothing.
 */
package com.belvovio.signature.internal.shapes4;

class ShapeRecord4 extends ChartElement {
	  private SpreadsheetChunkReader valueWriter = null;

	  @Override
	  void begin(BinaryReader data, ParseState2 parseState, NumbersDocumentContext nb_doc, WriterContext ctx) {
	    this.valueWriter = new SpreadsheetChunkReader(ctx, nb_doc);
	    this.valueWriter.parse(data, ctx.settings);
	  }

	  @Override
	  void finish(NumbersDocumentContext nb_doc, WriterContext ctx) {
	    if (this.valueWriter != null)
	      ctx.chunkReaders.put(this.id, this.valueWriter);
	  }
	}
