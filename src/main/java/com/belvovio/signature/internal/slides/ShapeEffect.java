/*
 * Applies a single-property set effect either to a whole shape or to a text range of an AutoShape.
 * The factories accept only effects with exactly one property and use that property's value as the
 * property name. A start pair with a negative first index selects whole-shape handling. Both
 * setValue and initBounds reapply the same change, so animation progress is ignored. Names and
 * target values are matched by their positions in propertyKeys.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.helpers.Pair;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

final class ShapeEffect extends ShapeBase implements Adjustable {

    private final String propertyName;
    private final Pair<Integer> startIndex = new Pair<>();
    public final SetEffect effect;

    public static ShapeEffect create(IShape shape, Pair<Integer> start, SetEffect effectToInit) {
        // Effects with zero or several properties produce null, so callers must check the result.
        if (effectToInit.getProperties().size() != 1) {
            return null;
        } else {
            return new ShapeEffect(shape, start.copy(), effectToInit, effectToInit.getProperties().get_Item(0).getValue());
        }
    }

    public static ShapeEffect create(IShape shape, SetEffect effectToInit) {
        if (effectToInit.getProperties().size() != 1) {
            return null;
        } else {
            // The (-1, -1) start sends every application down the whole-shape path.
            return new ShapeEffect(shape, new Pair<Integer>(-1, -1), effectToInit, effectToInit.getProperties().get_Item(0).getValue());
        }
    }

    private ShapeEffect(IShape shape, Pair<Integer> start, SetEffect effectToInit, String property) {
        super(shape);
        start.copyTo(this.startIndex);
        this.effect = effectToInit;
        this.propertyName = property;
    }

    @Override
    public final void setValue(float progress) {
        this.applyEffect();
    }

    @Override
    public final void initBounds() {
        this.applyEffect();
    }

    private void applyEffect() {
        if (this.startIndex.first < 0) {
            this.applyToShape(this.shape);
        } else {
            this.applyToAutoShape(this.startIndex.copy());
        }
    }

    private void applyToShape(IShape shape) {
        // Indices follow propertyKeys: 0 is visibility and 1 is fill type. Any other name,
        // including font weight, does nothing on this path.
        switch (propertyKeys.indexOf(this.propertyName)) {
            case 0:
                // A target of hidden (2) hides the shape and visible (3) shows it; other targets
                // leave it unchanged.
                switch (propertyKeys.indexOf(TypeHelper.castTo(this.effect.getTo(), String.class))) {
                    case 2:
                        shape.setHidden(true);
                        break;
                    case 3:
                        shape.setHidden(false);
                        break;
                }
                break;
            case 1:
                switch (propertyKeys.indexOf(TypeHelper.castTo(this.effect.getTo(), String.class))) {
                    // Only a solid (4) target changes the fill, setting fill type 1.
                    case 4:
                        shape.getFillFormat().setFillType((byte) 1);
                        break;
                }
                break;
        }
    }

    private void applyToAutoShape(Pair<Integer> start) {

        // On the range path only visibility (0) and font weight (5) are handled, and only for
        // AutoShape instances; fill type does nothing here.
        switch (propertyKeys.indexOf(this.propertyName)) {
            case 0:
                if (TypeHelper.isInstance(shape, AutoShape.class)) {
                    ShapeTextLayout2 textLayout = TypeHelper.castTo(shape, AutoShape.class).ql().r2_3;
                    switch (propertyKeys.indexOf(TypeHelper.castTo(this.effect.getTo(), String.class))) {
                        case 2:
                            // The selection spans start.first to start.second, with true for
                            // hidden and false for visible.
                            textLayout.setSelection(start.first, start.second, true);
                            break;
                        case 3:
                            textLayout.setSelection(start.first, start.second, false);
                            break;
                    }
                }
                break;
            case 5:
                // Bold is matched by plain string comparison rather than the keyword table. It
                // sets the default portion format of every paragraph, regardless of the start
                // range.
                if (TypeHelper.isInstance(shape, AutoShape.class) && "bold".equals(TypeHelper.castTo(this.effect.getTo(), String.class))) {
                    Iterator iterator = TypeHelper.castTo(shape, AutoShape.class).ql().getParagraphs().iterator();
                    try {
                        while (iterator.hasNext()) {
                            ((IParagraph) iterator.next()).getParagraphFormat().getDefaultPortionFormat().setFontBold((byte) 1);
                        }
                    } finally {
                        // The iterator is disposed when it supports IDisposable, even if setting a
                        // format throws.
                        if (TypeHelper.canCast(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                }
                break;
        }
    }

    /**
     * The case numbers in the switches above are positions in this array, so reordering or
     * inserting entries changes which branch each name reaches.
     */
    private static final KeywordTable propertyKeys = new KeywordTable(
            new String[]{"style.visibility", "fill.type", "hidden", "visible", "solid", "style.fontWeight"}
    );
}
