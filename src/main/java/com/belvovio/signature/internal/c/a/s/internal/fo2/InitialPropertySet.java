/*
 * Captures the common name pair and a specified area-properties value for an initial-property-set
 * element, and rejects every XSL-FO child element.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.borders.AreaProperties;
import com.belvovio.signature.internal.borders.NamePair;
import com.belvovio.signature.internal.borders.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.fotree.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 The <em>fo:initial-property-set</em> element; it accepts no formatting object children.

 */
public class InitialPropertySet extends AbstractFoNode implements ValueProvider {
    private NamePair commonProps;
    private AreaProperties breakRule;

    public InitialPropertySet(FoContext parent) {
        super(parent);
    }

    @Override
    public void bindProperties(FoPropertyList styles) {
        super.bindProperties(styles);
        commonProps = NamePair.fromOptions(styles);
        // Reads the specified value of property 144 through getSpecified, whereas Block reads the
        // same id through get.
        breakRule = styles.getSpecified(144).getAreaProperties();
    }

    @Override
    public void processNamespaceAttribute(
            ILineInfo location,
            String namespaceUri,
            String localName) {
        // Children from other namespaces are ignored without any report.
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format",namespaceUri)) {
            reportInvalidChild(location, namespaceUri, localName);
        }
    }

    @Override
    public String getName() {
        return "initial-property-set";
    }

    @Override
    public int getElementType() {
        // Code that switches on getElementType recognises this element by type code 34.
        return 34;
    }

    @Override
    public final NamePair getSource() {
        // Null until bindProperties has set it.
        return commonProps;
    }
}
