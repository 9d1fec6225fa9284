/*
 * Writes a list of metafile attribute records to a stream and collects the resulting object table.
 * Callers fill the public writers list and supply an output list. writeTo first resets every
 * encoding setting to fixed defaults, then hands this encoder to a MetafileWriter. It writes each
 * attribute as one record in list order and adds the writer's object table to output. The setters
 * only store values, and only getOutputFormat and isInterlaced read any back.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.metafile;

import com.belvovio.signature.internal.metafile.attributes.ColourSelectionMode.SelectionMode;
import com.belvovio.signature.internal.metafile.attributes.AttributeBase;
import com.belvovio.signature.internal.metafile.attributes.DeviceViewportSpecificationMode.ViewportMode;
import com.belvovio.signature.internal.metafile.attributes.RealPrecision;
import com.belvovio.signature.internal.metafile.attributes.VdcTypeAttribute.VdcValueType;
import com.belvovio.signature.internal.metafile.enums.ScalingMode;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.engine.core.util.io.Stream;

import java.util.Iterator;

public class ImageEncoder
{
    /**
     * Records to write, in iteration order; this list must be non-null before writeTo is called.
     */
    public ItemList2<AttributeBase> writers;
    /**
     * Receives one object table for each completed writeTo call; must be non-null before writeTo.
     */
    public ItemList2<Object> output;
    
    private int bitDepth;
    private int samplesPerPixel;
    private int planes;
    private SelectionMode colorType;
    private int[] minValues;
    private int[] maxValues;
    private ViewportMode fractionMode;
    private ScalingMode xRepresentation;
    private int redBits;
    private int greenBits;
    private int blueBits;
    private int alphaBits;
    private RealPrecision inputFormat;
    private RealPrecision outputFormat;
    private boolean interlaced;
    private ScalingMode gammaRed;
    private ScalingMode gammaGreen;
    private ScalingMode gammaBlue;
    private int compressionLevel;
    private VdcValueType numberType;
    
    /**
     * Because writeTo calls this first, values given through the setters before writeTo are
     * replaced by these; for example setBitDepth(16) followed by writeTo leaves bitDepth at 8.
     */
    public final void setDefaults()
    {
        this.setBitDepth(8);
        this.setSamplesPerPixel(8);
        this.setPlanes(1);
        this.setColorType(SelectionMode.INDEXED);
        // The min and max arrays hold three entries each, giving the range 0 to 255 for every
        // entry.
        this.setMinValues(new int[] { 0, 0, 0 });
        this.setMaxValues(new int[] { 255, 255, 255 });
        this.setFractionMode(ViewportMode.FRACTION);
        this.setXRepresentation(ScalingMode.ABS);
        this.setRedBits(16);
        this.setGreenBits(16);
        this.setBlueBits(16);
        this.setGammaRed(ScalingMode.ABS);
        this.setGammaGreen(ScalingMode.ABS);
        this.setGammaBlue(ScalingMode.ABS);
        this.setOutputFormat(RealPrecision.Fixed_32);
        this.setInterlaced(false);
        this.setCompressionLevel(1);
        this.setAlphaBits(16);
        this.setInputFormat(RealPrecision.Fixed_32);
        this.setNumberType(VdcValueType.Integer);
    }
    
    public final void setBitDepth(int value)
    {
        this.bitDepth = value;
    }
    
    public final void setSamplesPerPixel(int value)
    {
        this.samplesPerPixel = value;
    }
    
    public final void setPlanes(int value)
    {
        this.planes = value;
    }
    
    public final void setColorType(SelectionMode value)
    {
        this.colorType = value;
    }
    
    /**
     * Stores the array reference as given, so later changes to the caller's array are seen through
     * this field.
     */
    public final void setMinValues(int [] value)
    {
        this.minValues = value;
    }
    
    public final void setMaxValues(int [] value)
    {
        this.maxValues = value;
    }
    
    public final void setFractionMode(ViewportMode value)
    {
        this.fractionMode = value;
    }
    
    public final void setXRepresentation(ScalingMode value)
    {
        this.xRepresentation = value;
    }
    
    public final void setRedBits(int value)
    {
        this.redBits = value;
    }
    
    public final void setGreenBits(int value)
    {
        this.greenBits = value;
    }
    
    public final void setBlueBits(int value)
    {
        this.blueBits = value;
    }
    
    public final void setAlphaBits(int value)
    {
        this.alphaBits = value;
    }
    
    public final void setInputFormat(RealPrecision value)
    {
        this.inputFormat = value;
    }
    
    public final RealPrecision getOutputFormat()
    {
        return this.outputFormat;
    }
    
    public final void setOutputFormat(RealPrecision value)
    {
        this.outputFormat = value;
    }
    
    public final boolean isInterlaced()
    {
        return this.interlaced;
    }
    
    public final void setInterlaced(boolean value)
    {
        this.interlaced = value;
    }
    
    public final void setGammaRed(ScalingMode value)
    {
        this.gammaRed = value;
    }
    
    public final void setGammaGreen(ScalingMode value)
    {
        this.gammaGreen = value;
    }
    
    public final void setGammaBlue(ScalingMode value)
    {
        this.gammaBlue = value;
    }
    
    public final void setCompressionLevel(int value)
    {
        this.compressionLevel = value;
    }
    
    public final void setNumberType(VdcValueType value)
    {
        this.numberType = value;
    }
    
    public final void writeTo(Stream stream)
    {
        this.setDefaults();
        // Constructed after setDefaults, so it is created while this encoder holds the default
        // settings.
        com.belvovio.signature.internal.metafile.io.MetafileWriter writer = new com.belvovio.signature.internal.metafile.io.MetafileWriter(stream.toInputStream(), this);
        try
        {
            Iterator<AttributeBase> enumerator = this.writers.getIterator();
            try
            {
                // Each attribute becomes one record, written in the order the list's iterator
                // yields them.
                while (enumerator.hasNext())
                {
                    AttributeBase attr = enumerator.next();
                    writer.writeRecord(attr);
                }
            }
            finally
            {
                // The iterator is disposed only if it implements Disposable, and this runs even
                // when writeRecord throws.
                if (TypeUtils.is(enumerator, Disposable.class))
                {
                    ((Disposable)enumerator).dispose();
                }
            }
            // Reached only when every record was written; a failure skips this add, but the writer
            // is still disposed in the outer finally.
            this.output.addItem(writer.getObjectTable());
        }
        finally
        {
            if (writer != null)
            {
                writer.dispose();
            }
        }
    }
}
