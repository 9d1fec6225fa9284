/*
 * Models an external-graphic element whose size is taken from a cached image when attributes are
 * applied. The source attribute is resolved to a URI and loaded through the session's image cache
 * relative to the session base URI. The image's width, height and resolution then fill the fields
 * that the content, column, row and inline size methods return. If loading fails, a message is
 * printed to the console, the sizes stay zero and scaling stays null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elements2;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.common.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.common.ImageUri;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.font.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.CachedImage;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ImageCache;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Console2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;

public class ExternalGraphic extends AbstractFoElement {
  private String src;
  private String resolvedSrc;
  private int width;
  private int height;
  private Dimension2 scaling;

  public ExternalGraphic(ContentSource context) {
    super(context);
  }

  @Override
  public void applyAttributes(AttributeSet2 attributes) {
    super.applyAttributes(attributes);
    src = attributes.getSpecifiedValue(232).getStringValue();
    resolvedSrc = ImageUri.resolve(src);
    RenderSession session = getSession();
    ImageCache cache = session.getEnvironment().getImageCache();
    CachedImage image = null;

    try {
      // An IOException2 only prints the resolved source; image stays null, so the size block below
      // is skipped.
      image = cache.getImage(resolvedSrc, session.getBaseUri());
    } catch (IOException2 e) {
      Console2.getOut().writeLine(StringHelper.concat(new String[]{"Error: can't load image ", resolvedSrc}));
    }

    if (image != null) {
      width = image.getInfo().getWidth();
      height = image.getInfo().getHeight();
      int dpi = image.getInfo().getDpi();
      // A dpi of zero leaves scaling null. Otherwise the dpi is stored negated as a length; for
      // example, 96 dpi gives Length2.create(-96.0).
      if (dpi != 0) {
        scaling = Length2.create((double) (-dpi));
      }
    }

  }

  @Override
  public void attachListener() {
    super.attachListener();
    getRegistry().register(this);
    // Besides registering, the element is added to the document's graphics list.
    getDocument().getGraphics().add(this);
  }

  @Override
  public void processElement(Event2 evt, String uri, String name) {
    if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", uri)) {
      handleElement(evt, uri, name);
    }
  }

  public String getSrc() {
    return src;
  }

  public String getResolvedSrc() {
    return resolvedSrc;
  }

  @Override
  public String getNodeName() {
    return "external-graphic";
  }

  @Override
  public int getNodeType() {
    return 14;
  }

  @Override
  public int getContentWidth() {
    return width;
  }

  @Override
  public int getContentHeight() {
    return height;
  }

  @Override
  public int getColumnSize(int index) {
    // Every column index reports the full image width, just as every row index reports the full
    // height.
    return width;
  }

  @Override
  public int getRowSize(int index) {
    return height;
  }

  @Override
  public Dimension2 computeInlineSize() {
    // Null when no image loaded or when its dpi was zero.
    return scaling;
  }
}
