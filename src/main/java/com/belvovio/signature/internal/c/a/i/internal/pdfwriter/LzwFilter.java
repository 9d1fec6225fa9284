package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * LZW filter whose PNG predictor depends on which image parameters were set on it.
 */
class LzwFilter extends PdfFilter2 {

	/// <summary>
	/// Initializes a new instance of the <see cref="LzwFilter"/> class.
	/// </summary>
	LzwFilter() {
	}

	/// <summary>
	/// Returns a stream that encodes the data written to it into the base stream.
	/// </summary>
	/// <param name="baseStream">The stream that receives the encoded data.</param>
	/// <returns>A new <see cref="Stream"/> to be filtered.</returns>
	@Override
	Stream encode(Stream baseStream) {
		// The predictor is recomputed here and in writeParams so the encoded data and the
		// /DecodeParms dictionary always agree.
		updatePredictor();
		return predictor == 1 ? new LzwEncodeStream(baseStream)
				: new LzwEncodeStream(baseStream, predictor, colors, columns, bitsPerComponent);
	}

	/// <summary>
	/// Writes parameters to the <see cref="PdfWriter"/>.
	/// </summary>
	/// <param name="writer">The writer.</param>
	@Override
	void writeParams(PdfWriter writer) {
		updatePredictor();
		writer.writeNameString("/Filter", "/LZWDecode");
		// Predictor 1 means no prediction, so the decode dictionary is left out. If no setter was
		// called, the predictor stays 10 and only /Predictor is written.
		if (predictor != 1) {
			writer.writeName(DECODE_PARMS);
			writer.beginDict();
			writer.writeNameInt(PREDICTOR, predictor);
			// Only values set away from their defaults are written, so a reader falls back to the
			// same defaults the encoder used.
			if (colorsSet)
				writer.writeNameInt(COLORS, colors);
			if (columnsSet)
				writer.writeNameInt(COLUMNS, columns);
			if (bitsPerComponentSet)
				writer.writeNameInt(BITS_PER_COMPONENT, bitsPerComponent);
			writer.endDict();
		}
	}

	private int predictor = 10;

	private int colors = DEFAULT_COLORS;
	private boolean colorsSet;

	private int columns = DEFAULT_COLUMNS;
	private boolean columnsSet;

	private int bitsPerComponent = DEFAULT_BITS_PER_COMPONENT;
	private boolean bitsPerComponentSet;

	private boolean earlyChange;
	private boolean earlyChangeSet;

	private static final int DEFAULT_COLORS = 1;
	private static final int DEFAULT_COLUMNS = 1;
	private static final int DEFAULT_BITS_PER_COMPONENT = 8;

	private static final String DECODE_PARMS = "/DecodeParms";
	private static final String PREDICTOR = "/Predictor";
	private static final String COLORS = "/Colors";
	private static final String BITS_PER_COMPONENT = "/BitsPerComponent";
	private static final String COLUMNS = "/Columns";

	/**
	 * Once any parameter has been set, three or more colors select 14 with early change and 15
	 * without it, and fewer colors turn prediction off. After that the predictor never returns to
	 * 10.
	 */
	private void updatePredictor() {
		if (this.earlyChangeSet
				|| this.colorsSet
				|| this.bitsPerComponentSet
				|| this.columnsSet) {
			if (this.earlyChange) {
				if (this.colors >= 3)
					this.predictor = 14;
				else this.predictor = 1;
			} else {
				if (this.colors >= 3)
					this.predictor = 15;
				else this.predictor = 1;
			}
		}
	}

	int getColors() {
		return colors;
	}

	/**
	 * Passing the default 1 does nothing and leaves colorsSet false, so it cannot trigger the
	 * predictor change.
	 */
	void setColors(int colors) {
		if (colors == DEFAULT_COLORS)
			return;

		this.colors = colors;
		this.colorsSet = true;
	}

	int getColumns() {
		return columns;
	}

	void setColumns(int columns) {
		if (columns == DEFAULT_COLUMNS)
			return;

		this.columns = columns;
		this.columnsSet = true;
	}

	int getBitsPerComponent() {
		return bitsPerComponent;
	}

	void setBitsPerComponent(int bitsPerComponent) {
		if (bitsPerComponent == DEFAULT_BITS_PER_COMPONENT)
			return;

		this.bitsPerComponent = bitsPerComponent;
		this.bitsPerComponentSet = true;
	}

	/**
	 * <p>
	 * Set the early change parameter of the LZW compression.
	 * </p>
	 * <p>
	 * It selects the predictor used when there are at least 3 colors.
	 * </p>
	 *
	 * @param earlyChange the early change flag, false by default
	 */
	public void setEarlyChange(boolean earlyChange) {
		// Setting this flag alone is enough to trigger the predictor change. The flag itself is
		// never written to the dictionary.
		this.earlyChange = earlyChange;
		this.earlyChangeSet = true;
	}

}
