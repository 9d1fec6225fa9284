/*
 * Encodes text into a Data Matrix symbol. The constructor copies the settings it needs from
 * DataMatrixOptions into fields, and encode chooses one of two engines. ECC 200 and automatic ECC
 * go to a newly configured DataMatrixEncoder. Other ECC types go to EccEncoder, which gets only
 * the ECC type, encode mode and version. The display text is fixed before any FNC1 processing.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEccType;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixVersion;
import com.belvovio.signature.internal.c.a.b.generation.MacroCharacter;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.datamatrix.DataMatrixEncoder;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.ecc.EccEncoder;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.c.a.b.internal.options.DataMatrixOptions;

public class DataMatrixBarcode extends BaseEncoder {
	/**
	 * Escape character
	 */
	private static final char ESCAPE_CHAR = (char) 232;
	
	private final int width;
	private final int height;
	
	private DataMatrixVersion version;
	private DataMatrixEncodeMode encodeMode;
	
	/**
	 * When non-empty, this text is shown instead of the input; subclasses set it through
	 * setDefaultText.
	 */
	private String defaultText = StringHelper.empty;

	private DataMatrixEccType eccType;

	protected MacroCharacter macroCharacter;
	
	private boolean compactInput;
	private CharsetHolder encoding;

	private int structuredAppendIndex = 0;
	private int structuredAppendCount = 0;

	private int maxColumns = 0;

	private int maxRows;

	private boolean rectangular;

	/**
	 * Copied into each new DataMatrixEncoder, so a subclass change takes effect on the next encode
	 * call.
	 */
	protected boolean autoDetect = true;

	protected String getDefaultText() {
		return defaultText;
	}

	protected void setDefaultText(String value) {
		defaultText = value;
	}

	/**
	 * Initializes a new instance of DataMatrix Barcode class.
	 * 
	 * @param generationOptions Settings for class
	 */
	public DataMatrixBarcode(DataMatrixOptions generationOptions) {
		super(generationOptions);

		eccType = generationOptions.getEccType();
		encodeMode = generationOptions.getEncodeMode();
		macroCharacter = generationOptions.getMacroCharacter();
		version = generationOptions.getVersion();

		structuredAppendIndex = generationOptions.getStructuredAppendIndex();
		structuredAppendCount = generationOptions.getStructuredAppendCount();
		maxColumns = generationOptions.getMaxColumns();
		encoding = generationOptions.getEncoding();
		maxRows = generationOptions.getMaxRows();
		rectangular = generationOptions.isRectangular();
		// The minimum columns and rows become the encoder's minimum width and height.
		width = generationOptions.getMinColumns();
		height = generationOptions.getMinRows();
		// When FNC1 is enabled, encode passes the input through RangeUtils.applyFnc1 before
		// handing it to either engine.
		compactInput = generationOptions.isFnc1Enabled();
	}

	/**
	 * Encodes the specified data.
	 * 
	 * @param data The data.
	 * @return String representation of encoded data
	 */
	@Override
	public String encode(String data) {
		// Set from the raw input, so the shown text never contains the FNC1 changes made below.
		setEncodedData(defaultText.length() > 0 ? defaultText : data);

		String code = data;

		if (compactInput) {
			code = RangeUtils.applyFnc1(code);
		}

		// ECC_AUTO takes the same path as ECC_200.
		if (eccType == DataMatrixEccType.ECC_AUTO
				|| eccType == DataMatrixEccType.ECC_200) {
			return encodeEcc200(code);
		}

		return new EccEncoder().encode(code, eccType, encodeMode, version);
	}

	/**
	 * Encodes data to ECC200 data matrix
	 * 
	 * @param data The data.
	 * @return String representation of encoded data
	 */
	private String encodeEcc200(String data) {
		// A new encoder is built on each call, so no state carries over between encodings.
		// macroCharacter and autoDetect are assigned as fields, and the other settings go through
		// setters.
		DataMatrixEncoder encoder = new DataMatrixEncoder();

		encoder.setMinWidth(width);
		encoder.setMinHeight(height);
		encoder.setEncodeMode(encodeMode);

		encoder.macroCharacter = this.macroCharacter;
		encoder.setVersion(version);

		encoder.setStructuredAppendIndex(structuredAppendIndex);
		encoder.setStructuredAppendCount(structuredAppendCount);

		encoder.setMaxColumns(maxColumns);
		encoder.setMaxRows(maxRows);
		encoder.setEncoding(encoding);
		encoder.setRectangular(rectangular);

		encoder.autoDetect = this.autoDetect;

		return encoder.encode(data).toString();

	}
}
