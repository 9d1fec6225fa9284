package com.belvovio.signature.legacy.options.stampsignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.legacy.domain.extensions.Brush;
import com.belvovio.signature.legacy.domain.helpers.i;
import com.belvovio.signature.legacy.domain.helpers.k;
import com.belvovio.signature.legacy.domain.stamps.StampLine;
import com.belvovio.signature.domain.stamps.StampType;
import com.belvovio.signature.domain.stamps.StampTypes;
import com.belvovio.signature.legacy.options.imagesignature.SignImageOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * This class provides stamp options for signing documents with stamps.
 * <p>
 * A sub-class of {@link SignImageOptions}
 */
public abstract class StampSignOptions extends SignImageOptions {

  /**
   * Gets or sets the stamp signature type.
   */
  private StampType stampType;

  @Public
  public final StampType getStampType() {
    return this.stampType;
  }

  @Public
  public final void setStampType(StampType value) {
    this.stampType = value;
  }

  /**
   * Gets or sets {@link List} of {@link StampLine} objects which describe stamp outer lines.
   */
  private List<StampLine> outerLines;

  @Public
  public final java.util.List<StampLine> getOuterLines() {
    // getOuterLineList returns the stored list object itself. Public callers get the result of List.toJava applied
    // to it.
    return List.toJava(this.getOuterLineList());
  }

  public List<StampLine> getOuterLineList() {
    return this.outerLines;
  }

  /**
   * The setter is private, so only initialize assigns the lists. Both constructors call it, so the
   * lists are never null, and validate depends on that.
   */
  private void setOuterLines(List<StampLine> value) {
    this.outerLines = value;
  }

  /**
   * Gets or sets {@link List} of {@link StampLine} objects which describe stamp inner lines.
   */
  private List<StampLine> innerLines;

  @Public
  public final java.util.List<StampLine> getInnerLines() {
    return List.toJava(this.getInnerLineList());
  }

  public List<StampLine> getInnerLineList() {
    return this.innerLines;
  }

  private void setInnerLines(List<StampLine> value) {
    this.innerLines = value;
  }

  /**
   * Gets or sets the stamp background color.
   */
  private Color backgroundColor = new Color();

  @Public
  public final java.awt.Color getBackgroundColor() {
    return Color.toJava(this.getBackgroundColorValue());
  }

  public Color getBackgroundColorValue() {
    return this.backgroundColor.Clone();
  }

  @Public
  public final void setBackgroundColor(java.awt.Color value) {
    // The java.awt color is converted with Color.fromJava and stored through setBackgroundColorValue. Reads and writes both go
    // through Clone().
    setBackgroundColorValue(Color.fromJava(value));
  }

  void setBackgroundColorValue(Color value) {
    this.backgroundColor = value.Clone();
  }

  /**
   * Gets or sets stamp background brush style.
   */
  private Brush backgroundBrushStyle;

  @Public
  public final Brush getBackgroundBrushStyle() {
    return this.backgroundBrushStyle;
  }

  @Public
  public final void setBackgroundBrushStyle(Brush value) {
    this.backgroundBrushStyle = value;
  }

  /**
   * Gets or sets a value indicating how the color of stamp background outside the circle or rectangle is filled in digital stamp. See {@link BackColorCrop}.
   */
  private int backgroundColorCropType;

  @Public
  public final int getBackgroundColorCropType() {
    return this.backgroundColorCropType;
  }

  @Public
  public final void setBackgroundColorCropType(int value) {
    this.backgroundColorCropType = value;
  }

  /**
   * Gets or sets a value indicating how the background image outside the circle or rectangle is filled in digital stamp. See {@link BackColorCrop}.
   */
  private int backgroundImageCropType;

  @Public
  public final int getBackgroundImageCropType() {
    return this.backgroundImageCropType;
  }

  @Public
  public final void setBackgroundImageCropType(int value) {
    this.backgroundImageCropType = value;
  }

  /**
   * Creates an instance of {@link StampSignOptions}.
   */
  @Public
  public StampSignOptions() {
    this.initialize();
  }

  /**
   * Creates an instance of {@link StampSignOptions}.
   *
   * @param left Left indentation.
   * @param top Top indentation.
   * @param width The rectangle width.
   * @param height The rectangle height.
   */
  @Public
  public StampSignOptions(int left, int top, int width, int height) {
    // Defaults are applied first, then the explicit rectangle is set through the possibly
    // overridden setters.
    this.initialize();
    this.setLeft(left);
    this.setTop(top);
    this.setWidth(width);
    this.setHeight(height);
  }

  /**
   * Sets a round stamp, two empty line lists, the transparent background color, crop type 3 for both
   * crops, and type 5. The brush style is left null.
   */
  final void initialize() {
    this.setStampType(StampTypes.Round);
    this.setOuterLines(new List<StampLine>());
    this.setInnerLines(new List<StampLine>());
    this.setBackgroundColorValue(Color.getTransparent().Clone());
    this.setBackgroundColorCropType(3);
    this.setBackgroundImageCropType(3);
    this.setType(5);
  }

  @Override
  protected i createImageHolder() {
    // A new k instance is built on every call. Nothing is cached, so toString creates one each
    // time it runs.
    return new k();
  }

  /**
   * Checks that the options contain at least one stamp line.
   */
  @Override
  public void validate() {
    // Fails only when both lists are empty. A single line in either the outer or the inner list
    // passes.
    if (this.getOuterLineList().size() == 0
        && this.getInnerLineList().size() == 0) {
      fail("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.IMAGEISMISSING");
    }
  }

  @Override
  public void release() {
    super.release();
  }

  /**
   * Returns a string that represents the current object.
   */
  @Public
  @Override
  public String toString() {
    // Area lists left, top, width and height, for example "Area=(10,20,100,50)". Page shows the
    // page number, then the sign-all flag in parentheses, for example "Page=1(false)".
    String result = StringExtensions.format("{0}:Image={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}.",
        ObjectExtensions.getType(this), this.createImageHolder().getGuid(), this.getLeft(), this.getTop(), this.getWidth(), this.getHeight(), this.getDocumentPageNumber(), this.getSignAllPages(), this.getHorizontalAlignment(), this.getVerticalAlignment());

    // The margin is appended only when isNotEmpty() is true, and getMargin() must not be null here.
    if (this.getMargin().isNotEmpty()) {
      result = StringExtensions.plusEqOperator(result, StringExtensions.format("M:{0}", this.getMargin()));
    }

    return result;
  }
}
