/*
 * Holds a single foreign-namespace child that is measured and rendered as embedded content. bind
 * resolves a URI from an attribute property against the document base URI. startNode notifies the
 * event handler and registers the element with the owner's registry, while validateChild and
 * endNode enforce exactly one non-XSL-FO child. Size queries measure the child lazily through
 * ensureLaidOut, which caches the extent and area from its first call and reuses them for every
 * later query.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elements2;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.XslFoElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.values.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.xml.QualifiedName;

public class InstreamForeignObject extends AbstractFoElement {
    private FloatPoint extent = FloatPoint.origin.copy();
    private boolean laidOut;
    private Uri uri;
    private Dimension2 area;

    public InstreamForeignObject(ContentSource source) {
        super(source);
    }

    @Override
    public void bind(AttributeSet2 attributes) {
        String value = attributes.getProperty(300).getString();
        // The URI is resolved before super.bind, using the document's configured resolver and base
        // URI; the raw property string is not kept.
        uri = getDocument().getSettings().getUriResolver().resolve(getDocument().getBaseUri(), value);

        super.bind(attributes);
    }

    @Override
    public void startNode() {
        super.startNode();
        getEventHandler().startForeignObject(this);
        getOwner().getRegistry().register(this);
    }

    @Override
    public void endNode() {
        // childNode stays null when no acceptable child was added, which breaks the one-child
        // rule; the handler is still notified after the report.
        if (childNode == null) {
            reportMissingChildren("one (1) non-XSL namespace child");
        }
        getEventHandler().endForeignObject(this);
    }

    @Override
    public void validateChild(Event2 event, String namespaceUri, String localName) {
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", namespaceUri)) {
            // Every XSL-FO child is invalid; only one element from another namespace is accepted,
            // and a second one is reported as too many.
            invalidChild(event, namespaceUri, localName);
        } else {
            if (childNode != null) {
                reportTooManyChildren(event, new QualifiedName(namespaceUri, null, localName));
            }
        }
    }

    @Override
    public String getLocalName() {
        return "instream-foreign-object";
    }

    @Override
    public int getNameId() {
        return 0x25;
    }

    // measures the foreign content once and caches its extent and area
    private void ensureLaidOut(int hintWidth) {
        // Guarded by laidOut so the child is measured once: the hintWidth of the first call wins,
        // and later calls with a different hint get the cached extent. The hint fills both
        // components of the Point2, and the cast requires childNode to be an XslFoElement.
        if (!laidOut) {
            XslFoElement xslElement = (XslFoElement) childNode;
            Point2 hint = new Point2(hintWidth, hintWidth);
            FloatPoint pnt = xslElement.resolveUri(hint, uri);
            pnt.copyTo(extent);
            area = xslElement.getArea();
            laidOut = true;
        }
    }

    private void layoutAtOrigin() {
        ensureLaidOut(0);
    }

    @Override
    public int getContentWidth(int hintWidth) {
        ensureLaidOut(hintWidth);
        // A zero extent yields 0; otherwise the x value is scaled by 1000 before conversion, so an
        // x of 12.5 gives 12500. getContentHeight does the same with y.
        if (!extent.isZero()) {
            float w = extent.getX();
            return TypeConverter.toInt(w * 1000, 13);
        }
        return 0;
    }

    @Override
    public int getContentHeight(int hintWidth) {
        ensureLaidOut(hintWidth);
        if (!extent.isZero()) {
            float h = extent.getY();
            return TypeConverter.toInt(h * 1000, 13);
        }
        return 0;
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic sizes pass a hint of 0, so if one of them is queried first, it fixes the
        // cached extent for later calls that pass a hint.
        return getContentWidth(0);
    }

    @Override
    public int getIntrinsicHeight() {
        return getContentHeight(0);
    }

    @Override
    public Dimension2 getIntrinsicArea() {
        // Lays out with a zero hint if nothing has done so yet, so area is filled before it is
        // returned.
        layoutAtOrigin();
        return area;
    }

    @Override
    public void setSource(ContentSource source) {
        super.setSource(source);
    }

    public XslFoElement getRenderer() {
        // Returns the single foreign child cast to XslFoElement, or null when no child was added.
        return (XslFoElement) childNode;
    }
}
