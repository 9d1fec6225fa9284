/*
 * Shared base for inline formatting objects. applyProperties builds the common name values, the
 * text and border property groups, and a rule set filled in place. It also stores two measures and
 * a content-model value, all taken from one property resolver after the parent builder's own pass.
 * The getters hand these objects out directly. canContain rejects every node type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.borders.ComputedBorderValues;
import com.belvovio.signature.internal.c.a.pd.internal.borders.NameValue;
import com.belvovio.signature.internal.c.a.pd.internal.borders.OutlineLinks;
import com.belvovio.signature.internal.c.a.pd.internal.borders.TreeListener;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ElementBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Measure;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;

public abstract class FoInlineBase extends ElementBuilder
        implements TreeListener
{
    @SuppressWarnings("UwpDataContractViolation")
    private NameValue commonProps;
    @SuppressWarnings("UwpDataContractViolation")
    private OutlineLinks textProps;
    @SuppressWarnings("UwpDataContractViolation")
    private ComputedBorderValues boxProps;
    /**
     * Created once, so getRuleSet never returns null, even before applyProperties. Each
     * applyProperties call writes into this same object.
     */
    @SuppressWarnings("UwpDataContractViolation")
    private Color3 ruleSet = new Color3();
    @SuppressWarnings({ "CppNonReclaimedResourceAcquisition", "UwpDataContractViolation" })
    private Measure beforeMarker;
    @SuppressWarnings({ "CppNonReclaimedResourceAcquisition", "UwpDataContractViolation" })
    private Measure afterMarker;
    private FontSizeInfo contentModel;

    protected FoInlineBase(StyleValue styleValue)
    {
        super(styleValue);
    }

    @Override
    public void applyProperties(PropertyResolver propertyResolver)
    {
        super.applyProperties(propertyResolver);

        commonProps = NameValue.parse(propertyResolver);
        textProps = new OutlineLinks(propertyResolver);
        boxProps = new ComputedBorderValues(propertyResolver);
        // Property 51 is evaluated against the current rendering context and then written into
        // ruleSet, so getRenderingContext must already be available when properties are applied.
        propertyResolver.resolveValue(51).evaluate(getRenderingContext()).evaluate(ruleSet);

        // Properties 100 and 101 are read as measures and stay null until applyProperties runs.
        beforeMarker = propertyResolver.resolveValue(100).asMeasure();
        afterMarker = propertyResolver.resolveValue(101).asMeasure();

        contentModel = propertyResolver.resolveValue(112).asFontSize();
    }

    @Override
    public NameValue getNameValue()
    {
        return commonProps;
    }

    public OutlineLinks getTextProps()
    {
        return textProps;
    }

    public ComputedBorderValues getBoxProps()
    {
        return boxProps;
    }

    public Color3 getRuleSet()
    {
        return ruleSet;
    }

    public FontSizeInfo getContentModel()
    {
        return contentModel;
    }

    public Measure getBeforeMarker()
    {
        return beforeMarker;
    }

    public Measure getAfterMarker()
    {
        return afterMarker;
    }

    /**
     * Returns false for every node type, so no subclass accepts children through this check unless
     * it overrides the method.
     */
    @Override
    public boolean canContain(int nodeType)
    {
        return false;
    }
}
