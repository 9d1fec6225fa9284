package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.cssparse.CssCharacters;
import com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction;

class TextLineBuilder
{
	private final FrameLayout context;
	private final TextLayoutEngine measurer;
	private final TextLine paragraph;
	private final ValueNode end;
	private final ValueNode start;
	private boolean lineStarted = 0 != 0;
	private boolean afterBreak = false;
	private boolean firstItem = true;
	private Vector34 lineExtent = Vector34.ZERO.copy();
	private float pendingWidth = 0f;
	private Vector34 lineBox = Vector34.ZERO.copy();
	private ValueNode lineStartIter;
	private ValueNode lastBreak;
	private ValueNode lastFit;
	private float lineX;
	private float penX;
	private float tabBase;
	private float tabEnd;
	private int tabKind = 0;
	private ValueNode tabStartIter;
	private ValueNode tabScan;
	private float rightEdge = 0f;
	private boolean pendingTab = 0 != 0;
	private boolean latinBreak, hanging;
	private float maxWidth;
	private final List<TabLeader> leaders;
	private final List<LineBox> lines;

	public TextLineBuilder(FrameLayout context, TextLayoutEngine measurer, TextLine paragraph, ValueNode start, ValueNode end, List<TabLeader> leaders, List<LineBox> lines, float startX)
	{
		this.context = context;
		this.measurer = measurer;
		this.paragraph = paragraph;
		this.end = end;
		this.start = start;
		this.leaders = leaders;
		this.lines = lines;
		lineStartIter = start;
		lastBreak = start;
		lastFit = start;
		lineX = startX;
		penX = startX;
		tabBase = startX;
		tabEnd = startX;
		tabKind = 0;
		tabStartIter = start;
		tabScan = end;
		rightEdge = 0f;
		pendingTab = false;
		maxWidth = context.isWrapEnabled() && context.getFrameWidth() > 0f ? context.columnWidth : 11520f;
		EffectiveParagraphFormat paraFormat = paragraph.textFormat;
		maxWidth -= paraFormat.getMarginRight();
		latinBreak = paraFormat.getLatinLineBreak();
		hanging = paraFormat.getHangingPunctuation();
		Cell[] cellRefOut = {null};
		if (ComponentFactory.findAncestor(Cell.class, context.parentElement, cellRefOut))
		{
			Cell cell = cellRefOut[0];
			hanging = false;
			maxWidth -= (float)(cell.getMarginLeft() + cell.getMarginRight()) / 150f;
		}
		Chart[] chartRefOut = {null};
		if (ComponentFactory.findAncestor(Chart.class, context.parentElement, chartRefOut))
		{
			Chart shapeChart = chartRefOut[0];
			latinBreak = true;
			maxWidth += 0.6f;
		}
	}

	public final void breakLines(ValueNode[] iterRef, boolean[] boolRefOut)
	{
		boolean hang;
		boolean arab;
		int breakReason = 0;
		boolean linePending = 0 != 0;
		ValueNode endIter = iterRef[0].getParent();
		boolean sBold = iterRef[0].getValue().source.getFontBold();
		hang = "Hang".equals(Fonts.normalize(iterRef[0].getValue().source.getLanguageId()));
		arab = "Arab".equals(Fonts.normalize(iterRef[0].getValue().source.getLanguageId()));
		byte nextChar = iterRef[0].getByteValue();
		PortionStyle format = context.getPortionStyle(iterRef[0].getValue(), nextChar, iterRef[0].getCharValue());
		TextFont textFont = format.getFont();
		do
		{
			int nl = 0;
			Vector34 dimsNew = new Vector34();
			if (afterBreak)
			{
				iterRef[0] = iterRef[0].getNext();
				lastFit = iterRef[0];
				lastBreak = iterRef[0];
				lineStartIter = iterRef[0];
			}
			if (nextChar != iterRef[0].getByteValue() || afterBreak || sBold != iterRef[0].getValue().source.getFontBold())
			{
				nextChar = iterRef[0].getByteValue();
				format = context.getPortionStyle(iterRef[0].getValue(), nextChar, iterRef[0].getCharValue());
				textFont = format.getFont();
				sBold = iterRef[0].getValue().source.getFontBold();
			}
			ValueNode sIter = iterRef[0];
			if (pendingTab && tabScan.isEqualTo(endIter))
			{
				endIter = tabScan;
			}
			float chunkWidth;
			if (iterRef[0].isEqualTo(endIter) && iterRef[0].getCharValue() == '\t')
			{
				float[] penOut = {penX};
				applyTabLeader(leaders, tabKind, tabStartIter, tabEnd, tabBase, rightEdge, maxWidth, penOut);
				penX = penOut[0];
				tabBase = penX;
				int[] kindRef = {tabKind};
				float nextTabPos = TextLayoutEngine.nextTabStop(paragraph, penX, kindRef);
				tabKind = kindRef[0];
				context.getPortionStyle(iterRef[0].getValue()).measureInto(dimsNew);
				tabEnd = penX + nextTabPos;
				chunkWidth = (tabKind != 0) ? 0f : nextTabPos;
				iterRef[0] = iterRef[0].getNext();
				tabStartIter = iterRef[0];
				if (tabKind == 3)
				{
					// decimal tab: find where the number after the tab ends
					tabScan = iterRef[0];
					while (tabScan.isEqualTo(end) && tabScan.getCharValue() != '\t' && (tabScan.getCharValue() < '0' || tabScan.getCharValue() > '9'))
					{
						tabScan = tabScan.getNext();
					}
					while (tabScan.isEqualTo(end) && ((tabScan.getCharValue() >= '0' && tabScan.getCharValue() <= '9') || CssCharacters.isSpace(tabScan.getCharValue())))
					{
						tabScan = tabScan.getNext();
						if (tabScan.getCharValue() == ',' && tabScan.isEqualTo(end) && CharHelper.isDigit(tabScan.getNext().getCharValue()))
						{
							tabScan = tabScan.getNext();
						}
					}
					if (tabScan.isSameAs(end) || tabScan.getCharValue() == '\t')
					{
						tabKind = 2;
					}
					else
					{
						pendingTab = true;
					}
				}
				else
				{
					tabScan = end;
				}
			}
			else if (!linePending && context.isVerticalText() && iterRef[0].getValue().source.isGrouped() && iterRef[0].getValue().name.length() > 0)
			{
				float dimsAccum = penX;
				chunkWidth = 0f;
				for (int cj = 0; cj < iterRef[0].getValue().name.length(); cj++)
				{
					char chr = iterRef[0].getValue().name.charAt(cj);
					float advanceGap = 0f;
					float[] advanceOut = {0f};
					chunkWidth = measurer.measureString(StringHelper.repeatChar(chr, 1), textFont, format, advanceOut).getWidth();
					dimsAccum += chunkWidth + advanceOut[0];
				}
				float wrapSlack = MathUtil.min(chunkWidth * 0.063f, 3f);
				if (dimsAccum > maxWidth + wrapSlack)
				{
					breakReason = 1;
				}
				Vector34.ZERO.copyTo(dimsNew);
				chunkWidth = 0f;
				linePending = true;
			}
			else
			{
				int skip = 0;
				boolean thai = "th-TH".equals(iterRef[0].getValue().source.getLanguageId());
				chunkWidth = 0f;
				ValueNode spanStart = sIter;
				char c = iterRef[0].getCharValue();
				if (((CssCharacters.isLatin(c) && !hang && !latinBreak) || CssCharacters.isCjk(c) || thai || context.isVerticalText()) && !CssCharacters.isClosingPunctuation(iterRef[0].getCharValue()))
				{
					short firstChar = (short)iterRef[0].getCharValue();
					iterRef[0] = iterRef[0].getNext();
					nl = 1;
					String langId = iterRef[0].getValue().source.getLanguageId();
					int langType = 0;
					Fonts.FallbackEntry[] entryRef = {null};
					boolean lookupOk = !StringHelper.isNullOrEmpty(langId) && Fonts.fallbacks.tryGetValue(langId, entryRef);
					Fonts.FallbackEntry entry = entryRef[0];
					if (lookupOk)
					{
						langType = entry.kind;
					}
					skip = CssCharacters.getScriptType((int)iterRef[0].getCharValue()) == 1 || langType == 1 ? 1 : 0;
					if (skip != 0)
					{
						if (CssCharacters.isPairedMark(firstChar, (short)iterRef[0].getCharValue()))
						{
							firstChar = (short)iterRef[0].getCharValue();
							iterRef[0] = iterRef[0].getNext();
						}
						if (CssCharacters.isModifier(iterRef[0].getCharValue()) && CssCharacters.isMark((char)firstChar))
						{
							iterRef[0] = iterRef[0].getNext();
						}
					}
				}
				else if (CssCharacters.isComplexCluster(iterRef[0].getIntValue()))
				{
					while (true)
					{
						if (CssCharacters.isFormatControl(iterRef[0].getCharValue()))
						{
							iterRef[0] = iterRef[0].getNext();
						}
						iterRef[0] = iterRef[0].getNext();
						if (!(CssCharacters.isComplexCluster(iterRef[0].getIntValue()) || iterRef[0].getCharValue() == '\u200d' || CssCharacters.isIdeographic((int)iterRef[0].getCharValue())))
						{
							break;
						}
					}
					nl = 1;
				}
				else if (!CssCharacters.isFormatControl(iterRef[0].getCharValue()))
				{
					chunkWidth = 0f;
					EffectivePortionFormat2 portionFormat = iterRef[0].getValue().source;
					float targetFontSize = portionFormat.getFontSize();
					float targetEscapement = portionFormat.getEscapement();
					float targetSpacing = portionFormat.getSpacing();
					do
					{
						if ((iterRef[0].getCharValue() == '\0' || CssCharacters.isSpace(iterRef[0].getCharValue()) || iterRef[0].getCharValue() == '\n' || iterRef[0].getCharValue() == '\u000b' || iterRef[0].getCharValue() == '\t' || (CssCharacters.isLatin(iterRef[0].getCharValue()) && !latinBreak && !hang)) && !CssCharacters.isClosingPunctuation(iterRef[0].getCharValue()) && !CssCharacters.isNonBreaking(iterRef[0].getCharValue()))
						{
							break;
						}
						if (CssCharacters.isCjk(iterRef[0].getCharValue()))
						{
							iterRef[0] = iterRef[0].getNext();
							break;
						}
						iterRef[0] = iterRef[0].getNext();
						portionFormat = iterRef[0].getValue().source;
						if ((pendingTab && iterRef[0].isSameAs(tabScan)) || targetFontSize != portionFormat.getFontSize() || targetEscapement != portionFormat.getEscapement() || targetSpacing != portionFormat.getSpacing())
						{
							break;
						}
						// a change of weight inside the run: measure the part so far with its own style
						if (sBold != portionFormat.getFontBold() && iterRef[0].getCharValue() != '\0')
						{
							Vector34[] dimsOut = {dimsNew};
							chunkWidth += measurer.layoutLines(paragraph, spanStart, iterRef[0], textFont, format, spanStart.getValue().getPosition() + spanStart.getIntIndex(), context.isVerticalText(), new AsyncFunction()
							{
								@Override
								public String getDelegateId()
								{
									return System.identityHashCode(TextLineBuilder.this.context) + "Aspose.Slides.TextLayout.CreateTextParam(Aspose.Slides.TextLayoutParts.ICharIterator)";
								}

								public PortionStyle getPortionStyle(ValueNode node)
								{
									return TextLineBuilder.this.context.getPortionStyle(node);
								}

								@Override
								public Object invoke(Object value)
								{
									return getPortionStyle((ValueNode)value);
								}
							}, dimsOut);
							dimsOut[0].copyTo(dimsNew);
							spanStart = iterRef[0];
							sBold = portionFormat.getFontBold();
							nextChar = iterRef[0].getByteValue();
							format = context.getPortionStyle(iterRef[0].getValue(), nextChar, iterRef[0].getCharValue());
							textFont = format.getFont();
						}
					}
					while (!CssCharacters.isComplexCluster(iterRef[0].getIntValue()));
				}
				else
				{
					iterRef[0] = iterRef[0].getNext();
					iterRef[0] = iterRef[0].getNext();
					nl = 1;
				}
				Vector34[] dimsOut = {dimsNew};
				chunkWidth = chunkWidth + measurer.layoutLines(paragraph, spanStart, iterRef[0], textFont, format, lineStartIter.getValue().getPosition() + lineStartIter.getIntIndex(), context.isVerticalText(), new AsyncFunction()
				{
					@Override
					public String getDelegateId()
					{
						return System.identityHashCode(TextLineBuilder.this.context) + "Aspose.Slides.TextLayout.CreateTextParam(Aspose.Slides.TextLayoutParts.ICharIterator)";
					}

					public PortionStyle getPortionStyle(ValueNode node)
					{
						return TextLineBuilder.this.context.getPortionStyle(node);
					}

					@Override
					public Object invoke(Object value)
					{
						return getPortionStyle((ValueNode)value);
					}
				}, dimsOut);
				dimsOut[0].copyTo(dimsNew);
				if (context.isVerticalText())
				{
					chunkWidth = dimsNew.x;
				}
				if (skip != 0 && context.isRotatedText() && context.rotation != 270f)
				{
					chunkWidth = context.measureNode(sIter, sIter.getValue()).getWidth() + dimsNew.y;
				}
			}
			ValueNode brk = iterRef[0];
			max(lineBox.copy(), dimsNew.copy()).copyTo(lineBox);
			pendingWidth += chunkWidth;
			afterBreak = iterRef[0].getCharValue() == '\n' || iterRef[0].getCharValue() == '\u000b';
			boolean nlBreak = iterRef[0].getCharValue() == '\n';
			boolean lineEnd = iterRef[0].isSameAs(end) || afterBreak;
			boolean advance = nl != 0 || lineEnd || CssCharacters.isSpace(iterRef[0].getCharValue()) || iterRef[0].getCharValue() == '\t' || CssCharacters.isLatin(iterRef[0].getCharValue()) || CssCharacters.isCjk(iterRef[0].getPrevious().getCharValue());
			while (iterRef[0].isEqualTo(end) && CssCharacters.isSpace(iterRef[0].getCharValue()))
			{
				iterRef[0] = iterRef[0].getNext();
			}
			if (iterRef[0].isSameAs(end))
			{
				lineEnd = true;
			}
			linePending &= iterRef[0].getValue().source.isGrouped();
			if (pendingTab && iterRef[0].isSameAs(tabScan))
			{
				rightEdge = penX + pendingWidth;
				endIter = iterRef[0].getParent();
				pendingTab = false;
			}
			// how far the line may run past the right edge before it breaks
			float tolerance = 0f;
			if (pendingWidth > 0f && penX + pendingWidth > maxWidth)
			{
				ValueNode prev1 = brk.getPrevious();
				char boundary = prev1.getCharValue();
				ValueNode prev2 = prev1.getPrevious();
				ValueNode prev3 = prev2;
				brk = prev2.getNext().getNext();
				float boundaryH = measurer.measureTextLine(StringHelper.repeatChar(boundary, 1), textFont, format).getHeight();
				if (boundaryH == 0f)
				{
					boundaryH = measurer.measureTextLine(StringHelper.repeatChar(prev3.getCharValue(), 1), textFont, format).getHeight();
				}
				boolean s1 = CssCharacters.getScriptType((int)boundary) == 1;
				boolean s2 = CssCharacters.getScriptType((int)boundary) == 2;
				if (s1 || s2 || (format.getTextMode() == 2 && MathUtil.abs(format.getSpacing()) < 0.005))
				{
					if (s2 && textFont.getCharset() != -78 && (!arab || paragraph.textFormat.getIndent() < 0f))
					{
						tolerance = boundaryH * 0.3f;
						if (tolerance > 4.5f)
						{
							tolerance = MathUtil.min(1.5f + (tolerance - 3f) / 2f, 4.5f);
						}
						if (CharHelper.getUnicodeCategory(boundary) == 6)
						{
							tolerance = boundaryH;
						}
					}
					else if (!s2 && !s1)
					{
						float w2 = lineEnd ? 1f : (float)MathUtil.min(((TextFrameFormat)context.parentElement.getTextFrameFormat()).getEffective().getMarginRight(), 1.0);
						tolerance = MathUtil.min(lineBox.x * 0.098f, 3f) * w2;
					}
				}
			}
			if (penX + pendingWidth > maxWidth + tolerance + 0.0001)
			{
				afterBreak = false;
				if (lineStartIter.isSameAs(lastBreak))
				{
					float widthWithoutCurrent = pendingWidth - chunkWidth;
					ValueNode bkNew = findBreak(sIter, brk, nextChar, (maxWidth - penX) - widthWithoutCurrent, maxWidth - lineX - tabEnd, widthWithoutCurrent);
					if (bkNew == end && CssCharacters.isIdeographic(bkNew.getPrevious().getCharValue()))
					{
						advance = true;
					}
					else
					{
						if (lineStartIter.isSameAs(bkNew))
						{
							bkNew = bkNew.getNext();
						}
						iterRef[0] = bkNew;
						lastFit = bkNew;
						lastBreak = bkNew;
						lineX += pendingWidth - chunkWidth + measureRun(sIter, bkNew, textFont, format);
						max(lineExtent.copy(), lineBox.copy()).copyTo(lineExtent);
						Vector34.ZERO.copyTo(lineBox);
						breakReason = 1;
						advance = false;
						pendingWidth = 0f;
						boolRefOut[0] = true;
					}
				}
				else
				{
					boolean allowCjk = false;
					String langId = iterRef[0].getPrevious().getValue().source.getLanguageId();
					int langType = 0;
					Fonts.FallbackEntry[] entryRef = {null};
					boolean lookupOk = !StringHelper.isNullOrEmpty(langId) && Fonts.fallbacks.tryGetValue(langId, entryRef);
					Fonts.FallbackEntry entry = entryRef[0];
					if (lookupOk)
					{
						langType = entry.kind;
					}
					boolean cjkBreak = CssCharacters.getScriptType((int)iterRef[0].getPrevious().getCharValue()) == 1 && langType == 1;
					if (cjkBreak || (!BulletTextFormatter.hasVisibleText(paragraph) && hanging && !format.isItalic() && MathUtil.abs(format.getSpacing()) < 0.005 && paragraph.textFormat.getAlignment() != 1))
					{
						ValueNode lastNode;
						for (lastNode = iterRef[0].getPrevious(); CssCharacters.isSpace(lastNode.getCharValue()) && !lastNode.isSameAs(start); lastNode = lastNode.getPrevious())
						{

						}
						if (CssCharacters.isIdeographic(lastNode.getCharValue()) && !CharHelper.isUpperCase(lastNode.getPrevious().getCharValue()))
						{
							while (CssCharacters.isIdeographic(lastNode.getCharValue()) && !lastNode.isSameAs(start))
							{
								lastNode = lastNode.getPrevious();
							}
							if (lastNode.getCharValue() > ' ' && !CssCharacters.isIdeographic(lastNode.getCharValue()))
							{
								if (cjkBreak)
								{
									if (CharHelper.isLetter(lastNode.getCharValue()))
									{
										ValueNode firstNode = lastNode.getNext();
										if (maxWidth > pendingWidth * 2f || (maxWidth - penX) / penX > 0.2f)
										{
											allowCjk = (penX + pendingWidth - measureRun(firstNode, firstNode.getNext(), textFont, format) <= maxWidth && (lineStartIter.getNext().isEqualTo(firstNode) || lineStartIter.getNext().isSameAs(firstNode)));
											advance = true;
										}
									}
									else if (lastNode.getValue().source.getEscapement() == 0f)
									{
										lastFit = lastNode;
									}
								}
								else
								{
									ValueNode firstNode = lastNode.getNext();
									String nextLangId = iterRef[0].getValue().source.getLanguageId();
									int nextLangType = 0;
									Fonts.FallbackEntry[] nextEntryRef = {null};
									boolean nextLookupOk = !StringHelper.isNullOrEmpty(nextLangId) && Fonts.fallbacks.tryGetValue(nextLangId, nextEntryRef);
									Fonts.FallbackEntry nextEntry = nextEntryRef[0];
									if (nextLookupOk)
									{
										nextLangType = nextEntry.kind;
									}
									if (nextLangType != 1)
									{
										allowCjk = penX + pendingWidth - measureRun(firstNode, firstNode.getNext(), textFont, format) <= maxWidth && (lineStartIter.getNext().isEqualTo(firstNode) || lineStartIter.getNext().isSameAs(firstNode));
										advance = true;
									}
								}
							}
						}
					}
					if (!allowCjk)
					{
						ValueNode scanNode = iterRef[0].getPrevious().getPrevious();
						if (CssCharacters.isClosingPunctuation(scanNode.getCharValue()))
						{
							while (CssCharacters.isClosingPunctuation(scanNode.getCharValue()))
							{
								scanNode = scanNode.getPrevious();
							}
							ValueNode firstNode = scanNode.getNext();
							if (lineStartIter.isEqualTo(firstNode))
							{
								lastFit = firstNode;
								lineX -= measureRun(firstNode, firstNode.getNext(), textFont, format);
							}
						}
						else if (iterRef[0].getCharValue() == '\u000b' && iterRef[0].isSameAs(lastFit))
						{
							afterBreak = true;
						}
						breakReason = 1;
						iterRef[0] = lastFit;
						endIter = iterRef[0].getParent();
						pendingWidth = 0f;
						advance = false;
					}
				}
			}
			if (advance)
			{
				max(lineExtent.copy(), lineBox.copy()).copyTo(lineExtent);
				Vector34.ZERO.copyTo(lineBox);
				PortionStyle fmt2 = context.getPortionStyle(brk.getValue(), brk.getByteValue(), brk.getCharValue());
				float fullWidth = pendingWidth + measureRun(brk, iterRef[0], textFont, fmt2);
				if (lineStarted && lineStartIter.isSameAs(lastBreak) && sIter.isSameAs(brk))
				{
					lineStartIter = iterRef[0];
					Vector34.ZERO.copyTo(lineExtent);
					penX = paragraph.textFormat.getMarginLeft();
				}
				else
				{
					if (sIter.isEqualTo(brk))
					{
						lineX = penX + pendingWidth;
					}
					String langId = iterRef[0].getValue().source.getLanguageId();
					int langType = 0;
					Fonts.FallbackEntry[] entryRef = {null};
					boolean lookupOk = !StringHelper.isNullOrEmpty(langId) && Fonts.fallbacks.tryGetValue(langId, entryRef);
					Fonts.FallbackEntry entry = entryRef[0];
					if (lookupOk)
					{
						langType = entry.kind;
					}
					if (context.isVerticalText() && langType != 1)
					{
						penX += lineExtent.x + dimsNew.y;
					}
					else
					{
						penX += fullWidth;
					}
				}
				lastFit = iterRef[0];
				pendingWidth = 0f;
				lastBreak = brk;
				if (lineEnd)
				{
					breakReason = 1;
				}
			}
			if (breakReason != 0)
			{
				float[] xOut = {lineX};

				applyTabLeader(leaders, tabKind, tabStartIter, tabEnd, tabBase, rightEdge, maxWidth, xOut);
				lineX = xOut[0];
				float usedWidth = lineX;
				if (!context.isWrapEnabled())
				{
					usedWidth = MathUtil.max(usedWidth, penX);
				}
				TabLeader[] tlArr = null;
				if (leaders.size() > 0)
				{
					tlArr = leaders.toArray(new TabLeader[0]);
					leaders.clear();
				}
				LineBox bl = new LineBox(paragraph, lineStartIter, iterRef[0], usedWidth, usedWidth, lineExtent.copy(), tlArr, firstItem);
				firstItem = nlBreak;
				lines.addItem(bl);
				Vector34.ZERO.copyTo(lineExtent);
				lastBreak = iterRef[0];
				lineStartIter = iterRef[0];
				pendingWidth = 0f;
				lineX = penX = paragraph.textFormat.getMarginLeft();
				lineStarted = context.isWrapEnabled() && !afterBreak;
				breakReason = 0;
				tabKind = 0;
				tabStartIter = lineStartIter;
				tabEnd = 0f;
			}
		}
		while (iterRef[0].isEqualTo(endIter));
	}

	private ValueNode findBreak(ValueNode bkStart, ValueNode endNode, byte defaultLang, float maxWidthLeft, float maxWidthRight, float w)
	{
		boolean balancedHanging;
		boolean east;
		if (w < 0.01f && maxWidthLeft + 0.01f < maxWidthRight)
		{
			return bkStart;
		}
		PortionEntry portionRef = bkStart.getValue();
		balancedHanging = paragraph.textFormat.getHangingPunctuation();
		east = paragraph.textFormat.getEastAsianLineBreak();
		ValueNode breakIter = bkStart;
		ValueNode scanIter = breakIter;
		boolean prevHanging = 0 != 0;
		if (breakIter.isEqualTo(endNode) && breakIter.getCharValue() == '\t')
		{
			scanIter = breakIter;
			breakIter = breakIter.getNext();
		}
		PortionStyle fmt2 = context.getPortionStyle(breakIter.getValue(), breakIter.getByteValue(), breakIter.getCharValue());
		TextFont textFont = fmt2.getFont();
		float segWidth = 0f;
		float prevWidth = 0f;
		boolean sBold = fmt2.isBold();
		float totalWidth = 0f;
		while (breakIter.isEqualTo(endNode))
		{
			if (sBold != breakIter.getValue().source.getFontBold())
			{
				sBold = breakIter.getValue().source.getFontBold();
				fmt2 = context.getPortionStyle(breakIter.getValue(), breakIter.getByteValue(), breakIter.getCharValue());
				textFont = fmt2.getFont();
				segWidth = totalWidth;
				bkStart = breakIter;
			}
			else
			{
				String str = StringHelper.repeatChar(breakIter.getCharValue(), 1);
				if (CharHelper.isHighSurrogate(breakIter.getCharValue()))
				{
					str = StringHelper.fromChars(new char[]{breakIter.getCharValue(), breakIter.getNext().getCharValue()});
					breakIter = breakIter.getNext().getNext();
				}
				if (portionRef.source.getTextCapType() == 2)
				{
					str = StringHelper.toUpperCase(str);
				}
				float charWidth = measurer.measureTextDefault(str, fmt2).getHeight();
				Vector34 dimsCol = new Vector34();
				ValueNode targetBreak = breakIter.getNext();
				Vector34[] dimsOut = {dimsCol};
				totalWidth = segWidth + measureRunInto(bkStart, targetBreak, textFont, fmt2, dimsOut);
				dimsOut[0].copyTo(dimsCol);
				boolean isHanging = balancedHanging && CssCharacters.isIdeographic(breakIter.getCharValue());
				if (maxWidthLeft - totalWidth < 0f)
				{
					if (isHanging)
					{
						if (prevHanging || (defaultLang == 1 && prevWidth + charWidth > maxWidthLeft && charWidth <= context.columnWidth && !east))
						{
							return scanIter;
						}
						prevHanging = true;
						prevWidth = charWidth;
						scanIter = breakIter;
						breakIter = breakIter.getNext();
						continue;
					}
					return breakIter;
				}
				prevHanging = isHanging;
				prevWidth = charWidth;
				scanIter = breakIter;
				breakIter = breakIter.getNext();
			}
		}
		return breakIter;
	}

	private float measureRun(ValueNode start, ValueNode end, TextFont textFont, PortionStyle fmt2)
	{
		Vector34 dimsCol = new Vector34();
		Vector34[] dimsOut = {dimsCol};
		float w = measurer.layoutLines(paragraph, start, end, textFont, fmt2, Integer.MIN_VALUE, context.isVerticalText(), new AsyncFunction()
		{
			@Override
			public String getDelegateId()
			{
				return System.identityHashCode(TextLineBuilder.this.context) + "Aspose.Slides.TextLayout.CreateTextParam(Aspose.Slides.TextLayoutParts.ICharIterator)";
			}

			public PortionStyle getPortionStyle(ValueNode node)
			{
				return TextLineBuilder.this.context.getPortionStyle(node);
			}

			@Override
			public Object invoke(Object value)
			{
				return getPortionStyle((ValueNode)value);
			}
		}, dimsOut);
		dimsOut[0].copyTo(dimsCol);
		return w;
	}

	private float measureRunInto(ValueNode start, ValueNode end, TextFont textFont, PortionStyle fmt2, Vector34[] dimsOut)
	{
		return measurer.layoutLines(paragraph, start, end, textFont, fmt2, Integer.MIN_VALUE, context.isVerticalText(), new AsyncFunction()
		{
			@Override
			public String getDelegateId()
			{
				return System.identityHashCode(TextLineBuilder.this.context) + "Aspose.Slides.TextLayout.CreateTextParam(Aspose.Slides.TextLayoutParts.ICharIterator)";
			}

			public PortionStyle getPortionStyle(ValueNode node)
			{
				return TextLineBuilder.this.context.getPortionStyle(node);
			}

			@Override
			public Object invoke(Object value)
			{
				return getPortionStyle((ValueNode)value);
			}
		}, dimsOut);
	}

	// Takes the maximum of each component into a new vector; Vector34 itself only has min.
	private static Vector34 max(Vector34 value1, Vector34 value2)
	{
		Vector34 result = new Vector34();
		result.x = MathUtil.max(value1.x, value2.x);
		result.y = MathUtil.max(value1.y, value2.y);
		result.z = MathUtil.max(value1.z, value2.z);
		return result;
	}

	private static void applyTabLeader(List<TabLeader> leaders, int kind, ValueNode anchor, float position, float tabFrom, float rightEdgePos, float maxRight, float[] w)
	{
		if (kind != 0)
		{
			float tabPos = tabFrom;
			switch (kind)
			{
				case 2:
					tabPos = position - (w[0] - tabFrom);
					break;
				case 1:
					tabPos = position - (w[0] - tabFrom) / 2f;
					if (tabPos + (w[0] - tabFrom) > maxRight)
					{
						tabPos = maxRight - (w[0] - tabFrom);
					}
					break;
				case 3:
					tabPos = position - (rightEdgePos - tabFrom);
					if (tabPos + (w[0] - tabFrom) > maxRight)
					{
						tabPos = maxRight - (w[0] - tabFrom);
					}
					break;
			}
			if (tabPos < tabFrom)
			{
				tabPos = tabFrom;
			}
			leaders.addItem(new TabLeader(anchor, tabPos));
			w[0] += tabPos - tabFrom;
		}
	}
}
