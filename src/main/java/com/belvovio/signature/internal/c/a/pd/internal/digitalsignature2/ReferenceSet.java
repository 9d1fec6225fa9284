/*
 * Reads a References element into an array of FileReference, one for each direct Reference child,
 * plus a numeric check-method code taken from the CheckMethod attribute. SignedInfo calls read
 * when it meets a References child.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class ReferenceSet {
    
    /**
     * After read this is never null. A node with no Reference children yields an empty array.
     */
    private FileReference[] references;
    /**
     * The code is 0 for MD5 and 1 for SHA1, as set in applyCheckMethod.
     */
    private int checkMethod;
    
    final FileReference[] getReferences() {
        return this.references;
    }
    
    final void setReferences(FileReference[] value) {
        this.references = value;
    }
    
    final int getCheckMethod() {
        return this.checkMethod;
    }
    
    final void setCheckMethod(int value) {
        this.checkMethod = value;
    }
    
    static ReferenceSet read(XmlNode node) {
        ReferenceSet item = new ReferenceSet();
        readReferences(node, item);
        readCheckMethod(node, item);
        return item;
    }
    
    /**
     * Only direct children named Reference are collected, in document order. Reference elements
     * nested deeper are not visited.
     */
    private static void readReferences(XmlNode node, ReferenceSet item) {
        GenericList<FileReference> sourceReferences = new GenericList<FileReference>();
        {
            Iterator<XmlNode> iterator = node.getChildNodes().iterator();
            try {
                while (iterator.hasNext()) {
                    XmlNode xmlNode = (XmlNode)iterator.next();
                    if (StringHelper.equals(xmlNode.getName(), "Reference", (short)5))
                    sourceReferences.addItem(FileReference.read(xmlNode));
                } 
            }
            finally {
                if (TypeConverter.isInstanceOf((Iterator<?>)iterator, Disposable.class)) {
                    Disposable disp = (Disposable)iterator;
                    disp.dispose();
                }
            }
        }
        item.setReferences((FileReference[])sourceReferences.toArray(new FileReference[0]));
    }
    
    /**
     * Values other than MD5 and SHA1 leave the field unchanged. On a fresh object, a missing or
     * unrecognised CheckMethod therefore leaves 0, the same code as MD5.
     */
    private static void applyCheckMethod(ReferenceSet item, XmlAttribute xmlAttribute) {
            if (StringHelper.equals(xmlAttribute.getValue(), "MD5", (short)5))
            item.setCheckMethod(0);
            else if (StringHelper.equals(xmlAttribute.getValue(), "SHA1", (short)5))
            item.setCheckMethod(1);
    }
    
    /**
     * Each CheckMethod attribute is applied in turn, so the last recognised value wins. For
     * example, "SHA1" followed by an unrecognised value still gives 1.
     */
    private static void readCheckMethod(XmlNode node, ReferenceSet item) {
        {
            Iterator<XmlAttribute> iterator = node.getAttributes().iterator();
            try {
                while (iterator.hasNext()) {
                    XmlAttribute xmlAttribute = (XmlAttribute)iterator.next();
                    if (StringHelper.equals(xmlAttribute.getName(), "CheckMethod", (short)5))
                    applyCheckMethod(item, xmlAttribute);
                } 
            }
            finally {
                if (TypeConverter.isInstanceOf((Iterator<?>)iterator, Disposable.class)) {
                    Disposable disp = (Disposable)iterator;
                    disp.dispose();
                }
            }
        }
    }
}
