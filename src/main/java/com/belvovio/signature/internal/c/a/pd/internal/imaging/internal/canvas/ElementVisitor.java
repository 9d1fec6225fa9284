/*
 * Base class for renderers that hold one spec and draw it onto a PageCanvas. visitChildren walks a
 * ShapeContext tree depth first. For each PageState that has resources, it loads that state into
 * the canvas and lets a RendererFactory renderer draw the resources onto the same canvas.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.PageState;
import com.belvovio.signature.internal.c.a.pd.internal.structure.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.structure.ShapeElement;

import java.util.Iterator;

public abstract class ElementVisitor<TSpec> implements ElementRenderer
{
  protected final TSpec spec;

  protected ElementVisitor(TSpec spec)
  {
    this.spec = spec;
  }

  @Override
  public abstract void accept(PageCanvas canvas);

  protected final void visitChildren(PageCanvas canvas, ShapeContext container)
  {
    Iterator iterator = container.getElements().iterator();

    try
    {
      while (iterator.hasNext()) {
        ShapeElement element = (ShapeElement)iterator.next();

        // Nested contexts are walked recursively at their position, so elements are handled in
        // tree order; elements of any other type are skipped.
        if (TypeHelper.isOfType(element, ShapeContext.class))
        {
          visitChildren(canvas, (ShapeContext)element);
        }
        else if (TypeHelper.isOfType(element, PageState.class))
        {
          PageState current = (PageState)element;

          if (current.getResources() != null)
          {
            // Loading must happen before the child renderer runs, so the canvas holds this state's
            // style and brush source rather than those of the previous PageState.
            canvas.load(current);

            ElementRenderer renderer = RendererFactory.createRenderer(current.getResources());

            renderer.accept(canvas);
          }
        }
      }
    }
    finally
    {
      // The iterator is disposed here even when a child renderer throws.
      if (TypeHelper.isInstance(iterator, Disposable.class))
        ((Disposable)iterator).dispose();
    }
  }
}
