/*
 * Models an initial-property-set formatting object. applyProperties parses a NameValue and reads
 * property 112 as a font-size value, which getNameValue and getPropertySetProps expose to tree
 * listeners and callers. processElement passes on only children in the XSL-FO namespace.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.borders.NameValue;
import com.belvovio.signature.internal.c.a.pd.internal.borders.TreeListener;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;

public class FoInitialPropertySet extends ContentHandlerBase
        implements TreeListener
{
    @SuppressWarnings("UwpDataContractViolation")
    private NameValue propertySetBase;

    private FontSizeInfo propertySetProps;

    public FoInitialPropertySet(StyleValue styleValue)
    {
        super(styleValue);
    }

    @Override
    public void applyProperties(PropertyResolver propertyResolver)
    {
        super.applyProperties(propertyResolver);

        // The NameValue is parsed from the same resolver after the base handler has applied its
        // properties. getNameValue returns this parsed object, and it stays null until
        // applyProperties runs.
        propertySetBase = NameValue.parse(propertyResolver);
        // This is the same property id that FoInlineBase stores as its content model, read here
        // through asFontSize.
        propertySetProps = propertyResolver.resolveValue(112).asFontSize();
    }

    @Override
    public void processElement(Locator locator, String ns, String name)
    {
        // Elements in any other namespace are ignored silently rather than reported.
        if (StringHelper.equals("http://www.w3.org/1999/XSL/Format", ns))
        {
            processChild(locator, ns, name);
        }
    }

    public FontSizeInfo getPropertySetProps()
    {
        return propertySetProps;
    }

    @Override
    public String getName()
    {
        return "initial-property-set";
    }

    @Override
    public int getType()
    {
        return 34;
    }

    @Override
    public NameValue getNameValue()
    {
        return propertySetBase;
    }
}
