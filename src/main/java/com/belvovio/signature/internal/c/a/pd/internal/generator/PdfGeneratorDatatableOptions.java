/*
 * Collects the tables for PdfGenerator and the page each should go to. beforePage and afterPage
 * set a current page index and flag, and newTable stamps that current state onto each chain it
 * creates. Call order therefore matters: a positioning call affects only tables created after it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.generator;

import com.belvovio.signature.internal.c.a.pd.internal.conversion3.ConversionChain;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;

public final class PdfGeneratorDatatableOptions extends PdfOptionsBase {
  private final GenericList<ConversionChain> tables;
  /**
   * Until beforePage or afterPage is called, the one element is null, which PdfGenerator treats as
   * "append after the last page".
   */
  private Integer[] pageIndex = new Integer[1];
  private boolean insertBefore = true;

  public PdfGeneratorDatatableOptions() {
    tables = new GenericList<ConversionChain>();
  }

  /**
   * Returns the live internal list that newTable appends to and PdfGenerator reads.
   */
  final GenericList2<ConversionChain> getTables() {
    return tables;
  }

  public final PdfGeneratorDatatableOptions beforePage(int pageIndex) {
    this.insertBefore = true;
    this.pageIndex = new Integer[] { pageIndex };
    return this;
  }

  public final PdfGeneratorDatatableOptions afterPage(int pageIndex) {
    this.insertBefore = false;
    this.pageIndex = new Integer[] { pageIndex };
    return this;
  }

  /**
   * The chain is registered in the table list before it is returned, so rows added to it later
   * still reach the generator.
   */
  public final ConversionChain newTable() {
    ConversionChain temp = new ConversionChain(this);
    temp.setSelected(pageIndex);
    temp.setFlag(insertBefore);
    tables.addItem(temp);
    return temp;
  }

  public static PdfGeneratorDatatableOptions create() {
    return new PdfGeneratorDatatableOptions();
  }
}
