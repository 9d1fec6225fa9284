/*
 * Abstract base for the fill used by a stroke. StrokeEffect picks a subclass from the descriptor's
 * paint type and has it read the descriptor on load or write its entries into a new default
 * descriptor. StrokeEffect also reads its fill settings through getBuffer when stroking and calls
 * reset after writing the descriptor back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.FillSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public abstract class StrokePainter {
    public abstract void paint(int[] pixels, Rectangle2 bounds, int size, long blendMode, PsdLayer psdLayer);

    public abstract void applyEntry(DescriptorItem descriptorItem);

    public abstract void applyDictionary(ObjectValue objectValue);

    public abstract int getPaintKind();

    public abstract void reset();

    public abstract FillSettings getBuffer();

    public abstract void setBuffer(FillSettings fillSettings);
}
