/*
 * Holds a single fill color, reports changes to it, and moves it to and from a psd descriptor
 * structure. readDescriptor keeps the descriptor and loads the color from its color entry.
 * writeColorToDescriptor writes the current color back into that same descriptor, so
 * readDescriptor must have run first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.fillsettings;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.layerresources.OSTypeStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.layerresources.typetoolinfostructures.DescriptorStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd.layers.layerresources.typetoolinfostructures.DoubleStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fills.DescriptorColorReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.ClassKey;

/**
 Represents the fill settings for the color fill type.
 */
public class ColorFillSettings extends BaseFillSettings implements IColorFillSettings {
    /**
     * Never reassigned; setColor and readDescriptor update it through CloneTo.
     */
    private Color color = new Color();
    private DescriptorStructure descriptor;
    /**
     * Compared with each structure's class name to find the color entry.
     */
    private final static ClassKey colorClassKey = new ClassKey("Clr ");

    private ColorFillSettings() {
    }

    public static ColorFillSettings create() {
        return new ColorFillSettings();
    }

    /**
     Gets the the fill color.

     @return The the fill color.
     */
    @Override
    public final Color getColor() {

        return color;
    }

    /**
     Sets the the fill color.

     @param value The the fill color.
     */
    @Override
    public final void setColor(Color value) {

        // Setting an equal color does nothing, so no change event fires.
        if (Color.op_Inequality(color, value)) {

            value.CloneTo(color);
            raiseChanged();
        }
    }

    /**
     Gets the type of fill.
     */
    @Override
    public int getFillType() {

        return FillType.Color;
    }

    public final void writeColorToDescriptor() {

        for (OSTypeStructure structure : descriptor.getStructures()) {

            // Every matching entry is updated. Its first three child structures are taken as red,
            // green and blue, and masking with 0xFF keeps only the low eight bits, so each channel
            // is written as 0 to 255.
            if (colorClassKey.compareTo(structure.getKeyName().getClassName()) == 0) {
                DescriptorStructure desc = (DescriptorStructure) structure;
                ((DoubleStructure) desc.getStructures()[0]).setValue(color.getR() & 0xFF);
                ((DoubleStructure) desc.getStructures()[1]).setValue(color.getG() & 0xFF);
                ((DoubleStructure) desc.getStructures()[2]).setValue(color.getB() & 0xFF);
            }
        }
    }

    public final void readDescriptor(OSTypeStructure descInfo) {

        // Kept so writeColorToDescriptor can later write into the same structures.
        descriptor = (DescriptorStructure) descInfo;

        for (OSTypeStructure structure : descriptor.getStructures()) {

            String name = structure.getKeyName().getClassName();

            if (colorClassKey.compareTo(name) == 0) {

                // If several entries match, the last one read wins, and with none the color keeps
                // its previous value; unlike setColor, no change event is raised.
                DescriptorColorReader.readColor((DescriptorStructure) structure).CloneTo(color);
            }
        }
    }
}
