/*
 * Writes a document's frameset tree as nested HTML frameset and frame elements through the
 * TreeWriter. writeFrameset recurses over child framesets: a child that has children becomes a
 * nested frameset, and a leaf becomes a frame element. While the children are written, their sizes
 * are joined into a comma list, which is then set as rows or cols on the parent element. A frame's
 * src comes from the FramesetSaver, which saves the frame and returns its URL.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class FramesetWriter
{
  private TreeWriter writer;
  private FramesetSaver urlResolver;

  FramesetWriter(TreeWriter htmlWriter, FramesetSaver linkGenerator)
  {
    this.writer = htmlWriter;
    this.urlResolver = linkGenerator;
  }

  /**
   * Output always starts from the document's root frameset, which becomes the outermost frameset
   * element.
   */
  final void writeFrames(Document document)
    throws Exception
  {
    document.getFrameset();
    writeFrameset(document.getFrameset());
  }

  private void writeFrameset(Frameset frameset)
    throws Exception
  {
    frameset.hasChildFramesets();

    this.writer.startElement("frameset", 0);

    // The element is captured right after startElement because child frames and framesets are
    // written before the size list is known; the rows or cols attribute is added later through
    // this reference.
    Element elementFrameset = this.writer.getCurrentElement();
    // Each child adds one entry, with commas only between entries; for example, a child of size
    // type 2 followed by one of size type 1 gives a list like "30%,200px".
    String sizesList = "";

    for (Frameset subFrameset : frameset.getChildFramesets())
    {
      Frameset child = subFrameset;
      String sizeEntry = formatFrameSize(child);

      if (sizesList.length() != 0) {
        sizesList = StringUtil.concat(sizesList, ",");
      }
      sizesList = StringUtil.concat(sizesList, sizeEntry);

      if (child.hasChildFramesets())
        writeFrameset(child);
      else {
        writeFrame(child);
      }
    }
    // Split direction 0 puts the sizes in rows and 1 puts them in cols; any other value writes no
    // size attribute at all.
    switch (frameset.getSplitDirection())
    {
    case 0:
      elementFrameset.getAttributes().add(new StringConstant("rows", sizesList));
      break;
    case 1:
      elementFrameset.getAttributes().add(new StringConstant("cols", sizesList));
    }

    this.writer.endElement("frameset");
  }

  private void writeFrame(Frameset frameset) throws Exception
  {
    this.writer.startElement("frame", 1);

    if (StringUtil2.hasValue(frameset.getTitle())) {
      this.writer.writeAttribute("title", frameset.getTitle());
    }
    if (StringUtil2.hasValue(frameset.getName())) {
      this.writer.writeAttribute("name", frameset.getName());
    }
    // The src attribute is written only when the frame has a default URL; the saver's returned URL
    // is escaped before it is written.
    if (StringUtil2.hasValue(frameset.getFrameDefaultUrl())) {
      java.lang.String url = this.urlResolver.saveFrameset(frameset);
      this.writer.writeAttribute("src", ExtensionMapper.escapeUrl(url));
    }

    if (frameset.getMarginWidth() > 0) {
      this.writer.writeIntAttribute("marginwidth", frameset.getMarginWidth());
    }
    if (frameset.getMarginHeight() > 0) {
      this.writer.writeIntAttribute("marginheight", frameset.getMarginHeight());
    }
    // frameborder is written as 1 only when the border style is nonzero and the width is positive;
    // otherwise the attribute is left out.
    if ((frameset.getBorderStyle() != 0) && (frameset.getBorderWidth() > 0)) {
      this.writer.writeIntAttribute("frameborder", 1);
    }

    if (frameset.isNoResize()) {
      this.writer.writeAttribute("noresize", "noresize");
    }

    // Scrolling mode 1 writes yes and 2 writes no; any other mode writes no scrolling attribute.
    switch (frameset.getScrollingMode())
    {
    case 1:
      this.writer.writeAttribute("scrolling", "yes");
      break;
    case 2:
      this.writer.writeAttribute("scrolling", "no");
    }

    this.writer.endElement("frame");
  }

  private static java.lang.String formatFrameSize(Frameset frameset)
  {
    // Size type 0 gives the bare formatted number, 1 appends px and 2 appends %; any other type
    // yields "*".
    switch (frameset.getSizeType())
    {
    case 0:
      return NumberParser.formatNumber(frameset.getSizeValue());
    case 1:
      return NumberParser.formatNumber(frameset.getSizeValue()) + "px";
    case 2:
      return NumberParser.formatNumber(frameset.getSizeValue()) + "%";
    }
    return "*";
  }
}
