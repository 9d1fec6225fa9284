/*
 * Base for XMP elements that carry a map of attribute or namespace names to values, with equality
 * and hashing defined over that map. Subclasses write entries through setValue and read the map
 * back when they serialize themselves. isEquivalentTo, equals and hashCode all compare or hash the
 * entries without regard to iteration order.
 */
package com.belvovio.signature.internal.xmp2;

import com.belvovio.signature.internal.arrayutil.AnnotatedMember;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringComparer2;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

public abstract class XmpElementBase implements AnnotatedMember<XmpElementBase> {
  protected final Dictionary2<String, String> namespaces = new Dictionary2<String, String>(
      StringComparer2.getOrdinalIgnoreCase());

  protected XmpElementBase() {
  }

  /**
   * Setting a key that already exists replaces its value, so each key holds one value.
   */
  public void setValue(String key, String value) {
    if (!namespaces.containsKey(key)) {
      namespaces.add(key, value);
    } else {
      namespaces.set(key, value);
    }
  }

  public String getValue(String key) {
    if (!namespaces.containsKey(key)) {
      return null;
    }
    return namespaces.get(key);
  }

  public void clear() {
    this.namespaces.clear();
  }

  /**
   * Two maps match when they hold the same number of entries and every key of this map exists in
   * the other with an equal value; for example {a=1, b=2} matches {b=2, a=1} but not {a=1}.
   */
  public final boolean isEquivalentTo(XmpElementBase obj) {
    if (obj == null) {
      return false;
    }
    if (ObjectTypes.referenceEquals(this.namespaces, obj.namespaces)) {
      return true;
    }
    if (this.namespaces.size() == obj.namespaces.size()) {
      if (this.namespaces.size() == 0) {
        return true;
      }
      Iterator enumerator = this.namespaces.iterateEntries();
      try {
        while (enumerator.hasNext()) {
          BucketEntry kvp = ((BucketEntry) enumerator.next());
          if (!((Dictionary2) obj.namespaces).containsKey(kvp.getKey())) {
            return false;
          }
          String valueA = ((String) kvp.getValue());
          String valueB = (String) ((Dictionary2) obj.namespaces).get(kvp.getKey());
          if (!StringHelper.isEqual(valueA, valueB, (short) 5)) {
            return false;
          }
        }
      } finally {
        if (TypeHelper.isInstance(enumerator, Releasable.class)) {
          ((Releasable) ((enumerator instanceof Releasable) ? enumerator : null)).release();
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    return this.isEquivalentTo(TypeHelper.asType(o, XmpElementBase.class));
  }

  @Override
  public int hashCode() {
    int i = 13;
    Iterator enumerator = this.namespaces.iterateEntries();
    try {
      while (enumerator.hasNext()) {
        BucketEntry kvp = ((BucketEntry) enumerator.next());
        // Keys and values are lowercased before hashing, and a sum does not depend on entry order,
        // so maps filled in a different order give the same hash.
        i += StringHelper.toLowerCaseInvariant((String) kvp.getKey()).hashCode()
            + StringHelper.toLowerCaseInvariant((String) kvp.getValue()).hashCode();
      }
    } finally {
      if (TypeHelper.isInstance(enumerator, Releasable.class)) {
        ((Releasable) ((enumerator instanceof Releasable) ? enumerator : null)).release();
      }
    }
    // Adding the class name's hash means an empty map does not hash to the bare starting value 13.
    return i + "XmpElementBase".hashCode();
  }
}
