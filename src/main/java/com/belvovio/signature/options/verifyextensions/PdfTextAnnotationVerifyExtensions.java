package com.belvovio.signature.options.verifyextensions;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Provides extended properties for PdfTextAnnotationVerify operation
 */
public class PdfTextAnnotationVerifyExtensions extends VerifyExtensions {

  /**
   * All three strings start at StringExtensions.Empty. They are null only if a setter passes null.
   */
  private String title;
  private String subject;
  private String contents;

  /**
   * Gets Title.
   */
  @Public
  public final String getTitle() {
    return title;
  }

  /**
   * Sets Title.
   */
  @Public
  public final void setTitle(String value) {
    title = value;
  }

  /**
   * Gets the Subject.
   */
  @Public
  public final String getSubject() {
    return subject;
  }

  /**
   * Sets the Subject.
   */
  @Public
  public final void setSubject(String value) {
    subject = value;
  }

  /**
   * Gets the Contents.
   */
  @Public
  public final String getContents() {
    return contents;
  }

  /**
   * Sets the Contents.
   */
  @Public
  public final void setContents(String value) {
    contents = value;
  }

  @Public
  public PdfTextAnnotationVerifyExtensions() {
    // The inherited options stay null from the VerifyExtensions constructor until setOptions is
    // called.
    this.setTitle(StringExtensions.Empty);
    this.setSubject(StringExtensions.Empty);
    this.setContents(StringExtensions.Empty);
  }

  @Override
  @Public
  public String toString() {
    // Fields are joined with dots and no labels, in the order options, title, subject, contents.
    return StringExtensions.format(
        "PdfTextAnnotationVerifyExtensions. Options {0}.{1}.{2}.{3}",
        this.getOptions(), this.getTitle(), this.getSubject(),
        this.getContents());
  }
}
