/*
 * Abstract gradient shape that exposes the GradientParams getters with a setter for each, plus a
 * change notification wired the same way as the gradient elements. Building changeEvents installs
 * changeHandler, and raiseChanged calls it when present. Kind is 1 here, against 0 for
 * ColorElement.
 */
package com.belvovio.signature.internal.shape.adapter;

import com.belvovio.signature.internal.imaging.core.drawing.Color2;
import com.belvovio.signature.internal.imaging.core.drawing.events.EventBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.gradient.GradientKnot;
import com.belvovio.signature.internal.gradient.GradientParams;
import com.belvovio.signature.internal.gradient.GradientStop2;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public abstract class AbstractShape implements GradientParams {
  public final EventBase<TypedHandler> changeEvents = new ShapeChangeEvents(this);
  /**
   * Must stay without an initializer: it is declared after changeEvents, whose construction sets
   * it, so an initializer would overwrite that handler.
   */
  TypedHandler changeHandler;

  @Override
  public int getKind() {
    return 1;
  }

  public abstract Color2 getColor();
  @Override
  public abstract void setColor(Color2 value);

  @Override
  public abstract boolean isAlign();
  /**
   * Setter names do not match their getters; in ShapeAdapter setEnabled sets align, setLocked sets
   * dither, setHidden sets reverse, setZOrder sets type, setPoints sets color stops and
   * setSegments sets transparency stops.
   */
  public abstract void setEnabled(boolean value);

  @Override
  public abstract boolean isDither();
  public abstract void setLocked(boolean value);

  @Override
  public abstract boolean isReverse();
  public abstract void setHidden(boolean value);

  @Override
  public abstract double getAngle();
  public abstract void setAngle(double value);

  @Override
  public abstract int getScale();
  public abstract void setScale(int value);

  @Override
  public abstract double getOffsetX();
  public abstract void setOffsetX(double value);
  @Override
  public abstract double getOffsetY();
  public abstract void setOffsetY(double value);
  @Override
  public abstract GradientKnot[] getColorStops();
  public abstract void setPoints(GradientKnot[] value);
  @Override
  public abstract GradientStop2[] getTransparencyStops();
  public abstract void setSegments(GradientStop2[] value);

  @Override
  public abstract int getType();
  public abstract void setZOrder(int value);

  public abstract String getText();
  public abstract void setText(String value);

  public abstract void setContainer(KeyedResource value);

  public final void raiseChanged() {
    if (changeHandler != null) {
      changeHandler.handle(this, Sentinel.INSTANCE);
    }
  }
}
