/*
 * Binds gradient fill settings to a stored shape descriptor. load keeps the descriptor and reads
 * gradient values from it, store appends gradient items to a shape's item list, and apply writes
 * the current settings back into the kept descriptor. Each settings object this class takes on
 * gets a change handler that calls apply, so once load has supplied a shape, edits to the gradient
 * are pushed into it.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.fill.EffectBase;
import com.belvovio.signature.internal.fill.GradientFill;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.core.drawing.raster.system.collections.Generic.List;

public class GradientFillEffect extends FillLayerEffect {
    private ObjectItem shape;
    private GradientFill settings = new GradientFill();

    public GradientFillEffect() {
        // Registered here so the default settings also propagate changes; shape stays null until
        // load runs.
        settings.changeHandlers.add(new CallbackDelegate() {
            @Override
            public void invoke(Object sender, EventArgs eventArgs) {
                onSettingsChanged(sender, eventArgs);
            }
        });
    }

    private void onSettingsChanged(Object sender, EventArgs eventArgs) {
        apply();
    }

    @Override
    public void loadPixels(int[] buffer, Rectangle panelRectangle, int fileStride, long fileOffset, PsdLayer heights) {
    }

    @Override
    public EffectBase getFill() {
        return settings;
    }

    @Override
    public void setFill(EffectBase value) {
        // A null or non-GradientFill value throws and the current settings are kept. An accepted
        // value gets its own handler, because the constructor's handler is attached to the
        // previous settings object.
        if (value != null && TypeHelper.isOfType(value, GradientFill.class)) {
            settings = (GradientFill) value;
            settings.changeHandlers.add(new CallbackDelegate() {
                @Override
                public void invoke(Object sender, EventArgs eventArgs) {
                    onSettingsChanged(sender, eventArgs);
                }
            });
        }
        else
            throw new AdjustmentException("Fill Settings must be not null and have type GradientFillSettings");
    }

    /**
     * @param command The command.
     */
    @Override
    public void load(ImageResourceBlock command) {
        // The cast requires an ObjectItem; that block becomes the target of every later apply.
        shape = (ObjectItem) command;
        PsdDescriptors.readGradient(settings, command);
    }

    /**
     * @param shape The shape.
     */
    @Override
    public void store(ObjectItem shape) {
        // The existing items are copied into a growable list and the gradient items appended, then
        // the combined array replaces the shape's items.
        List<ImageResourceBlock> items = new List<ImageResourceBlock>(shape.getItems());
        PsdDescriptors.addGradientItems(settings, items);
        shape.setItems(items.toArray(new ImageResourceBlock[0]));
    }

    @Override
    public void apply() {
        PsdDescriptors.writeGradientProperties(settings, shape);
    }

    @Override
    public int getType() {
        return 1;
    }
}
