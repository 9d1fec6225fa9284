/*
 * Gathers consecutive text portions into decorated runs. init takes the font, style context,
 * colors and position bounds from a portion; appendNode widens maxWidth, feeds the underline
 * layout and sets lastNode. addNode snapshots the current font, colors and bounds into a
 * TextDecorationRenderer. isDifferentRun and isStyleChanged let the caller decide when a portion
 * starts a new run.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class TextRunBuilder {

  private float maxWidth = 0.0f;

  private UnderlineAccumulator layout;

  private ArrayList<TextDecorationRenderer> runs = new
      ArrayList<TextDecorationRenderer>();

  private TextPortion lastNode;

  private Font font;

  private Color2 styleContext;

  private Color2 startStyle;

  private Color2 endStyle;

  /**
   * init sets these to MAX_VALUE and -MAX_VALUE so the first updateBounds call sets both.
   */
  private float minPosition;

  private float maxPosition;

  TextRunBuilder(TextPortion run, Color2 styleContext) throws Exception {
    layout = new UnderlineAccumulator(run);
    init(run, styleContext);
  }

  final void appendNode(TextPortion run) throws Exception {
    maxWidth = Math.max(maxWidth, FloatBits.unpack(run.getScaleBits()));
    layout.accumulate(run);
    lastNode = run;
    updateBounds(run, true);
  }

  /**
   * Resets the bounds only; the renderer list, maxWidth and underline layout are kept.
   */
  final void init(TextPortion run, Color2 styleContext) throws Exception {
    font = run.getFont();
    this.styleContext = styleContext;
    startStyle = PageRenderer.getDefaultColor(run);
    endStyle = PageRenderer.getTextColor(run);
    minPosition = Float.MAX_VALUE;
    maxPosition = -Float.MAX_VALUE;
    updateBounds(run, true);
  }

  final void addNode(TextPortion run, boolean country) throws Exception {
    updateBounds(run, country);
    TextDecorationRenderer renderer = new TextDecorationRenderer(this,
        font,
        styleContext,
        startStyle,
        endStyle,
        minPosition,
        maxPosition);
    ListUtil.add(runs, renderer);
  }

  final void addNodeWithStyle(TextPortion run, boolean country, GraphicsStateManager graphics) throws
      Exception {
    addNode(run, country);
    // Every stored renderer is drawn on each call, including those added by earlier calls.
    for (int i = 0; i < runs.size(); i++) {
      TextDecorationRenderer renderer = runs.get(i);
      renderer.draw(graphics);
    }
  }

  /**
   * Returns 0 for a negative position or position 0 without subscript, 2 for subscript or
   * superscript, and 1 otherwise.
   */
  private static int fontStyleKind(TextPortion run) {
    if (run.getFont().getPosition() < 0
        || run.getFont().getPosition() == 0
        && !run.getFont().getSubscript()) {
      return 0;
    }
    if (run.getFont().getSubscript()
        || run.getFont().getSuperscript()) {
      return 2;
    }
    return 1;
  }

  /**
   * Needs lastNode from appendNode. A new run starts when hidden state differs, when both are
   * visible but underline differs, when the kind differs from the last node's, always for kind 2,
   * and for kind 1 when its position differs from the last node's.
   */
  final boolean isDifferentRun(TextPortion run) {
    int kind = fontStyleKind(run);
    int lastKind = fontStyleKind(lastNode);
    if (run.getFont().getHidden() != font.getHidden()
        || !run.getFont().getHidden()
        && !font.getHidden()
        && run.getFont().getUnderline()
        != font.getUnderline()
        || kind != lastKind || !(kind != 2)
        || !(kind != 1)
        && !MathUtils.
        areEqual(run.getFont().getPosition(), lastNode.getFont().getPosition())) {
      return true;
    }
    return false;
  }

  /**
   * True when the style context differs or emboss, engrave or shadow differs from the builder's
   * font.
   */
  final boolean isStyleChanged(TextPortion run, Color2 styleContex) {
    if (!Color2.areEqual(styleContex, this.styleContext)
        || run.getFont().getEmboss() !=
        font.getEmboss()
        || run.getFont().getEngrave() !=
        font.getEngrave()
        || run.getFont().getShadow() !=
        font.getShadow()) {
      return true;
    }
    return false;
  }

  final float getMaxWidth() {
    return maxWidth;
  }

  final UnderlineAccumulator getLayout() {
    return layout;
  }

  /**
   * Reads from lastNode, so appendNode must have run first.
   */
  final ShapeTextRenderer getParagraphProperties() {
    return lastNode.getPortion().getTextRenderer();
  }

  /**
   * The start is the run's scale bits read as a float and the end adds the remaining width: start
   * 10, width 5 spans 10 to 15. With country false the minimum is left as is and only maxPosition
   * can change.
   */
  private void updateBounds(TextPortion run, boolean country) throws Exception {
    float startPos;
    float endPos;
    startPos = Float.intBitsToFloat((int) run.getScaleBits());
    endPos = Float.intBitsToFloat((int) run.getScaleBits()) +
        run.getRemainingWidth();
    if (country) {
      minPosition = Math.min(minPosition, startPos);
      maxPosition = Math.max(maxPosition, endPos);
    }
    else if (endPos > maxPosition) {
      maxPosition = startPos;
    }
  }
}
