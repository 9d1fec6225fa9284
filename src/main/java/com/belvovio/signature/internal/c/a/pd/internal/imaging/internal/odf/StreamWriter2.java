/*
 * Represents one page of an OdgDocument as a vector image. Width and height are read from the
 * document once, in the constructor, while the page's drawing records are fetched only when
 * cacheData runs, under the container's data stream lock. renderPage passes the image to an
 * OdgPageRenderer and requires the options to carry OdRasterizationOptions. Resizing, rotating,
 * palette changes, saving and bit depth queries all throw NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfrendering.OdgPageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PngOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.VectorImage2;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.odg.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.rasterization.OdRasterizationOptions;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/// <summary>
/// Vector image of one page of an OpenDocument graphics source; the page records are loaded on demand.
/// </summary>
public abstract class StreamWriter2 extends VectorImage2 implements MultiPageImage {

  private final ImageBase container;
  private final OdgDocument source;
  /**
   * Stays null until cacheData loads it. isCached tests exactly this null, so getRecords returns
   * null for a page that has not been cached yet.
   */
  private FormulaDefinition[] records;
  private final int pageIndex;

  private final int width;
  private final int height;

  public StreamWriter2(OdgDocument source, int pageIndex, ImageBase container) {
    super();
    this.source = source;
    this.pageIndex = pageIndex;
    // The size comes from getPageWidth and getPageHeight, which take no page index, so every page
    // built from the same source reports the same dimensions; the final fields keep the values
    // read at this point.
    this.width = this.source.getPageWidth();
    this.height = this.source.getPageHeight();
    this.container = container;
  }

  @Override
  public boolean isCached() {
    return this.records != null;
  }

  @Override
  public int getBitsPerPixel() {
    throw new NotImplementedException();
  }

  @Override
  public int getWidth() {
    return this.width;
  }

  @Override
  public int getHeight() {
    return this.height;
  }

  @Override
  public FormulaDefinition[] getRecords() {
    return this.records;
  }

  @Override
  public void cacheData() {
    // The cached check runs before the lock is taken, and the lock then serializes the read of
    // this page's objects through the container's shared data stream.
    if (!isCached()) {
      synchronized (this.container.getDataStreamContainer().getSyncRoot()) {
        this.records = this.source.getPageObjects(this.pageIndex);
      }
    }
  }

  @Override
  public void resize(int newWidth, int newHeight, int flag) {
    throw new NotImplementedException();
  }

  @Override
  public void resize(int newWidth, int newHeight, PngOptions2 options) {
    throw new NotImplementedException();
  }

  @Override
  public void rotateFlip(int rotateFlipType) {
    throw new NotImplementedException();
  }

  @Override
  public void setPalette(ImagePalette imagePalette, boolean updateColors) {
    throw new NotImplementedException();
  }

  @Override
  protected void saveData(BaseStream stream) {
    throw new NotImplementedException();
  }

  @Override
  public com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas renderPage(ImageOptions options, int pageNumber, Rectangle2 renderRectangle) {

    // castOrNull yields null when the rasterization options are of another type, so that case
    // surfaces as an ArgumentException rather than a ClassCastException.
    OdRasterizationOptions optionsType = TypeHelper.castOrNull(options.getVectorRasterizationOptions(), OdRasterizationOptions.class);
    if (optionsType == null)
      throw new ArgumentException("Options is not OdRasterizationOptions");

    // The renderer receives the pageNumber argument, not this image's own pageIndex.
    OdgPageRenderer vgr = new OdgPageRenderer(this, pageNumber);

    return vgr.render(optionsType, renderRectangle);
  }

}
