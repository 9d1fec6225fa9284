/*
 * Decoder fallback that substitutes a fixed string, "?" by default, for bytes that cannot be
 * decoded. The constructor rejects strings with unpaired surrogates, and each buffer it creates
 * emits that string. Equality and hash use only the replacement text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@SerializableMarker
public final class ReplacementFallback extends EventNameSet {
  private String replacement;

  public ReplacementFallback() {
    this("?");
  }

  public ReplacementFallback (String replacement) {
    if (null == replacement) {
      throw new ArgumentNullException2();
    }

    boolean hasHalfPair = false;
    for (int i = 0; i < replacement.length(); i++) {
      if (replacement.charAt(i) >= '\ud800' &&
          replacement.charAt(i) <= '\udfff') {
        if (replacement.charAt(i) >= '\ud800' &&
            replacement.charAt(i) <= '\udbff') {
          if (hasHalfPair) {
            break;
          }
          else {
            hasHalfPair = true;
          }
        }
        else if (!hasHalfPair) {
          hasHalfPair = true;
          break;
        }
        else {
          hasHalfPair = false;
        }
      }
      else if (hasHalfPair) {
        break;
      }
    }
    if (hasHalfPair) {
      throw new ArgumentException3("String contains invalid Unicode code points.");
    }
    this.replacement = replacement;
  }
  
  public String getReplacement() {
    return this.replacement;
  }

  @Override
  public int getMaxCharCount() {
	// Counts UTF-16 chars, so a surrogate pair counts as 2.
	return this.replacement.length();
  }

  @Override
  public DecoderFallbackBuffer createFallbackBuffer() {
	return new ReplacementFallbackBuffer(this);
  }

  @Override
  public boolean equals(Object value) {
	  ReplacementFallback that = value instanceof ReplacementFallback ? (ReplacementFallback) value : null;
    return (that != null) && StringHelper.areEqual(this.replacement, that.replacement);
  }

  @Override
  public int hashCode() {
    return this.replacement.hashCode();
  }
}
