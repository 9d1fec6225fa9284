/*
 * Mutable state shared by the JPEG coding steps: the scan list and a cursor into it, the
 * row/column position, block and marker counters, the Huffman tables and layers keyed by byte, the
 * frame, the options and a bit writer. Only the scan list is created by the constructor. Every
 * other reference starts null until a caller sets it, and the counters start at zero.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.imaging.options.JpegOptions2;

/// 
/// Jpeg decoder context.
/// 
public class JpegContext
{
	private int rowIndex;
	public int getRowIndex()
	{
		return rowIndex;
	}
	public void setRowIndex(int value)
	{
		rowIndex = value;
	}

	/**
	 * Public cursor read by getCurrentScan. Callers advance it directly to move to the next entry
	 * of scans.
	 */
	public int scanIndex = 0;

	/**
	 * Looks up the entry at scanIndex on each call, so changing scanIndex or replacing the list
	 * changes the result.
	 */
	public JpegScanComponent getCurrentScan()
	{
		return scans.getItem(scanIndex);
	}

	private Dictionary2<Byte, JpegHuffmanTable> huffmanTables;
	public Dictionary2<Byte, JpegHuffmanTable> getHuffmanTables()
	{
		return huffmanTables;
	}
	public void setHuffmanTables(Dictionary2<Byte, JpegHuffmanTable> value)
	{
		huffmanTables = value;
	}

	private int blockCount;
	public int getBlockCount()
	{
		return blockCount;
	}
	public void setBlockCount(int value)
	{
		blockCount = value;
	}

	private BitWriter bitWriter;
	public BitWriter getBitWriter()
	{
		return bitWriter;
	}
	public void setBitWriter(BitWriter value)
	{
		bitWriter = value;
	}

	private int columnIndex;
	public int getColumnIndex()
	{
		return columnIndex;
	}
	public void setColumnIndex(int value)
	{
		columnIndex = value;
	}

	private GenericList<JpegScanComponent> scans;
	public GenericList<JpegScanComponent> getScans()
	{
		return scans;
	}
	public void setScans(GenericList<JpegScanComponent> value)
	{
		scans = value;
	}

	private int markerCount;
	public int getMarkerCount()
	{
		return markerCount;
	}
	public void setMarkerCount(int value)
	{
		markerCount = value;
	}

	private JpegFrame frame;
	public JpegFrame getFrame()
	{
		return frame;
	}
	public void setFrame(JpegFrame value)
	{
		frame = value;
	}

	private int chromaMode;
	public int getChromaMode()
	{
		return chromaMode;
	}
	public void setChromaMode(int value)
	{
		chromaMode = value;
	}

	private JpegOptions2 options;
	public JpegOptions2 getOptions()
	{
		return options;
	}
	public void setOptions(JpegOptions2 value)
	{
		options = value;
	}

	/**
	 * True only once a frame has been set and at least one marker has been counted, e.g. a set
	 * frame with markerCount 0 is still not ready.
	 */
	public boolean isReady()
	{
		return getFrame() != null && getMarkerCount() != 0;
	}

	private int sampleCount;
	public int getSampleCount()
	{
			return this.sampleCount;
	}
	public void setSampleCount(int value)
	{
			this.sampleCount = value;
	}

	private int precision;
	public int getPrecision()
	{
		return this.precision;
	}
	public void setPrecision(int value)
	{
		this.precision = value;
	}

	private Dictionary2<Byte, Layer> layers;
	public Dictionary2<Byte, Layer> getLayers()
	{
		return this.layers;
	}
	public void setLayers(Dictionary2<Byte, Layer> value)
	{
		this.layers = value;
	}

	/**
	 * Creates the empty scan list here so getScans never returns null. Huffman tables, layers and
	 * frame must be set before use.
	 */
	public JpegContext()
	{
		this.scans = new GenericList<JpegScanComponent>();
	}
}
