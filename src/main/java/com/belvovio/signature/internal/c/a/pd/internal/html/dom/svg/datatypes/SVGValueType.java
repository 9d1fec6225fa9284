/*
 * Base for SVG value objects whose state is kept in one flags set holding read-only, detached and
 * observer-suppressed bits. A new value starts detached. asReadOnly returns a flagged clone made
 * by the subclass's deepClone and leaves the source writable. toString delegates to a converter
 * looked up by a key built from the runtime class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ConverterRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

public abstract class SVGValueType extends DOMObject implements Disposable {
    public Node.NodeFlags flags = new Node.NodeFlags();

    protected SVGValueType() {
        flags.setAt(Node.NodeFlags.DETACHED_FLAG, true);
    }

    public boolean isReadOnly() {
        return flags.isSet(Node.NodeFlags.READ_ONLY_FLAG);
    }

    public SVGValueType asReadOnly() {
        SVGValueType clone = (SVGValueType) deepClone();
        clone.flags.setAt(Node.NodeFlags.READ_ONLY_FLAG, true);
        return clone;
    }

    public boolean isDetached() {
        return flags.isSet(Node.NodeFlags.DETACHED_FLAG);
    }

    public void setDetached(boolean value) {
        flags.setAt(Node.NodeFlags.DETACHED_FLAG, value);
    }

    public boolean isObserverSuppressed() {
        return flags.isSet(Node.NodeFlags.OBSERVER_SUPPRESSED_FLAG);
    }

    public void setObserverSuppressed(boolean value) {
        flags.setAt(Node.NodeFlags.OBSERVER_SUPPRESSED_FLAG, value);
    }

    /**
     * Runs the overridable dispose(true) hook first, then hands this object to DisposeHelper; the
     * base hook does nothing.
     */
    @Override
    public void dispose() {
        dispose(true);
        DisposeHelper.dispose(this);
    }

    protected void dispose(boolean disposing) {
    }

    /**
     * The suppression check reads this object's flag, not the flag of svgValueType, yet the event
     * is fired on svgValueType, so the two objects may differ.
     */
    public void notifyPropertyChanged(SVGValueType svgValueType, String getName) {
        if (isObserverSuppressed()) {
            return;
        }
        svgValueType.fireNotifyPropertyChanged(getName);
    }

    public abstract Object deepClone();


    @Override
    public String toString() {
        // getKey uses the runtime class, so each subclass resolves the converter registered for
        // its own type rather than one for SVGValueType.
        return ConverterRegistry.getConverter(getKey()).convertToString(this);
    }

    public TypeKey getKey() {
        return TypeKey.of(this.getClass());
    }
}
