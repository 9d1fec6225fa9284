/*
 * Reads EMF records one at a time from an input stream, which must first be supplied through
 * setStream. Each readRecord call serves a small pending queue first; otherwise it reads a
 * little-endian type and size, loads the payload up to a configurable limit, creates a record
 * object chosen by the type number and lets that object parse the payload. Any failure while
 * reading or parsing reaches the caller as a RenderException that wraps the cause.
 */
package com.belvovio.signature.internal.emf.escape;

import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.base.Record;
import com.belvovio.signature.internal.metafile.bitmap.BitBltRecord;
import com.belvovio.signature.internal.metafile.bitmap.ComplexShapeRecord;
import com.belvovio.signature.internal.metafile.bitmap.ImageRecord;
import com.belvovio.signature.internal.metafile.bitmap.PointShapeRecord;
import com.belvovio.signature.internal.metafile.bitmap.RectShapeRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.bitmap.StretchDibitsRecord;
import com.belvovio.signature.internal.metafile.bitmap.TriangleShapeRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.clipping.EmptyRecord;
import com.belvovio.signature.internal.imaging.render.engine.graphics.record.ExtraDataRecord;
import com.belvovio.signature.internal.imaging.render.engine.graphics.record.NormalizedRectRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.clipping.PointRecord;
import com.belvovio.signature.internal.imaging.render.engine.graphics.record.ShapeModeRecord;
import com.belvovio.signature.internal.imaging.render.engine.graphics.record.SingleValueRecord;
import com.belvovio.signature.internal.imaging.render.engine.graphics.comment.CommentRecord;
import com.belvovio.signature.internal.imaging.render.engine.graphics.header.EmfHeaderRecord;
import com.belvovio.signature.internal.imaging.render.engine.graphics.header.PaletteEofRecord;
import com.belvovio.signature.internal.c.a.a.g.records.ArcClipRecord;
import com.belvovio.signature.internal.c.a.a.g.records.ArcDrawRecord;
import com.belvovio.signature.internal.c.a.a.g.records.ArcFillStrokeRecord;
import com.belvovio.signature.internal.c.a.a.g.records.CenteredArcRecord;
import com.belvovio.signature.internal.c.a.a.g.records.DrawGlyphsRecord;
import com.belvovio.signature.internal.c.a.a.g.records.DrawGlyphsWideRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.EllipseRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.ExtFloodFillRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.ExtTextOutARecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.ExtTextOutWRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.FillCurrentPathRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.FillRegionRecord;
import com.belvovio.signature.internal.c.a.a.g.records.FloatPathRecord;
import com.belvovio.signature.internal.c.a.a.g.records.FloatPolyPolygonRecord;
import com.belvovio.signature.internal.c.a.a.g.records.FloatPolyPolylineRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.FrameRegionRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.GradientFillRecord;
import com.belvovio.signature.internal.c.a.a.g.records.IntPathRecord;
import com.belvovio.signature.internal.c.a.a.g.records.IntPolyPolygonRecord;
import com.belvovio.signature.internal.c.a.a.g.records.IntPolyPolylineRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.LineToRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.PaintRegionRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.PieRecord;
import com.belvovio.signature.internal.c.a.a.g.records.PointColorRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.PolyBezier16Record;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.PolyBezierRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.PolyBezierTo16Record;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.drawing.PolyBezierToRecord;
import com.belvovio.signature.internal.c.a.a.g.records.RectangleDrawRecord;
import com.belvovio.signature.internal.c.a.a.g.records.RestoreDcRecord;
import com.belvovio.signature.internal.c.a.a.g.records.RoundRectRecord;
import com.belvovio.signature.internal.c.a.a.g.records.SaveDcRecord;
import com.belvovio.signature.internal.c.a.a.g.records.SelectObjectRecord;
import com.belvovio.signature.internal.c.a.a.g.records.SetBkModeRecord;
import com.belvovio.signature.internal.c.a.a.g.records.SetClipRecord;
import com.belvovio.signature.internal.c.a.a.g.records.SetMapModeRecord;
import com.belvovio.signature.internal.c.a.a.g.records.SetTextAlignRecord;
import com.belvovio.signature.internal.c.a.a.g.records.SetTextColorRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.graphics.records.BrushRecord;
import com.belvovio.signature.internal.graphics.records.ComplexPathRecord;
import com.belvovio.signature.internal.graphics.records.FontRecord;
import com.belvovio.signature.internal.graphics.records.ImageDataRecord;
import com.belvovio.signature.internal.graphics.records.PathFillRecord;
import com.belvovio.signature.internal.graphics.records.PathStrokeRecord;
import com.belvovio.signature.internal.graphics.records.PenStyleRecord;
import com.belvovio.signature.internal.metafile.staterecords.AbortPathRecord;
import com.belvovio.signature.internal.metafile.staterecords.CloseFigureRecord;
import com.belvovio.signature.internal.metafile.staterecords.EndPathRecord;
import com.belvovio.signature.internal.metafile.staterecords.FillPathRecord;
import com.belvovio.signature.internal.metafile.staterecords.StrokeAndFillPathRecord;
import com.belvovio.signature.internal.metafile.staterecords.StrokePathRecord;
import com.belvovio.signature.internal.metafile.raw.RawRecord;
import com.belvovio.signature.internal.metafile.valuerecords.ColorArrayRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.selection.DeleteObjectRecord;
import com.belvovio.signature.internal.metafile.valuerecords.IntPairRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.selection.ObjectSelectionRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.selection.SelectPaletteRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.BackgroundColorRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.BackgroundModeRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.ColorAdjustmentRecord;
import com.belvovio.signature.internal.metafile.drawingrecords.ExtendedRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.InvertRegionRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.MapModeRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.MoveToRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.PolyFillModeRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.RealizePaletteRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.RestoreStateRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.SaveStateRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.ScaleViewportExtRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.ScaleWindowExtRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.SetArcDirectionRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.SetBrushOrgRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.SetIcmModeRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.SetLayoutRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.SetMapperFlagsRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.SetMiterLimitRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.SetRop2Record;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.SetViewportExtRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.SetViewportOrgRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.SetWindowOrgRecord;
import com.belvovio.signature.internal.metafile.drawingrecords.SizeRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.StretchBltModeRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.TextAlignmentRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.state.TextColorRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.transform.ModifyWorldTransformRecord;
import com.belvovio.signature.internal.imaging.graphics.metafiles.emf.transform.SetWorldTransformRecord;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides an interface for reading Emf metafile.
 * EmfRecordReader works with the stream and returns every record sequentially.
 */
public class EmfRecordReader 
{
    // metafile stream    
	private InputStream stream = null;
	
	/**
	 * Records handed out ahead of the stream: readRecord removes them from the front, one per
	 * call, before reading any more bytes.
	 */
	private List<Record> pendingRecords = new ArrayList<Record>();
	
	private int count = 0;
	
	/**
	 * Largest accepted payload in bytes, not counting the 8 bytes of type and size; 64 * 1024 =
	 * 65536 by default.
	 */
	int maxRecordSize = 64 * 1024;
	
	/**
	 * Leaves the stream unset; without a later setStream call, readRecord fails when it first
	 * reads, and that failure is wrapped as a RenderException.
	 */
	public EmfRecordReader()
	{
	
	}
	
	/**
	 * Sets stream containing metafile
	 * @param stream The metafile stream.
	 * @throws RenderException 
	 */
	public void setStream(InputStream stream) throws RenderException 
	{
		// A null stream is rejected with the unchecked InvalidParameterException rather than the
		// declared RenderException.
		if (stream == null)
			throw new InvalidParameterException("stream cannot be null");
			
		// Replacing the stream leaves the pending queue as it is, so queued records are still
		// returned before the new stream is read.
		this.stream = stream;
	}
	
	/**
	 * Reads metafile record
	 * @return The metafile record.
	 * @throws RenderException 
	 */
	public Record readRecord() throws RenderException 
	{
        // Taking index 0 and removing it makes the list behave first in, first out.
        if (!this.pendingRecords.isEmpty())
        {
            Record result = this.pendingRecords.get(0);
            this.pendingRecords.remove(0);
            return result;
        }
        
		try {
			// The size field counts the whole record, including the 8 bytes of these two fields,
			// so 8 is subtracted to get the payload length; a size field of 20 leaves 12 payload
			// bytes.
			int recordFunction = readDword();
			int recordSize = readDword() - 8;

			// Size fields below 8 give a negative length and are rejected. A field with the top
			// bit set reads as a negative int: 0xFFFFFFFF becomes -1 and then -9, while 0x80000000
			// wraps during the subtraction to 2147483640 and exceeds the limit. The exception
			// thrown here is caught below and wrapped again.
			if(recordSize < 0 || recordSize > maxRecordSize)
				throw new RenderException("Error reading file.");
			
			// The array is sized straight from the header, which is why the limit check has to
			// come before this allocation.
			byte[] data = new byte[recordSize];
			// The returned count is not checked; if the stream ends early, the rest of data keeps
			// its zero initial values and is parsed as such.
			readBytes(data);
			
			Record record = null;
			
			// Maps the type number to a new, empty record object of the matching class; the object
			// gets its contents from data only after the switch.
			switch (recordFunction)
			{
				case 1:
					record = new EmfHeaderRecord();
					break;

				case 2:
					record = new PolyBezierRecord();
					break;

				case 3:
					record = new SelectObjectRecord();
					break;

				case 4:
					record = new SetTextColorRecord();
					break;
					
				case 5:
					record = new PolyBezierToRecord();
					break;
					
				case 6:
					record = new SetTextAlignRecord();
					break;

				case 7:
					record = new FloatPolyPolylineRecord();
					break;
					                    
				case 8:
					record = new FloatPolyPolygonRecord();
					break;
					                    
				case 9:
					record = new SizeRecord();
					break;
					                    
				case 10:
					record = new SetWindowOrgRecord();
					break;
					                    
				case 11:
					record = new SetViewportExtRecord();
					break;
					                    
				case 12:
					record = new SetViewportOrgRecord();
					break;
					                    
				case 13:
					record = new SetBrushOrgRecord();
					break;
					                    
				case 14:
					record = new PaletteEofRecord();
					break;
					
				// A PaletteEofRecord created in the case above is parsed like any other record and
				// then takes one extra step through the pending queue below.
				case 15:
					record = new PointColorRecord();
					break;
					
				case 16:
					record = new SetMapperFlagsRecord();
					break;
					
				case 17:
					record = new MapModeRecord();
					break;
					
				case 18:
					record = new BackgroundModeRecord();
					break;
					
				case 19:
					record = new PolyFillModeRecord();
					break;		

				case 20:
					record = new SetRop2Record();	
					break;

				case 21:
					record = new StretchBltModeRecord();
					break;					
					                    
				case 22:
					record = new TextAlignmentRecord();
					break;
					                    
			    case 23:
			    	record = new ColorAdjustmentRecord();
					break;
					                    
			    case 24:
			    	record = new TextColorRecord();
					break;
					                    
			    case 25:
			    	record = new BackgroundColorRecord();
					break;
					                    
			    case 26:
			    	record = new PointRecord();;
					break;
					                    
			    case 27:
			    	record = new MoveToRecord();
					break;
					                    
			    case 28:
			    	record = new EmptyRecord();;
					break;
					                    
			    case 29:
			    	record = new ShapeModeRecord();
					break;
					                    
			    case 30:
			    	record = new NormalizedRectRecord();
					break;
					                    
			    case 31:
			    	record = new ScaleViewportExtRecord();
					break;
					                    
			    case 32:
			    	record = new ScaleWindowExtRecord();;
					break;
					                    
			    case 33:
			    	record = new SaveStateRecord();
					break;
					                    
			    case 34:
			    	record = new RestoreStateRecord();
					break;
					                    
			    case 35:
			    	record = new SetWorldTransformRecord();
					break;
					                    
			    case 36:
					record = new ModifyWorldTransformRecord();
					break;
					
				case 37:
			    	record = new ObjectSelectionRecord();                 				
					break;		
					
				case 38:
					record = new PenStyleRecord();
					break;
					
				case 39:
					record = new BrushRecord ();
					break;
					
				case 40:
					record = new DeleteObjectRecord();
					break;
					
				case 41:
					record = new CenteredArcRecord();
					break;
					
				case 42:
					record = new EllipseRecord();
					break;
					
				case 43:
					record = new RectangleDrawRecord();
					break;
					
				case 44:
					record = new RoundRectRecord();
					break;
					
				case 45:
					record = new ArcDrawRecord();
					break;
					
				case 46:
					record = new ArcFillStrokeRecord();
					break;
					
				case 47:
					record = new PieRecord();
					break;
					
				case 48:
					record = new SelectPaletteRecord();
					break;
					
				case 49:
					record = new FontRecord();
					break;
					
				case 50:
					record = new ColorArrayRecord();
					break;
					
				case 51:
					record = new IntPairRecord();
					break;
					
				case 52:
					record = new RealizePaletteRecord();
					break;
					
				case 53:
					record = new ExtFloodFillRecord();
					break;
					
				case 54:
					record = new LineToRecord();
					break;
					
				case 55:
					record = new ArcClipRecord();
					break;
					
				case 56:
					record = new FloatPathRecord();
					break;
					
				case 57:
					record = new SetArcDirectionRecord();
					break;
					
				case 58:
					record = new SetMiterLimitRecord();
					break;
					
				case 59:
					record = new CloseFigureRecord();
					break;
					
				case 60:
					record = new StrokePathRecord();
					break;
					
				case 61:
					record = new FillPathRecord();
					break;
					
				case 62:
					record = new FillCurrentPathRecord();
					break;
					
				case 63:
					record = new SaveDcRecord();
					break;
					
				case 64:
					record = new RestoreDcRecord();
					break;
					
				case 65:
					record = new StrokeAndFillPathRecord();
					break;
					
				case 66:
					record = new AbortPathRecord();
					break;
					
				case 67:
					record = new SingleValueRecord();
					break;
					
				case 68:
					record = new EndPathRecord();
					break;
					
				// Type 69 has no case of its own and goes to the default branch.
				case 70:
					record = new CommentRecord();
					break;
					
				case 71:
					record = new FillRegionRecord();
					break;
					
				case 72:
					record = new FrameRegionRecord();
					break;
				
				case 73:
					record = new InvertRegionRecord();
					break;
					
				case 74:
					record = new PaintRegionRecord();
					break;
					
				case 75:
					record = new ExtraDataRecord();
					break;
					
				case 76:
					record = new BitBltRecord();
					break;
					
				case 77:
					record = new RectShapeRecord();
					break;
				
				case 78:
					record = new ComplexShapeRecord();
					break;
					
				case 79:
					record = new TriangleShapeRecord();
					break;
					
				case 80:
					record = new PointShapeRecord();
					break;
					
				case 81:
					record = new StretchDibitsRecord();
					break;
					
				case 82:
					record = new ImageDataRecord();
					break;
					
				case 83:
					record = new ExtTextOutARecord();
					break;
					
				case 84:
					record = new ExtTextOutWRecord();
					break;
					
				case 85:
					record = new PolyBezier16Record();
					break;
					
				case 86:
					record = new SetClipRecord();
					break;
					
				case 87:
					record = new SetBkModeRecord();
					break;
					
				case 88:
					record = new PolyBezierTo16Record();
					break;
					
				case 89:
					record = new SetMapModeRecord();
					break;

				case 90:
					record = new IntPolyPolylineRecord();
					break;

				case 91:
					record = new IntPolyPolygonRecord();
					break;

				case 92:
					record = new IntPathRecord();
					break;

				case 93:
					record = new PathStrokeRecord();
					break;

				case 94:
					record = new PathFillRecord();
					break;
			
				case 95:
					record = new ComplexPathRecord();
					break;
					
				case 96:
					record = new DrawGlyphsRecord();
					break;
					
				case 97:
					record = new DrawGlyphsWideRecord();
					break;
					
				case 98:
					record = new SetIcmModeRecord();
					break;

				// Types 99 to 103 and 105 to 113 have no case and become RawRecord objects, as do
				// 116, 117 and any value below 1 or above 118.
				case 104:
					record = new ExtendedRecord();
					break;

				case 114:
					record = new ImageRecord();
					break;

				case 115:
					record = new SetLayoutRecord();
					break;

				case 118:
					record = new GradientFillRecord();
					break;

				// An unknown type does not stop reading: a RawRecord built with the type number
				// gets the payload through the same read call below as every other record.
				default:
					record = new RawRecord(recordFunction);
					break;
			}		
			
			// Each record parses its own fields from the whole payload, whose length comes from
			// the header's size field.
			record.read(data, 0, data.length);
			
			// records of this type pass through the pending queue
			if (record instanceof PaletteEofRecord)
			{
				// The queue is always empty here, because a non-empty queue returns at the top of
				// the method; so the record appended here is the same one taken back out, and the
				// queue is empty again afterwards.
				this.pendingRecords.add(record);

                record = this.pendingRecords.get(0);
                this.pendingRecords.remove(0);
			}
			
			return record;    
		}				
		catch (Exception ex){
			// Every exception is rewrapped here with the original as its cause. This covers the
			// size-limit RenderException, IOExceptions from the stream, failures inside record
			// parsing, and the failure from an unset stream.
			throw new RenderException("Error reading Emf metafile", ex);
		}
	}
	
	// reads a little-endian 32-bit value
	private int readDword() throws IOException 
	{		
		int i, x, dw = 0;

		// Each pass shifts the value right by one byte and puts the new byte in the top 8 bits, so
		// after four passes the first byte read sits lowest. Bytes 01 00 00 00 give 0x01000000,
		// 0x00010000, 0x00000100 and finally 1.
		for (i = 0; i < 4; i++) 
		{
			// The unsigned shift keeps a top byte of 0x80 or more from filling the upper bits with
			// ones on the following passes.
			dw = dw >>> 8;
			x = stream.read();
			// An end of stream partway through the four bytes is an error rather than a partial
			// value.
			if (x < 0)
				throw new IOException("Error reading DWORD");
		
			dw |= (x << 24);
		}

		return dw;
	}

	/**
	 * Returns the number of bytes actually read, which is less than buf.length if the stream ends
	 * first.
	 */
	private int readBytes(byte[] buf) throws IOException 
	{
		return readBytesAt(buf, 0, buf.length);
	}

	private int readBytesAt(byte[] buf, int offset, int length)	throws IOException 
	{
		int have = 0;
		int n = 1;

		// Loops because InputStream.read may return fewer bytes than requested; it stops once
		// length reaches zero or a read yields no bytes. End of stream, reported as -1, is turned
		// into 0 so that it ends the loop without being added to the totals.
		while (length > 0 && n > 0) 
		{
			n = stream.read(buf, offset, length);
			if (n < 0)
				n = 0;

			have += n;
			offset += n;
			length -= n;
		}

		return have;
	}
	
	/**
	 * Sets maximum record size
	 * @param maxRecordSize
	 */
	public void setMaxRecordSize(int maxRecordSize)
	{
		// No range check is made: 0 accepts only records whose size field is exactly 8, and a
		// negative value rejects every record. The new limit applies from the next record read.
		this.maxRecordSize = maxRecordSize;
	}
	
}
