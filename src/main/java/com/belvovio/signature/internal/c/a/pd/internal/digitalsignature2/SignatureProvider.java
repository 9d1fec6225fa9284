/*
 * Reads a Provider element's ProviderName, Version and Company attributes into three strings.
 * SignedInfo calls read for its Provider child, and the values are kept as raw text without
 * validation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

class SignatureProvider {
    
    /**
     * Each of the three fields stays null when its attribute is absent.
     */
    private String providerName;
    private String version;
    private String company;
    
    final String getProviderName() {
        return this.providerName;
    }
    
    final void setProviderName(String value) {
        this.providerName = value;
    }
    
    final String getVersion() {
        return this.version;
    }
    
    final void setVersion(String value) {
        this.version = value;
    }
    
    final String getCompany() {
        return this.company;
    }
    
    final void setCompany(String value) {
        this.company = value;
    }
    
    static SignatureProvider read(XmlNode node) {
        SignatureProvider item = new SignatureProvider();
        readChildren(node, item);
        return item;
    }
    
    /**
     * Despite its name, this method reads the node's attributes, not its child elements. Child
     * elements are never looked at. A repeated attribute overwrites the earlier value, so the last
     * one wins.
     */
    private static void readChildren(XmlNode node, SignatureProvider item) {
        {
            Iterator<XmlAttribute> iterator = node.getAttributes().iterator();
            try {
                while (iterator.hasNext()) {
                    XmlAttribute xmlAttribute = (XmlAttribute)iterator.next();
                    if (StringHelper.equals(xmlAttribute.getName(), "ProviderName", (short)5))
                    item.setProviderName(xmlAttribute.getValue());
                    else if (StringHelper.equals(xmlAttribute.getName(), "Version", (short)5))
                    item.setVersion(xmlAttribute.getValue());
                    else if (StringHelper.equals(xmlAttribute.getName(), "Company", (short)5))
                    item.setCompany(xmlAttribute.getValue());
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
