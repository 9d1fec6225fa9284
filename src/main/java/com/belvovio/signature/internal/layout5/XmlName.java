/*
 * Checks that the namespace URI is not null when built, and copies itself shallowly through
 * Object.clone, rethrowing the checked CloneNotSupportedException as an IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class XmlName implements Cloneable
{
    XmlName(final String namespaceUri, final String prefix, final String localName, final String namespaceKey) {
        {
            ObjectUtil.checkNotNull(namespaceUri, "uri");
        }
    }
    
    final XmlName copy() {
        return (XmlName)this.memberwiseClone();
    }
    
    private Object memberwiseClone() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
