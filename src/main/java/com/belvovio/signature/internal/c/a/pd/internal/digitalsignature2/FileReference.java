/*
 * Reads one Reference element into a file reference made of the FileRef attribute and a byte array
 * built from its CheckValue child elements. ReferenceSet calls read once for each Reference child
 * it finds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class FileReference {
    
    /**
     * Holds one byte for each CheckValue child whose text parses, in document order.
     */
    private byte[] checkValue;
    private String fileRef;
    
    final byte[] getCheckValue() {
        return this.checkValue;
    }
    
    final void setCheckValue(byte[] value) {
        this.checkValue = value;
    }
    
    final String getFileRef() {
        return this.fileRef;
    }
    
    final void setFileRef(String value) {
        this.fileRef = value;
    }
    
    /**
     * Child elements and attributes are read in two separate passes, so the order in which they
     * appear in the XML does not affect the result.
     */
    static FileReference read(XmlNode node) {
        FileReference item = new FileReference();
        readCheckValue(node, item);
        readFileRef(node, item);
        return item;
    }
    
    private static void readCheckValue(XmlNode node, FileReference item) {
        GenericList<Byte> sourceCheckValue = new GenericList<Byte>();
        {
            Iterator<XmlNode> iterator = node.getChildNodes().iterator();
            try {
                while (iterator.hasNext()) {
                    XmlNode xmlNode = (XmlNode)iterator.next();
                    if (StringHelper.equals(xmlNode.getName(), "CheckValue", (short)5)) {
                        // The one-element array works as an out parameter for tryParse. A byte is
                        // added only when tryParse returns true, so text that does not parse is
                        // skipped and the array does not include it.
                        byte[] parsed = {0};
                        if (ByteHelper.tryParse(xmlNode.getInnerText(), parsed))
                        sourceCheckValue.addItem(parsed[0]);
                    } 
                } 
            }
            finally {
                if (TypeConverter.isInstanceOf((Iterator<?>)iterator, Disposable.class)) {
                    Disposable disp = (Disposable)iterator;
                    disp.dispose();
                }
            }
        }
        // The boxed list is copied into a primitive array. With no usable CheckValue children the
        // array has length zero and is not null. For children with text "12", "x" and "7", the
        // result is {12, 7}.
        byte[] value = new byte[sourceCheckValue.size()];
        for (int i = 0;i < sourceCheckValue.size();i++)
        value[i] = sourceCheckValue.get(i);
        
        item.setCheckValue(value);
    }
    
    /**
     * If FileRef appears more than once, the last one read wins. If it is absent, fileRef stays
     * null.
     */
    private static void readFileRef(XmlNode node, FileReference item) {
        {
            Iterator<XmlAttribute> iterator = node.getAttributes().iterator();
            try {
                while (iterator.hasNext()) {
                    XmlAttribute xmlAttribute = (XmlAttribute)iterator.next();
                    if (StringHelper.equals(xmlAttribute.getName(), "FileRef", (short)5))
                    item.setFileRef(xmlAttribute.getValue());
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
