/*
 * Overrides the hooks of ListProcessor to reverse node lists and to keep the shared ResourceTypes
 * state consistent while doing so. When that state's mode is 1, processList rebuilds a group's
 * nodes in reverse order through reverseNodes, and marks the group Reversed so it is not reversed
 * twice. Math begin and end nodes push and pop levels in the shared state. Unmatched ones become
 * kerns of their surround width and are counted in the missing counter. finishList unwinds the
 * levels that remain open, and checkBalance then logs the counts and clears them. Most position
 * hooks act only in mode 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;

class LrFixer extends ListProcessor
{
	@Override
	protected void checkBalance()
	{
		// Nothing is reported unless the context is enabled.
		if (!context().isEnabled())
		{
			return;
		}

		ResourceTypes resources = (ResourceTypes) state();
		if (resources.getMissing() > 0)
		{
			// missing ends are counted in units of 10000, extra ends in the remainder
			context().log().endLine().appendOnNewLine("\\endL or \\endR problem (").append(resources.getMissing() / 10000).append(" missing, ").append(resources.getMissing() % 10000).
				append(" extra");

			// Example: a counter of 20003 prints "2 missing, 3 extra". Clearing it stops a later
			// check from reporting the same problems again.
			resources.setMissing(0);
			context().log().appendChar(')').endLine();
		}

		// State left over after a list, either a nonempty stack or a nonzero mode, is reported as
		// warning LR3.
		if (resources.getStack().size() > 0 || resources.getMode() != 0)
		{
			context().log().warn("LR3");
		}
	}

	@Override
	protected void processList(GlueNode2 group, int offset, float scale)
	{
		ResourceTypes resources = (ResourceTypes) state();
		resources.setDirty(false);

		if (group.getMode() == BoxNode.BoxMode.DList)
		{
			// In mode 1 a DList group is not rebuilt. The state is reset to 0, and the position
			// moves back by the group's width.
			if (resources.getMode() == 1)
			{
				resources.setState((byte) 0);
				setPosition(getPosition() - group.width);
				return;
			}

			group.setMode(BoxNode.BoxMode.Default);
		}

		// The Reversed mark keeps a second call on the same group from reversing it back.
		if (resources.getMode() == 1 && group.getMode() != BoxNode.BoxMode.Reversed)
		{
			int savedPosition = getPosition();
			List<MathNode> newNodes = new List<MathNode>();
			// The leading kern starts at 0 and later receives minus the width gathered during the
			// walk. This undoes the advance made while the nodes were visited.
			KernNode kern = new KernNode(0);
			newNodes.add(0, kern);
			setPosition(0);

			newNodes.addRange(reverseNodes(group, 0, null, offset, scale, new int[]
			{
				0
			}));

			group.setNodes(newNodes);
			kern.amount = -getPosition();
			setPosition(savedPosition);
			group.setMode(BoxNode.BoxMode.Reversed);
		}
	}

	/**
	 * Walks the group's nodes from index on, adding each one to the front of newNodes so that the
	 * result comes out reversed, and advances the position by each width. Returns at the closing
	 * node of marker's segment, or at the end of the list once nothing is pending. end[0] receives
	 * the absolute index where the walk stopped.
	 */
	private List<MathNode> reverseNodes(GlueNode2 group, int index, BreakMarker marker, int offset, float scale, int[] end)
	{
		ResourceTypes resources = (ResourceTypes) state();
		int shift = group.glueSign;
		int order = group.glueOrder;
		List<MathNode> newNodes = new List<MathNode>();
		if (marker != null)
		{
			newNodes.add(marker);
		}

		// level counts begin nodes kept in the list, each with its type raised by one, that still
		// await their end. deferFinish counts begin nodes turned into kerns, whose matching ends
		// must also become kerns.
		byte deferFinish = 0;
		byte level = 0;
		List<MathNode> nodes = group.getNodes().getRange(index, group.getNodes().size() - index);
		int mathIndex = 0;
		MathNode p = mathIndex == nodes.size() ? null : nodes.get_Item(mathIndex);
		while (true)
		{
			boolean localStop = false;
			while (p != null)
			{
				if (p instanceof CharNode)
				{
					// Runs of character nodes are taken in a tight loop, with each width read from
					// the metrics of the font selected by its code.
					do
					{
						CharNode c = (CharNode) p;
						GlyphInfo glyph = context().fonts().glyph(c.code);
						CharInfo2 charInfo = glyph.getMetrics().getCharInfo(c.character);
						int w = glyph.getMetrics().getWidthAt(charInfo.getHeightIndex());
						setPosition(getPosition() + w);
						newNodes.add(0, p);

						mathIndex++;
						p = mathIndex == nodes.size() ? null : nodes.get_Item(mathIndex);
					}
					while (p != null && p instanceof CharNode);

					// The list ended inside a run of characters.
					if (p == null)
					{
						break;
					}
				}

				int w = 0;

				// Kinds 0 to 2 are boxes and contribute their width, and kind 11 contributes its
				// kern amount. Kind 10 glue gets its width from processGlue and may then be frozen
				// by replaceNode.
				switch (p.getKind())
				{
					case 0:
					case 1:
					case 2:
						w = ((BoxNode) p).width;
						break;
					case 11:
						w = ((KernNode) p).amount;
						break;
					case 10:
						GlueNode glue = (GlueNode) p;
						int[] wRef = new int[]
						{
							w
						};

						int[] finalRef = new int[]
						{
							offset
						};

						float[] scaleRef = new float[]
						{
							scale
						};

						processGlue(group, glue, order, shift, wRef, scaleRef, finalRef);
						w = wRef[0];
						// The scale and offset updated by processGlue carry over to later glue
						// nodes in this same walk.
						scale = scaleRef[0];
						offset = finalRef[0];
						p = replaceNode(glue, order, shift, w);
						break;

					case 9:
						MathNode2 mathNode = (MathNode2) p;
						w = mathNode.surround;
						if (!mathNode.isEnd())
						{
							resources.setLevel(mathNode.mathType);
							// A begin node that is nested, or that points in a direction other
							// than the current mode, stays in the list. A matching top-level begin
							// becomes a kern instead.
							if (level > 0 || mathNode.getIndex() != resources.getMode())
							{
								level++;
								mathNode.mathType++;
							}
							else
							{
								p = new KernNode(mathNode.surround);
								deferFinish++;
							}
						}
						else if (resources.getLevel() != mathNode.getRoundedMathType())
						{
							// An end node whose type does not match the open level is kept only as
							// a kern and counted as one extra end.
							p = new KernNode(mathNode.surround);
							resources.setMissing(resources.getMissing() + 1);
						}
						else
						{
							resources.popLevel();
							if (level > 0)
							{
								level--;
								mathNode.mathType--;
							}
							else
							{
								if (deferFinish > 0)
								{
									p = new KernNode(mathNode.surround);
									deferFinish--;
								}
								else
								{
									// This is the closing node of the marker's segment. The marker
									// takes its width and a position measured back from here, and
									// the node itself is not added.
									marker.setWidth(w);
									marker.setPosition(-getPosition() - w);
									localStop = true;
								}
							}
						}

						break;

					case 14:
						context().log().warn("LR2");
						break;
					case 6:
						// A ligature is replaced by its glyph node and examined again without
						// advancing the index.
						p = ((LigatureNode) p).glyph;
						continue;
					default:
						break;
				}

				if (localStop)
				{
					break;
				}

				setPosition(getPosition() + w);
				newNodes.add(0, p);
				// Zero-width kerns are removed right after being added.
				if (p.getKind() == 11 && (w == 0 || newNodes.size() == 0))
				{
					newNodes.removeAt(0);
				}

				mathIndex++;
				p = mathIndex >= nodes.size() ? null : nodes.get_Item(mathIndex);
			}

			// The walk may finish only at the closing node, or with no marker, deferred kern or
			// nesting pending. Otherwise the loop runs again on a synthetic end node.
			if (localStop || (marker == null && deferFinish == 0 && level == 0))
			{
				end[0] = mathIndex + index;
				return newNodes;
			}

			// the segment ended without its closing node: add one and count it as missing
			p = new MathNode2(0, resources.getLevel());
			resources.setMissing(resources.getMissing() + 10000);
		}
	}

	@Override
	protected void processSubformula(GlueNode2 group, GlueNode2 p, int offset, int[] savePenalty, int[] saveInf, int[] pos)
	{
		if (p.getNodes() != null && p.getNodes().size() != 0)
		{
			// The penalty and width value are saved through the caller's arrays and restored
			// afterwards, so the nested box cannot leave them changed.
			savePenalty[0] = lineInfo().getPenalty();
			saveInf[0] = lineInfo().getWidthValue();
			setIndent(offset + p.shift);
			visitNode(p);
			// pos is the far edge of the box. In mode 1 the walk jumps there before descending
			// into the box.
			pos[0] = getPosition() + p.width;
			if (((ResourceTypes) state()).getMode() == 1)
			{
				setPosition(pos[0]);
			}

			enterGroup();
			// Kind 1 opens from the top; any other kind opens from the bottom.
			if (p.getKind() == 1)
			{
				openTop();
			}
			else
			{
				openBottom();
			}

			visitNode(p);
			endGroup(group);
			popNode();
			lineInfo().setPenalty(savePenalty[0]);
			lineInfo().setWidthValue(saveInf[0]);
			setPosition(pos[0]);
			setIndent(offset);
		}
		else
		{
			// An empty subformula only advances the position by its width.
			setPosition(getPosition() + p.width);
		}
	}

	@Override
	protected MathNode replaceNode(GlueNode p, int order, int shift, int w)
	{
		// The test reads as (order 1 and the stretch part matches shift) or (order 2 and the
		// shrink part matches shift). Matching glue is frozen to width w: a kern when the subtype
		// is below 100, otherwise a new GlueNode built from w. Any other glue is returned
		// unchanged.
		if (order == 1 && p.gluespec.stretch.zero == shift || order == 2 && p.gluespec.shrink.zero == shift)
		{
			if (p.subtype < 100)
			{
				return new KernNode(w);
			}

			return new GlueNode(new TexGlue(w, 0, 4, 0, 4));
		}

		return p;
	}

	@Override
	protected boolean tryRewrite(MathNode[] current, int index, GlueNode2 group, int offset, float scale, int pos, int[] end)
	{
		if (!rewriteNode(current, index, group, offset, scale, pos, end))
		{
			return false;
		}

		// On this path rewriteNode has always put a KernNode in current[0], so the cast holds.
		setPosition(getPosition() + ((KernNode) current[0]).amount);
		return true;
	}

	/**
	 * End nodes and begin nodes in the current direction are replaced by kerns, and the method
	 * returns true. A begin node in the other direction makes the method splice a reversed segment
	 * into the group, leave the new marker at index in current[0], and return false.
	 */
	private boolean rewriteNode(MathNode[] current, int index, GlueNode2 group, int offset, float scale, int pos, int[] end)
	{
		ResourceTypes resources = (ResourceTypes) state();
		MathNode2 m = (MathNode2) current[0];
		if (m.isEnd())
		{
			if (resources.getLevel() == m.getRoundedMathType())
			{
				resources.popLevel();
			}
			else if (m.mathType > 4)
			{
				// Only an end whose type is above 4 counts as extra when it does not match.
				resources.setMissing(resources.getMissing() + 1);
			}

			current[0] = new KernNode(m.surround);
			return true;
		}
		else
		{
			resources.setLevel(m.mathType);
			if (m.getIndex() == resources.getMode())
			{
				current[0] = new KernNode(m.surround);
				return true;
			}
			else
			{
				// reverse the following segment in the opposite direction
				int saved = getPosition();
				end[0] = m.surround;
				resources.setState(resources.getNesting());
				BreakMarker stop = new BreakMarker(resources.getMode(), end[0]);
				// The nodes before index are kept. The begin node at index is dropped and the stop
				// marker takes its place.
				List<MathNode> newNodes = new List<MathNode>(group.getNodes().getRange(0, index));
				newNodes.add(stop);
				setPosition(getPosition() + (-pos + end[0]));
				int[] next = new int[]
				{
					0
				};

				newNodes.addRange(reverseNodes(group, index + 1, new BreakMarker(resources.getNesting(), 0), offset, scale, next));
				// next[0] is the absolute index of the closing node, so the +1 drops it. Example:
				// with index 3 and the close found at 7, the new list holds nodes 0–2, stop, the
				// reversal of 4–6, then node 8 onward.
				newNodes.addRange(group.getNodes().getRange(next[0] + 1, group.getNodes().size() - next[0] - 1));
				group.setNodes(newNodes);
				stop.setPosition(getPosition());
				resources.setState(resources.getNesting());
				setPosition(saved);
				// The caller goes on from the stop marker that now sits at index.
				current[0] = group.getNodes().get_Item(index);
				return false;
			}
		}
	}

	@Override
	protected void handleOffset(MathNode current, int[] j)
	{
		switch (current.getKind())
		{
			case 14:
				BreakMarker stop = (BreakMarker) current;
				setPosition(getPosition() + stop.getWidth());
				// At a BreakMarker the position advances by its width, and j[0] receives the
				// position plus the marker's end. The state is restored to the marker's level.
				// Other kinds are ignored.
				j[0] = getPosition() + stop.getEnd();
				((ResourceTypes) state()).setState(stop.getLevel());
				break;
		}
	}

	@Override
	protected void finishList(GlueNode2 group)
	{
		ResourceTypes resources = (ResourceTypes) state();
		// Each level still open is popped, and those above 4 are counted as missing ends, in units
		// of 10000. The final pop then removes the base level.
		while (resources.getLevel() != 0)
		{
			if (resources.getLevel() > 4)
			{
				resources.setMissing(resources.getMissing() + 10000);
			}

			resources.popLevel();
		}

		resources.popLevel();
		if (group.getMode() == BoxNode.BoxMode.DList)
		{
			// Sets state 1 after a DList; processList resets it to 0 in mode 1.
			resources.setState((byte) 1);
		}
	}

	@Override
	protected void applyOffset(int offset)
	{
		// Mode 1 places the position at offset, and any other mode at offset − 10.
		setPosition(((ResourceTypes) state()).getMode() == 1 ? offset : offset - 10);
	}

	@Override
	protected void shiftForward(int offset)
	{
		if (((ResourceTypes) state()).getMode() == 1)
		{
			setPosition(getPosition() + offset);
		}
	}

	@Override
	protected void shiftBackward()
	{
		if (((ResourceTypes) state()).getMode() == 1)
		{
			setPosition(getPosition() - 10);
		}
	}

	@Override
	protected void moveBack(int offset)
	{
		if (((ResourceTypes) state()).getMode() == 1)
		{
			setPosition(getPosition() - offset);
		}
	}

	@Override
	int getWidthSign(GlueNode2 group)
	{
		// Mode 1 negates the shift, so the result has the opposite sign.
		return ((ResourceTypes) state()).getMode() == 1 ? -group.shift : group.shift;
	}

	@Override
	ListProcessor createProcessor()
	{
		// Processors created from this one get the same direction handling.
		return new LrFixer();
	}
}
