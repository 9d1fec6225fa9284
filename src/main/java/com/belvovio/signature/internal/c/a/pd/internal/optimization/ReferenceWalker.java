/*
 * Walks a PDF object graph depth first from a given value, descending into arrays and dictionary
 * entries. Every indirect object passes through the resolve hook, which returns it unchanged here
 * and lets subclasses substitute another object or record what they see. Each object number is
 * descended into at most once, which stops cycles. The visited set lives as long as the walker, so
 * repeated visit calls share it. When a child resolves to a different indirect object, the
 * parent's array slot or dictionary entry is rewritten to point at it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.optimization;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

import java.util.HashSet;
import java.util.Iterator;

public class ReferenceWalker {
    private final HashSet<Integer> visitedNumbers = new HashSet<Integer>();

    protected final PdfObject visit(PdfObject value) {
        boolean replaced = false;
        PdfObject rawValue = value;
        ContentStream svalue = value.toContentStream();
        if (svalue != null) {
            // resolve runs before the visited check, so a repeated reference still returns the
            // substitute and its parent slot can be rewritten.
            value = resolve(svalue);

            if (!visitedNumbers.add(svalue.getObjectNumber()))
                return value;

            // Descends into the substitute's contents only when shouldReplace holds; otherwise the
            // raw object's own contents are walked.
            replaced = shouldReplace(svalue, value.toContentStream());
        }

        PdfObjectList array = replaced ? value.toList()
                : rawValue.toList();
        if (array != null)
            visitArray(array);

        PdfDictionary2 dict = replaced ? value.toDictionary()
                : rawValue.toDictionary();
        if (dict != null)
            visitDictionary(dict);

        return value;
    }

    /**
     * True when the two objects differ in identity and object number, the raw number is not found
     * in its owner, and the substitute's number is found in its owner.
     */
    private boolean shouldReplace(ContentStream raw, ContentStream deref) {
        return !ObjectHelper.referenceEquals(raw, deref)
                && isDifferentObject(raw, deref)
                && (raw.getOwner().find(raw.getObjectNumber(), raw.getGeneration()) == null)
                && (deref.getOwner()
                .find(deref.getObjectNumber(), deref.getGeneration()) != null);
    }

    /**
     * Direct values never count as different; both must be indirect with unequal object numbers,
     * as with objects 12 and 40.
     */
    protected boolean isDifferentObject(PdfObject rawObj, PdfObject resolvedObj) {
        return (resolvedObj.toContentStream() != null)
                && (rawObj.toContentStream() != null)
                && (resolvedObj.toContentStream().getObjectNumber() != rawObj
                .toContentStream().getObjectNumber());
    }

    /**
     * Replacements are collected first and written after the loop, so the list is not changed
     * while it is being walked.
     */
    private void visitArray(PdfObjectList array) {
        ObjectMap<Integer, PdfObject> replacements = new ObjectMap<Integer, PdfObject>();
        for (int i = 0; i < array.size(); i++) {
            PdfObject rawVal = array.get(i);
            PdfObject value = visit(rawVal);
            if (isDifferentObject(value, rawVal))
                replacements.put(i, value);
        }

        for (Iterator iterator = replacements.getKeys().iterator(); iterator
                .hasNext(); ) {
            int idx = TypeConverter.unbox(iterator.next(), int.class);
            array.set(idx, replacements.get(idx));
        }
    }

    protected boolean shouldVisitKey(PdfDictionary2 dict, String key) {
        // The Parent of a Page dictionary is skipped so the walk does not climb from a page back
        // up its tree; Parent keys of other dictionaries, or where Type is not a name, are walked.
        if ("Parent".equals(key) && dict.hasKey("Type")) {
            PdfName2 type = dict.get("Type").toName();
            return (type == null) || !"Page".equals(type.toString());
        }

        return true;
    }

    private void visitDictionary(PdfDictionary2 dict) {
        ObjectMap<String, PdfObject> replacements = new ObjectMap<String, PdfObject>();
        // Same two-pass approach as visitArray: keys are read first and replaced entries are set
        // afterwards.
        for (Iterator iterator = dict.getKeys().iterator(); iterator.hasNext(); ) {
            String name = (String) iterator.next();
            if (shouldVisitKey(dict, name)) {
                PdfObject rawVal = dict.get(name);
                PdfObject value = visit(rawVal);
                if (isDifferentObject(value, rawVal))
                    replacements.put(name, value);
            }
        }

        for (Iterator iterator1 = replacements.getKeys().iterator(); iterator1.hasNext(); ) {
            String name = (String) iterator1.next();
            dict.set(name, replacements.get(name));
        }
    }

    /**
     * The default hook returns its argument unchanged, so a plain walker rewrites nothing.
     */
    protected ContentStream resolve(ContentStream value) {
        return value;
    }
}
