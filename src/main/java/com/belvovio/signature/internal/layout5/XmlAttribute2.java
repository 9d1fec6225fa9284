/*
 * Holds an XML attribute's name, namespace URI and value, and only the value can change. copy
 * makes a memberwise clone, so calling setValue on the copy leaves the original unchanged.
 */
package com.belvovio.signature.internal.layout5;

final class XmlAttribute2 implements Cloneable
{
    private String name;
    final String getName() {
        return name;
    }
    private String uri;
    final String getUri() {
        return uri;
    }
    private String value;
    final String getValue() {
        return value;
    }
    final void setValue(String value) {
        this.value = value;
    }

    XmlAttribute2(String name, String uri, String value) {
        this.name = name;
        this.uri = uri;
        this.value = value;
    }

    final XmlAttribute2 copy() {
        return (XmlAttribute2)memberwiseClone();
    }

    /**
     * Because the class implements Cloneable, clone does not throw here; the checked exception is
     * only rethrown unchecked.
     */
    private Object memberwiseClone() {
        try {
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
    }
}
