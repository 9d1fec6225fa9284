/*
 * Represents the closing xpacket instruction, whose one setting is whether the packet is writable;
 * toXml writes end='w' or end='r' to match that setting.
 */
package com.belvovio.signature.internal.xmp2;

import com.belvovio.signature.internal.arrayutil.AnnotatedMember;
import com.belvovio.signature.internal.arrayutil.BooleanHelper;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public final class XmpTrailer implements XmpSerializable, AnnotatedMember<XmpTrailer> {
  private boolean writable;

  public XmpTrailer(boolean writable) {
    this.setWritable(writable);
  }

  public XmpTrailer() {
    // The default trailer is read-only.
    this(false);
  }

  public final boolean isWritable() {
    return writable;
  }

  public final void setWritable(boolean writable) {
    this.writable = writable;
  }

  public final String toXml() {
    return StringHelper.format("<?{0} end='{1}'?>",
        new Object[] { XmpConstants.PACKET,
            this.isWritable() ? XmpConstants.WRITABLE : XmpConstants.READ_ONLY });
  }

  public final boolean isEquivalentTo(XmpTrailer trailer) {
    if (trailer == null) {
      return false;
    }
    // Only the writable flag decides equivalence.
    return BooleanHelper.equal(this.isWritable(), trailer.isWritable());
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    if (ObjectTypes.referenceEquals(this, o)) {
      return true;
    }
    // Objects of any other runtime class never compare equal.
    if (ObjectTypes.typeOf(this) != ObjectTypes.typeOf(o)) {
      return false;
    }
    return this.isEquivalentTo(TypeHelper.asType(o, XmpTrailer.class));
  }

  @Override
  public int hashCode() {
    // The hash is built from the class-name text joined with the flag, so all trailers with the
    // same flag share one hash.
    return StringHelper.concat8(
        new Object[] { "XMpTrailer", this.isWritable() }).hashCode();
  }
}
