package com.belvovio.signature.internal.c.a.b.barcodecontrol;

import com.belvovio.signature.internal.c.a.b.generation.Pdf417CompactionMode;
import com.belvovio.signature.internal.c.a.b.generation.Pdf417ErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.Pdf417Parameters;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;

import java.awt.Component;
import java.nio.charset.Charset;

/// <summary>
/// Class for generation parameters specific for PDF-417 barcodes
/// </summary>
public class Pdf417ParametersUI
{
	/**
	 * Repainted after every setter in this class so the owning control regenerates the image.
	 */
	private final Component component;
	private Pdf417Parameters parameters;
	/**
	 * Writes go to the generator's own PDF-417 parameters, not to a copy kept here.
	 */
	Pdf417ParametersUI(Pdf417Parameters par, Component com)
	{
		this.component = com;
		this.parameters = par;
	}


	/// <summary>
	/// Pdf417 compaction mode for PDF-417 and MicroPDF417 barcode
	/// </summary>
	public Pdf417CompactionMode getPdf417CompactionMode()
	{
		return this.parameters.getPdf417CompactionMode();
	}

	public void setPdf417CompactionMode(Pdf417CompactionMode value)
	{
				this.parameters.setPdf417CompactionMode(value);
				this.component.repaint();
	}

	/// <summary>
	/// The algorithm, describing how the errors and erasures are corrected in barcodes
	/// </summary>
	public Pdf417ErrorLevel getPdf417ErrorLevel()
	{
		return this.parameters.getPdf417ErrorLevel();
	}

	public void setPdf417ErrorLevel(Pdf417ErrorLevel value)
	{
				this.parameters.setPdf417ErrorLevel(value);
				this.component.repaint();
	}
	/// <summary>
	/// Whether the barcode should be truncated
	/// </summary>
	public boolean getPdf417Truncate()
	{
		return this.parameters.getPdf417Truncate();
	}

	public void setPdf417Truncate(boolean value)
	{
				this.parameters.setPdf417Truncate(value);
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
	 * Columns and rows are passed through without checks. How they combine with the aspect ratio
	 * is decided by Pdf417Parameters.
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
	/// <summary>
	/// Specifies the file ID information for a MicroPDF417 Macro barcode
	/// </summary>
	public int getPdf417MacroFileID()
	{
		return this.parameters.getPdf417MacroFileID();
	}

	/**
	 * File ID, segment ID and segment count together describe one macro series. The segment ID
	 * should stay below the count, but nothing here enforces it.
	 */
	public void setPdf417MacroFileID(int value)
	{
				this.parameters.setPdf417MacroFileID(value);
				this.component.repaint();
	}

	/// <summary>
	/// Specifies the segment ID information for a MicroPDF417 Macro barcode
	/// </summary>
	public int getPdf417MacroSegmentID()
	{
		return this.parameters.getPdf417MacroSegmentID();
	}

	public void setPdf417MacroSegmentID(int value)
	{
				this.parameters.setPdf417MacroSegmentID(value);
				this.component.repaint();
	}

	/// <summary>
	/// The number of segments of PDF-417 code in barcodes
	/// </summary>
	public int getPdf417MacroSegmentsCount()
	{
		return this.parameters.getPdf417MacroSegmentsCount();
	}

	public void setPdf417MacroSegmentsCount(int value)
	{
				this.parameters.setPdf417MacroSegmentsCount(value);
				this.component.repaint();
	}

	/// <summary>
	/// The encoding of the code text
	/// </summary>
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


	public String ToString()
	{
				// Lists columns, rows, aspect ratio, compaction mode and error level. The truncate
				// flag, macro fields and encoding are left out.
				return ErrorText.format("Col: {0}; Row: {1}; {2}; {3}; {4}", new Object[]{getColumns(), getRows(), getAspectRatio(), getPdf417CompactionMode(), getPdf417ErrorLevel()});
	}
}
