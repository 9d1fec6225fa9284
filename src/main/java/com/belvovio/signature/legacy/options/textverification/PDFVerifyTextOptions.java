package com.belvovio.signature.legacy.options.textverification;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Pdf verify options
 */
public class PDFVerifyTextOptions extends VerifyTextOptions {

  /**
   * signatureId and signatureImplementation are 0 after every constructor unless one is passed in.
   * The form field title and type stay null.
   */
  private int signatureId;
  private int signatureImplementation;
  private String formTextFieldTitle;
  private Integer formTextFieldType;

  /**
   * Gets Signature ID. Returns the signature ID for digital signature.
   */
  @Public
  public final int getSignatureID() {
    return signatureId;
  }

  /**
   * Sets Signature ID. Set the signature ID for digital signature.
   */
  @Public
  public final void setSignatureID(int value) {
    signatureId = value;
  }

  /**
   * Gets Signature implementation.
   */
  @Public
  public final int getSignatureImplementation() {
    return signatureImplementation;
  }

  /**
   * Sets Signature implementation.
   */
  @Public
  public final void setSignatureImplementation(int value) {
    signatureImplementation = value;
  }

  @Public
  public final String getFormTextFieldTitle() {
    return formTextFieldTitle;
  }

  @Public
  public final void setFormTextFieldTitle(String value) {
    formTextFieldTitle = value;
  }

  @Public
  public final Integer getFormTextFieldType() {
    return formTextFieldType;
  }

  @Public
  public final void setFormTextFieldType(Integer value) {
    formTextFieldType = value;
  }

  @Public
  public PDFVerifyTextOptions() {
    super(1);
    super.setText(StringExtensions.Empty);
    // Both numeric fields start at 0. The other constructors call this() first and then set them
    // again.
    this.setSignatureID(0);
    this.setSignatureImplementation(0);
  }

  @Public
  public PDFVerifyTextOptions(String text) {
    this();
    super.setText(text);
    this.setSignatureID(0);
    this.setSignatureImplementation(0);
  }

  /**
   * Create instance of options
   * 
   * @param text
   *          Text to detect on the document
   * @param signatureID
   *          The Sign ID.
   */
  @Public
  public PDFVerifyTextOptions(String text, int signatureID) {
    // An int argument selects this overload over the Integer one, so PDFVerifyTextOptions(text, 5)
    // sets the signature ID, not the implementation.
    this();
    super.setText(text);
    this.setSignatureID(signatureID);
    this.setSignatureImplementation(0);
  }

  /**
   * Create instance of options
   * 
   * @param text
   *          Text to detect on the document
   * @param type
   *          The Sign implementation type.
   */
  @Public
  public PDFVerifyTextOptions(String text, Integer type) {
    // setSignatureImplementation unboxes type, so a null type throws NullPointerException. The
    // signature ID stays 0.
    this();
    super.setText(text);
    this.setSignatureID(0);
    this.setSignatureImplementation(type);
  }

  /**
   * Retrieves all properties as string
   */
  @Override
  @Public
  public String toString() {
    // The string leaves out the implementation and the form field values.
    return StringExtensions
        .format(
            "PDFVerifyTextOptions: VerifyAllPages={0}, Text={1}, SignatureID={2}. PageN = {3}",
            super.getVerifyAllPages(), super.getText(), this.getSignatureID(),
            super.getDocumentPageNumber());
  }
}
