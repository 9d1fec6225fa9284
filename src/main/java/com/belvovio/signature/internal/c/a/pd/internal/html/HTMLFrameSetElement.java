/*
 * Exposes a frameset element's cols and rows attributes as unparsed strings and collects its
 * FRAME, FRAMESET and NOFRAMES elements into new lists. Each collector walks the iterator from
 * getElementsByTagName, casts and copies every item, then disposes the iterator in a finally block
 * when it is Disposable. The returned lists are snapshots: later changes to the tree do not appear
 * in them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.EventTypes;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Represents all FRAMESET elements in the HTML contents.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLFrameSetElement")
public class HTMLFrameSetElement extends HTMLElement {


    /**
     * Initializes a new instance of the <see cref="HTMLFrameSetElement"/> class.
     *
     * @param tagName Name of the tag.
     * @param ownerDocument Owner document.
     */
    public HTMLFrameSetElement(NodeName tagName, Document ownerDocument) {
        super(tagName, ownerDocument);

        // Registers the FRAMESET event types on every construction of this element.
        EventMap.register(EventTypes.FRAMESET);
    }

    /**
     * Returns an empty string, not null, when cols is absent.
     */
    @DOMNameAttribute(name = "cols")
    public String getCols(){return getAttributeOrDefault("cols", StringHelper.EMPTY);}

    @DOMNameAttribute(name = "cols")
    public void setCols(String value){setAttribute("cols", value);}

    @DOMNameAttribute(name = "rows")
    public String getRows(){return getAttributeOrDefault("rows", StringHelper.EMPTY);}

    @DOMNameAttribute(name = "rows")
    public void setRows(String value){setAttribute("rows", value);}

    /**
     * Collects all children frames.
     */
    public IGenericList<HTMLFrameElement> getFrames() {
        // Each call builds a new list, so callers may change it without affecting the element.
        GenericList<HTMLFrameElement> frames = new GenericList<>();
        // The tag-name lookup finds the elements; the loop only copies them in order.
        Iterator enumerator = getElementsByTagName("FRAME").iterator();
        try {
            while (enumerator.hasNext()) frames.addItem((HTMLFrameElement)enumerator.next());
        } finally {
            // Runs even when a cast throws, so the iterator is released either way; iterators that
            // are not Disposable are skipped.
            if (TypeConverter.isInstance(enumerator, Disposable.class))
                ((Disposable) enumerator).dispose();
        }
        return frames;
    }

    /**
     * Collects all children frameset.
     */
    public IGenericList<HTMLFrameSetElement> getFramesets() {
        GenericList<HTMLFrameSetElement> frameset = new GenericList<>();
        Iterator enumerator = getElementsByTagName("FRAMESET").iterator();
        try {
            while (enumerator.hasNext()) frameset.addItem((HTMLFrameSetElement)enumerator.next());
        } finally {
            if (TypeConverter.isInstance(enumerator, Disposable.class))
                ((Disposable) enumerator).dispose();
        }
        return frameset;
    }

    /**
     * Collects all children noframes.
     */
    public IGenericList<HTMLElement> getNoframes() {
        GenericList<HTMLElement> noframes = new GenericList<>();
        Iterator enumerator = getElementsByTagName("NOFRAMES").iterator();
        try {
            while (enumerator.hasNext()) noframes.addItem((HTMLElement)enumerator.next());
        } finally {
            if (TypeConverter.isInstance(enumerator, Disposable.class))
                ((Disposable) enumerator).dispose();
        }
        return noframes;
    }

}
