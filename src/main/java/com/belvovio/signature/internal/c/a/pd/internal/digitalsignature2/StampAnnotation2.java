/*
 * Reads a StampAnnot element's ID, PageRef, Boundary and Clip attributes into a stamp annotation.
 * PageRef is the only attribute converted to a number. Boundary and Clip are kept as raw attribute
 * text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

import java.util.Iterator;

class StampAnnotation2 {
    
    private String id;
    /**
     * This is stored as a long, filled through UInt32Helper.tryParse.
     */
    private long pageRef;
    private String boundary;
    private String clip;
    
    final String getId() {
        return this.id;
    }
    
    final void setId(String value) {
        this.id = value;
    }
    
    final long getPageRef() {
        return this.pageRef;
    }
    
    final void setPageRef(long value) {
        this.pageRef = value;
    }
    
    final String getBoundary() {
        return this.boundary;
    }
    
    final void setBoundary(String value) {
        this.boundary = value;
    }
    
    final String getClip() {
        return this.clip;
    }
    
    final void setClip(String value) {
        this.clip = value;
    }
    
    static StampAnnotation2 read(XmlNode node) {
        StampAnnotation2 item = new StampAnnotation2();
        readFields(node, item);
        return item;
    }
    
    /**
     * All four values come from attributes. Child elements are not read. A repeated attribute
     * overwrites the earlier value.
     */
    private static void readFields(XmlNode node, StampAnnotation2 item) {
        {
            Iterator<XmlAttribute> iterator = node.getAttributes().iterator();
            try {
                while (iterator.hasNext()) {
                    XmlAttribute xmlAttribute = (XmlAttribute)iterator.next();
                    if (StringHelper.equals(xmlAttribute.getName(), "ID", (short)5))
                    item.setId(xmlAttribute.getValue());
                    else if (StringHelper.equals(xmlAttribute.getName(), "PageRef", (short)5)) {
                        // The one-element array receives the parsed number. When tryParse returns
                        // false, pageRef is left as it was: 0 on a fresh object, or the value from
                        // an earlier PageRef attribute. For example, PageRef="abc" leaves it at 0.
                        long[] value = {0L};
                        if (UInt32Helper.tryParse(xmlAttribute.getValue(), value))
                        item.setPageRef(value[0]);
                    } 
                    else if (StringHelper.equals(xmlAttribute.getName(), "Boundary", (short)5))
                    item.setBoundary(xmlAttribute.getValue());
                    else if (StringHelper.equals(xmlAttribute.getName(), "Clip", (short)5))
                    item.setClip(xmlAttribute.getValue());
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
