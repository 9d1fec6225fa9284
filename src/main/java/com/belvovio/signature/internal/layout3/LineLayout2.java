/*
 * Lays out an inline formatting object. prepare reads its font, padding, borders and indent
 * settings, layoutElements turns the children into line items, and layoutLines places previously
 * measured positions into the output tree. layoutElements creates the LineState that the children
 * share and that layoutLines later reads, so layoutElements must run first. Spacing nodes built
 * from padding and border widths plus borderState xMax and yMax are added around the produced
 * lines. hasPendingBreak makes each layoutLines call after the first treat the area as a
 * continuation unless a start position resets it.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.lib.net.core.Collections.Generic.List;
import com.belvovio.signature.internal.lib.net.core.internal.areas.BorderMark;
import com.belvovio.signature.internal.lib.net.core.internal.areas.Extent;
import com.belvovio.signature.internal.borders.AreaProperties;
import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.borders.FontFamilySpec;
import com.belvovio.signature.internal.lib.net.core.internal.borders.FontMetrics2;
import com.belvovio.signature.internal.borders.LengthValue;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.TitleElement;
import com.belvovio.signature.internal.c.a.s.internal.fo2.AbstractFoElement;
import com.belvovio.signature.internal.c.a.s.internal.fo2.LayoutStyle;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ShapeY;
import com.belvovio.signature.internal.lib.net.core.internal.fo2.TextStyle;
import com.belvovio.signature.internal.lib.net.core.internal.fonts.FontInfo;
import com.belvovio.signature.internal.lib.net.core.internal.fonts.FontProvider;
import com.belvovio.signature.internal.lib.net.core.internal.layout.BreakContext;
import com.belvovio.signature.internal.lib.net.core.internal.layout.EdgeState;
import com.belvovio.signature.internal.c.a.s.internal.layout.ItemCursor;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.lib.net.core.internal.layout.LayoutRoot;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.lib.net.core.internal.layout.LineBox;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineItemList;
import com.belvovio.signature.internal.lib.net.core.internal.layout.LineSegment;
import com.belvovio.signature.internal.c.a.s.internal.layout.Marker;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.layout2.Element2;
import com.belvovio.signature.internal.layout2.FlowNode;
import com.belvovio.signature.internal.layout2.Group2;
import com.belvovio.signature.internal.lib.net.core.internal.lists.ListHelper;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.lib.net.core.internal.rendering7.ItemEnumerator;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.lib.net.core.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.lib.net.core.internal.units.LengthUnit;
import com.belvovio.signature.internal.util2.TypeHelper;

public class LineLayout2 extends LayoutBase {
   /**
    * Created anew by each layoutElements call and read by layoutLines for the line height and
    * offset.
    */
   private LineState lineInfo = null;
   private FontMetrics2 borderState = null;
   private CommonBordersAndPadding spacing = null;
   protected LengthUnit leftIndent;
   /**
    * Default kept when the element is none of the style types that prepare checks.
    */
   protected int lineHeight = 12;
   protected LengthUnit rightIndent;
   protected int trailingGap;
   /**
    * Default kept when prepare finds neither a LayoutStyle nor a TextStyle. The ShapeY branch
    * leaves it unchanged.
    */
   private int kind = 161;
   protected AreaProperties layoutContext;
   private FontInfo marker;
   /**
    * Stays false until the first layoutLines call finishes, then stays true until a position
    * passes isStart. It drives the first-piece arguments of markBoundary, hasLeadingSpacing and
    * applyLayoutSpacing.
    */
   private boolean hasPendingBreak = false;
   /**
    * Last child that produced items in layoutElements. layoutLines compares it with its last
    * placed item to decide whether the flow ended closed.
    */
   private LayoutItem previousElement = null;

   public LineLayout2(AbstractFoElement element) {
      super(element);
   }

   @Override
   public void prepare() {
      AbstractFoElement element = (AbstractFoElement) foElement;
      int width = 0;
      FontProvider fontProvider = element.getDocument().getFontProvider();
      FontFamilySpec fontFamily = element.getMarginProperties();
      // Uses the first font that findFonts returns; an empty result makes the array index throw.
      this.marker = fontProvider.getFontInfo(fontFamily.findFonts(fontProvider)[0], fontFamily.fontSize.getValue(this), fontFamily.getStretch());
      this.layoutContext = element.getAreaProperties();
      this.spacing = element.getTextProperties();
      this.borderState = element.getBorderProperties();
      // Only the first matching type applies, and the types are checked in this order.
      if (TypeHelper.isInstance(element, LayoutStyle.class)) {
         this.leftIndent = ((LayoutStyle) element).getLeftIndent();
         this.lineHeight = ((LayoutStyle) element).getLineHeight();
         this.rightIndent = ((LayoutStyle) element).getRightIndent();
         this.trailingGap = ((LayoutStyle) element).getTrailingGap();
         this.kind = ((LayoutStyle) element).getKind();
      } else if (TypeHelper.isInstance(element, ShapeY.class)) {
         this.leftIndent = ((ShapeY) element).getLeftIndent();
         this.lineHeight = ((ShapeY) element).getLineHeight();
         this.rightIndent = ((ShapeY) element).getRightIndent();
         this.trailingGap = ((ShapeY) element).getTrailingGap();
      } else if (TypeHelper.isInstance(element, TextStyle.class)) {
         this.leftIndent = ((TextStyle) element).getLeftIndent();
         this.lineHeight = ((TextStyle) element).getLineHeight();
         this.rightIndent = ((TextStyle) element).getRightIndent();
         this.trailingGap = ((TextStyle) element).getTrailingGap();
         this.kind = ((TextStyle) element).getKind();
      }

      // Sums the border width and padding width of sides 0 and 1. For example, borders 1 and 1
      // with padding 2 and 3 give 7. spacingExtent is 0 when there is no padding object.
      if(spacing != null) {
         width += this.spacing.getBorderWidth(0, false, this) + this.spacing.getWidth(0, false) + this.spacing.getBorderWidth(1, false, this) + this.spacing.getWidth(1, false);
         spacingExtent = Extent.of(width);
      } else {
         spacingExtent = Extent.of(width);
      }
   }

   public final int getKind() {
      return this.kind;
   }

   @Override
   protected boolean hasLeadingSpacing(boolean flag) {
      // The ternary binds last. A padding object with a positive border or width on side 2 answers
      // true; otherwise the result is whether borderState exists with a positive xMax.
      return this.spacing == null || this.spacing.getBorderWidth(2, flag, this) <= 0 && this.spacing.getWidth(2, flag) <= 0 ? this.borderState != null && this.borderState.xMax.getValue(this) > 0 : true;
   }

   @Override
   protected boolean hasTrailingSpacing(boolean flag) {
      // Same rule on side 3, falling back to yMax.
      return this.spacing == null || this.spacing.getBorderWidth(3, flag, this) <= 0 && this.spacing.getWidth(3, flag) <= 0 ? this.borderState != null && this.borderState.yMax.getValue(this) > 0 : true;
   }

   @Override
   protected AreaProperties getLeadingBorder() {
      return this.borderState != null ? this.borderState.boldFont : null;
   }

   @Override
   protected AreaProperties getTrailingBorder() {
      return this.borderState != null ? this.borderState.italicFont : null;
   }

   /**
    * Styled output is a Group2 carrying letter spacing, the font when the spacing kind is not 95,
    * colour, background, decoration and direction; unstyled output is a plain FlowNode. Both then
    * receive text info, and a LayoutStyle element also adds alignment and any explicit width.
    */
   protected Element2 createInfo(boolean styled) {
      Element2 info;
      if (styled) {
         info = this.newInfo();
         info.setOffset(0);
         LayoutStyle style = TypeHelper.tryCast(foElement, LayoutStyle.class);
         if (style != null) {
            LengthValue spacingValue = style.getLetterSpacing();
            PropertyWriter.writeStyle(info, spacingValue);
            if (spacingValue != null && spacingValue.getKind() != 95) {
               PropertyWriter.writeStyle(info, this.marker);
            }

            PropertyWriter.writeStyle(info, style.resolveColor(this));
            PropertyWriter.writeFlags(info, style.resolveBackground(this));
            PropertyWriter.writeFlags(info, style.getDecoration());
            PropertyWriter.writeMode(info, style.getTextDirection());
         }
      } else {
         info = new FlowNode();
      }

      if (TypeHelper.isInstance(foElement, LayoutStyle.class) || TypeHelper.isInstance(foElement, TextStyle.class)) {
         PropertyWriter.writeStyle(info, foElement.getTextInfo());
         LayoutStyle style = TypeHelper.tryCast(foElement, LayoutStyle.class);
         if (style != null) {
            PropertyWriter.writeMode(info, style.getAlignment());
            LengthUnit widthRange = style.getWidthRange();
            if (widthRange.hasValue()) {
               info.setWidth(TypeHelper.castTo(Double.valueOf(widthRange.getValue()), 14));
            }
         }
      }

      return info;
   }

   public final LengthUnit getWidthRange() {
      // A TextStyle that is not also a LayoutStyle yields null, as does any other element.
      if (TypeHelper.isInstance(this.foElement, LayoutStyle.class) || TypeHelper.isInstance(this.foElement, TextStyle.class)) {
         LayoutStyle style = TypeHelper.tryCast(this.foElement, LayoutStyle.class);
         if (style != null) {
            return style.getWidthRange();
         }
      }

      return null;
   }

   protected Group2 newInfo() {
      return new Group2();
   }

   @Override
   protected void applyLayoutSpacing(boolean first, boolean last) {
      if(spacing != null) {
         PropertyWriter.writeIndents(getOutput(), this.spacing, first, last, this);
         PropertyWriter.writeFrameOffsets(getOutput(), this.spacing, this);
      }

      if(borderState != null) {
         int before = 0;
         int after = 0;
         // xMax counts only before a non-first piece and yMax only after a non-last piece, so a
         // single piece with both flags true writes 0 and 0.
         if(!first) {
            before = this.borderState.xMax.getValue(this);
         }

         if(!last) {
            after = this.borderState.yMax.getValue(this);
         }

         PropertyWriter.writeSpacingValues(this.getOutput(), this.spacing, before, after, this);
      }
   }

   public final boolean needsBreak() {
      return this.hasContentBefore(this.getParent());
   }

   /**
    * Climbs the parent chain until it meets a LayoutRoot or another LineLayout2 and asks that one,
    * so nested line layouts defer to the root's answer.
    */
   private boolean hasContentBefore(LayoutItem item) {
      if (TypeHelper.isInstance(item, LayoutRoot.class)) {
         return ((LayoutRoot) item).requiresBreak();
      } else if (TypeHelper.isInstance(item, LineLayout2.class)) {
         return ((LineLayout2) item).needsBreak();
      } else {
         return this.hasContentBefore(item.getParent());
      }
   }

   /**
    * Returns the item itself when it is a LineLayout3, otherwise the nearest such ancestor, or
    * null once the chain runs out.
    */
   private LineLayout3 findTextState(LayoutItem item) {
      if (item == null) {
         return null;
      } else {
         LineLayout3 textState = TypeHelper.tryCast(item, LineLayout3.class);
         if (textState != null) {
            return textState;
         } else {
            return this.findTextState(item.getParent());
         }
      }
   }

   @Override
   public List<RenderContext2> layoutElements(LayoutState2 state, int index) {
      List lines = new List<>();
      LineBox lastLine = null;
      // Title elements use the shorter LineState form, which takes no indents, line height or gap.
      if (TypeHelper.isInstance(this.foElement, TitleElement.class)) {
         this.lineInfo = new LineState(this.marker, this.layoutContext.resolve(this).getSize().getValue(this), state.getTitleMode());
      } else {
         this.lineInfo = new LineState(this.marker,
                 this.layoutContext.resolve(this).getSize().getValue(this),
                 this.leftIndent,
                 this.lineHeight,
                 this.rightIndent,
                 this.trailingGap,
                 state.getTextMode());
      }

      // Children work on a copy of the incoming state that carries this call's LineState.
      this.childState = new LayoutState2(state);
      this.childState.setLineState(this.lineInfo);
      // The leading border is registered only when this area begins a line.
      if (state.isLineStart() && this.getLeadingBorder() != null) {
         state.getStartBorders().add(new BorderMark(this.getLeadingBorder(), this));
      }

      int spacingAdded = 0;
      if (this.spacing != null) {
         // Children's indents grow by the start and end border plus padding, counted as for the
         // first piece.
         this.childState.setStartIndent(state.getStartIndent() + this.spacing.getStartBorderWidth(true, this) + this.spacing.getStartWidth(true));
         this.childState.setEndIndent(state.getEndIndent() + this.spacing.getEndBorderWidth(true, this) + this.spacing.getEndWidth(true));
      }

      LayoutItem child;
      while ((child = this.nextChild()) != null) {
         // For each non-break child, the child width shrinks by this area's start and end spacing
         // and by xMax and yMax. The start side counts as a continuation once a child has produced
         // items, and the end side counts as final when isAtEnd holds.
         if (!TypeHelper.isInstance(child, BreakElement.class) && this.spacing != null) {
            this.childState.setWidth(this.childState.getWidth() - this.spacing.getStartBorderWidth(this.previousElement != null, this) -
                    this.spacing.getStartWidth(this.previousElement != null) -
                    this.spacing.getEndBorderWidth(this.isAtEnd(), this) -
                    this.spacing.getEndWidth(this.isAtEnd()) -
                    (this.borderState != null ? this.borderState.xMax.getValue(this) : 0) -
                    (this.borderState != null ? this.borderState.yMax.getValue(this) : 0));
         }

         InlineMarker inlineMarker = TypeHelper.tryCast(child, InlineMarker.class);
         if (inlineMarker != null) {
            // When an enclosing LineLayout3 exists and this layout is at its end, the current item
            // is consumed. If that item was a RunState, the marker is anchored at the text state's
            // column and row.
            LineLayout3 textState = this.findTextState(this.getParent());
            if (textState != null && this.isAtEnd()) {
               RunState run = TypeHelper.tryCast(this.currentItem(), RunState.class);
               this.advance();
               if (run != null) {
                  inlineMarker.setColumn(textState.getColumn());
                  inlineMarker.setAnchored(true);
                  inlineMarker.setRow(textState.getRow());
               }
            }
         }

         List items;
         if (TypeHelper.isInstance(child, InlineMarker.class)) {
            // inline markers are laid out against the full outer width
            int width = this.childState.getWidth();
            // The narrowed width is saved and restored so that the next child sees it again.
            this.childState.setWidth(state.getWidth());
            items = child.layoutElements(this.childState, index);
            this.childState.setWidth(width);
         } else {
            items = child.layoutElements(this.childState, index);
         }

         Extent outerExtent = state.getExtent();
         Extent combinedExtent;
         if (outerExtent != null) {
            // An existing outer extent takes the child's low and high values; without one, the
            // child's extent is used directly.
            combinedExtent = outerExtent.withLow(this.childState.getExtent().getLow()).withHigh(this.childState.getExtent().getHigh());
         } else {
            combinedExtent = this.childState.getExtent();
         }

         state.setExtent(combinedExtent);
         // A break recorded while no line exists yet is cleared, so it does not feed later merge
         // decisions.
         if (lines.size() == 0 && this.childState.hasBreak()) {
            this.childState.clearBreak();
         }

         if (items != null && items.size() != 0) {
            // Break children end the outer line. Their items are bound to this layout and
            // appended, except that the first is skipped when the last line box already shares its
            // brush.
            if (TypeHelper.isInstance(child, BreakElement.class)) {
               state.breakLine();
               ItemEnumerator enumerator = new ListEnumerator<>(items);
               while (enumerator.hasNext()) {
                  ((RenderContext2) enumerator.next()).getBrush().bind(this);
               }

               int skip = 0;
               if (lastLine != null && lastLine.sharesBrush(((RenderContext2) items.get_Item(0)).getBrush())) {
                  skip = 1;
               }

               // Leading spacing is added at most once per call, here to the first break item.
               if (spacingAdded == 0 && items.size() != 0) {
                  this.prependLeadingSpacing((List) items.get_Item(0));
                  spacingAdded = 1;
               }

               Enumerator remaining = new ListEnumerator<>(items, skip);
               while (remaining.hasNext()) {
                  lines.addItem(remaining.next());
               }
            } else {
               // Other children's items become one LineSegment. It is merged into the previous
               // line box when canMerge allows, and a failed canMerge closes that box instead. The
               // merge is forced when a break is needed, the state is forced or the child reported
               // a break.
               LineSegment segment = new LineSegment(items);
               segment.setOwner(this);
               boolean merged = false;
               if (lastLine != null) {
                  if (lastLine.canMerge(segment)) {
                     BreakContext context = new BreakContext(new LayoutPosition(this), 0, state);
                     merged = lastLine.merge(segment, this.needsBreak() || state.isForced() || this.childState.hasBreak(), context);
                  } else {
                     lastLine.close();
                  }
               }

               if (!merged) {
                  if (spacingAdded == 0) {
                     this.prependLeadingSpacing(segment);
                     spacingAdded = 1;
                  }

                  lines.addItem(segment);
               }

               // The outer position follows the child, and the child line is reset for the next
               // child.
               state.advanceTo(this.childState.getPosition());
               this.childState.resetLine();
            }

            // Tracks the newest line even when a merge left the list length unchanged.
            lastLine = (LineBox) ListHelper.getLast(lines);
            this.previousElement = child;
         }
      }

      // Trailing spacing goes only onto the last line.
      if (lastLine != null) {
         this.appendTrailingSpacing(lastLine);
      }

      this.setDone(true);
      // Empty output for an element that requires a line becomes one zero-width node positioned at
      // a terminator marker.
      if (lines.size() == 0 && this.foElement.requiresLine()) {
         LineItemList line = new LineItemList();
         line.addItem(new ElementNode(0, this.lineInfo, this.resolvePosition(this.newTerminator()), true));
         lines.addItem(line);
      }

      // Otherwise a line holding only spacing nodes is produced, and it is kept only when some
      // spacing width is positive.
      if (lines.size() == 0 && (this.spacing != null || this.borderState != null)) {
         LineItemList line = new LineItemList();
         this.prependLeadingSpacing(line);
         this.appendTrailingSpacing(line);
         if (line.size() > 0) {
            lines.addItem(line);
         }
      }

      // Callers get null rather than an empty list.
      return lines.size() == 0 ? null : lines;
   }

   @Override
   public void layoutLines(Enumerator<LayoutPosition> positions, LayoutState2 state) {
      this.reset();
      this.initState(new LayoutState2(state));
      List items = new List<>();
      LayoutItem lastItem = null;
      LayoutPosition lastPosition = null;

      // Positions without a next position are ignored. Any position that passes isStart resets
      // hasPendingBreak before spacing is decided below.
      while(positions.hasNext()) {
         LayoutPosition position = positions.next();
         if(position != null && position.getNext() != null) {
            if(this.isStart(position)) {
               this.hasPendingBreak = false;
            }

            items.addItem(position.getNext());
            lastItem = position.getNext().getTarget();
            lastPosition = position;
         }
      }

      // Flag 256 is set to the leading-spacing answer, and the edge is reset when that answer is
      // true.
      if(this.hasLeadingSpacing(this.hasPendingBreak)) {
         this.getFlow().setEdge(new EdgeState(false));
         this.getFlow().setFlag(256, true);
      } else {
         this.getFlow().setFlag(256, false);
      }

      if(this.getLeadingBorder() != null) {
         state.getStartBorders().add(new BorderMark(this.getLeadingBorder(), this));
      }

      this.markBoundary(true, !this.hasPendingBreak, lastPosition == null || this.isEnd(lastPosition));
      // A styled Group2 is used when nothing was collected or the last target is a break element.
      Element2 info = this.createInfo(lastItem == null || TypeHelper.isInstance(lastItem, BreakElement.class));
      // lineInfo comes from layoutElements, so that call must precede this one.
      info.setHeight(this.lineInfo.getHeight());
      if(TypeHelper.isInstance(info, Group2.class)) {
         info.setOffset(this.lineInfo.getOffset());
      } else if(TypeHelper.isInstance(info, FlowNode.class) && this.spacing != null) {
         // A FlowNode is offset by the before border, the before padding and xMax, for example 1 +
         // 2 + 3 = 6.
         info.setOffset(this.spacing.getBeforeBorderWidth(false, this) + this.spacing.getBeforeWidth(false) + (this.borderState != null ? this.borderState.xMax.getValue(this) : 0));
      }

      this.openElement(info);
      ItemCursor cursor = new ItemCursor<>(new ListEnumerator<>(items));
      LayoutItem previous = null;

      LayoutItem current;
      while((current = cursor.nextItem()) != null) {
         // Flag 128 is true only while placing the last collected item of a last state. After each
         // item, the flow's end edge becomes the next start edge, and flag 256 stays set for the
         // remaining items.
         this.getFlow().setFlag(128, state.isLast() && current == lastItem);
         current.place(cursor, this.getFlow());
         this.getFlow().setEdge(this.getFlow().getEndEdge());
         this.getFlow().setFlag(256, true);
         previous = current;
      }

      // Closed only when the flow closed and the last placed item is the last child that produced
      // items in layoutElements.
      boolean closed = this.getFlow().isClosed() && previous == this.previousElement;
      // With trailing spacing, a reset edge is written into the output and a false edge is handed
      // to the caller; otherwise the flow's own end edge is passed on.
      if(this.hasTrailingSpacing(closed)) {
         this.writeEdge(this.getOutput(), this.getFlow().getEndEdge().withValue(false), this.getFlow().getLevel());
         state.setEndEdge(new EdgeState(false));
      } else {
         state.setEndEdge(this.getFlow().getEndEdge());
      }

      if(state.getEndBorders() != null && this.getTrailingBorder() != null) {
         state.getEndBorders().add(new BorderMark(this.getTrailingBorder(), this));
      }

      // Without any collected position, the last-piece argument is false.
      if(lastPosition == null) {
         this.applyLayoutSpacing(this.hasPendingBreak, false);
      } else {
         this.applyLayoutSpacing(this.hasPendingBreak, !this.isEnd(lastPosition));
      }

      this.clearRecorder.record(this.getOutput());
      this.markBoundary(false, !this.hasPendingBreak, lastPosition == null || this.isEnd(lastPosition));
      state.setFlag(128, closed);
      // Any later call on this layout sees a pending break unless a start position clears it.
      this.hasPendingBreak = true;
      this.finishAt(lastPosition);
   }

   @Override
   public void appendNode(Node2 node) {
      Node2 output = this.getOutput();
      // An open flow gets its start edge, reset to false, written before the node.
      if (this.getFlow().isOpen()) {
         this.writeEdge(output, this.getFlow().getStartEdge().withValue(false), this.getFlow().getLevel());
      }

      output.append(node);
   }

   @Override
   public List<RenderContext2> layoutRange(List<RenderContext2> items, int start, int end) {
      // Spacing nodes wrap the range that the base class returns.
      List result = new List<>();
      this.prependLeadingSpacing(result);
      result.addRange(super.layoutRange(items, start, end));
      this.appendTrailingSpacing(result);
      return result;
   }

   protected final void prependLeadingSpacing(List<RenderContext2> items) {
      // LineSegment lists are left untouched. Other lists get a node at index 0 whose width is
      // start padding plus start border plus xMax, for example 2 + 1 + 3 = 6, and get nothing when
      // the sum is 0.
      if (!TypeHelper.isInstance(items, LineSegment.class)) {
         int width = 0;
         if (this.spacing != null) {
            width += this.spacing.getStartWidth(false) + this.spacing.getStartBorderWidth(false, this);
         }

         if (this.borderState != null) {
            width += this.borderState.xMax.getValue(this);
         }

         if (width > 0) {
            items.insertItem(0, new ElementNode(width, this.lineInfo, this.newTerminator(), true));
         }
      }
   }

   protected final void appendTrailingSpacing(List<RenderContext2> items) {
      // Mirrors the leading case with end padding, end border and yMax, appending the node at the
      // end.
      if (!TypeHelper.isInstance(items, LineSegment.class)) {
         int width = 0;
         if (this.spacing != null) {
            width += this.spacing.getEndWidth(false) + this.spacing.getEndBorderWidth(false, this);
         }

         if (this.borderState != null) {
            width += this.borderState.yMax.getValue(this);
         }

         if (width > 0) {
            items.addItem(new ElementNode(width, this.lineInfo, this.newTerminator(), true));
         }
      }
   }

   /**
    * Marker owned by this layout with no further position, used to place spacing and empty-line
    * nodes.
    */
   protected final LayoutPosition newTerminator() {
      return new Marker(this, null);
   }

}
