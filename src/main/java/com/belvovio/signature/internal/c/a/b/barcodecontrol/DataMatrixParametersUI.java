package com.belvovio.signature.internal.c.a.b.barcodecontrol;

import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEccType;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixParameters;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixVersion;
import com.belvovio.signature.internal.c.a.b.generation.MacroCharacter;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;

import java.awt.Component;
import java.nio.charset.Charset;

/// <summary>
/// Class for generation parameters specific for DataMatrix barcodes
/// </summary>
public class DataMatrixParametersUI
{
	/**
	 * The DataMatrix parameters owned by the generator. Setters write straight to this object.
	 */
	private DataMatrixParameters parameters;
	/**
	 * Repainted after the ECC, encode mode, columns, rows, aspect ratio and encoding setters.
	 */
	private final Component component;

	DataMatrixParametersUI(DataMatrixParameters par, Component com)
	{
		this.component = com;
		this.parameters = par;
	}
	
	/// <summary>
	/// Data error correction level for DataMatrix barcode
	/// </summary>
	public DataMatrixEccType getDataMatrixEcc()
	{
		return this.parameters.getDataMatrixEcc();
	}

	public void setDataMatrixEcc(DataMatrixEccType value)
	{
				this.parameters.setDataMatrixEcc(value);
				this.component.repaint();
	}

	/// <summary>
	/// Data encoding mode for DataMatrix barcode 
	/// </summary>
	public DataMatrixEncodeMode getDataMatrixEncodeMode()
	{
		return this.parameters.getDataMatrixEncodeMode();
	}

	public void setDataMatrixEncodeMode(DataMatrixEncodeMode value)
	{
				this.parameters.setDataMatrixEncodeMode(value);
				this.component.repaint();
	}

	/// <summary>
	/// The number of columns
	/// </summary>
	public int getColumns()
	{
		return this.parameters.getColumns();
	}
	/**
	 * Passed through unchanged. Any limits come from DataMatrixParameters.
	 */
	public void setColumns(int value)
	{
				this.parameters.setColumns(value);
				this.component.repaint();
	}

	/// <summary>
	/// The number of rows
	/// </summary>
	public int getRows()
	{
		return this.parameters.getRows();
	}
	public void setRows(int value)
	{
				this.parameters.setRows(value);
				this.component.repaint();
	}
	
	/// <summary>
	/// The version of DataMatrix barcode
	/// </summary>
	public DataMatrixVersion getDataMatrixVersion()
	{
			return this.parameters.getDataMatrixVersion(); 
	}
	/**
	 * This setter and the ones below up to setMacroCharacters do not repaint. Their values take
	 * effect the next time the control is painted for another reason.
	 */
	public void setDataMatrixVersion(DataMatrixVersion value)
	{
			this.parameters.setDataMatrixVersion(value); 
	}
	
	/// <summary>
	/// Defines one row in the barcode as reader programming area.
	/// </summary>
	public boolean isReaderProgramming()
	{
			return this.parameters.isReaderProgramming(); 
	}
	public void setReaderProgramming(boolean value)
	{
			this.parameters.setReaderProgramming(value); 
	}
	
	/// <summary>
	/// Sequence order of barcodes in a series of structured append barcodes
	/// </summary>
	public int getStructuredAppendBarcodeId()
	{
			return this.parameters.getStructuredAppendBarcodeId(); 
	}
	/**
	 * Should fall within the count set by setStructuredAppendBarcodesCount, because together they
	 * describe one series. No check is made here.
	 */
	public void setStructuredAppendBarcodeId(int value)
	{
			this.parameters.setStructuredAppendBarcodeId(value); 
	}
	
	/// <summary>
	/// The total number of barcodes in a series of structured append barcodes
	/// </summary>
	public int getStructuredAppendBarcodesCount()
	{
			return this.parameters.getStructuredAppendBarcodesCount(); 
	}
	public void setStructuredAppendBarcodesCount(int value)
	{
			this.parameters.setStructuredAppendBarcodesCount(value); 
	}
	
	/// <summary>
	/// A unique value for the series of structured append barcodes
	/// </summary>
	public int getStructuredAppendFileId()
	{
			return this.parameters.getStructuredAppendFileId(); 
	}
	public void setStructuredAppendFileId(int value)
	{
			this.parameters.setStructuredAppendFileId(value); 
	}
	
	/// <summary>
	/// Extended Channel Interpretation (ECI) Id
	/// </summary>
	public int getECIEncoding()
	{
			return this.parameters.getECIEncoding(); 
	}
	public void setECIEncoding(int value)
	{
			this.parameters.setECIEncoding(value); 
	}
	
	/// <summary>
	/// Pre-formatting macro character at the beginning and at the end of the text
	/// </summary>
	public MacroCharacter getMacroCharacters()
	{
			return this.parameters.getMacroCharacters(); 
	}
	public void setMacroCharacters(MacroCharacter value)
	{
			this.parameters.setMacroCharacters(value); 
	}
	
	/// <summary>
	/// Aspect ratio of barcode
	/// </summary>
	public float getAspectRatio()
	{
		return this.parameters.getAspectRatio();
	}
	public void setAspectRatio(float value)
	{
				this.parameters.setAspectRatio(value);
				this.component.repaint();
	}
	

	public Charset getCodeTextEncoding()
	{
		return this.parameters.getCodeTextEncoding();
	}

	/// <summary>
	/// The encoding of the code text
	/// </summary>
	public void setCodeTextEncoding(Charset value)
	{
				this.parameters.setCodeTextEncoding(value);
				this.component.repaint();
	}

	@Override
	public String toString()
	{
				// Twelve placeholders map by position to the array: columns, rows, aspect ratio,
				// ECC, version, encode mode, macro characters, the three structured-append values,
				// ECI and reader programming. Keep the two lists aligned when adding fields.
				return ErrorText.format("Col: {0}; Row: {1}; Aspect Ratio: {2}; ECC type: {3}; Version: {4}; Encode mode: {5}; Macro characters: {6}; StructuredAppendBarcodeId {7}; StructuredAppendBarcodesCount {8}; StructuredAppendFileId {9}; ECIEncoding: {10}; Reader programming: {11}", new Object[]{getColumns(), getRows(), getAspectRatio(), getDataMatrixEcc(), getDataMatrixVersion(), getDataMatrixEncodeMode(), getMacroCharacters(), getStructuredAppendBarcodeId(), getStructuredAppendBarcodesCount(), getStructuredAppendFileId(), getECIEncoding(), isReaderProgramming()});
	}
}
