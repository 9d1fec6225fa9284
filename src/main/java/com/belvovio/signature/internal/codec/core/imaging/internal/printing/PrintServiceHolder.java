/*
 * Holds one PrintService in a public, non-final field that callers may read or replace.
 */
package com.belvovio.signature.internal.codec.core.imaging.internal.printing;

import javax.print.PrintService;

public class PrintServiceHolder {
  public PrintService printService;

  public PrintServiceHolder(PrintService printService) {
    this.printService = printService;

  }

}
