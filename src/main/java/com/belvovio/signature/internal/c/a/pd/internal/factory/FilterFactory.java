/*
 * Static entry points that hand document creation to PdfObjectFactory, except for stream input,
 * which builds a PdfDocument directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.factory;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.PdfDocumentApi;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FilterFactory {
  public static PdfDocumentApi createByName(String format) {
    return PdfObjectFactory.createByName(format);
  }

  public static PdfDocumentApi createFromStream(Stream stream) {
    return new PdfDocument(stream);
  }

  /**
   * The arguments are forwarded unchanged and in the same order.
   */
  public static PdfDocumentApi createWithParameters(int code, String disk, String directory, String name) {
    return PdfObjectFactory.createWithParameters(code, disk, directory, name);
  }

  /**
   * Same as createWithParameters with StringHelper.EMPTY for disk, directory and name, so only the
   * code varies.
   */
  public static PdfDocumentApi createDefault(int code) {
    return PdfObjectFactory.createWithParameters(code, StringHelper.EMPTY, StringHelper.EMPTY, StringHelper.EMPTY);
  }
}
