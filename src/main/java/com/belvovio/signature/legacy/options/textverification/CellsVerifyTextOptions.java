/*
 * Verify-text options with no fields of their own: each constructor fixes the option type to 1 and
 * sets the text, and page choice and match type stay with VerifyTextOptions.
 */
package com.belvovio.signature.legacy.options.textverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Cells verify options
 */
public class CellsVerifyTextOptions extends VerifyTextOptions {

  @Public
  public CellsVerifyTextOptions() {
    // Type 1 goes to VerifyOptions; the default text comes from StringExtensions.Empty.
    super(1);
    super.setText(StringExtensions.Empty);
  }

  @Public
  public CellsVerifyTextOptions(String text) {
    // this() runs first, so the given text then replaces the empty default.
    this();
    super.setText(text);
  }

  @Override
  @Public
  public String toString() {
    return StringExtensions.format(
        "CellsVerifyTextOptions: IsValid={0}, VerifyAllPages={1}, Text={2}, PageN = {3}",
        this.isValid(), super.getVerifyAllPages(), super.getText(),
        super.getDocumentPageNumber());
  }
}
