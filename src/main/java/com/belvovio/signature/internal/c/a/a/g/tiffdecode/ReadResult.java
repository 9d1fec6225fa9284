/*
 * Holds what StripTileReader.readBits returns: value holds the bits, code the segment length,
 * extra the flags and error the label. It also supports copying and field-by-field equality.
 */
package com.belvovio.signature.internal.c.a.a.g.tiffdecode;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class ReadResult extends TypedBase {
  public String error;
  public int code;
  public int value;
  public int extra;

  public void copyTo(ReadResult obj) {
    obj.code = this.code;
    obj.error = this.error;
    obj.value = this.value;
    obj.extra = this.extra;
  }

  public ReadResult copy() {
    ReadResult obj = new ReadResult();
    this.copyTo(obj);
    return obj;
  }

  /**
   * Compares all four fields, with error compared through ObjectUtil.equal.
   */
  private boolean matches(ReadResult obj) {
    return obj.code == this.code
            && ObjectUtil.equal(obj.error, this.error)
            && obj.value == this.value
            && obj.extra == this.extra;
  }

  @Override
  public boolean equals(Object obj) {
    if (ObjectUtil.referenceEquals(null, obj)) {
      return false;
    }
    if (ObjectUtil.referenceEquals(this, obj)) {
      return true;
    }
    if (!(obj instanceof ReadResult)) {
      return false;
    }
    return this.matches((ReadResult) obj);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  @Override
  public Object Clone() {
    return this.copy();
  }

  @Override
  public void CloneTo(Object obj) {
    // Throws ClassCastException for an argument that is not a ReadResult.
    this.copyTo((ReadResult) obj);
  }
}
