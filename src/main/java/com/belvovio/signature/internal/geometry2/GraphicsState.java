/*
 * Holds the drawing state a renderer reads: a base transform built lazily by the subclass's
 * createTransform, a k accumulated in strokeStyle, and their combination cached in resultTransform
 * until either input changes. Font data and fill path are two forms of one value. Each setter
 * clears the other form, and each getter builds its own form from the other on demand. Every
 * method that changes strokeStyle first calls the owner's invoke. The state also carries the
 * current point, start angle and index.
 */
package com.belvovio.signature.internal.geometry2;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.geometry2.f;
import com.belvovio.signature.internal.drawing.color.k;
import com.belvovio.signature.internal.c.a.i.internal.text2.F;
import com.belvovio.signature.internal.graphics.cF;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

public abstract class GraphicsState
{
  /**
   * Called by notifyOwner before each strokeStyle change; may be null.
   */
  private final AsyncInvoker owner;

  /**
   * Accumulates the values added by addTransform, addTranslation, addScale and addSkew; null means
   * nothing has been added.
   */
  private k strokeStyle;

  private k cachedTransform;
  /**
   * Cached combination of getTransform() and strokeStyle; null means it is rebuilt on the next
   * getResultTransform.
   */
  private k resultTransform;

  private cF font = null;
  private F fillPath = null;
  private int startAngle;
  private PointF currentPoint = new PointF();
  private int index;

  public GraphicsState(AsyncInvoker owner)
  {
    // initialize runs before owner is set and, when overridden, before any subclass fields are
    // initialized.
    initialize();
    this.owner = owner;
  }

  public final cF getFontData()
  {
    // A font built from fillPath is cached without clearing fillPath, so both forms are held from
    // then on.
    if (font == null && fillPath != null) font = f.a(fillPath);
    return font != null ? font.b() : null;
  }

  public final void setFontData(cF value)
  {
    font = value;
    fillPath = null;
  }

  public final F getFillPath()
  {
    if (font != null && fillPath == null) fillPath = f.a(font);
    return fillPath;
  }

  public final void setBrushPath(F value)
  {
    font = null;
    fillPath = value;
  }

  public final boolean hasNoFont()
  {
    return font == null;
  }

  public final boolean hasNoFillPath()
  {
    return fillPath == null;
  }

  public final k getResultTransform()
  {
    // Built from getTransform().d() with strokeStyle applied through b, then cached. Callers get
    // resultTransform.d() rather than the cached object itself.
    if (resultTransform == null)
    {
      k m = getTransform().d();
      if (strokeStyle != null)
      {
        m.b(strokeStyle);
      }
      resultTransform = m;
    }
    return resultTransform.d();
  }

  public final k getTransform()
  {
    if (cachedTransform == null)
    {
      cachedTransform = createTransform();
    }
    return cachedTransform;
  }

  private k ensureStrokeStyle()
  {
    if (strokeStyle == null)
    {
      strokeStyle = new k();
    }
    return strokeStyle;
  }

  public final int getStartAngle()
  {
    return startAngle;
  }

  public final void setStartAngle(int value)
  {
    startAngle = value;
  }

  public final PointF getCurrentPoint()
  {
    return currentPoint.Clone();
  }

  public final void setCurrentPoint(PointF value)
  {
    currentPoint = value.Clone();
  }

  public final int getIndex()
  {
    return index;
  }

  public final void setIndex(int value)
  {
    index = value;
  }

  public final void resetState()
  {
    notifyOwner();
    clearStrokeStyle();
  }

  public final void addTransform(k transform, int order)
  {
    notifyOwner();
    ensureStrokeStyle().a(transform, order);
    clearResult();
  }

  public final void addTranslation(float offset, boolean isVertical)
  {
    notifyOwner();
    // The boolean becomes order 1 for true and 0 for false, as it does in addScale and addSkew.
    ensureStrokeStyle().a(offset, isVertical ? 1 : 0);
    clearResult();
  }

  public final void addScale(float scaleX, float scaleY, boolean isVertical)
  {
    notifyOwner();
    ensureStrokeStyle().a(scaleX, scaleY, isVertical ? 1 : 0);
    clearResult();
  }

  public final void addSkew(float angle, float posX, boolean posY)
  {
    notifyOwner();
    ensureStrokeStyle().b(angle, posX, posY ? 1 : 0);
    clearResult();
  }

  public final void setStrokeStyle(k value)
  {
    notifyOwner();
    strokeStyle = value;
    clearResult();
  }

  public final void setCachedTransform(k value)
  {
    // Unlike the strokeStyle setters, this does not call the owner.
    cachedTransform = value;
    clearResult();
  }

  /**
   * Only non-null fields are written, so the target keeps its own values wherever this state has
   * null, except that a target result transform or font/fillPath pair that no longer matches the
   * copied values is cleared. font is assigned directly. currentPoint, startAngle and index are
   * not copied.
   */
  public final void copyTo(GraphicsState target)
  {
    if (strokeStyle != null)
    {
      target.strokeStyle = strokeStyle.d();
    }
    if (cachedTransform != null)
    {
      target.cachedTransform = cachedTransform.d();
    }
    if (resultTransform != null)
    {
      target.resultTransform = resultTransform.d();
    }
    else if (strokeStyle != null || cachedTransform != null)
    {
      target.resultTransform = null;
    }
    if (font != null || fillPath != null)
    {
      target.font = font;
      target.fillPath = fillPath != null ? fillPath.j() : null;
    }
  }

  protected abstract k createTransform();

  protected void initialize()
  {
    // Clears both transforms and the font/fillPath pair; currentPoint, startAngle and index keep
    // their values.
    strokeStyle = null;
    cachedTransform = null;
    resultTransform = null;

    font = null;
    fillPath = null;
  }

  protected final void clearCaches()
  {
    // Makes the next getTransform run createTransform again and forces the result transform to be
    // rebuilt.
    cachedTransform = null;
    resultTransform = null;
  }

  protected final void clearStrokeStyle()
  {
    strokeStyle = null;
    resultTransform = null;
  }

  protected final void clearResult()
  {
    resultTransform = null;
  }

  private void notifyOwner()
  {
    if (owner != null)
    {
      owner.invoke();
    }
  }

  protected GraphicsState(GraphicsState copyFrom)
  {
    // References are taken over directly, without the d() or j() calls used in copyTo, so both
    // states hold the same transform and fill-path objects. initialize is not called.
    copyFrom.currentPoint.CloneTo(currentPoint);
    startAngle = copyFrom.startAngle;
    index = copyFrom.index;
    font = copyFrom.font;
    fillPath = copyFrom.fillPath;
    owner = copyFrom.owner;
    cachedTransform = copyFrom.cachedTransform;
    resultTransform = copyFrom.resultTransform;
    strokeStyle = copyFrom.strokeStyle;
  }

  public static abstract class AsyncInvoker extends MulticastDelegate
  {
    public abstract void invoke();

    public final IAsyncResult beginInvoke(AsyncCallback callback, Object state)
    {
      // Hands pW.a.a an anonymous pW.c built from this invoker, the callback and the state, whose
      // a() calls invoke(). endInvoke passes the result back to pW.a.a.
      return com.belvovio.signature.internal.c.a.i.internal.pW.a.a(new com.belvovio.signature.internal.c.a.i.internal.pW.c<IAsyncResult>(this, callback, state)
      {
        @Override
        public void a()
        {
          AsyncInvoker.this.invoke();
        }
      });
    }

    public final void endInvoke(IAsyncResult asyncResult)
    {
      com.belvovio.signature.internal.c.a.i.internal.pW.a.a(this, asyncResult);
    }
  }
}
