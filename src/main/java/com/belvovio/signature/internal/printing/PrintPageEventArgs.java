/*
 * Carries the state for one page-print call: the render context, page and margin bounds, and page
 * settings, plus two flags for handlers to set, hasMorePages and cancel, both false until set.
 * Code in this package can swap or release the render context.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.Empty;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RenderContext2;

public class PrintPageEventArgs extends Empty
{
  /**
   * The bounds are written with copyTo into new Rect2 objects, so these args keep their own
   * rectangles rather than the caller's, and both arguments must be non-null. Graphics and
   * settings are kept as given.
   */
  public PrintPageEventArgs(RenderContext2 graphics, Rect2 pageBounds, Rect2 marginBounds, PageSettings pageSettings)
  {
    this.pageBounds = new Rect2();
    this.marginBounds = new Rect2();
    this.graphics = graphics;
    pageBounds.copyTo(this.pageBounds);
    marginBounds.copyTo(this.marginBounds);
    this.pageSettings = pageSettings;
  }

  private boolean hasMorePages;
  private RenderContext2 graphics;
  private boolean cancel;
  private Rect2 pageBounds;
  private Rect2 marginBounds;
  private PageSettings pageSettings;

  public boolean getHasMorePages()
  {
    return this.hasMorePages;
  }

  public void setHasMorePages(boolean hasMorePages)
  {
    this.hasMorePages = hasMorePages;
  }

  public RenderContext2 getGraphics()
  {
    return this.graphics;
  }

  public boolean getCancel()
  {
    return this.cancel;
  }

  public void setCancel(boolean cancel)
  {
    this.cancel = cancel;
  }

  public Rect2 getPageBounds()
  {
    return this.pageBounds;
  }

  public Rect2 getMarginBounds()
  {
    return this.marginBounds;
  }

  public PageSettings getPageSettings()
  {
    return this.pageSettings;
  }

  void setGraphics(RenderContext2 graphics)
  {
    this.graphics = graphics;
  }

  /**
   * Calls release on the current context, so graphics must be non-null; setGraphics can replace it
   * beforehand.
   */
  void disposeGraphics()
  {
    this.graphics.release();
  }
}
