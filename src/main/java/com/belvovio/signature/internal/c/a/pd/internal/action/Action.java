/*
 * Turns a parsed FontSpec into a concrete Action, or wraps a plain name as a StringAction; each
 * subclass then writes itself through writeTo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.action;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfContentWriter;

public abstract class Action {

  public static Action fromParsed(FontSpec loader) {
    Action result;
    if (loader.getType() == 0) {
      if (!loader.isCodeBased()) {
        result = new StringAction(loader.getName());
      } else {
        result = new CodeAction(loader.getName());
      }
    } else {
      // Styles 1 to 6 map to fixed named navigation actions, with 4 and 6 both giving the last
      // page; any style not listed yields null, which callers must handle.
      switch (loader.getStyle()) {
        case 0:
          result = new CodeAction(loader.getName());
          break;
        case 1:
          result = NamedAction.nextPage();
          break;
        case 2:
          result = NamedAction.prevPage();
          break;
        case 3:
          result = NamedAction.firstPage();
          break;
        case 4:
        case 6:
          result = NamedAction.lastPage();
          break;
        case 5:
          result = NamedAction.goBack();
          break;
        case 7:
          // The code is shifted up by one, so a code of 0 becomes 1.
          result = new GoToAction(loader.getCode() + 1);
          break;
        default:
          result = null;
          break;
      }
    }
    return result;
  }

  public static Action fromName(String name) {
    return new StringAction(name);
  }

  public abstract void writeTo(PdfContentWriter writer);
}
