package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;

/**
 * Represents page margins.
 */
public final class MarginInfo implements DeepCloneable {
    private double left;
    private double right;
    private double top;
    private double bottom;
    /**
     * The order must match the case indexes in loadFromRow: Left 0, Right 1, Top 2, Bottom 3.
     */
    private static final ElementTagIndex sideNames = new ElementTagIndex("Left",
            "Right", "Top", "Bottom");

    /**
     * Constructs new empty margin
     */
    public MarginInfo() {
    }

    /**
     * Constructs new margin from the margin widths
     *
     * @param l Left width.
     * @param b Bottom width.
     * @param r Right width.
     * @param t Top width.
     */
    public MarginInfo(double l, double b, double r, double t) {
        // Arguments come in left, bottom, right, top order, which differs from both the field
        // order and the attribute order.
        this.left = l;
        this.bottom = b;
        this.right = r;
        this.top = t;
    }

    /**
     * Gets left margin
     *
     * @return Left width.
     */
    public double getLeft() {
        return left;
    }

    /**
     * Sets left margin
     *
     * @param value Width to set.
     */
    public void setLeft(double value) {
        left = value;
    }

    /**
     * Gets right margin
     *
     * @return Right width.
     */
    public double getRight() {
        return right;
    }

    /**
     * Sets right margin
     *
     * @param value Width to set.
     */
    public void setRight(double value) {
        right = value;
    }

    /**
     * Gets top margin
     *
     * @return Top width.
     */
    public double getTop() {
        return top;
    }

    /**
     * Sets top margin
     *
     * @param value Width to set.
     */
    public void setTop(double value) {
        top = value;
    }

    /**
     * Get bottom margin
     *
     * @return Bottom width.
     */
    public double getBottom() {
        return bottom;
    }

    /**
     * Sets bottom margin
     *
     * @param value Width to set.
     */
    public void setBottom(double value) {
        bottom = value;
    }

    /**
     * Produces a deep copy of the object.
     *
     * @return Deep copy of the object.
     */
    @Override
    public Object deepClone() {
        // All four sides are primitive doubles, so copying the values gives a fully independent
        // copy.
        MarginInfo copy = new MarginInfo();
        copy.setLeft(getLeft());
        copy.setRight(getRight());
        copy.setTop(getTop());
        copy.setBottom(getBottom());
        return copy;
    }

    /**
     * Determines whether this margin is zero
     *
     * @return Result. True if it is zero; otherwise, false.
     */
    boolean isZero() {
        // The zero test goes through DoubleComparer, whereas writeNonZero and hasNonZero test the
        // exact bit pattern of each side.
        return DoubleComparer.areEqual(getLeft(), 0.0)
                && DoubleComparer.areEqual(getRight(), 0.0)
                && DoubleComparer.areEqual(getTop(), 0.0)
                && DoubleComparer.areEqual(getBottom(), 0.0);
    }

    /**
     * Writes the non-zero margin properties to an XML file.
     *
     * @param writer XmlWriter.
     */
    void writeNonZero(XmlWriter writer) {
        if (isZero())
            return;

        // The raw-bit test skips only positive 0.0. Once isZero is false, a side holding -0.0 or
        // NaN is still written.
        if (Double.doubleToRawLongBits(getLeft()) != 0)
            writer.writeAttributeString("Left", DoubleParser.format(getLeft(), CultureInfo2.getInvariantCulture()));

        if (Double.doubleToRawLongBits(getRight()) != 0)
            writer.writeAttributeString("Right", DoubleParser.format(getRight(), CultureInfo2.getInvariantCulture()));

        if (Double.doubleToRawLongBits(getTop()) != 0)
            writer.writeAttributeString("Top", DoubleParser.format(getTop(), CultureInfo2.getInvariantCulture()));

        if (Double.doubleToRawLongBits(getBottom()) != 0)
            writer.writeAttributeString("Bottom", DoubleParser.format(getBottom(), CultureInfo2.getInvariantCulture()));
    }

    /**
     * Writes all the margin properties to an XML file.
     *
     * @param writer XmlWriter.
     */
    void writeAll(XmlWriter writer) {
        // Every side is written, zeros included, in the invariant culture so the decimal separator
        // does not depend on the current locale.
        writer.writeAttributeString("Left", DoubleParser.format(getLeft(), CultureInfo2.getInvariantCulture()));
        writer.writeAttributeString("Right", DoubleParser.format(getRight(), CultureInfo2.getInvariantCulture()));
        writer.writeAttributeString("Top", DoubleParser.format(getTop(), CultureInfo2.getInvariantCulture()));
        writer.writeAttributeString("Bottom", DoubleParser.format(getBottom(), CultureInfo2.getInvariantCulture()));
    }

    /**
     * Loads margin properties from the attributes of an XML element.
     *
     * @param reader Attribute reader.
     */
    void loadFromRow(DictReader reader) {
        // A side with no matching attribute keeps its current value. Unknown names are ignored,
        // and a repeated name leaves the last value read.
        for (int i = 0, count = reader.getAttributeCount(); i < count; i++) {
            reader.moveToAttribute(i);
            switch (sideNames.indexOf(reader.getLocalName())) {
                case 0:
                    setLeft(Table.getColumnWidth(reader.getValue()));
                    break;
                case 1:
                    setRight(Table.getColumnWidth(reader.getValue()));
                    break;
                case 2:
                    setTop(Table.getColumnWidth(reader.getValue()));
                    break;
                case 3:
                    setBottom(Table.getColumnWidth(reader.getValue()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Determine whether at least one margin property is not zero.
     *
     * @return True if at least one margin property is not zero.
     */
    boolean hasNonZero() {
        // A side of -0.0 has a non-zero bit pattern and counts as non-zero here.
        return Double.doubleToRawLongBits(getLeft()) != 0 ||
                Double.doubleToRawLongBits(getRight()) != 0 ||
                Double.doubleToRawLongBits(getTop()) != 0 ||
                Double.doubleToRawLongBits(getBottom()) != 0;
    }
}
