/*
 * Holds the data for a two-part barcode. The first part goes through this layout, and nextLayout
 * chains a PlainBarLayout for the second part. The constructor maps the requested type to the type
 * used by that chained layout. nextLayout returns null instead when there is no primary text.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutEngine;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;

public class CompositeBarcode2 extends BarcodeLayout {
    /**
     * The type the chained layout encodes with, which differs from the type handed to the base
     * class.
     */
    private BaseEncodeType encodeType;
    protected String primaryText;
    protected String secondaryText;
    protected CodetextParameters secondaryParameters;

    public CompositeBarcode2(BarcodeParameters parameters, String text, String codeText, CodetextParameters resources, String primaryText, String secondaryText, CodetextParameters secondaryParameters, ShapeFactory shapeFactory) {
        // Uses the barcode type from the parameters when no type is given explicitly.
        this(parameters, text, codeText, resources, primaryText, secondaryText, secondaryParameters, shapeFactory, parameters.getBarcodeType());
    }

    public CompositeBarcode2(BarcodeParameters parameters, String text, String codeText, CodetextParameters resources, String primaryText, String secondaryText, CodetextParameters secondaryParameters, ShapeFactory shapeFactory, BaseEncodeType baseEncodeType) {
        super(parameters, text, codeText, resources, shapeFactory, baseEncodeType);
        // The base class gets the requested type unchanged, and only the chained layout uses the
        // mapped one.
        this.encodeType = mapEncodeType(baseEncodeType);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.secondaryParameters = secondaryParameters;
    }

    @Override
    protected LayoutEngine nextLayout() {
        // A null or empty primary text yields no follow-on layout.
        if (StringHelper.isNullOrEmpty(this.primaryText)) {
            return null;
        }
        // The chained layout gets the secondary parameters ahead of this layout's own resources.
        return new PlainBarLayout(this.parameters, this.primaryText, this.secondaryText, this.secondaryParameters, this.resources, this.encodeType);
    }

    private BaseEncodeType mapEncodeType(BaseEncodeType baseEncodeType) {
        // Only the UPC-A DataBar coupon type maps to DataBar Expanded Stacked. Every other value,
        // including null, maps to GS1 Code 128.
        if (baseEncodeType == EncodeTypes.UPCA_GS_1_DATABAR_COUPON) {
            return EncodeTypes.DATABAR_EXPANDED_STACKED;
        }
        return EncodeTypes.GS_1_CODE_128;
    }
}
