/*
 * Represents the opening xpacket processing instruction, whose only variable part is the id; toXml
 * writes it with the byte order mark as its begin value, and equality compares ids.
 */
package com.belvovio.signature.internal.xmp2;

import com.belvovio.signature.internal.arrayutil.AnnotatedMember;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public final class XmpHeader implements XmpSerializable, AnnotatedMember<XmpHeader> {
  private String id;

  public XmpHeader() {
  }

  public XmpHeader(String id) {
    this.setId(id);
  }

  public final String getId() {
    return this.id;
  }

  public final void setId(String value) {
    this.id = value;
  }

  public final String toXml() {
    return StringHelper.format("<?{0} begin=\"{1}\" id=\"{2}\" ?>",
        new Object[] { XmpConstants.PACKET, XmpConstants.BOM, this.getId() });
  }

  /**
   * Null and empty ids count as equal, a null or empty id never equals a non-empty one, and two
   * non-empty ids are compared with StringHelper.isEqual.
   */
  public final boolean isEquivalentTo(XmpHeader header) {
    if (header == null) {
      return false;
    }
    if (ObjectTypes.referenceEquals(this.getId(), header.getId())) {
      return true;
    }
    if (StringHelper.isNullOrEmpty(this.getId())
        && StringHelper.isNullOrEmpty(header.getId())) {
      return true;
    } else if (StringHelper.isNullOrEmpty(this.getId())
        || StringHelper.isNullOrEmpty(header.getId())) {
      return false;
    }
    return StringHelper.isEqual(this.getId(), header.getId(), (short) 5);
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    return this.isEquivalentTo(TypeHelper.asType(o, XmpHeader.class));
  }

  @Override
  public int hashCode() {
    int hash = 13 + "XmpHeader".hashCode();
    if (this.getId() != null) {
      // A null id adds nothing and an empty id adds "".hashCode(), which is 0, so both hash alike,
      // which matches isEquivalentTo treating them as equal.
      hash += StringHelper.toLowerCaseInvariant(this.getId()).hashCode();
    }
    return hash;
  }
}
