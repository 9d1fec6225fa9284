/*
 * Describes LZW compression with an optional predictor. Setters record only non-default
 * parameters, and normalize derives the predictor from them. Both wrapStream and writeTo run
 * normalize, so the encoder and the written /DecodeParms agree.
 */
package com.belvovio.signature.internal.c.a.s.internal.w1;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.c.a.s.internal.filters3.LzwEncodeStream;

public class LzwFilter extends StreamFilter {
	/**
	 * Stays 10 only while no setter has recorded anything, and writeTo then emits /DecodeParms
	 * holding just /Predictor 10.
	 */
	private int predictor = 10;
	private int colors = 1;
	private boolean hasColors;
	private int columns = 1;
	private boolean hasColumns;
	private int bitsPerComponent = 8;
	private boolean hasBitsPerComponent;
	private boolean earlyChange;
	private boolean earlyChangeSet;

	@Override
	public Stream2 wrapStream(Stream2 innerStream) {
		this.normalize();
		return (Stream2) (this.predictor == 1 ? new LzwEncodeStream(innerStream)
				: new LzwEncodeStream(innerStream, this.predictor, this.colors, this.columns, this.bitsPerComponent));
	}

	@Override
	public void writeTo(XrefWriter cb) {
		this.normalize();

		cb.writeNameEntry("/Filter", "/LZWDecode");

		if (this.predictor != 1) {
			cb.writeKey("/DecodeParms");
			cb.beginDictionary();
			cb.writeIntEntry("/Predictor", this.predictor);

			if (this.hasColors)
				cb.writeIntEntry("/Colors", this.colors);

			if (this.hasColumns)
				cb.writeIntEntry("/Columns", this.columns);

			if (this.hasBitsPerComponent)
				cb.writeIntEntry("/BitsPerComponent", this.bitsPerComponent);

			cb.endDictionary();
		}
	}

	private void normalize() {
		// Any recorded parameter or early-change call replaces the predictor: three or more colors
		// give 14 or 15 depending on earlyChange, fewer give 1. For example, setColumns(100) alone
		// yields 1, so the plain encoder is used and no /DecodeParms is written.
		if (this.earlyChangeSet || this.hasColors || this.hasBitsPerComponent || this.hasColumns) {
			if (this.earlyChange)
				this.predictor = this.colors >= 3 ? 14 : 1;
			else
				this.predictor = this.colors >= 3 ? 15 : 1;
		}
	}

	public final void setColors(int value) {
		// Passing the default leaves everything unchanged, so setColors(1) after setColors(3)
		// keeps colors at 3.
		if (value != 1) {
			this.colors = value;
			this.hasColors = true;
		}
	}

	public final void setColumns(int value) {
		if (value != 1) {
			this.columns = value;
			this.hasColumns = true;
		}
	}

	public final void setBitsPerComponent(int value) {
		if (value != 8) {
			this.bitsPerComponent = value;
			this.hasBitsPerComponent = true;
		}
	}

	public final void setEarlyChange(boolean value) {
		this.earlyChange = value;
		this.earlyChangeSet = true;
	}
}
