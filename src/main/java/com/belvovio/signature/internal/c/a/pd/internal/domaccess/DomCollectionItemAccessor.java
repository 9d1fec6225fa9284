/*
 * Resolves script item reads on a DOM collection. The key in target is tried as a 32-bit integer
 * index into the indexer held by index, and a non-numeric key falls back to an ordinary member
 * lookup. A found element that is a DOMObject is wrapped by ObjectBinding.create together with the
 * browsing context given to the constructor, and its runtime binding is returned.
 */
package com.belvovio.signature.internal.c.a.pd.internal.domaccess;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.IDOMCollectionIndexer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.BaseBinder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.script.ItemAccessor;

public class DomCollectionItemAccessor<T extends IDOMCollectionIndexer<TR>, TR> extends BaseBinder implements ItemAccessor {
    private final HtmlBrowsingContext domCollection;

    public DomCollectionItemAccessor(HtmlBrowsingContext domCollection) {
        this.domCollection = domCollection;
    }

    @Override
    public ScriptValue getItem(ScriptValue index, ScriptValue target) {
        int intIndex;

        try {
            // Any RuntimeException from the conversion, not only a format failure, sends the
            // lookup to getMember.
            intIndex = target.toInt32();
        } catch (RuntimeException ex) {
            // Not a numeric index: fall back to a member lookup
            return index.getMember(target);
        }

        // The cast sits outside the try, so an object that is not an IDOMCollectionIndexer raises
        // ClassCastException to the caller.
        Object obj = ((IDOMCollectionIndexer) index.toObject()).get_Item(intIndex);
        // A missing item and a non-DOM item both come back as the script undefined value rather
        // than null.
        if (obj == null)
            return undefinedValue();

        DOMObject domObject = TypeConverter.tryCast(obj, DOMObject.class);
        if (domObject == null)
            return undefinedValue();

        ObjectBinding sbObj = ObjectBinding.create(domObject, this.domCollection);
        return sbObj.getRuntimeBinding();
    }

    @Override
    public void setItem(ScriptValue index, ScriptValue target, ScriptValue value) {
    }

    @Override
    public void execute() {
    }
}
