/*
 * Abstract base for the swatch colors: an XmlElement whose attribute map holds the mode, swatch
 * name and type. The constructor records the mode given by a subclass and seeds the swatch-name
 * and type entries from the current field values. From then on, each setter keeps its field and
 * its map entry in step. name() turns every map entry into a tagged line, and the subclasses
 * append their component elements after it.
 */
package com.belvovio.signature.internal.c.a.b.internal.xmpswatch;

import com.belvovio.signature.internal.c.a.b.internal.xml.XmlElement;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

/**
 * Base for swatch colors. The mode lives in the XML attribute map; swatchName and type are plain
 * fields whose setters also update that map.
 */
public abstract class ColorBase extends XmlElement {

    public final int getMode() {
        // Unboxes the mode that setMode stored during construction, so it is present for any
        // instance built through the constructor.
        return (Integer) attributes.get(XmpSwatchNames.MODE);
    }

    private void setMode(int value) {
        attributes.set(XmpSwatchNames.MODE, value);
    }

    private String swatchName;

    public final String getSwatchName() {
        return swatchName;
    }

    public final void setSwatchName(String value) {
        swatchName = value;
        setAttribute(XmpSwatchNames.SWATCH_NAME, value);
    }

    private int type;

    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
        setAttribute(XmpSwatchNames.TYPE, value);
    }

    protected ColorBase(int mode) {
        // The element is created under the xmpG prefix, with the namespace URI given as the second
        // argument.
        super(XmpNamespace.NAMESPACE, "http://ns.adobe.com/xap/1.0/g/");
        setMode(mode);
        // At this point swatchName is still null and type is 0, so these entries hold those
        // defaults until setSwatchName or setType replaces them.
        setAttribute(XmpSwatchNames.SWATCH_NAME, getSwatchName());
        setAttribute(XmpSwatchNames.TYPE, getType());
    }

    @Override
    public String name() {
        StringBuilderHelper helper = new StringBuilderHelper();
        Iterator enumerator = attributes.iterator();
        try {
            while (enumerator.hasNext()) {
                BucketEntry attribute = (BucketEntry) enumerator.next();
                // Each attribute entry becomes "<key>value</key>" followed by a newline, in the
                // map's iteration order.
                helper.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{attribute.getKey(), attribute.getValue(), '\n'});
            }
        } finally {
            // release the enumerator when it holds resources
            if (TypeHelper.isInstanceOf(enumerator, Releasable.class)) {
                ((Releasable) enumerator).release();
            }
        }

        return helper.toString();
    }
}
