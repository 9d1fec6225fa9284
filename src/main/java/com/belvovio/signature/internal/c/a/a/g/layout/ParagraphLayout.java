/*
 * Holds one paragraph's layout settings (justification, indents, space before and after,
 * hyphenation limits, composer choice and three spacing triples) as plain fields behind the
 * IFontReference accessors. The constructor fills in defaults through the same setters that
 * callers use. copyFrom hands its work to ParagraphLayoutUtils.copyLayout, which reads each
 * property from the source and writes it here. Only the three spacing setters check their input:
 * each goes through validateSpacing, so a null array or one whose length is not 3 raises
 * CodecException and leaves the old array in place.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

public class ParagraphLayout implements IFontReference {
  private int justification;
  private double firstLineIndent;
  private double startIndent;
  private double endIndent;
  private double spaceBefore;
  private double spaceAfter;
  private boolean autoHyphenate;
  private int hyphenatedWordSize;
  private int preHyphen;
  private int postHyphen;
  private int consecutiveHyphens;
  private double zone;
  private double hanging;
  private boolean hyphenateCapitalizedWords;
  private boolean justifyLastLine;
  private int composerMode;
  private boolean keepWithNext;
  /**
   * Word, letter and glyph spacing each hold exactly three values once set through their setters,
   * because validateSpacing rejects any other length; the constructor starts all three at 1.0,
   * 1.0, 1.33.
   */
  private double[] wordSpacing;
  private double[] letterSpacing;
  private double[] glyphSpacing;
  private int everyLineComposer;
  
  private static final KeywordTable PROPERTY_NAMES = new KeywordTable(
      "Justification", "FirstLineIndent", "StartIndent", "EndIndent",
      "SpaceBefore", "SpaceAfter", "AutoHyphenate", "HyphenatedWordSize",
      "PreHyphen", "PostHyphen", "ConsecutiveHyphens", "Zone",
      "HyphenateCapitalizedWords", "WordSpacing", "LetterSpacing",
      "GlyphSpacing", "Hanging", "EveryLineComposer");

  /**
   * Defaults go through the setters, so the spacing arrays are validated here too. justifyLastLine
   * and composerMode are not set here, so they start at false and 0.
   */
  public ParagraphLayout() {
    setJustification(0);
    setFirstLineIndent(0.0D);
    setStartIndent(0.0D);
    setEndIndent(0.0D);
    setSpaceBefore(0.0D);
    setSpaceAfter(0.0D);
    setAutoHyphenate(false);
    setHyphenatedWordSize(6);
    setPreHyphen(0);
    setPostHyphen(0);
    setConsecutiveHyphens(0);
    setZone(36.0D);
    // Each property gets its own new array, because the setters keep the array by reference; if
    // one array were shared, a change to word spacing would also change letter and glyph spacing.
    setWordSpacing(new double[] { 1.0D, 1.0D, 1.33D });
    setLetterSpacing(new double[] { 1.0D, 1.0D, 1.33D });
    setGlyphSpacing(new double[] { 1.0D, 1.0D, 1.33D });
    setHyphenateCapitalizedWords(false);
    setKeepWithNext(false);
    setEveryLineComposer(0);
    setHanging(1.2000000476837158D);
  }

  @Override
  public final int getJustification()
  {
    return this.justification;
  }

  @Override
  public final void setJustification(int value) {
    this.justification = value;
  }

  @Override
  public final double getFirstLineIndent()
  {
    return this.firstLineIndent;
  }

  @Override
  public final void setFirstLineIndent(double value) {
    this.firstLineIndent = value;
  }

  @Override
  public final double getStartIndent()
  {
    return this.startIndent;
  }

  @Override
  public final void setStartIndent(double value) {
    this.startIndent = value;
  }

  @Override
  public final double getEndIndent()
  {
    return this.endIndent;
  }

  @Override
  public final void setEndIndent(double value) {
    this.endIndent = value;
  }

  @Override
  public final double getSpaceBefore()
  {
    return this.spaceBefore;
  }

  @Override
  public final void setSpaceBefore(double value) {
    this.spaceBefore = value;
  }

  @Override
  public final double getSpaceAfter()
  {
    return this.spaceAfter;
  }

  @Override
  public final void setSpaceAfter(double value) {
    this.spaceAfter = value;
  }

  @Override
  public final boolean isAutoHyphenate()
  {
    return this.autoHyphenate;
  }

  @Override
  public final void setAutoHyphenate(boolean value) {
    this.autoHyphenate = value;
  }

  @Override
  public final int getHyphenatedWordSize()
  {
    return this.hyphenatedWordSize;
  }

  @Override
  public final void setHyphenatedWordSize(int value) {
    this.hyphenatedWordSize = value;
  }

  @Override
  public final int getPreHyphen()
  {
    return this.preHyphen;
  }

  @Override
  public final void setPreHyphen(int value) {
    this.preHyphen = value;
  }

  @Override
  public final int getPostHyphen()
  {
    return this.postHyphen;
  }

  @Override
  public final void setPostHyphen(int value) {
    this.postHyphen = value;
  }

  @Override
  public final int getConsecutiveHyphens()
  {
    return this.consecutiveHyphens;
  }

  @Override
  public final void setConsecutiveHyphens(int value) {
    this.consecutiveHyphens = value;
  }

  @Override
  public final double getZone()
  {
    return this.zone;
  }

  @Override
  public final void setZone(double value) {
    this.zone = value;
  }

  /**
   * Returns the stored array itself, not a copy, so writing into the result changes this layout's
   * word spacing and skips the length check.
   */
  @Override
  public final double[] getWordSpacing()
  {
    return this.wordSpacing;
  }

  /**
   * Validation runs before the assignment, so a rejected array leaves the previous value in place.
   * The accepted array is kept by reference, so later changes the caller makes to it show up here.
   */
  @Override
  public final void setWordSpacing(double[] value) {
    validateSpacing(value, "WordSpacing");
    this.wordSpacing = value;
  }

  @Override
  public final double[] getLetterSpacing()
  {
    return this.letterSpacing;
  }

  @Override
  public final void setLetterSpacing(double[] value) {
    validateSpacing(value, "LetterSpacing");
    this.letterSpacing = value;
  }

  @Override
  public final double[] getGlyphSpacing()
  {
    return this.glyphSpacing;
  }

  @Override
  public final void setGlyphSpacing(double[] value) {
    validateSpacing(value, "GlyphSpacing");
    this.glyphSpacing = value;
  }

  @Override
  public final double getHanging()
  {
    return this.hanging;
  }

  @Override
  public final void setHanging(double value) {
    this.hanging = value;
  }

  @Override
  public final int getEveryLineComposer()
  {
    return this.everyLineComposer;
  }

  @Override
  public final void setEveryLineComposer(int value) {
    this.everyLineComposer = value;
  }

  @Override
  public final boolean isHyphenateCapitalizedWords()
  {
    return this.hyphenateCapitalizedWords;
  }

  @Override
  public final void setHyphenateCapitalizedWords(boolean value) {
    this.hyphenateCapitalizedWords = value;
  }

  @Override
  public final boolean isJustifyLastLine()
  {
    return this.justifyLastLine;
  }

  @Override
  public final void setJustifyLastLine(boolean value) {
    this.justifyLastLine = value;
  }

  @Override
  public final int getComposerMode()
  {
    return this.composerMode;
  }

  @Override
  public final void setComposerMode(int value) {
    this.composerMode = value;
  }

  @Override
  public final boolean isKeepWithNext()
  {
    return this.keepWithNext;
  }

  @Override
  public final void setKeepWithNext(boolean value) {
    this.keepWithNext = value;
  }

  /**
   * Every property is overwritten from src, justifyLastLine and composerMode included. When src
   * hands back its stored arrays, as this class does, the two layouts share the same spacing
   * arrays afterwards.
   */
  @Override
  public final void copyFrom(IFontReference src) {
    ParagraphLayoutUtils.copyLayout(this, src);
  }

  /**
   * Shared check for the three spacing setters; name is only used in the message. For example, a
   * two-element array passed as WordSpacing throws "Length of WordSpacing property must be equal
   * to 3".
   */
  private static void validateSpacing(double[] values, String name)
  {
    if (values == null) {
      throw new CodecException(StringUtils.concat(new String[] { name, " property can not be null" }));
    }

    if (values.length != 3)
      throw new CodecException(StringUtils.concat(new String[] { "Length of ", name, " property must be equal to 3" }));
  }
}
