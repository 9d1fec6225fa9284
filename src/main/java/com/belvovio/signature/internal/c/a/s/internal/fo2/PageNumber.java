/*
 * Models the XSL-FO page-number element in the formatting-object tree. bind copies values from the
 * property list into fields. startOfNode and endOfNode report the node to the event handler, and
 * the getters expose the bound values to whatever handles those events. Until bind runs, the
 * getters return null or zero, except getAttributes, whose object exists from construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.borders.AreaProperties;
import com.belvovio.signature.internal.borders.BorderProperties;
import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.borders.FontFamilySpec;
import com.belvovio.signature.internal.borders.NamePair;
import com.belvovio.signature.internal.borders.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.contracts.Marker;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.core.api.shared.internal.units.LengthUnit;
import com.belvovio.signature.internal.core.api.shared.internal.xml.Locator;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;

public class PageNumber extends AbstractFoNode implements ValueProvider {
    private NamePair context;
    private CommonBordersAndPadding properties;
    private FontFamilySpec graphics;
    private LengthUnit ref;
    private int level;
    private LengthUnit sibling;
    private int ordinal;
    private Marker parent;
    private AreaProperties counter;
    private BorderProperties content;
    /**
     * Created when the object is built so bind can write the resolved property into it in place;
     * getAttributes returns this same instance.
     */
    private ColorValue attributes = new ColorValue();

    public PageNumber(FoContext foContext) {
        super(foContext);
    }

    @Override
    public void bind(FoPropertyList foPropertyList) {
        super.bind(foPropertyList);
        // Built from the whole property list rather than from one numbered entry; getSource
        // returns it.
        this.context = NamePair.fromOptions(foPropertyList);
        this.properties = foPropertyList.getBordersAndPadding();
        this.graphics = foPropertyList.getFontFamilySpec();
        this.ref = foPropertyList.getProperty(3).getLength();
        this.level = foPropertyList.getProperty(4).getEnum();
        this.sibling = foPropertyList.getProperty(15).getLength();
        this.ordinal = foPropertyList.getProperty(88).getEnum();
        this.counter = foPropertyList.getProperty(144).getAreaProperties();
        this.content = foPropertyList.getBorderProperties();
        // Resolves the entry against the inherited getContext(), not the context field, then
        // writes the result into the existing attributes object instead of replacing it.
        foPropertyList.getProperty(72).resolve(getContext()).applyTo(this.attributes);
    }

    @Override
    public void startOfNode() {
        super.startOfNode();
        // The base class handles the start before the event handler is told about this node.
        getEventHandler().startPageNumber(this);
    }

    @Override
    public void endOfNode() {
        getEventHandler().endPageNumber(this);
    }

    @Override
    public void validateChildNode(Locator locator, String namespaceUri, String localName) {
        // Any child in the XSL-FO namespace is reported as invalid; children from other namespaces
        // pass this check without error.
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", namespaceUri)) {
            invalidChildError(locator, namespaceUri, localName);
        }
    }

    @Override
    public final NamePair getSource() {
        return this.context;
    }

    public final FontFamilySpec getGraphics() {
        return this.graphics;
    }

    public final ColorValue getAttributes() {
        return this.attributes;
    }

    public final CommonBordersAndPadding getProperties() {
        return this.properties;
    }

    public final BorderProperties getContent() {
        return this.content;
    }

    public final LengthUnit getRef() {
        return this.ref;
    }

    public final int getLevel() {
        return this.level;
    }

    public final LengthUnit getSibling() {
        return this.sibling;
    }

    public final int getOrdinal() {
        return this.ordinal;
    }

    public final AreaProperties getCounter() {
        return this.counter;
    }

    @Override
    public void setParent(Marker marker) {
        // getParent returns this marker, and returns null until this has been called.
        this.parent = marker;
    }

    public final Marker getParent() {
        return this.parent;
    }

    @Override
    public String getLocalName() {
        return "page-number";
    }

    @Override
    public int getNameId() {
        // Fixed identifier for this element kind; PageNumberCitationLast returns 52 for its own.
        return 50;
    }

    @Override
    public boolean isTextRangeBoundary(int boundary) {
        // Returns false whatever boundary is passed in.
        return false;
    }
}
