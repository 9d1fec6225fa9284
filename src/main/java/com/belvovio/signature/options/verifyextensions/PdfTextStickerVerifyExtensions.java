package com.belvovio.signature.options.verifyextensions;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Provides extended properties for PdfTextStickerVerify operation
 */
public final class PdfTextStickerVerifyExtensions extends VerifyExtensions {

  private String title;
  private String subject;
  private String contents;
  /**
   * The icon is boxed, so it can hold null. The constructor leaves it null while the three strings
   * get StringExtensions.Empty.
   */
  private Integer icon;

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

  /**
   * Gets the Icon.
   */
  @Public
  public final Integer getIcon() {
    return icon;
  }

  /**
   * Sets the Icon.
   */
  @Public
  public final void setIcon(Integer value) {
    icon = value;
  }

  @Public
  public PdfTextStickerVerifyExtensions() {
    this.setTitle(StringExtensions.Empty);
    this.setSubject(StringExtensions.Empty);
    this.setContents(StringExtensions.Empty);
    this.setIcon(null);
  }

  @Override
  @Public
  public String toString() {
    // This uses the same dot-joined layout as the annotation extensions, with the icon added after
    // an "Icon :" label.
    return StringExtensions.format(
        "PdfTextStickerVerifyExtensions. Options {0}.{1}.{2}.{3}. Icon : {4}",
        this.getOptions(), this.getTitle(), this.getSubject(),
        this.getContents(), this.getIcon());
  }
}
