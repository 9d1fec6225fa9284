/*
 * Base for formatting-object elements that copies property groups and some numbered properties out
 * of an FoPropertyList when bindProperties runs, and exposes them through final getters. Every
 * getter except getChildren returns null until bindProperties has been called. acceptsChild
 * returns false for every element type.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.borders.AreaProperties;
import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.borders.FontFamilySpec;
import com.belvovio.signature.internal.borders.FontMetrics2;
import com.belvovio.signature.internal.borders.Measure;
import com.belvovio.signature.internal.borders.NamePair;
import com.belvovio.signature.internal.borders.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.TextNodeBuilder;
import com.belvovio.signature.internal.drawing8.ColorValue;

public abstract class AbstractFoElement extends TextNodeBuilder implements ValueProvider {
    /**
     * Created when the object is built and filled in place by bindProperties, so getChildren never
     * returns null.
     */
    private ColorValue children = new ColorValue();
    private NamePair commonProperties;
    private CommonBordersAndPadding textProperties;
    private FontMetrics2 borderProperties;
    private FontFamilySpec marginProperties;
    private Measure startSpacing;
    private Measure endSpacing;
    private AreaProperties areaProperties;

    protected AbstractFoElement(FoContext context) {
        super(context);
    }

    @Override
    public void bindProperties(FoPropertyList properties) {
        super.bindProperties(properties);
        commonProperties = NamePair.fromOptions(properties);
        textProperties = properties.getCommonBordersAndPadding();
        borderProperties = properties.getFontMetrics();
        marginProperties = properties.getFontFamilySpec();

        // Property 72 is resolved against getHyphenationDefaults() and its result is copied into
        // the existing children object rather than replacing it.
        properties.getProperty(72).resolve(getHyphenationDefaults()).copyTo(children);

        startSpacing = properties.getProperty(132).getMeasure();
        endSpacing = properties.getProperty(133).getMeasure();
        areaProperties = properties.getProperty(144).getAreaProperties();
    }

    @Override
    public final NamePair getSource() {
        return commonProperties;
    }

    public final FontMetrics2 getBorderProperties() {
        return borderProperties;
    }

    public final CommonBordersAndPadding getTextProperties() {
        return textProperties;
    }

    public final FontFamilySpec getMarginProperties() {
        return marginProperties;
    }

    public final ColorValue getChildren() {
        return children;
    }

    public final AreaProperties getAreaProperties() {
        return areaProperties;
    }

    @Override
    public boolean acceptsChild(int elementType) {
        return false;
    }
}
