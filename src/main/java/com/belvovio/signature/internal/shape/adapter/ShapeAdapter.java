/*
 * Exposes a gradient settings resource through the shape API. Each accessor except setContainer
 * forwards straight to the wrapped resource, which is the only place the values are stored. Only
 * angle and scale are validated, and no setter here calls raiseChanged.
 */
package com.belvovio.signature.internal.shape.adapter;

import com.belvovio.signature.internal.imaging.core.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.gradient.GradientKnot;
import com.belvovio.signature.internal.gradient.GradientStop2;
import com.belvovio.signature.internal.c.a.a.g.linkdata.GradientSettingsResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

/**
 * <p> Presents a gradient settings resource as a shape.
 */
public class ShapeAdapter extends AbstractShape {
  /**
   * Set once in the constructor; every accessor reads or writes this resource, so two adapters on
   * one resource see each other's changes.
   */
  private final GradientSettingsResource target;

  public ShapeAdapter(GradientSettingsResource target) {
    this.target = target;
  }

  @Override
  public Color2 getColor() {
    return target.getValueSet();
  }

  @Override
  public void setColor(Color2 value) {
    // Copies the channels into the object the resource returns from getValueSet instead of storing
    // value itself.
    value.copyTo(target.getValueSet());
  }

  @Override
  public boolean isAlign() {
    return target.isAlign();
  }

  @Override
  public void setEnabled(boolean value) {
    // Writes the align flag despite the method name; isAlign reads it back.
    target.setAlign(value);
  }

  @Override
  public boolean isDither() {
    return target.isDither();
  }

  @Override
  public void setLocked(boolean value) {
    target.setDither(value);
  }

  @Override
  public boolean isReverse() {
    return target.isReverse();
  }

  @Override
  public void setHidden(boolean value) {
    target.setReverse(value);
  }

  @Override
  public double getAngle() {
    return target.getAngle();
  }

  @Override
  public void setAngle(double value) {
    // Bounds are inclusive: -180 and 180 pass, while 180.5 throws and leaves the resource
    // unchanged.
    if (value < -180 || value > 180) {
      throw new CodecException("Angle must be in range from -180.0 to 180.0");
    }
    target.setAngle(value);
  }

  @Override
  public int getScale() {
    return target.getScale();
  }

  @Override
  public void setScale(int value) {
    // Inclusive range: 1 and 1000 pass, while 0 or 1001 throw before the resource is touched.
    if (value < 1 || value > 1000) {
      throw new CodecException("Scale must be in range from 1 to 1000.");
    }
    target.setScale(value);
  }

  @Override
  public int getType() {
    return target.getType();
  }

  @Override
  public void setZOrder(int value) {
    target.setType(value);
  }

  @Override
  public String getText() {
    return target.getName();
  }

  @Override
  public void setText(String value) {
    target.setName(value);
  }

  /**
   * Accepts the container and ignores it; the adapter keeps no container.
   */
  @Override
  public void setContainer(KeyedResource value) {
  }

  @Override
  public double getOffsetX() {
    return target.getOffsetX();
  }

  @Override
  public void setOffsetX(double value) {
    target.setOffsetX(value);
  }

  @Override
  public double getOffsetY() {
    return target.getOffsetY();
  }

  @Override
  public void setOffsetY(double value) {
    target.setOffsetY(value);
  }

  @Override
  public final int getKind() {
    return 1;
  }

  @Override
  public GradientKnot[] getColorStops() {
    return target.getColorStops();
  }

  @Override
  public void setPoints(GradientKnot[] value) {
    target.setColorStops(value);
  }

  @Override
  public GradientStop2[] getTransparencyStops() {
    return target.getTransparencyStops();
  }

  @Override
  public void setSegments(GradientStop2[] value) {
    target.setTransparencyStops(value);
  }
}
