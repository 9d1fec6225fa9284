package com.belvovio.signature.internal.c.a.pd.internal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.encoders.LzwStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * LZW-filter.
 */
public class LzwFilter extends ContentFilter 
{ 
	/**
	 * Predictor.
	 */
	private int predictor = PredictorType.PNG_NONE;

	/**
	 * Number of colors used in the stream.
	 */
	private int colors = DEFAULT_COLORS;
	/**
	 * Each *Set flag is true only after a setter stored a non-default value. Only then is the
	 * matching key written to /DecodeParms, and any set flag makes the predictor be recomputed.
	 */
	private boolean colorsSet;

	/**
	 * Number of samples in each row.
	 */
	private int columns = DEFAULT_COLUMNS;
	private boolean columnsSet;

	/**
	 * The number of bits used to represent each color component in a sample.
	 */
	private int bitsPerComponent = DEFAULT_BITS_PER_COMPONENT;
	private boolean bitsPerComponentSet;

	/**
	 * Early change flag; selects the predictor used for multi-colour data.
	 */
	private boolean earlyChange;
	private boolean earlyChangeSet;

	/**
	 * Default number of colors.
	 */
	private static final int DEFAULT_COLORS = 1;

	/**
	 * Default column value.
	 */
	private static final int DEFAULT_COLUMNS = DEFAULT_COLORS;

	/**
	 * Default bits per component value.
	 */
	private static final int DEFAULT_BITS_PER_COMPONENT = 8;

	/**
	 * The key of parameters of decoding.
	 */
	private static final String DECODE_PARMS_KEY = "/DecodeParms";

	/**
	 * The name of predictor key.
	 */
	private static final String PREDICTOR_KEY = "/Predictor";

	/**
	 * The name of colors key.
	 */
	private static final String COLORS_KEY = "/Colors";

	/**
	 * The name of bits per component key.
	 */
	private static final String BITS_PER_COMPONENT_KEY = "/BitsPerComponent";

	/**
	 * The name of columns key.
	 */
	private static final String COLUMNS_KEY = "/Columns";

	/*
	 * {@inheritDoc}
	 */
	@Override
	public Stream createStream(Stream stream) {
		// The predictor is derived here rather than in the setters, so the order in which the
		// setters are called does not matter.
		updatePredictor();
		return predictor == PredictorType.NO_PREDICTION
				? new LzwStream(stream)
				: new LzwStream(stream, predictor, colors, columns, bitsPerComponent);
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	public void writeParams(PdfWriter writer) {
		updatePredictor();
		writer.writeNameValue("/Filter", "/LZWDecode");
		// With no prediction no /DecodeParms dictionary is written at all, so set values such as
		// /Columns are not emitted either.
		if (predictor != PredictorType.NO_PREDICTION) {
			writer.writeString(DECODE_PARMS_KEY);
			writer.writeDictStart();
			writer.writeEntry(PREDICTOR_KEY, predictor);
			if (colorsSet) {
				writer.writeEntry(COLORS_KEY, colors);
			}
			if (columnsSet) {
				writer.writeEntry(COLUMNS_KEY, columns);
			}
			if (bitsPerComponentSet) {
				writer.writeEntry(BITS_PER_COMPONENT_KEY, bitsPerComponent);
			}
			writer.writeDictEnd();
		}
	}

	/**
	 * Updates the predictor from the parameters of the current stream
	 * once any of them has been set.
	 */
	private void updatePredictor() {
		// Until a setter has run, the predictor keeps its initial PNG_NONE, which still differs
		// from NO_PREDICTION. Once any value is set, only three or more colors get a predictor:
		// PNG_PAETH with early change, PNG_OPTIMUM without it.
		if (earlyChangeSet || colorsSet || bitsPerComponentSet || columnsSet) {
			if (earlyChange) {
				if (colors >= 3) {
					predictor = PredictorType.PNG_PAETH;
				} else {
					predictor = PredictorType.NO_PREDICTION;
				}
			} else {
				if (colors >= 3) {
					predictor = PredictorType.PNG_OPTIMUM;
				} else {
					predictor = PredictorType.NO_PREDICTION;
				}
			}
		}
	}

	/**
	 * Represents number of colors used in the stream.
	 * 
	 * @return Number of colors used in the stream.
	 */
	public int getColors() {
		return this.colors;
	}

	/**
	 * Sets number of colors used in the stream.
	 * 
	 * @param colors Number of colors used in the stream.
	 */
	public void setColors(int colors) 
	{
		// Passing the default 1 is ignored: it neither overwrites an earlier value nor marks
		// colors as set.
		if (colors != DEFAULT_COLORS) 
		{
			this.colors = colors;
			colorsSet = true;
		}
	}

	/**
	 * Gets the number of samples in each row.
	 * 
	 * @return Gets the number of samples in each row.
	 */
	public int getColumns() 
	{
		return this.columns;
	}

	/**
	 * Sets the number of samples in each row.
	 * 
	 * @param columns Number of samples in each row.
	 */
	public void setColumns(int columns) 
	{
		// The default is 1, like colors; passing it leaves both the value and the flag untouched.
		if (columns != DEFAULT_COLUMNS) 
		{
			this.columns = columns;
			columnsSet = true;
		}
	}

	/**
	 * Gets the number of bits used to represent each color component in a
	 * sample.
	 * 
	 * @return Gets the number of bits used to represent each color component
	 *         in a sample.
	 */
	public int getBitsPerComponent() 
	{
		return this.bitsPerComponent;
	}

	/**
	 * Sets the number of bits used to represent each color component in a
	 * sample.
	 * 
	 * @param bitsPerComponent The number of bits used to represent each color
	 *        component in a sample.
	 */
	public void setBitsPerComponent(int bitsPerComponent) 
	{
		// Passing the default 8 leaves both the value and the flag untouched.
		if (bitsPerComponent != DEFAULT_BITS_PER_COMPONENT) 
		{
			this.bitsPerComponent = bitsPerComponent;
			bitsPerComponentSet = true;
		}
	}

	/**
	 * Sets the early change flag.
	 * 
	 * @param earlyChange The early change flag.
	 */
	public void setEarlyChange(boolean earlyChange) 
	{
		// Unlike the other setters, any value counts as set here, false included.
		this.earlyChange = earlyChange;
		earlyChangeSet = true;
	}
}
