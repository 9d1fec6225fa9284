/*
 * Animates the text color of paragraphs startParIndex through endParIndex, inclusive, in one
 * shape, blending each text portion from its own color toward toColor. The first setValue call
 * captures a copy of every portion's solid fill color, in paragraph then portion order, and sets
 * each portion's fill type to 1. Every call, the first included, then walks the same portions in
 * the same order and writes the blend for the given value. Captured colors are matched to portions
 * only by position, so portions added or removed after the first call shift which color each one
 * gets.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

final class ParagraphColorEffect extends ColorEffectBase implements Adjustable {
    /**
     * Set false on the first setValue, so colors are captured once per instance and later calls
     * blend from that baseline.
     */
    private boolean firstPass = true;
    private final IAutoShape shape;
    private final int startParIndex;
    private final int endParIndex;
    private final List<ColorValue> originalColors = new List<ColorValue>();

    public static boolean isColorStyle(ColorEffect effect) {
        if (effect.getProperties().size() == 1)
            return "style.color".equals(effect.getProperties().get_Item(0).getValue());
        return false;
    }

    public ParagraphColorEffect(int startParIndex, int endParIndex, IAutoShape shape, ColorEffect effect) {
        super(effect, shape.getSlide());
        // Only negativity is checked; an end index below the start makes both loops run zero
        // times.
        if (startParIndex < 0)
            throw new ArgumentOutOfRangeException("startParIndex");
        if (endParIndex < 0)
            throw new ArgumentOutOfRangeException("endParIndex");
        this.shape = shape;
        this.startParIndex = startParIndex;
        this.endParIndex = endParIndex;
        // Checks only the first property, unlike isColorStyle, which also requires exactly one.
        if (!"style.color".equals(effect.getProperties().get_Item(0).getValue()))
            throw new NotSupportedException();
    }

    @Override
    public final void setValue(float value) {
        IParagraphCollection paragraphs = shape.getTextFrame().getParagraphs();
        if (firstPass) {
            firstPass = false;
            originalColors.clear();
            for (int pIndex = startParIndex; pIndex <= endParIndex; pIndex++) {
                IParagraph paragraph = paragraphs.get_Item(pIndex);
                Iterator iterator = paragraph.getPortions().iterator();
                try {
                    while (iterator.hasNext()) {
                        IPortion portion = (IPortion) iterator.next();
                        ColorValue sourceColor = ((ColorFormat) portion.getPortionFormat().getFillFormat().getSolidFillColor()).getColorValue().copy();
                        originalColors.addItem(sourceColor.copy());
                        portion.getPortionFormat().getFillFormat().setFillType((byte) 1);
                    }
                } finally {
                    if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }
        // colorIndex follows capture order; portions past the captured count are left unchanged.
        int colorIndex = 0;
        for (int pIndex = startParIndex; pIndex <= endParIndex; pIndex++) {
            IParagraph paragraph = paragraphs.get_Item(pIndex);
            Iterator iterator = paragraph.getPortions().iterator();
            try {
                while (iterator.hasNext()) {
                    IPortion portion = (IPortion) iterator.next();
                    if (colorIndex < originalColors.size()) {
                        // Blends from the captured color rather than the current one, so calls at
                        // different values, in any order, do not compound.
                        ColorValue targetColor = blendColor(originalColors.get_Item(colorIndex).copy(), toColor.copy(), value).copy();
                        ((ColorFormat) portion.getPortionFormat().getFillFormat().getSolidFillColor()).setColorValue(targetColor.copy());
                        colorIndex++;
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    public final void initBounds() {
        setValue(1);
    }
}
