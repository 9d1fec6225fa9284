/*
 * ObjectBase subclass that only keeps the given Paragraph in a private final field.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectBase;

class ParagraphWrapper2 extends ObjectBase {
  ParagraphWrapper2(Paragraph paragraph) {
      this.paragraph = paragraph;
  }

  private final Paragraph paragraph;
}
