/*
 * Reads WMF and EMF metafiles, edits them at the record level and extracts data from them. The two
 * build methods read a template WMF, swap bitmap payloads inside its BrushStyleRecord entries, and
 * rewrite its BufferRecord text entries with lines from wrapText. They then serialize the result
 * to a byte array. The two extract methods work the other way: they collect bitmaps and text from
 * a WMF or EMF stream and hand the text back through a one-element array. They return either a PNG
 * of the last bitmap found or the original bytes. Private helpers turn a rendered Bitmap2 into a
 * 24-bit DIB and recompute a text record's word count after its bytes change.
 */
package com.belvovio.signature.internal.c.a.s.internal.vector;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.bitmap3.BitmapInfoHeader2;
import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.GlyphBuilder;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.internal.metafile.AlphaBlendRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtTextRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.metafile.reader.EmfReader;
import com.belvovio.signature.internal.metafile.reader.WmfReader;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.wmf5.WmfImage2;
import com.belvovio.signature.internal.core.api.slides.internal.records.BrushStyleRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.BufferRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class MetafileEditor {
    
    /**
     * When image is non-null it is first drawn onto a white 256x256 canvas. That canvas replaces
     * the pixels of every brush record that is not 1-bit, and the last 1-bit brush record seen is
     * remembered so it can be removed at the end. When image is null, no brush record is changed
     * or removed. Text records are collected in list order, so wrapped line i is written into text
     * record i.
     */
    public static byte[] buildMetafileWithImage(GlyphBuilder image, String text, Stream2 stream) {
        MemoryStream2 memoryStream = new MemoryStream2();
        List<BrushStyleRecord> brushRecords = new List<BrushStyleRecord>();
        List<BufferRecord> textRecords = new List<BufferRecord>();
        BrushStyleRecord brushStyle1 = null;
        Bitmap2 bitmap = null;
        if (image != null) {
            // The canvas is filled white first, so the background under the drawn image is white;
            // the image is stretched from its full source rectangle to cover the whole square.
            int size = 256;
            bitmap = new Bitmap2(size, size, 2498570);
            GraphicsContext graphics = GraphicsContext.fromBitmap(bitmap);
            try {
                SolidBrush2 solidBrush = new SolidBrush2(ColorValue.getWhite().withoutAlpha());
                graphics.fillRectangle(solidBrush, new Rectangle2(0, 0, size, size));
                Rectangle2 bmpRectangle = new Rectangle2(0, 0, image.getWidth(), image.getHeight());
                graphics.drawImage(image, new Rectangle2(0, 0, size, size), bmpRectangle, 2);
            } finally {
                if (graphics != null) {
                    graphics.dispose();
                }
            }
        }
        WmfReader reader = new WmfReader(stream);
        try {
            // The stream must hold a WMF, or the cast fails. The vertical DPI from its header
            // becomes the maximum line width passed to wrapText.
            WmfImage2 metafile = (WmfImage2) reader.read();
            // Wrap image text to lines
            List<String> lines = wrapText(text, metafile.getParsedData().getHeader().getVerticalDpi());
            Iterator<RecordBase> iterator = metafile.getRecordList().iterator();
            try {
                
                while (iterator.hasNext()) {
                    RecordBase record1 = iterator.next();
                    BrushStyleRecord brushStyleRec = TypeHelper.cast(record1, BrushStyleRecord.class);
                    if (brushStyleRec != null && bitmap != null) {
                        // A 1-bit brush is not edited. It is only remembered so it can be removed
                        // after the loop, and continue skips the text-record check for it.
                        if (brushStyleRec.getSixth().getHeader().getBitCount() == 1) {
                            brushStyle1 = brushStyleRec;
                            continue;
                        } else {
                            int oldSize = brushStyleRec.getSixth().getPixels().length;
                            DibImage newDIB = buildBitmapRecord(bitmap);
                            // Position moves by half the change in pixel byte count, with every
                            // step masked to unsigned 32 bits. For example, old pixels of 2048
                            // bytes and a new DIB of 196608 bytes give a shift of 97280. A smaller
                            // new DIB wraps modulo 2^32, which acts as a subtraction in 32 bits.
                            brushStyleRec.setPosition((brushStyleRec.getPosition() & 0xffffffffL) + ((newDIB.getPixels().length - oldSize) / 2 & 0xffffffffL) & 0xffffffffL);
                            brushStyleRec.setSixth(newDIB);
                            // Style value and dimensions are set to match the new DIB: the height
                            // goes into first and the width into second.
                            brushStyleRec.setStyleValue(204L);
                            brushStyleRec.setSecond((short)bitmap.getWidth());
                            brushStyleRec.setFirst((short)bitmap.getHeight());
                        }
                    }
                    BufferRecord textRec = TypeHelper.cast(record1, BufferRecord.class);
                    if (textRec != null) {
                        textRecords.addItem(textRec);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            // Null or empty text makes wrapText return an empty list, so every collected text
            // record is dropped from the metafile.
            if (lines.size() == 0) {
                
                Iterator<BufferRecord> textIterator = textRecords.iterator();
                try {
                    while (textIterator.hasNext()) {
                        BufferRecord textRecord =  textIterator.next();
                        // Removal loops over the separate textRecords list, so the metafile's
                        // record list is not modified while it is being iterated.
                        metafile.getRecordList().remove(textRecord);
                    }
                } finally {
                    if (TypeHelper.isInstance(textIterator, IDisposable.class)) {
                        ((IDisposable) textIterator).dispose();
                    }
                }
            } else {
                // Write each wrapped line into its text record
                for(int i1 = 0; i1 < lines.size(); i1++) {
                    writeTextRecord(textRecords.get_Item(i1), lines.get_Item(i1));
                }
                // Remove second line of text record if only first exists
                if(lines.size() == 1) {
                    metafile.getRecordList().remove(textRecords.get_Item(1));
                }
            }
            // Removed only after iteration has finished, for the same reason as the text-record
            // removal.
            if(brushStyle1 != null) {
                metafile.getRecordList().remove(brushStyle1);
            }
            // Serialized after all edits, so the swapped bitmaps, the rewritten text and the
            // removals are all in the output.
            metafile.writeTo(memoryStream);
            return memoryStream.toArray();
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }
    
    /**
     * Copies bitmaps from a source WMF into a destination WMF and then writes wrapped text into
     * the destination. In the source, only records of length 2881 are read as brush records: a
     * 1-bit one supplies srcBitmap and any other supplies stampBitmap, and the last match of each
     * kind wins. In the destination, 1-bit brushes take srcBitmap and other brushes take
     * stampBitmap when one was found.
     */
    public static byte[] buildMetafileWithText(String text, Stream2 metafileSource, Stream2 metafileDest) {
        DibImage srcBitmap = null;
        DibImage stampBitmap = null;
        List<BrushStyleRecord> brushRecords = new List<BrushStyleRecord>();
        List<BufferRecord> textRecords = new List<BufferRecord>();
        MemoryStream2 memoryStream = new MemoryStream2();
        WmfReader srcReader = new WmfReader(metafileSource);
        try {
            WmfImage2 wmfimage = (WmfImage2) srcReader.read();
            Iterator<RecordBase> orifinalIterator = wmfimage.getRecordList().iterator();
            try {
                while (orifinalIterator.hasNext()) {
                    RecordBase originalRecord = orifinalIterator.next();
                    // Records are picked by length alone, and each match is treated as a
                    // BrushStyleRecord.
                    if(originalRecord.getLength() == 2881) {          
                        BrushStyleRecord originalDIB = TypeHelper.cast(originalRecord, BrushStyleRecord.class);
                        if(originalDIB.getSixth().getHeader().getBitCount() == 1) 
                            srcBitmap = originalDIB.getSixth();
                        else       
                            stampBitmap = originalDIB.getSixth();
                    }
                }
            } finally {
                if (TypeHelper.isInstance(orifinalIterator, IDisposable.class)) {
                    ((IDisposable) orifinalIterator).dispose();
                }
            }
        } finally {
            if (srcReader != null) {
                srcReader.dispose();
            }
        }
        WmfReader targetReader = new WmfReader(metafileDest);
        try {
            WmfImage2 metafile = (WmfImage2) targetReader.read();
            // Wrap image text to lines
            List<String> lines = wrapText(text, metafile.getParsedData().getHeader().getVerticalDpi());
            Iterator<RecordBase> iter1 = metafile.getRecordList().iterator();
            try {
                while (iter1.hasNext()) {
                    RecordBase record = iter1.next();
                    BrushStyleRecord brushStyleRec = TypeHelper.cast(record, BrushStyleRecord.class);
                    if (brushStyleRec != null) {
                        // A 1-bit brush is left as is when the source has no 1-bit bitmap
                        if(brushStyleRec.getSixth().getHeader().getBitCount() == 1) {
                            if(srcBitmap != null)
                                brushStyleRec.setSixth(srcBitmap);
                            else
                                continue;
                        } else {
                            // A brush that is not 1-bit keeps its own bitmap when the source had
                            // none, but the text-dependent defaults below still apply to it.
                            if(stampBitmap != null)
                                brushStyleRec.setSixth(stampBitmap);
                        }                 
                        // Use default values when there is no text
                        if(StringHelper.isNullOrEmpty(text)) {
                            brushStyleRec.setFourth((short)82);
                            brushStyleRec.setFifth((short)96);
                            brushStyleRec.setFourthRaw((short) 0);
                        }        
                    }
                    BufferRecord textRec = TypeHelper.cast(record, BufferRecord.class);
                    if (textRec != null) {
                        textRecords.addItem(textRec);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iter1, IDisposable.class)) {
                    ((IDisposable) iter1).dispose();
                }
            }
            if (lines.size() == 0) {
                
                Iterator<BufferRecord> iterator = textRecords.iterator();
                try {
                    while (iterator.hasNext()) {
                        BufferRecord textRecord =  iterator.next();
                        metafile.getRecordList().remove(textRecord);
                    }
                } finally {
                    if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            } else {
                // Write each wrapped line into its text record
                for(int i1 = 0; i1 < lines.size(); i1++) {
                    writeTextRecord(textRecords.get_Item(i1), lines.get_Item(i1));
                }
                // Remove second line of text record if only first exists
                if (lines.size() == 1) {
                    metafile.getRecordList().remove(textRecords.get_Item(1));
                }
            }
            metafile.writeTo(memoryStream);
            return memoryStream.toArray();
        } finally {
            if (targetReader != null) {
                targetReader.dispose();
            }
        }   
    }
    
    /**
     * Reads a WMF. From each record of length 2881 it collects a bitmap, and from each record of
     * length 2610 it collects a code page 1252 string, skipping empty strings. text[0] receives
     * the strings joined together when there are at most two of them; otherwise it stays empty.
     * With one or two bitmaps the last one is returned as PNG bytes; with none or more than two,
     * the input bytes come back. The collected bitmaps are disposed on both paths.
     */
    public static byte[] extractTextRecords(MemoryStream2 dataStream, final String[] text) {
        // text acts as an out-parameter: callers pass a one-element array, which is reset here so
        // that every return leaves a defined value.
        text[0] = "";
        List<Bitmap2> records = new List<Bitmap2>();
        List<String> textRecords = new List<String>();
        WmfReader reader1 = new WmfReader(dataStream);
        try {
            WmfImage2 metafile = (WmfImage2) reader1.read();      
            Iterator<RecordBase> iterator1 = metafile.getRecordList().iterator();
            try {
                while (iterator1.hasNext()) {
                    RecordBase record = iterator1.next();
                    if(record.getLength() == 2881) {
                        BrushStyleRecord brushRecord = TypeHelper.cast(record, BrushStyleRecord.class);
                        records.addItem((Bitmap2)brushRecord.getSixth().toBitmap((InfoHeader)null));
                    }
                    if(record.getLength() == 2610) {          
                        BufferRecord textRecord = TypeHelper.cast(record, BufferRecord.class);
                        String palceholderTextLine = Encoding2.forCodePage(1252).getString(textRecord.getData());
                        if(!StringHelper.isNullOrEmpty(palceholderTextLine)) {
                            // Only one trailing NUL is removed; for example, "Name\0" becomes
                            // "Name" and "Name\0\0" becomes "Name\0".
                            if(palceholderTextLine.charAt(palceholderTextLine.length() - 1) == '\0')
                                palceholderTextLine = StringHelper.substring(palceholderTextLine, 0, palceholderTextLine.length() - 1);
                            textRecords.addItem(palceholderTextLine);
                        }
                    }
                } 
            }
            finally {
                if (TypeHelper.isInstance(iterator1, IDisposable.class)) {
                    ((IDisposable) iterator1).dispose();
                }
            }
        } finally {
            if (reader1 != null) {
                reader1.dispose();
            }
        }
        // With three or more strings nothing is joined, and text[0] keeps the empty string set at
        // the start.
        if(textRecords.size() <= 2) {
            Iterator<String> iterator1 = textRecords.iterator();
            try {
                while (iterator1.hasNext()) {
                    String placeholderText = iterator1.next();
                    text[0] = StringHelper.concat(text[0], placeholderText);
                }
            } finally {
                if (TypeHelper.isInstance(iterator1, IDisposable.class)) {
                    ((IDisposable) iterator1).dispose();
                }
            }
        }       
        if(records.size() <= 2 && records.size() != 0) {   
            MemoryStream2 outStream = new MemoryStream2();
            // Extract topmost image layer from set
            Bitmap2 topBitmap = records.get_Item(records.size() - 1);
            // The PNG is written before the loop below disposes the bitmaps, including this one.
            topBitmap.save(outStream, ImageFormat2.png());
            // Dispose bitmaps after data extraction
            Iterator<Bitmap2> iterator2 = records.iterator();
            try {
                while (iterator2.hasNext()) {
                    Bitmap2 bitmap = iterator2.next();
                    bitmap.dispose();
                }
            } finally {
                if (TypeHelper.isInstance(iterator2, IDisposable.class)) {
                    ((IDisposable) iterator2).dispose();
                }
            }
            return outStream.toArray();
        }
        Iterator<Bitmap2> iterator2 = records.iterator();
        try {
            while (iterator2.hasNext()) {
                Bitmap2 bitmap = iterator2.next();
                bitmap.dispose();
            }
        } finally {
            if (TypeHelper.isInstance(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }
        // Falls back to the input stream's bytes when no bitmap or more than two bitmaps were
        // found.
        return dataStream.toArray();
    }  
    
    /**
     * EMF counterpart of extractTextRecords. Records of type 114 yield the source bitmap of their
     * AlphaBlendRecord, and records of type 84 yield text decoded with the Unicode encoding, with
     * no NUL trimming and no skipping of empty strings. text[0] is filled by the same at-most-two
     * rule. A PNG is returned only when exactly one bitmap was found; otherwise the input bytes
     * come back.
     */
    public static byte[] extractEmbeddedImage(MemoryStream2 dataStream, final String[] text) {
        text[0] = "";
        List<Bitmap2> records = new List<Bitmap2>();
        List<String> textRecords = new List<String>();
        EmfReader reader1 = new EmfReader(dataStream);
        try {
            EmfMetafile metafile = (EmfMetafile) reader1.read();     
            Iterator<RecordHeader> iterator1 = metafile.getRecordList().iterator();
            try {
                while (iterator1.hasNext()) {
                    RecordHeader header = iterator1.next();
                    if(header.getType() == 114) {
                        AlphaBlendRecord alphaRecord = TypeHelper.cast(header, AlphaBlendRecord.class);
                        records.addItem((Bitmap2)alphaRecord.getSourceBitmap().toBitmap((InfoHeader)null));
                    }
                    if(header.getType() == 84) {
                        ExtTextRecord textRecord = TypeHelper.cast(header, ExtTextRecord.class);
                        String placeholderTextLine = Encoding2.getUnicode().getString(textRecord.getText().getValue());
                        textRecords.addItem(placeholderTextLine);
                    }
                } 
            }
            finally {
                if (TypeHelper.isInstance(iterator1, IDisposable.class)) {
                    ((IDisposable) iterator1).dispose();
                }
            }
        } finally {
            if (reader1 != null) {
                reader1.dispose();
            }
        }
        
        if(textRecords.size() <= 2) {
            Iterator<String> iterator1 = textRecords.iterator();
            try {
                while (iterator1.hasNext()) {
                    String placeholderText = iterator1.next();
                    text[0] = StringHelper.concat(text[0], placeholderText);
                }
            } finally {
                if (TypeHelper.isInstance(iterator1, IDisposable.class)) {
                    ((IDisposable) iterator1).dispose();
                }
            }
        } 
        
        if(records.size() == 1) {   
            MemoryStream2 outStream = new MemoryStream2();
            // Extract topmost image layer from set
            Bitmap2 topBitmap = records.get_Item(records.size() - 1);
            topBitmap.getSupportedFrameDimensions();
            Bitmap2 topBitmap1 = records.get_Item(records.size() - 1);
            topBitmap1.save(outStream, ImageFormat2.png());
            return outStream.toArray();
        }
        
        return dataStream.toArray();
    }
    
    /**
     * Returns an empty list for null or empty text and otherwise one or two lines, with vdpi used
     * directly as the width limit. Characters are appended one at a time and each growing prefix
     * is measured in an 8pt font. At the first overflow, i steps back one; the first line becomes
     * text up to that point, and the next pass of the loop restarts with the overflowing
     * character. At a second overflow, lineText is cut at i minus the first line's length minus
     * one and the loop stops, so later characters are dropped. For example, a first line "abc" and
     * a second overflow at i=6 give a cut index of 5-3-1=1.
     */
    private static List<String> wrapText(String text, int vdpi) {
        List<String> lines = new List<String>();
        String lineText = "";
        float maxLineWidth = vdpi;
        float cutLineWidth = 0;
        
        if (StringHelper.isNullOrEmpty(text)) 
            return lines;
        // A throwaway 200x200 bitmap supplies a graphics context used only for measuring.
        GraphicsContext measureContext = GraphicsContext.fromBitmap(new Bitmap2(200, 200));
        StringFormat2 measureFormat = new StringFormat2(StringFormat2.createGenericTypographic());
        measureFormat.setFormatFlags(measureFormat.getFormatFlags() | 0x800);
        
        for (int i = 0; i < text.length(); i++) {
            lineText = StringHelper.append(lineText, text.charAt(i));
            TextFont textFont = new TextFont("Segue UI", 8.0F);
            if (measureContext.measureString(lineText, textFont, new PointF2(0.0F, 0.0F), measureFormat).getWidth() > maxLineWidth) {
                if (StringHelper.endsWith(lineText, " ") && lines.size() == 0) {
                    if (text.charAt(i) == ' '){
                        i--;
                    } else {
                        while (text.charAt(i) != ' ') {
                            i--;
                        }
                    } 
                } else {
                    i--;
                }   
                if (lines.size() != 0){
                    lines.addItem(StringHelper.substring(lineText, 0, i-lines.get_Item(0).length()-1));
                    break;
                }
                lines.addItem(StringHelper.substring(text, 0, i + 1));
                lineText = "";   
                cutLineWidth = 0;
            }
        }
        // If the text never overflowed, the whole text is the single line. After exactly one
        // overflow, the remainder collected since then becomes the second line.
        if(lines.size() == 0)
            lines.addItem(lineText);
        else {
            if(lines.size() == 1)    
                lines.addItem(lineText);
        }
        return lines;
    }
        
    /**
     * Wraps the output of readBitmapRows in a DIB with a 40-byte info header, 24 bits per pixel,
     * one plane, an empty palette and an image size equal to the pixel byte count. The height is
     * stored as positive, which in the DIB format means bottom-up rows, matching the row reversal
     * in readBitmapRows.
     */
    private static DibImage buildBitmapRecord(Bitmap2 image) {
        DibImage DIB = new DibImage();
        byte[] pixelsARGB32 = readBitmapRows(image);
        BitmapInfoHeader2 header = new BitmapInfoHeader2();
        header.setBitCount(24);
        header.setHeaderSize(40L);
        header.setPlanes(1);
        header.setWidth(image.getWidth());
        header.setHeight(image.getHeight());
        header.setImageSize(pixelsARGB32.length & 0xffffffffL);
        DIB.setHeader(header);
        DIB.setPalette(new byte[0]);
        DIB.setPixels(pixelsARGB32);
        return DIB;
    }
    
    /**
     * Locks the whole bitmap, copies stride*height bytes out of it, and writes the first three
     * bytes of each pixel into a buffer three quarters that size, with rows in reverse order.
     * Source offsets assume 4 bytes per pixel and use the height as the row length. For the
     * 256x256 canvas, output row 0, pixel 0 takes source bytes 261120 to 261122, that is
     * (255*256)*4.
     */
    private static byte[] readBitmapRows(Bitmap2 image) {
        BitmapData bmpData = null;
        try {
            bmpData = image.lockRegion(new Rectangle2(0, 0, image.getWidth(), image.getHeight()), 1, image.getPalette());
            int bytes  = bmpData.getStride() * image.getHeight();
            byte[] rgbaValues1 = new byte[bytes];
            byte[] rgbaValues = new byte[bytes/4*3];
            MemoryCopy.copy(bmpData.getPixelData(), rgbaValues1, 0, bytes);
            // Flip the rows bottom-up and keep the first three bytes of each pixel
            for (int i = 0, line = image.getHeight() - 1; i < image.getHeight(); i++, line--) { 
                for (int j = 0; j < image.getWidth(); j++) {
                    rgbaValues[(i * (image.getHeight()) + j) * 3] = rgbaValues1[(line * (image.getHeight()) + j) * 4];
                    rgbaValues[(i * (image.getHeight()) + j) * 3 + 1] = rgbaValues1[(line * (image.getHeight()) + j ) * 4 + 1];
                    rgbaValues[(i * (image.getHeight()) + j) * 3 + 2] = rgbaValues1[(line * (image.getHeight()) + j) * 4 + 2];
                }
            }
            return rgbaValues;
        } finally {
            // Unlocking in finally releases the bitmap even when copying throws.
            if (bmpData != null)
                image.unlockRegion(bmpData);
        }
    }
    
    /**
     * Replaces the label and data bytes with the text encoded in code page 1252, sets the
     * character count, and recomputes the record size in 16-bit words. The size is the data length
     * plus 22 header bytes, padded up to an even number. For example, "Hi" gives (2+22)/2 = 12
     * words and "Hello" gives (5+22+1)/2 = 14 words.
     */
    private static void writeTextRecord(BufferRecord textRecord, String text) {
        int constHeadersLength = 22;
        textRecord.setLabel(text);
        textRecord.setData(Encoding2.forCodePage(1252).getBytes(text));
        textRecord.setCount((short)text.length());
        textRecord.setWordCount(((textRecord.getData().length % 2 > 0 ? textRecord.getData().length + constHeadersLength + 1 : textRecord.getData().length + constHeadersLength) & 0xffffffffL) / 2L & 0xffffffffL);
    }
}
