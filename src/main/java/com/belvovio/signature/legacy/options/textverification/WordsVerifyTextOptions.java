/*
 * Verify-text options that add a form text field title and a boxed form text field type to
 * VerifyTextOptions, both null by default; each constructor fixes the option type to 1 and sets
 * the text.
 */
package com.belvovio.signature.legacy.options.textverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Words verify options
 */
public class WordsVerifyTextOptions extends VerifyTextOptions {

  private String formTextFieldTitle;
  /**
   * Boxed, so it can hold null, which is its default; toString prints neither this nor the title.
   */
  private Integer formTextFieldType;

  /**
   * Gets Form text field title.
   */
  @Public
  public final String getFormTextFieldTitle() {
    return formTextFieldTitle;
  }

  /**
   * Sets Form text field title.
   */
  @Public
  public final void setFormTextFieldTitle(String value) {
    formTextFieldTitle = value;
  }

  /**
   * Gets Form text field type.
   */
  @Public
  public final Integer getFormTextFieldType() {
    return formTextFieldType;
  }

  /**
   * Sets Form text field type.
   */
  @Public
  public final void setFormTextFieldType(Integer value) {
    formTextFieldType = value;
  }

  @Public
  public WordsVerifyTextOptions() {
    super(1);
    super.setText(StringExtensions.Empty);
    this.initialize();
  }

  @Public
  public WordsVerifyTextOptions(String text) {
    this();
    super.setText(text);
    // initialize already ran inside this(), so this second call only sets the two form field
    // values to null again, which they already are.
    this.initialize();
  }

  private void initialize() {
    this.setFormTextFieldTitle(null);
    this.setFormTextFieldType(null);
  }

  @Override
  @Public
  public String toString() {
    return StringExtensions
        .format("WordsVerifyTextOptions: VerifyAllPages={0}, Text={1}, PageN = {2}",
            super.getVerifyAllPages(), super.getText(),
            super.getDocumentPageNumber());
  }
}
