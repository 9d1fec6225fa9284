/*
 * Binds pattern fill settings to a stored shape descriptor. load keeps the descriptor and reads
 * pattern values into the settings, store appends pattern items to a shape's item list, and apply
 * writes the settings back into the kept descriptor. No change handler is registered, so edits
 * reach the descriptor only through an explicit apply after load.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.fill.EffectBase;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.fill.WavePattern;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.core.drawing.raster.system.collections.Generic.List;

public class PatternFillEffect extends FillLayerEffect {
    private ObjectItem shape;
    private WavePattern patternSettings = WavePattern.create();

    public PatternFillEffect() {
        // Set only on the default settings; a value passed to setFill keeps whatever source name
        // it already has.
        patternSettings.setSourceName("Ptrn");
    }

    /**
     * @param shape The shape.
     */
    @Override
    public void store(ObjectItem shape) {
        List<ImageResourceBlock> items = new List<ImageResourceBlock>(shape.getItems());
        PsdDescriptors.addEffectItems(patternSettings, items);
        shape.setItems(items.toArray(new ImageResourceBlock[0]));
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void loadPixels(int[] buffer, Rectangle panelRectangle, int fileStride, long fileOffset, PsdLayer heights) {
    }

    @Override
    public void apply() {
        PsdDescriptors.writeEffectProperties(patternSettings, shape);
    }

    @Override
    public EffectBase getFill() {
        return patternSettings;
    }

    @Override
    public void setFill(EffectBase value) {
        // Null or non-WavePattern values throw. An accepted value just replaces the reference,
        // which later store and apply calls use.
        if (value != null && TypeHelper.isOfType(value, WavePattern.class))
            patternSettings = (WavePattern) value;
        else
            throw new AdjustmentException("Fill Settings must be not null and have type PatternFillSettings");
    }

    @Override
    public void load(ImageResourceBlock command) {
        // The cast requires an ObjectItem, which becomes the target of apply.
        shape = (ObjectItem) command;
        PsdDescriptors.readEffects(patternSettings, command);
    }
}
