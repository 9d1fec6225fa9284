/*
 * Reads and writes action entries of the owner's "AA" dictionary, each key mapping to a PdfAction.
 * getAction returns null when AA is absent. setAction creates AA on demand and then puts or
 * removes the key, and removeActions drops AA entirely.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;

/**
 * The base class for document and annotations actions collection.
 *
 */
public abstract class BaseActionCollection {

    ContentStream owner;

    PdfAction getAction(String key) {
        PdfDictionary2 actionDict;
        if ((actionDict = DoubleComparer.getValue(this.owner.getDict(), "AA")) != null) {
            return PdfAction.fromObject(DoubleComparer.getValue(actionDict, key));
        }
        return null;
    }

    void setAction(String key, PdfAction action) {
        PdfObject actionDict = owner.getDict().get("AA");
        if (actionDict == null || actionDict.getDict() == null) {
            actionDict = new EngineDictionaryObject(owner);
            // The new dictionary becomes an indirect object numbered by the document's
            // nextObjectId with generation 0. AA stores that reference, while later puts write
            // into actionDict itself.
            ContentStream updated = PdfObjectFactory.createIndirect(owner,
                    owner.getDocument().nextObjectId(), 0, actionDict);

            owner.getDict().put("AA", updated);
        }

        if (action != null) {
            actionDict.getDict().put(key, action.getEngineObj());
        } else {
            // A null action removes the key rather than storing an empty value.
            actionDict.getDict().remove(key);
        }
    }

    /**
     * Instantiates a new action collection.
     *
     * @param owner the owner
     */
    BaseActionCollection(ContentStream owner) {
        this.owner = owner;
    }

    /**
     * Removes all actions from this collection.
     */
    public void removeActions() {
        this.owner.getDict().remove("AA");
    }
}
