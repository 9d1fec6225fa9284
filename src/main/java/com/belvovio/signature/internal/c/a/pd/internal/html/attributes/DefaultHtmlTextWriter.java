/*
 * Specializes HtmlTextWriter so that every tag and attribute name it writes is lower-cased. Both
 * constructors pass straight to the base, so the file-path form still creates the output file and
 * sets the stylesheet location there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.css6.FontFaceWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.ResourcePaths;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class DefaultHtmlTextWriter extends HtmlTextWriter {
  public DefaultHtmlTextWriter(String path) {
    super(path);
  }

  public DefaultHtmlTextWriter(Stream stream, FontFaceWriter styleManager, ResourcePaths pathInfo, String styleSheetPath) {
    super(stream, styleManager, pathInfo, styleSheetPath);
  }

  /**
   * Base beginTag calls this for each start tag, so a registered name such as "Body" is written as
   * body.
   */
  @Override
  protected String getTagName(HtmlTag tag) {
    return StringHelper.toLower(tag.getName());
  }

  @Override
  protected String getAttributeName(HtmlAttribute attribute) {
    return StringHelper.toLower(attribute.getName());
  }
}
