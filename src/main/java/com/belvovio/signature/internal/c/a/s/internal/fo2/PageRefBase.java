/*
 * Shared base for page citation elements such as page-number-citation-last. bind reads the same
 * numbered property values as PageNumber, plus a ref-id string. processNode then reports a missing
 * or empty ref-id unless the node sits inside a marker, and the getters expose the bound values.
 * Subclasses add their own events, names and ids. When text ranges are collected, the node adds
 * one placeholder character to the range instead of any text.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.core.api.shared.Collections.Generic.Stack;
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
import com.belvovio.signature.internal.core.api.shared.internal.text.TextRange;
import com.belvovio.signature.internal.core.api.shared.internal.units.LengthUnit;
import com.belvovio.signature.internal.core.api.shared.internal.xml.Attributes;
import com.belvovio.signature.internal.core.api.shared.internal.xml.Locator;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;

public abstract class PageRefBase extends AbstractFoNode implements ValueProvider {
    private NamePair context;
    private CommonBordersAndPadding properties;
    private FontFamilySpec graphics;
    private LengthUnit ref;
    private int level;
    private LengthUnit sibling;
    private int ordinal;
    private Marker parent;
    private AreaProperties counter;
    private String refId;
    private BorderProperties content;
    /**
     * Created when the object is built so bind can write the resolved property into it in place;
     * getAttributes returns this same instance rather than a fresh one.
     */
    private ColorValue attributes = new ColorValue();

    public PageRefBase(FoContext foContext) {
        super(foContext);
    }

    @Override
    public void bind(FoPropertyList foPropertyList) {
        super.bind(foPropertyList);
        this.context = NamePair.fromOptions(foPropertyList);
        this.properties = foPropertyList.getBordersAndPadding();
        this.graphics = foPropertyList.getFontFamilySpec();
        this.ref = foPropertyList.get(3).getLength();
        this.level = foPropertyList.get(4).getEnum();
        this.sibling = foPropertyList.get(15).getLength();
        this.ordinal = foPropertyList.get(88).getEnum();
        this.counter = foPropertyList.get(144).getAreaProperties();
        // bind does not validate this string; processNode's ref-id check reads it, so that check
        // only means something once bind has stored the value.
        this.refId = foPropertyList.get(198).getString();
        this.content = foPropertyList.getBorderProperties();
        // Resolves the entry against the inherited getContext(), not the context field, and writes
        // the result into the existing attributes object.
        foPropertyList.get(72).resolve(getContext()).applyTo(this.attributes);
    }

    @Override
    public void processNode(String elementName, Locator locator, Attributes attributeList,
            FoPropertyList foPropertyList) {
        // Base processing runs before the ref-id check below.
        super.processNode(elementName, locator, attributeList, foPropertyList);
        // ref-id is required unless the node sits inside a marker
        if (!isInMarker() && StringHelper.isNullOrEmpty(this.refId)) {
            // Both null and "" count as missing. For example, a node inside a marker with no
            // ref-id raises no error, while the same node outside a marker does.
            missingPropertyError("ref-id");
        }
    }

    @Override
    public void validateChildNode(Locator locator, String namespaceUri, String localName) {
        // Any child in the XSL-FO namespace is reported as invalid; children from other namespaces
        // are accepted here.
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

    public final BorderProperties getContent() {
        return this.content;
    }

    @Override
    public void setParent(Marker marker) {
        // getParent returns this marker, and returns null until this has been called.
        this.parent = marker;
    }

    public final Marker getParent() {
        return this.parent;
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

    public final CommonBordersAndPadding getProperties() {
        return this.properties;
    }

    public final AreaProperties getCounter() {
        return this.counter;
    }

    public final String getRefId() {
        return this.refId;
    }

    @Override
    public boolean isTextRangeBoundary(int boundary) {
        // Returns false whatever boundary is passed in, for every subclass that does not override
        // it.
        return false;
    }

    @Override
    protected Stack<TextRange> collectTextRanges(Stack<TextRange> stack, TextRange textRange) {
        // A null range is skipped, so nothing is appended; in both cases the stack is returned as
        // it was passed in, without pushing or popping anything.
        if (textRange != null) {
            // U+FFFC object replacement character stands in for this node
            textRange.append((char) 65532, this);
        }
        return stack;
    }
}
