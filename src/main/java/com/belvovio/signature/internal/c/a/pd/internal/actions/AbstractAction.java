/*
 * Represents a PDF action dictionary, either wrapping an existing dictionary or building a new one
 * whose Type is Action and whose S entry is the name that CharClassifier gives an integer action
 * code. getActionTypeCode maps the S name back to a code through the same classifier, and getNext
 * returns the Next entry, following an indirect reference to its target.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions;

import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;

abstract class AbstractAction extends EngineDictionaryObject implements IAction {
    @Override
    public PdfName2 getType() {
        // Returns null when the dictionary has no Type entry.
        return containsKey("Type") ? get("Type").toName() : null;
    }

    protected AbstractAction(PdfDictionary2 dictionary) {
        super(dictionary);
    }

    protected AbstractAction(PdfDocument document, int actionType) {
        super(document);
        put("Type", PdfObjectFactory.createName("Action"));
        put("S", PdfObjectFactory.createName(CharClassifier.actionTypeToName(actionType)));
    }

    @Override
    public int getActionTypeCode() {
        // Unlike getType and getNext, there is no containsKey check here, so an S entry is
        // expected to be present.
        return CharClassifier.nameToActionType(get("S").toName().toString());
    }

    @Override
    public PdfObject getNext() {
        if (containsKey("Next")) {
            PdfObject next = get("Next");
            // an indirect reference is resolved to its target object
            if (next.isReference()) {
                return next.toReference().getTarget();
            }
            return next;
        }

        return null;
    }
}
