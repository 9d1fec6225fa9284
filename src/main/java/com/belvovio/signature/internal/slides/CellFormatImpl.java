package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

/**
 * 
 * Represents cell format
 */

class CellFormatImpl implements ICellFormat, IVersioned {
    /**
     * fill of the cell
     */
    private final FillFormat fillFormat;
    /**
     * left border line
     */
    private final LineFormat borderLeft;
    /**
     * top border line
     */
    private final LineFormat borderTop;
    /**
     * right border line
     */
    private final LineFormat borderRight;
    /**
     * bottom border line
     */
    private final LineFormat borderBottom;
    /**
     * diagonal down border
     */
    private final LineFormat borderDiagonalDown;
    /**
     * diagonal up border
     */
    private final LineFormat borderDiagonalUp;
    /**
     * parent cell
     */
    private final IParentElement parent;

    /**
     * Initializes a new instance of the CellFormatImpl class.
     * 
     * @param parent             parent cell
     * @param fillFormat         fill of the cell
     * @param borderLeft         left border line
     * @param borderTop          top border line
     * @param borderRight        right border line
     * @param borderBottom       bottom border line
     * @param borderDiagonalDown diagonal down border
     * @param borderDiagonalUp   diagonal up border
     */
    CellFormatImpl(IParentElement parent, FillFormat fillFormat, LineFormat borderLeft, LineFormat borderTop,
            LineFormat borderRight, LineFormat borderBottom, LineFormat borderDiagonalDown,
            LineFormat borderDiagonalUp)

    {
        // The parent must be a Cell, because getVersion casts it.
        this.parent = parent;
        this.fillFormat = fillFormat;
        this.borderLeft = borderLeft;
        this.borderTop = borderTop;
        this.borderRight = borderRight;
        this.borderBottom = borderBottom;
        this.borderDiagonalDown = borderDiagonalDown;
        this.borderDiagonalUp = borderDiagonalUp;
    }

    /**
     * Gets the fill format.
     */
    @Override
    public final IFillFormat getFillFormat() {
        return fillFormat;
    }

    /**
     * Gets the left border line format.
     */
    @Override
    public final ILineFormat getBorderLeft() {
        return borderLeft;
    }

    /**
     * Gets the top border line format.
     */
    @Override
    public final ILineFormat getBorderTop() {
        return borderTop;
    }

    /**
     * Gets the right border line format.
     */
    @Override
    public final ILineFormat getBorderRight() {
        return borderRight;
    }

    /**
     * Gets the bottom border line format.
     */
    @Override
    public final ILineFormat getBorderBottom() {
        return borderBottom;
    }

    /**
     * Gets the diagonal down border line formatting.
     */
    @Override
    public final ILineFormat getBorderDiagonalDown() {
        return borderDiagonalDown;
    }

    /**
     * Gets the diagonal up border line formatting.
     */
    @Override
    public final ILineFormat getBorderDiagonalUp() {
        return borderDiagonalUp;
    }

    /**
     * Gets effective values from the style or other related object.
     */
    @Override
    public final ICellFormatEffectiveData getEffective() {
        // Effective data is not supported here, and this method always throws.
        throw new InvalidOperationException("Impl classes don't need GetEffective() method.");
    }

    /**
     * Gets the version.
     */
    @Override
    public final long getVersion() {
        // versions are summed as unsigned 32-bit values
        long version = ((Cell) parent).getStyle().getFormat().getVersion() & 0xffffffffL;
        // Each addition is masked to 32 bits, so the result stays in 0..0xFFFFFFFF. Example: a
        // style version of 0xFFFFFFFF plus a fill version of 2 gives 1.
        version = (version + (fillFormat.getVersion() & 0xffffffffL)) & 0xffffffffL;
        version = (version + (borderLeft.getVersion() & 0xffffffffL)) & 0xffffffffL;
        version = (version + (borderTop.getVersion() & 0xffffffffL)) & 0xffffffffL;
        version = (version + (borderRight.getVersion() & 0xffffffffL)) & 0xffffffffL;
        version = (version + (borderBottom.getVersion() & 0xffffffffL)) & 0xffffffffL;
        version = (version + (borderDiagonalDown.getVersion() & 0xffffffffL)) & 0xffffffffL;
        version = (version + (borderDiagonalUp.getVersion() & 0xffffffffL)) & 0xffffffffL;
        return version;
    }

    /**
     * Gets the parent element.
     */
    @Override
    public final IParentElement getParent_Immediate() {
        return parent;
    }

    /**
     * Gets the parent presentation component.
     */
    private IPresentationComponent parentComponent;

    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // The ancestor is cached after it is first found. If none is found, the field stays null
        // and the search repeats on the next call.
        if (parentComponent == null) {
            IPresentationComponent[] boxParent_0 = { parentComponent };
            ComponentFactory.findAncestor(IPresentationComponent.class, parent, boxParent_0);
            parentComponent = boxParent_0[0];
        }

        return parentComponent;
    }
}
