/*
 * Holds one name and writes it as an /A entry whose dictionary has /Type /Action, /S /Named and
 * /N; the static factories cover the five fixed names that Action.fromParsed uses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.action;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfContentWriter;

public class NamedAction extends Action {
  private final String name;

  public NamedAction(String name) {
    this.name = name;
  }

  public static NamedAction nextPage() {
    return new NamedAction("NextPage");
  }

  public static NamedAction prevPage() {
    return new NamedAction("PrevPage");
  }

  public static NamedAction firstPage() {
    return new NamedAction("FirstPage");
  }

  public static NamedAction lastPage() {
    return new NamedAction("LastPage");
  }

  public static NamedAction goBack() {
    return new NamedAction("GoBack");
  }

  @Override
  public void writeTo(PdfContentWriter writer) {
    writer.write("/A");
    writer.beginDictionary();
    writer.writeNameIfPresent("/Type", "/Action");
    writer.writeNameIfPresent("/S", "/Named");
    // The stored name has no leading slash, so one is prefixed here: "NextPage" is written as
    // /NextPage.
    writer.writeNameIfPresent("/N", StringHelper.concat(new String[]{"/", name}));
    writer.endDictionary();
  }
}
