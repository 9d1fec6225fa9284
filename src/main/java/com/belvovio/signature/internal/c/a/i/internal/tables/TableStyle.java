/*
 * Describes a table style as a non-graphic object: a set of style-wide parameters plus a list of
 * per-cell styles, each a TableCellStyle. Most parameters are made by
 * ParameterFactory.createForObject from a number, this object and the name AcDbTableStyle, then
 * cast to the expected parameter type. The version parameter is built directly. Visitors reach the
 * object through accept.
 */
package com.belvovio.signature.internal.c.a.i.internal.tables;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class TableStyle extends CadNonGraphicObject {
    private ShortParameter version;
    private StringParameter name;
    private ShortParameter styleFlags;
    private ShortParameter tableFlags;
    private DoubleParameter horizontalMargin;
    private DoubleParameter verticalMargin;
    private ShortParameter flowDirection;
    private ShortParameter borderSuppressed;
    /**
     * Starts as an empty list in the constructor, so getEntries returns null only if setEntries
     * has stored null.
     */
    private List<TableCellStyle> entries;

    public TableStyle() {
        setFlags(75);
        // version is the only parameter here made with a plain constructor, so unlike the others
        // it is not given this object or the AcDbTableStyle name.
        this.version = new ShortParameter(280);
        // Each cast assumes the factory returns the matching parameter class for that number; if
        // it returned another class, construction would fail with a ClassCastException.
        this.name = (StringParameter) ParameterFactory.createForObject(3, this, "AcDbTableStyle");
        this.styleFlags = (ShortParameter) ParameterFactory.createForObject(70, this, "AcDbTableStyle");
        this.tableFlags = (ShortParameter) ParameterFactory.createForObject(71, this, "AcDbTableStyle");
        this.horizontalMargin = (DoubleParameter) ParameterFactory.createForObject(40, this, "AcDbTableStyle");
        this.verticalMargin = (DoubleParameter) ParameterFactory.createForObject(41, this, "AcDbTableStyle");
        this.flowDirection = (ShortParameter) ParameterFactory.createForObject(280, this, "AcDbTableStyle");
        this.borderSuppressed = (ShortParameter) ParameterFactory.createForObject(281, this, "AcDbTableStyle");
        this.entries = new List<>();
    }

    /**
     * Returns the stored list itself, so entries a caller adds become part of this style.
     */
    public final List<TableCellStyle> getEntries() {
        return this.entries;
    }

    public final void setEntries(List<TableCellStyle> value) {
        this.entries = value;
    }

    public final ShortParameter getVersion() {
        return this.version;
    }

    public final void setVersion(ShortParameter value) {
        this.version = value;
    }

    public final StringParameter getName() {
        return this.name;
    }

    public final void setName(StringParameter value) {
        this.name = value;
    }

    public final ShortParameter getStyleFlags() {
        return this.styleFlags;
    }

    public final void setStyleFlags(ShortParameter value) {
        this.styleFlags = value;
    }

    public final ShortParameter getTableFlags() {
        return this.tableFlags;
    }

    public final void setTableFlags(ShortParameter value) {
        this.tableFlags = value;
    }

    public final DoubleParameter getHorizontalMargin() {
        return this.horizontalMargin;
    }

    public final void setHorizontalMargin(DoubleParameter value) {
        this.horizontalMargin = value;
    }

    public final DoubleParameter getVerticalMargin() {
        return this.verticalMargin;
    }

    public final void setVerticalMargin(DoubleParameter value) {
        this.verticalMargin = value;
    }

    public final ShortParameter getFlowDirection() {
        return this.flowDirection;
    }

    public final void setFlowDirection(ShortParameter value) {
        this.flowDirection = value;
    }

    public final ShortParameter getBorderSuppressed() {
        return this.borderSuppressed;
    }

    public final void setBorderSuppressed(ShortParameter value) {
        this.borderSuppressed = value;
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        // Passing this with static type TableStyle makes Java pick the most specific visit
        // overload the visitor declares for it.
        visitor.visit(this);
    }
}
