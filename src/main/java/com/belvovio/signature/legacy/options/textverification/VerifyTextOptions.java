package com.belvovio.signature.legacy.options.textverification;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.options.VerifyOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Basic options for text verify operations
 */
public abstract class VerifyTextOptions extends VerifyOptions {

  private String text;
  private int matchType;
  private boolean verifyAllPages;

  /**
   * Represents the actual text to verify on the page.
   */
  @Public
  public final String getText() {
    return text;
  }

  /**
   * Represents the actual text to verify on the page.
   */
  @Public
  public final void setText(String value) {
    text = value;
  }

  /**
   * Specifies matching type.
   */
  @Public
  public final int getMatchType() {
    return matchType;
  }

  /**
   * Specifies matching type.
   */
  @Public
  public final void setMatchType(int value) {
    matchType = value;
  }

  /**
   * Verify on all document pages.
   */
  @Public
  public boolean getVerifyAllPages() {
    // This getter is not final, so an override changes what getPageNumbers and isPageSpecified see.
    return verifyAllPages;
  }

  /**
   * Verify on all document pages.
   */
  @Public
  public void setVerifyAllPages(boolean value) {
    verifyAllPages = value;
  }

  /**
   * Match type starts at 0 for every subclass, and verifyAllPages starts false.
   */
  @Public
  public VerifyTextOptions(int type) {
    super(type);
    this.setMatchType(0);
  }

  /**
   * Return pages list for verification
   * 
   * @param pageCount
   *          Page count
   */
  @Override
  public List<Integer> getPageNumbers(int pageCount) {
    // This works on a local copy, so the fallback to all pages never changes the stored
    // verifyAllPages.
    boolean verifyAllPages = this.getVerifyAllPages();
    // nothing specified: fall back to all pages
    if ((!verifyAllPages) && (!hasSpecifiedPages())
        && (this.getDocumentPageNumber() == null))
      verifyAllPages = true;
    // The page number and pages setup are passed along even when verifyAllPages was forced true.
    return n.a(verifyAllPages, this.getPagesSetup(),
        this.getDocumentPageNumber(), pageCount);
  }

  /**
   * Checks if the pages are specified for current options.
   */
  public boolean isPageSpecified() {
    // This is the condition getPageNumbers negates: getPageNumbers falls back to all pages exactly when this returns
    // false.
    return this.getVerifyAllPages() || hasSpecifiedPages()
        || this.getDocumentPageNumber() != null;
  }

  @Override
  @Public
  public String toString() {
    return StringExtensions.format(
        "VerifyTextOptions: VerifyAllPages={0}, Text={1}, PageNumber={2}",
        this.getVerifyAllPages(), this.getText(), this.getDocumentPageNumber());
  }
}
