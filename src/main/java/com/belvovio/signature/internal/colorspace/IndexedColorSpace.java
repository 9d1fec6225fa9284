/*
 * Maps palette indices to colors through a lookup table of packed base-space component bytes,
 * baseComponentCount bytes per entry. The constructor resolves the base converter at once so the
 * per-entry buffers can be sized. The table is read lazily from either a stream or a string and
 * zero-padded to cover every index up to the clamped hival. The double path scales entry bytes to
 * [0, 1] and the int path passes raw 0–255 values, each handing them to the base converter and
 * caching the RGB result per index. The static helpers work the other way, packing color bytes
 * into a lookup table for a new document object.
 */
package com.belvovio.signature.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/** 
 Index color space.
 
*/
public class IndexedColorSpace extends BaseColorSpace {
    /** 
     The color space array.
    */
    private com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList colorSpaceArray;
    /**
     * Resolved from entry 1 on first use; the constructor triggers that first use.
     */
    private ColorConverter baseConverter;
    private byte[] lookupTable;
    
    /**
     * Holds the last conversion results for both the double and the byte paths, keyed by index.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.cache3.LastValueCache cache = new com.belvovio.signature.internal.c.a.pd.internal.cache3.LastValueCache(3);

    /** 
     Temporary storage of the values read.
    */
    private double[] sampleBuffer;
    /**
     * Allocated by the int conversion path the first time it runs.
     */
    private int[] indexBuffer;

    /**
     * Copied once from the base converter; the lookup methods use it as the byte stride of each
     * palette entry.
     */
    private int baseComponentCount;
    
    /** 
     Initializes a new instance of the IndexedColorSpace class.
     
     @param array The array.
    */
    public IndexedColorSpace(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList array) {
        if (array == null) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2("array");
        }
        
        colorSpaceArray = array;
        // Resolving the base here means a bad entry 1 fails at construction rather than on first
        // conversion.
        this.sampleBuffer = new double[this.getBaseConverter().getComponentCount()];
        this.baseComponentCount = this.getBaseConverter().getComponentCount();
    }
    
    /** 
     Initializes a new instance of the IndexedColorSpace class.
     
     @param array The array.
     @param resource The resource.
    */
    public IndexedColorSpace(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList array, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2
            resource) {
        this(array);
        colorSpace = resource;
    }
    
    /** 
     Gets the base color space converter.
     
     @return The converter.
    */
    public ColorConverter getBaseConverter() {
        if (baseConverter == null) {
            com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject baseObject = colorSpaceArray.get(1);
            // A name goes to the name-based factory; anything else is treated as an array.
            if (baseObject.isName()) {
                baseConverter = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createColorSpaceFromName(baseObject.asName());
            } else {
                baseConverter = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createColorSpaceFromArray(baseObject.asStream(), (com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2)null);
            }
        }
        
        return baseConverter;
    }
    
    /** 
     Get the parameter hival.
     
     @return The hival value.
    */
    public int getHival() {
        // Not clamped here; getLookupTable clamps it to 0–255 when sizing the table.
        return colorSpaceArray.get(2).asNumberValue().toInt();
    }
    
    /** 
     Get the parameter lookup.
     
     @return The lookup object.
    */
    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject getLookupObject() {
        return colorSpaceArray.get(3);
    }
    
    /** 
     Get the parameter lookup.
     
     @return The lookup table bytes.
    */
    public byte[] getLookupTable() {
        if (this.lookupTable == null) {
            // Stream form: the whole stream is read into the table, with the position reset before
            // and after so other readers of this stream start at the beginning.
            if (getLookupObject().isNumeric() || (getLookupObject().isDocument() && (getLookupObject().asNumber() != null))) {
                Stream stream = getLookupObject().asNumber().getStreamData().getStream();
                stream.seek(0, 0);
                this.lookupTable = new byte[(int)stream.getLength()];
                stream.read(this.lookupTable, 0, (int)stream.getLength());
                stream.seek(0, 0);
            }
            
            // String form: each character is cast to a byte, keeping only its low 8 bits. If
            // neither form matches, the table stays null, null is returned, and loading is retried
            // on the next call.
            if (getLookupObject().isNull() || (getLookupObject().isDocument() && (getLookupObject().asReal() != null))) {
                com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject nm = getLookupObject().asReal();
                this.lookupTable = new byte[nm.getValue().length()];
                int i = 0;
                for (int c = 0; c < nm.getValue().length(); c++) {
                    char ch = nm.getValue().charAt(c);
                    this.lookupTable[i++] = (byte)ch;
                }
            }
            
            if (this.lookupTable != null) {
                // For example, a three-component base with hival 255 needs 3 * 256 = 768 bytes; a
                // hival of 300 is clamped to 255 and a negative one to 0.
                int hival = Math.max(0, Math.min(getHival(), 255));
                int size = this.baseComponentCount * (hival + 1);
                // Shorter tables are padded with zero bytes, so every index up to hival reads as
                // zeros rather than past the end; longer tables are kept as they are.
                if (this.lookupTable.length < size) {
                    byte[] temp = this.lookupTable;
                    this.lookupTable = new byte[size];
                    System.arraycopy(temp, 0, this.lookupTable, 0, temp.length);
                }
            }
        }
        
        return this.lookupTable;
    }
    
    /** 
     Get the color at the specified position.
     
     @param pos The position.
     
     @return The color.
    */
    public com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2 getColorAt(int pos) {
        byte[] lookupTable = this.getLookupTable();
        int numComponentes = this.getBaseConverter().getComponentCount();
        byte[] colorValues = new byte[numComponentes];
        // Entry pos starts at byte pos * n: with three components, pos 2 copies bytes 6 to 8. pos
        // is not checked against the table length here.
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array2.copy(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(lookupTable), pos * numComponentes, com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(colorValues), 0, numComponentes);
        double[] values = new double[numComponentes];
        for (int i = 0; i < numComponentes; i++) {
            // Each byte is read as unsigned and scaled to [0, 1], so 255 gives 1.0 and 128 about
            // 0.502.
            values[i] = (double)(colorValues[i] & 255) / 255;
        }
        
        return com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createColor(values, this.getBaseConverter());
    }
    
    /** 
     Converts the index to rgb.
     
     @param idx The index.
     @param rgb The rgb.
    */
    public void convertIndexToRgb(int idx, double[] rgb) {
        byte[] lookupTable = this.getLookupTable();
        // Only the low 8 bits of idx are used, so 257 selects the same entry as 1.
        int index = (idx & 255) * this.baseComponentCount;
        for (int i = 0; i < this.baseComponentCount; i++) {
            // Components past the end of the table are skipped, leaving those rgb entries
            // unchanged.
            if (index + i < lookupTable.length) {
                rgb[i] = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.toUnsigned(lookupTable[index + i], 6) / 255.0;
            }
        }
    }

    public final void fillComponentsAt(int idx, int[] rgb) {
        byte[] lookupTable = this.getLookupTable();
        // Unlike convertIndexToRgb, idx is not masked here; the int conversion path limits it to
        // 16 bits before calling this.
        int index = idx * this.baseComponentCount;
        for (int i = 0; i < this.baseComponentCount; i++) {
            if (index + i < lookupTable.length) {
                // Writes raw unsigned byte values 0–255, not scaled values.
                rgb[i] = ((int)lookupTable[index + i]) & 255;
            }
        }
    }

    
    /** 
     Create an indexed color array.
     
     @param document The document
     @param colors The colors.
     
     @return The indexed color array
    */
    public static com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream
    createIndexedArray(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument document, com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2[] colors) {
        byte[] array = buildLookupBytes(colors);
        // The packed bytes go through decoder 2 and are stored in a stream object with filter 2,
        // then wrapped in a content stream using the document's encryption handler.
        com.belvovio.signature.internal.c.a.pd.internal.filters3.Decoder decoder = com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory.createDecoder(2);
        com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable dict = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createStreamObject(document, com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createFilterObject(com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory.createFilter(2), com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createNullObject(document), decoder.decode(array)));
        return com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createContentStream(document, document.getEncryption().getHandler(), 0, dict);
    }

    public static com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject createIndexedResource(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument document, com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2[] colors) {
        byte[] array = buildLookupBytes(colors);
        // The same packed bytes as createIndexedArray, stored as the string of a name object
        // instead.
        String name = com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier.fromBytes(array);
        return com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createNameObject(name, document, true);
    }

    private static byte[] buildLookupBytes(com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2[] colors) {
        com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder list = new com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder();
        for (com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2 color : colors) {
            // Each color must be a ColorComponents instance or the cast throws ClassCastException;
            // entries are appended in array order, so color i becomes palette index i.
            list.add((com.belvovio.signature.internal.c.a.pd.internal.collections6.Enumerable) com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper.wrap(((com.belvovio.signature.internal.c.a.pd.internal.shading2.ColorComponents) color).getBytes()));
        }
        byte[] arrayModel = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(list.toArray(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.toClass(byte.class)), byte[].class);
        return arrayModel;
    }
    
    @Override
    public void convertToBit(double[] src, byte[] dest) {
        // The index value itself is converted to the output byte; no brightness threshold is
        // applied as in the base class.
        dest[0] = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.toByte((Object)src[0], 14);
    }
    
    @Override
    public void convertToRgb(double[] src, double[] dest) {
        // Fractional indices are truncated, so 2.7 selects entry 2.
        int idx = (int)src[0];
        
        // On a hit dest is filled from the cache; on a miss the entry is scaled into sampleBuffer,
        // converted by the base, and cached under this index.
        if (!cache.tryGetValues(idx, dest)) {
            convertIndexToRgb(idx, this.sampleBuffer);
            getBaseConverter().convertToRgb(this.sampleBuffer, dest);
            cache.setValues(idx, dest);
        }
    }
    
    @Override
    public void convertToRgb(int[] src, byte[] dest) {
        // Only the low 16 bits of the first sample form the index; this value is then widened to a
        // long key for the byte cache.
        int idx = src[0] & 65535;

        long bt = idx & 4294967295L;
        if (!cache.tryGetBytes(bt, dest)) {
            if (this.indexBuffer == null) {
                this.indexBuffer = new int[baseComponentCount];
            }
            fillComponentsAt(idx, this.indexBuffer);
            // The base converter receives raw 0–255 component values from the table rather than
            // scaled doubles.
            getBaseConverter().convertToRgb(this.indexBuffer, dest);
            cache.setBytes(bt, dest);
        }
    }
    
    @Override
    public int getBitMask() {
        return 3840;
    }
    
    @Override
    public int getSampleCount() {
        return 256;
    }
    
    @Override
    public int getComponentCount() {
        return 1;
    }
    
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2 createFunction() {
        // New colors start at palette index 0 in this space.
        return new com.belvovio.signature.internal.c.a.pd.internal.shading2.IndexedColor(0, this);
    }
    
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject getPdfObject() {
        return colorSpaceArray;
    }
}
