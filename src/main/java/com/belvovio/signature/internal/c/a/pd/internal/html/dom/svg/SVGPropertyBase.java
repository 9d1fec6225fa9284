/*
 * Holds the state shared by SVG property objects: an owning HtmlBrowsingContext, a float weight
 * and a read-only flag, which the constructor sets to the given owner, 0 and false. The owner can
 * be set only by the constructor, and it is cleared only through dispose, which calls
 * releaseOwner(true).
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGValueType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class SVGPropertyBase implements Disposable {
    private float weight;
    private boolean readOnly;
    private HtmlBrowsingContext owner;
    
    public SVGPropertyBase(HtmlBrowsingContext owner) {
        setOwner(owner);
        setWeight(0);
        setReadOnly(false);
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public HtmlBrowsingContext getOwner() {
        return owner;
    }

    private void setOwner(HtmlBrowsingContext owner) {
        this.owner = owner;
    }



    /**
     * Returns item's read-only form, cast back to T, when item is an SVGValueType; any other item
     * is returned as it was passed in.
     */
    public <T> T toReadOnlyValue(T item, SVGElement element, String attribute)
    {
        SVGValueType value = TypeConverter.cast(item, SVGValueType.class);
        if(value != null) {
            return (T)value.asReadOnly();
        }
        return item;
    }

    //region IDisposable Members

    @Override
    public void dispose() {
        this.releaseOwner(true);
    }

    /**
     * Drops the owner reference only when disposing is true; a call with false leaves the owner in
     * place.
     */
    protected void releaseOwner(boolean disposing) {

        if (disposing && this.getOwner() != null) {
            setOwner(null);
        }
    }

    //#endregion IDisposable Members
}
