package com.belvovio.signature.internal.c.a.s.internal.xmp3;

import com.belvovio.signature.internal.compat.adapters.shared.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.adapters.shared.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.Equatable;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.StringComparer;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.StringHelper;

import java.util.Iterator;

/**
 Base class for elements
 
 Implements Equatable{XmpNodeBase}
 */
public abstract class XmpNodeBase implements Equatable<XmpNodeBase> {
    /**
     Keyed collection of element attributes
     */
    protected final Dictionary<String, String> attributes;

    /**
     Initializes a new instance of the XmpNodeBase class
     */
    protected XmpNodeBase () {
        // Keys compare ignoring case, so attribute names that differ only in case map to one
        // entry.
        this.attributes = new Dictionary<String, String>(StringComparer.getOrdinalIgnoreCase());
    }

    /**
     Sets element attribute
     @param key Key of the attribute
     @param value Value of the attribute
     */
    public void setAttribute (String key, String value) {
        // Adds a new key or overwrites the existing value, so the last write wins.
        if (!attributes.containsKey(key)) {
            attributes.addItem(key, value);
        } else {
            attributes.set_Item(key, value);
        }
    }

    /**
     Gets the attribute value
     @param key Key of the attribute value
     @return Attribute value
     */
    public String getAttribute (String key) {
        if (!attributes.containsKey(key)) {
            return null;
        }
        return attributes.get_Item(key);
    }

    /**
     Checks if element are equal to other instance
     @param other The element to compare with this instance
     @return true if other are equal to this instance, false otherwise
     */
    public final boolean equalsElement (XmpNodeBase other) {
        if (other == null) {
            return false;
        }

        // The same dictionary object means the same contents, so the walk is skipped.
        if (ObjectUtils.referenceEquals(this.attributes , other.attributes)) {
            return true;
        }

        // With equal counts and unique keys, it is enough to check that every key here exists in
        // the other with an equal value. The reverse direction need not be checked. Two empty
        // attribute sets are equal.
        if (this.attributes.size() == other.attributes.size()) {

            if (this.attributes.size() == 0) {
                return true;
            }

            Iterator<KeyValuePair<String, String>> iterator = this.attributes.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair<String, String> item = iterator.next();
                    if (((Dictionary<String, String> )(other.attributes)).containsKey(item.getKey())) {

                        if (!StringHelper.equals (item.getValue(), ((Dictionary<String, String> )(other.attributes)).get_Item(item.getKey()), (short) 5)) {
                            return false;
                        }

                    } else {

                        return false;

                    }
                }
            } finally {
                if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

        } else {

            return false;

        }


        return true;
        }

    /**
     Checks if element is equal to other instance
     @param obj The element to compare with this instance
     @return true if obj is equal to this instance, false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Only attributes are compared, so instances of any two subclasses with matching
        // attributes are equal here. XmpMeta2 adds a type check.
        return this.equalsElement(TypeHelper.as(obj, XmpNodeBase.class));
        }

    /**
     Serves as a hash function for a particular type.
     @return A hash code for the current object.
     */
    @Override
    public int hashCode() {
        int hash = 13;
        Iterator<KeyValuePair<String, String>> iterator = attributes.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, String> item = iterator.next();
                // Keys and values are lowercased and summed, so the hash ignores case and
                // attribute order. For example, {"A"="x"} and {"a"="X"} hash the same.
                hash += StringHelper.toLowerInvariant (item.getKey()).hashCode() + StringHelper.toLowerInvariant (item.getValue()).hashCode();
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // This is a fixed offset, so an element with no attributes hashes to 13 plus this
        // constant.
        hash += "XmpElementBase".hashCode();
		return hash;
    }
}
