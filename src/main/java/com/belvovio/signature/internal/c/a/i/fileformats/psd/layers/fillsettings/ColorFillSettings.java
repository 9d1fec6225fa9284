package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.fillsettings;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.Color;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.OSTypeStructure;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures.DescriptorStructure;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.descriptors.RgbColorDescriptor;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.util.StringSwitch;

/// Represents fill settings based on color.
public class ColorFillSettings extends BaseFillSettings implements IColorFillSettings {
    /// Color descriptor key.
    private static final StringSwitch colorKey = new StringSwitch("Clr ");
    /// Fill color.
    private Color color = new Color();
    /// Initial descriptor.
    private DescriptorStructure descriptor;

    /**
     * Instances are obtained through create().
     */
    private ColorFillSettings() {}

    /// Creates new color fill settings object instance.
    public static ColorFillSettings create() {
        return new ColorFillSettings();
    }

    /// Gets fill color.
    public final Color getColor() {
        return color;
    }

    /// Sets fill color.
    @Override
    public final void setColor(Color value) {
        // Returns early on an unchanged color, so listeners hear only real changes.
        if (!Color.notEquals(color, value)) {
            return;
        }

        // The value is written into the existing color object, which getColor hands out; replacing
        // the field instead would detach callers holding that object.
        value.copyTo(color);

        // fire event
        notifyChanged();
    }

    /// Gets color fill type.
    @Override
    public int getFillType() {
        return 0;
    }

    /// Reads settings from structure descriptor.
    public final void readDescriptor(OSTypeStructure content) {
        // Throws ClassCastException unless content is a DescriptorStructure; the descriptor is
        // kept on this object.
        descriptor = (DescriptorStructure) content;
        for (OSTypeStructure item : descriptor.getItems()) {
            String className = item.getClassId().getClassName();
            // Only items whose class name matches the color key update the color; with no match
            // the color stays as is. Reading never calls notifyChanged.
            if (colorKey.indexOf(className) == 0) {
                // the nested descriptor holds the color components
                RgbColorDescriptor.fromDescriptor((DescriptorStructure) item).applyTo(this.color);
            }
        }
    }
}
