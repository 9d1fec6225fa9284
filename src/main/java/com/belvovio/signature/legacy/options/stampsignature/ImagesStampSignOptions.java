package com.belvovio.signature.legacy.options.stampsignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.options.PagesSetup;
import com.belvovio.signature.utils.common.Public;

/**
 * This class provides stamp signing options for Images documents.
 * A sub-class of {@link StampSignOptions}
 */
public class ImagesStampSignOptions extends StampSignOptions {

  /**
   * Gets or sets document page to sign in case {@link StampSignOptions#getSignAllPages()} is not set to true.
   */
  private int documentPageNumber;

  /**
   * These overrides keep the page settings in this class's own fields rather than in inherited
   * storage.
   */
  @Override
  @Public
  public int getDocumentPageNumber() {
    return this.documentPageNumber;
  }

  @Override
  @Public
  public void setDocumentPageNumber(int value) {
    this.documentPageNumber = value;
  }

  /**
   * Gets or sets multiple pages for signing document.
   */
  private PagesSetup pagesSetup;

  @Override
  @Public
  public PagesSetup getPagesSetup() {
    return this.pagesSetup;
  }

  @Override
  @Public
  public void setPagesSetup(PagesSetup value) {
    this.pagesSetup = value;
  }

  /**
   * Gets or sets the flag which defines whether all document pages will be signed.
   */
  private boolean signAllPages;

  @Override
  @Public
  public boolean getSignAllPages() {
    return this.signAllPages;
  }

  @Override
  @Public
  public void setSignAllPages(boolean value) {
    this.signAllPages = value;
  }

  /**
   * Creates an instance of {@link ImagesStampSignOptions}
   */
  @Public
  public ImagesStampSignOptions() {
    setDefaults();
  }

  /**
   * Defaults are page 1, an empty PagesSetup and signAllPages false. After construction, getPages never
   * sees a null pages setup unless a caller sets one.
   */
  private void setDefaults() {
    setDocumentPageNumber(1);
    setPagesSetup(new PagesSetup());
    setSignAllPages(false);
  }

  /**
   * Returns list of the pages that will have the signature applied.
   *
   * @return List of the pages that will have the signature applied.
   */
  @Override
  public List<Integer> getPages(int pageCount) {
    // The page list is built from the three page settings. The argument pageCount is forwarded unchanged.
    return n.a(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
  }
}
