/*
 * Keeps schema segments in insertion order on a GenericList and offers lookup by namespace URI,
 * plus several ways to enumerate the same list.
 */
package com.belvovio.signature.internal.xmp2;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections2.ListEnumerator;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

public final class XmpSchemaList implements BitGroupList<Segment> {
  private final GenericList<Segment> schemas = new GenericList<Segment>();

  public final int size() {
    return this.schemas.size();
  }

  /**
   * No duplicate check happens here; XmpDocument.addSchema refuses a repeated namespace before it
   * calls this method.
   */
  public final void add(Segment schema) {
    this.schemas.append(schema);
  }

  public final void remove(Segment schema) {
    this.schemas.removeItem(schema);
  }

  public final Segment[] toArray() {
    return this.schemas.toArray(new Segment[0]);
  }

  /**
   * Scans in insertion order and returns the first schema whose namespace URI equals the argument
   * under StringHelper.isEqual, or null when none does or the list is empty.
   */
  public final Segment findByNamespace(String namespaceUri) {
    Iterator enumerator = this.schemas.getListEnumerator();
    try {
      Segment schema;
      while (enumerator.hasNext()) {
        schema = ((Segment) enumerator.next());
        if (StringHelper.isEqual(schema.getNamespaceUri(), namespaceUri,
            (short) 5)) {
          return schema;
        }
      }
    } finally {
      // The enumerator is released even when the loop returns early on a match.
      if (TypeHelper.isInstance(enumerator, Releasable.class)) {
        ((Releasable) ((enumerator instanceof Releasable) ? enumerator : null))
            .release();
      }
    }
    return null;
  }

  public final void clear() {
    this.schemas.clear();
  }

  public final ListEnumerator<Segment> iterateSchemas() {
    return this.schemas.getListEnumerator();
  }

  /**
   * iterateAll, getEnumerator and iterator each hand out an enumerator over the same underlying
   * list as iterateSchemas.
   */
  public final IEnumerator2 iterateAll() {
    return this.schemas.getListEnumerator();
  }

  public IEnumerator2 getEnumerator() {
    return iterateSchemas();
  }

  public Iterator iterator() {
    return iterateSchemas();
  }
}
