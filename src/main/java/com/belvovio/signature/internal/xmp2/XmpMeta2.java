/*
 * Models the x:xmpmeta wrapper element: a toolkit string plus extra attributes kept in the
 * inherited map. toXml produces the opening tag with the meta namespace, the x:xmptk attribute and
 * each extra attribute, then a {0} slot and the closing tag. XmpDocument splits that text around
 * the slot to wrap the RDF block. Equality adds a toolkit comparison to the inherited attribute
 * comparison.
 */
package com.belvovio.signature.internal.xmp2;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.vendor.imaging.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;
import java.util.Locale;

public final class XmpMeta2 extends XmpElementBase implements XmpSerializable {
  private String toolkit;

  public XmpMeta2(String toolkit) {
    this.setToolkit(toolkit);
  }

  public XmpMeta2() {
    this(null);
  }

  public final String getToolkit() {
    return this.toolkit;
  }

  public final void setToolkit(String value) {
    this.toolkit = value;
  }

  @Override
  public void setValue(String key, String value) {
    // The meta namespace declaration and the toolkit attribute are written by toXml itself.
    if (("xmlns:x").equals(key) || ("adobe:ns:meta/").equals(value)) {
      return;
    } else {
      if (("x:xmptk").equals(key)) {
        return;
      }
    }
    super.setValue(key, value);
  }

  public final String toXml() {
    StringBuilderHelper sb = new StringBuilderHelper();
    sb.appendFormat("<{0} ", new Object[]{"x:xmpmeta"});
    sb.appendFormat("xmlns:x=\"{0}\" ", new Object[]{"adobe:ns:meta/"});
    sb.appendFormat("{0}=\"{1}\"", new Object[]{"x:xmptk", this.getToolkit()});
    Iterator enumerator = this.namespaces.iterateEntries();
    try {
      while (enumerator.hasNext()) {
        BucketEntry kvp = (BucketEntry) enumerator.next();
        // Each extra attribute is written as key="value" with a space on both sides.
        sb.appendFormat(" {0}=\"{1}\" ", new Object[]{kvp.getKey(), kvp.getValue()});
      }
    } finally {
      if (TypeHelper.isInstance(enumerator, Releasable.class)) {
        ((Releasable) ((enumerator instanceof Releasable) ? enumerator : null)).release();
      }
    }
    sb.append(">");
    // Placeholder for the RDF content.
    sb.appendLine("{0}");
    sb.appendFormat("</{0}>", new Object[]{"x:xmpmeta"});
    return sb.toString();
  }

  public final boolean matches(XmpMeta2 metadata) {
    if (metadata == null) {
      return false;
    }
    // Toolkits match when both are null or empty, or when both are non-empty and equal by
    // StringHelper.isEqual; if one is empty and the other is set, result stays false.
    boolean result = false;
    if (StringHelper.isNullOrEmpty(this.getToolkit())
        && StringHelper.isNullOrEmpty(metadata.getToolkit())) {
      result = true;
    } else if (!StringHelper.isNullOrEmpty(this.getToolkit())
        && !StringHelper.isNullOrEmpty(metadata.getToolkit())) {
      result = StringHelper.isEqual(this.getToolkit(), metadata.getToolkit(),
          (short) 5);
    }
    if (!result) {
      return false;
    }
    return this.isEquivalentTo(metadata);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (ObjectTypes.referenceEquals(this, obj)) {
      return true;
    }
    // Objects of any other runtime class never compare equal here.
    if (ObjectTypes.typeOf(this) != ObjectTypes.typeOf(obj)) {
      return false;
    }
    return this.matches(TypeHelper.asType(obj, XmpMeta2.class));
  }

  @Override
  public int hashCode() {
    int hash = 5 * super.hashCode();
    if (this.getToolkit() != null) {
      // A null toolkit adds nothing and an empty one adds 0, so they hash alike, in line with
      // matches treating them as equal; the lowercased form keeps the hash independent of letter
      // case.
      hash += this.getToolkit().toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
    }
    return hash;
  }
}
