/*
 * Represents a notes master. Like the other masters, it lazily creates its styles and theme, owns
 * a theme manager, a renderer and a cached header/footer manager. It also keeps a notes text style
 * created in the constructor. updatePlaceholderWidths walks its shapes and rescales those with
 * placeholder type 14 to the slide's aspect ratio.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

public class MasterNotesSlide extends BaseSlide implements IMasterNotesSlide {
    private TextStyle notesStyle;
    private StyleHolder styles;
    private ParagraphLinks theme;
    private MasterNotesSlideHeaderFooterManager headerFooterManager;
    private final MasterThemeManager themeManager;

    @Override
    public boolean getShowMasterShapes() {
        return false;
    }

    @Override
    public void setShowMasterShapes(boolean value) {
        if (value) {
            // Only true throws; false matches the getter and is ignored.
            throw new NotSupportedException("MasterNotesSlide doesn't contain another master slide and doesn't support this setter.");
        }
    }

    MasterNotesSlide(MasterNotesSlideManager owner) {
        super(owner);

        if (theme == null)

        {
            theme = new ParagraphLinks();
        }

        if (styles == null)

        {
            styles = new StyleHolder();
        }

        // The theme was created just above, so it is non-null here.
        theme.setOwner(this);

        themeManager = new MasterThemeManager(this);

        // Created once here, so getNotesStyle never returns null and always returns the same
        // object.
        notesStyle = new TextStyle(this);
        setRenderer(new SlideRenderer3(this));
    }


    @Override
    ShapeFormatBase getShapeFormat() {
        if (styles == null) {
            styles = new StyleHolder();
        }
        return styles;
    }

    @Override
    ChartSeriesState getChartSeriesState() {
        if (theme == null) {
            theme = new ParagraphLinks();
        }
        return theme;
    }

    final StyleHolder getStyles() {
        if (styles == null) {
            styles = new StyleHolder();
        }
        return styles;
    }

    final ParagraphLinks getTheme() {
        if (theme == null) {
            theme = new ParagraphLinks();
        }
        return theme;
    }

    @Override
    public final IMasterNotesSlideHeaderFooterManager getHeaderFooterManager() {
        if (headerFooterManager == null) {
            headerFooterManager = new MasterNotesSlideHeaderFooterManager(this);
        }
        return headerFooterManager;
    }

    @Override
    public final IMasterThemeManager getThemeManager() {
        return themeManager;
    }

    @Override
    public final ITextStyle getNotesStyle() {
        return notesStyle;
    }

    /**
     * Rescales shapes with placeholder type 14 to the aspect ratio of the slide size,
     * keeping them horizontally centred on their previous position.
     */
    final void updatePlaceholderWidths() {
        Iterator iterator = getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                Shape shape = (Shape) iterator.next();
                // Shapes without a placeholder are skipped before the type check, so getType is
                // never called on null.
                if (shape.getPlaceholder() != null && shape.getPlaceholder().getType() == 14) {
                    SizeF2 size = ((SlideSize) getPresentation().getSlideSize()).getPointSize().copy();

                    float previousWidth = shape.getWidth();
                    // Width becomes height times slide width over slide height. For example, on a
                    // 720 x 540 slide, a shape 300 high and 200 wide at x 100 gets width 400.
                    shape.setWidth(shape.getHeight() * size.getWidth() / size.getHeight());
                    // Half of the width change is applied to x, which keeps the centre in place:
                    // 100 + (200 - 400) / 2 gives x 0.
                    shape.setX(shape.getX() + (previousWidth - shape.getWidth()) / 2.0F);
                }
            }
        } finally {
            // Runs in finally, so the iterator is disposed even if a shape update throws, as long
            // as it implements IDisposable.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
