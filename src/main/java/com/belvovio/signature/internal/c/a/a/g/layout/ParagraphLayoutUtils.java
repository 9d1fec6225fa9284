/*
 * Static helpers that compare and copy text attributes between layout objects. areEqual and
 * copyParagraph work on character attributes such as colours, font size, leading, scales, caps and
 * ligatures. copyLayout moves the paragraph properties that ParagraphLayout.copyFrom relies on.
 * Both copy methods only read from src and write to dst through setters, so any checks inside
 * those setters still run.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

import com.belvovio.signature.internal.ported.dotnet.runtime.Color2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public final class ParagraphLayoutUtils
{
  /**
   * Returns true only when all 24 attributes match, and stops at the first difference. Colours go
   * through Color2.areEqual. Font size, leading, vertical scale, baseline shift and horizontal
   * scale pass when they differ by less than 1e-5, and the rest use ==. For example, sizes 12.0
   * and 12.000004 count as equal, while 12.0 and 12.0001 do not.
   */
  public static boolean areEqual(ReadOnlyParagraphLayout l, ReadOnlyParagraphLayout r)
  {
    return 
      (Color2.areEqual(l.getFillColor(), r.getFillColor())) && 
      (l.getFauxBold() == r.getFauxBold()) && 
      (MathHelper.abs(l.getFontSize() - r.getFontSize()) < 1e-005D) && 
      (l.getFauxItalic() == r.getFauxItalic()) && 
      (l.getAutoLeading() == r.getAutoLeading()) && 
      (l.getAutoKerning() == r.getAutoKerning()) &&
      (MathHelper.abs(l.getLeading() - r.getLeading()) < 1e-005D) && 
      (Color2.areEqual(l.getStrokeColor(), r.getStrokeColor())) && 
      (l.getTracking() == r.getTracking()) && 
      (l.getTsume() == r.getTsume()) && 
      (l.getKerning() == r.getKerning()) && 
      (l.getFontCaps() == r.getFontCaps()) && 
      (l.getFontBaseline() == r.getFontBaseline()) && 
      (l.getUnderline() == r.getUnderline()) && 
      (l.getStrikethrough() == r.getStrikethrough()) && 
      (l.getLigatures() == r.getLigatures()) && 
      (l.getDiscretionaryLigatures() == r.getDiscretionaryLigatures()) && 
      (l.getBaselineDirection() == r.getBaselineDirection()) && 
      (l.getLanguage() == r.getLanguage()) && 
      (l.getNoBreak() == r.getNoBreak()) && 
      (l.getStyleRunAlignment() == r.getStyleRunAlignment()) && 
      (MathHelper.abs(l.getVerticalScale() - r.getVerticalScale()) < 1e-005D) && 
      (MathHelper.abs(l.getBaselineShift() - r.getBaselineShift()) < 1e-005D) && 
      (MathHelper.abs(l.getHorizontalScale() - r.getHorizontalScale()) < 1e-005D);
  }

  /**
   * Copies, from src to dst, the 24 attributes that areEqual compares, then the font name.
   */
  public static void copyParagraph(ParagraphLayoutTarget dst, ParagraphLayoutTarget src)
  {
    dst.setFillColor(src.getFillColor());
    dst.setFauxBold(src.getFauxBold());
    dst.setFontSize(src.getFontSize());
    dst.setFauxItalic(src.getFauxItalic());
    dst.setAutoLeading(src.getAutoLeading());
    dst.setAutoKerning(src.getAutoKerning());
    dst.setLeading(src.getLeading());
    dst.setStrokeColor(src.getStrokeColor());
    dst.setTracking(src.getTracking());
    dst.setKerning(src.getKerning());
    dst.setFontCaps(src.getFontCaps());
    dst.setFontBaseline(src.getFontBaseline());
    dst.setUnderline(src.getUnderline());
    dst.setStrikethrough(src.getStrikethrough());
    dst.setHorizontalScale(src.getHorizontalScale());
    dst.setLigatures(src.getLigatures());
    dst.setDiscretionaryLigatures(src.getDiscretionaryLigatures());
    dst.setBaselineDirection(src.getBaselineDirection());
    dst.setLanguage(src.getLanguage());
    dst.setNoBreak(src.getNoBreak());
    dst.setVerticalScale(src.getVerticalScale());
    dst.setBaselineShift(src.getBaselineShift());
    dst.setTsume(src.getTsume());
    dst.setStyleRunAlignment(src.getStyleRunAlignment());

    // A null or empty source font name is not copied, so dst keeps the font name it already had.
    if (!StringUtils.isNullOrEmpty(src.getFontName()))
      dst.setFontName(src.getFontName());
  }

  /**
   * Copies 21 paragraph properties from src to dst. When dst is a ParagraphLayout, the glyph, word
   * and letter spacing setters validate their arrays. If src returns a bad array, the copy throws
   * after the properties set before it have already been written.
   */
  public static void copyLayout(IFontReference dst, IFontReference src)
  {
    dst.setEveryLineComposer(src.getEveryLineComposer());
    dst.setAutoHyphenate(src.isAutoHyphenate());
    dst.setHanging(src.getHanging());
    dst.setJustifyLastLine(src.isJustifyLastLine());
    dst.setConsecutiveHyphens(src.getConsecutiveHyphens());
    dst.setKeepWithNext(src.isKeepWithNext());
    dst.setFirstLineIndent(src.getFirstLineIndent());
    dst.setGlyphSpacing(src.getGlyphSpacing());
    dst.setHyphenateCapitalizedWords(src.isHyphenateCapitalizedWords());
    dst.setHyphenatedWordSize(src.getHyphenatedWordSize());
    dst.setSpaceBefore(src.getSpaceBefore());
    dst.setSpaceAfter(src.getSpaceAfter());
    dst.setStartIndent(src.getStartIndent());
    dst.setEndIndent(src.getEndIndent());
    dst.setComposerMode(src.getComposerMode());
    dst.setJustification(src.getJustification());
    dst.setPreHyphen(src.getPreHyphen());
    dst.setPostHyphen(src.getPostHyphen());
    dst.setWordSpacing(src.getWordSpacing());
    dst.setZone(src.getZone());
    dst.setLetterSpacing(src.getLetterSpacing());
  }
}
