/*
 * Measures a node list into a horizontal box (pack) or a vertical box (packVertical). It sums the
 * natural size and the largest height, depth or width, then sets the glue fields so the box
 * reaches a target size. Both methods set badness and write Underfull, Loose, Tight or Overfull
 * messages through the engine's writer when thresholds are passed. pack also moves insert, mark
 * and adjust nodes into the container and calls the NodeHandler hooks in a fixed order. Instances
 * come from createPacker, which runs init before any packing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class Packer extends NodeHandler {

    /**
     * Receives nodes moved out of a horizontal list and vertical boxes that produced a message; it
     * also supplies the output-active flag and line number used in messages.
     */
    private ListContainer container;

    private TexEngine context;

    /**
     * Badness of the latest pack or packVertical call: reset to 0 at the start of each, set by the
     * cubic scale for loose or tight boxes, and 1000000 for an overfull one.
     */
    private int badness = 0;

    /**
     * Must run before packing, since both pack methods dereference container and context.
     */
    private void init(ListContainer container, TexEngine context) {
        this.container = container;
        this.context = context;
        this.badness = 0;
    }


    protected ListContainer getContainer() {
        return container;
    }

    protected TexEngine getContext() {
        return context;
    }

    int getBadness() {
        return badness;
    }

    /**
     * Gates node migration in pack: when the container has no list, insert, mark and adjust nodes
     * stay inside the box.
     */
    protected boolean hasContent() {
        return this.container.getList() != null;
    }

    /**
     * An adjust node is not kept itself: its children are appended to the container list and the
     * wrapper is disposed.
     */
    protected void appendNode(MathNode node) {
        if (node.getKind() != com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.ADJUST) {
            this.container.getList().add(node);
        } else {
            this.container.getList().addRange(((VAdjustNode) node).getChildren());
            node.dispose();
        }

    }

    protected void endPacking() {}

    /**
     * size is the target width, or the amount added to the natural width when mode is Additional.
     */
    HBox pack(GenericList<MathNode> nodes, int size, PackMode mode) {
        int width = 0;

        badness = 0;
        HBox result = new HBox();
        result.shift = 0;
        result.setChildren(nodes);
        beginPass();
        // One-element arrays act as in-out values that visitChar overrides may update; pack itself
        // never reads them.
        int[] sizes = new int[] {
            0
        };
        int[] offsets = new int[] {
            0
        };

        int height = 0;
        int depth = 0;
        int natural = 0;

        beforeScan();
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            MathNode cur = nodes.get_Item(i);

            // The inner loop lets one outer step handle a run of consecutive CharNodes, or the
            // glyph inside a ligature, while keeping i on the node held in cur.
            boolean scan = true;
            while (scan) {

                scan = false;
                if (cur instanceof CharNode) {
                    CharNode ch = (CharNode) cur;
                    visitChar(ch, sizes, offsets, mode);

                    int id = ch.code;
                    // The font is chosen by the node's code, and the width, height and depth are
                    // looked up through indexes stored in the character's CharInfo2.
                    FontMetrics2 fm = this.context.getMemory().getFont(id).getMetrics();
                    CharInfo2 ci = fm.getCharInfo((long) ch.character);
                    natural += fm.getWidth(ci.getHeightIndex());
                    int h = fm.getHeight(ci.getDepthIndex());
                    if (h > height) {
                        height = h;
                    }
                    int d = fm.getDepth(ci.getItalicIndex());
                    if (d > depth) {
                        depth = d;
                    }
                    // Moves to the next node and rescans it; reaching the end sets cur to null,
                    // which ends both loops. Example: for [a, b, glue], a and b are measured here,
                    // and the glue then goes through the switch in the same outer step.
                    i++;
                    if (i != nodes.size()) {
                        cur = nodes.get_Item(i);
                        scan = true;
                        continue;
                    }
                    cur = null;
                }
                if (cur == null) {
                    break;
                }
                switch (cur.getKind()) {
                    case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.HLIST:
                    case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.VLIST:
                    case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.RULE:
                    case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.UNSET:
                        BoxNode box = (BoxNode) cur;
                        natural += box.width;
                        // A box of height 10 and depth 2 with shift 3 counts as height 7 and depth
                        // 5.
                        int shift = cur.getKind() >= 2 ? 0 : ((GlueNode2) box).shift;
                        if (box.height - shift > height) {
                            height = (box.height - shift);
                        }
                        if (box.depth + shift > depth) {
                            depth = (box.depth + shift);
                        }
                        break;
                    case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.MATH:
                        natural += ((MathNode2) cur).surround;
                        visitMath(nodes, i);
                        break;
                    case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.INS:
                    case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.MARK:
                    // These nodes move to the container and leave the list; decrementing i makes
                    // the next outer step revisit the same index, which now holds the following
                    // node.
                    case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.ADJUST:
                        if (this.hasContent()) {
                            this.appendNode(cur);
                            nodes.removeAt(i);
                            i--;
                        }
                        break;
                    // After the hook, the ligature's glyph is measured in its place by rescanning
                    // it as cur without advancing i.
                    case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.LIGATURE:
                        visitLigature(cur, mode);
                        // Scan back into ligature
                        cur = ((LigatureNode) cur).glyph;
                        scan = true;

                        continue;
                    case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.WHATSIT:
                        visitWhatsit((ExtensionNode) cur);
                        break;
                    case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.GLUE:
                        GlueNode gn = (GlueNode) cur;
                        natural += gn.gluespec.width;
                        // Each glue adds its gluespec.glueSign to the stretch totals and its
                        // gluespec.stretch to the shrink totals; after the scan these totals
                        // choose the glue order and amount.
                        result.stretch.addOrder(gn.gluespec.glueSign);
                        result.shrink.addOrder(gn.gluespec.stretch);
                        // Subtypes of 100 and above carry a leaders box whose height and depth
                        // also bound the box.
                        if (gn.subtype >= 100) {
                            if (gn.leaders.height > height) {
                                height = gn.leaders.height;
                            }
                            if (gn.leaders.depth > depth) {
                                depth = gn.leaders.depth;
                            }
                        }
                        break;
                    case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.KERN:
                        visitKern((KernNode) cur);
                        natural += ((KernNode) cur).amount;
                        break;
                    default:
                        visitOther(cur, mode);
                        break;
                }
            }
            if (cur == null) {
                break; // There are no more nodes
            }
        }
        endPacking();

        result.height = height;
        result.depth = depth;
        boolean report = false;
        // Example: natural width 100 and size 20 in Additional mode give a box 120 wide with an
        // excess of 20; in other modes, size 20 is the final width and the excess is -80.
        if (mode == PackMode.Additional) {
            size += natural;
        }
        result.width = size;

        // A positive excess means the glue must stretch and a negative one that it must shrink; at
        // zero the glue fields keep their initial values.
        width = size - natural;

        if (width > 0) {
            // glueOrder 1 marks stretching. Example: an excess of 30 over a stretch total of 10
            // gives glueSet 3; a zero total resets glueSign to 0 and leaves glueSet untouched.
            int order = result.stretch.maxOrder();
            result.glueSign = order;
            result.glueOrder = 1;
            int pieces = result.stretch.totalAt(order);
            if (pieces != 0) {
                result.glueSet = (float) width / pieces;
            } else {
                result.glueSign = 0;
            }
            // Only order-0 stretch on a non-empty box is rated; a badness above the mark size is
            // reported, as Underfull above 100 and otherwise as Loose.
            if (order == 0 && result.getChildren() != null && result.getChildren().size() > 0) {
                // UNDERFULL box
                badness = MathUtils.cubicScale(width, result.stretch.totalAt(0));
                if (badness > this.context.getMarkSize()) {
                    this.context.getWriter().beginLine()
                        .append(badness > 100 ? "Underfull" : "Loose").append(" \\hbox (badness ").append(badness);
                    report = true;
                }
            }

        } else if (width < 0) {
            // glueOrder 2 marks shrinking; with no shrink at the chosen order, glueOrder and
            // glueSet are both reset to 0.
            result.glueSign = result.shrink.maxOrder();
            result.glueOrder = 2;
            int pieces = result.shrink.totalAt(result.glueSign);
            if (pieces != 0) {
                result.glueSet = -(float) width / pieces;
            } else {
                result.glueOrder = 0;
                result.glueSet = 0;
            }
            int os = result.shrink.totalAt(0);
            // Example: 15 to lose against 10 of order-0 shrink gives badness 1000000, glueSet 1
            // and a message of 5pt too wide, written when 5 exceeds the horizontal fuzz or the
            // mark size is under 100.
            if (pieces < -width && result.glueSign == 0 && result.getChildren().size() > 0) {
                // OVERFULL box
                badness = 10000 * 100;
                result.glueSet = 1;
                if (-width - os > context.getHFuzz() || context.getMarkSize() < 100) {
                    if (context.getOverfullRule() > 0 && (-width - os) > context.getHFuzz()) {
                        // The rule of overfull-rule width is appended only when the overflow
                        // itself exceeds the fuzz.
                        result.getChildren().addItem(new RuleNode(context.getOverfullRule()));
                    }

                    context.getWriter().beginLine()
                        .appendPrefix("Overfull \\hbox (").appendDimension(-width - os).append("pt too wide");
                    report = true;
                }
            } else if (result.glueSign == 0 && result.getChildren() != null) {
                // TIGHT box
                badness = MathUtils.cubicScale(-width, os);
                // Tight boxes are rated against the order-0 shrink and reported only above the
                // mark size.
                if (badness > context.getMarkSize()) {

                    this.context.getWriter().beginLine().appendPrefix("Tight \\hbox (badness").append(badness);
                    report = true;
                }

            }
        }

        // Report again on every pass until the list is accepted
        while (true) {
            // reportError completes any message begun above. The loop returns only once
            // isAcceptable accepts the list, so every rejection writes the report again, and an
            // override must eventually accept.
            if (report) {
                reportError(result);
            }
            if (isAcceptable(result.getChildren())) {
                // finish gets the target width, already including the natural width in Additional
                // mode.
                return finish(result, size, mode);
            }
            report = true;
        }
    }

    /**
     * Finishes the line pack started with where the problem occurred, then writes the node list,
     * the warning start and the box, and finally logs a trace.
     */
    private void reportError(HBox result) {
        if (container.isOutputActive()) {

            this.context.getWriter().append(") has occurred while \\output is active");
        } else {
            // A positive line number names a paragraph and a negative one an alignment, printed as
            // its absolute value; zero uses the detected-at-line form.
            if (this.container.getLineNumber() != 0) {
                this.context.getWriter().append(
                    this.container.getLineNumber() > 0 ? ") in paragraph at lines " : ") in alignment at lines ")
                    .append(Math.abs(this.container.getLineNumber())).append("--");
            } else {
                this.context.getWriter().append(") detected at line ");
            }

            this.context.getWriter().append(this.context.getSavedChar());
        }
        this.context.getWriter().beginLine();
        // SHow Error
        this.context.getWriter().setIndent(0);
        this.context.getWriter().writeList(result.getChildren());

        this.context.getWriter().beginLine();
        this.context.beginWarning();
        this.context.getWriter().writeBox(result);

        this.context.logTrace(true);
    }

    /**
     * Passes 1073741823 as the depth limit, so any smaller depth is left uncapped.
     */
    VerticalBox packVertical(GenericList<MathNode> nodes, int size, boolean additional) {

        return packVertical(nodes, size, additional, 1073741823);
    }

    VerticalBox packVertical(GenericList<MathNode> nodes, int size, boolean additional, int maxDepth) {
        boolean report = false;

        int width = 0;

        badness = 0;
        VerticalBox result = new VerticalBox();
        result.shift = 0;
        result.setChildren(nodes);

        int depth = 0;
        int natural = 0;

        // Each box adds the carried depth of the previous item plus its own height, then carries
        // its own depth on; glue and kerns take up the carried depth. Example: box h10 d2, glue 5,
        // box h8 d3 give natural 25 and depth 3.
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            MathNode cur = nodes.get_Item(i);
            if (cur instanceof CharNode) {
                // CharNodes only log a vpack phase here.
                this.context.getWriter().logPhase("vpack");
            }
            switch (cur.getKind()) {
                case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.HLIST:
                case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.VLIST:
                case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.RULE:
                case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.UNSET:
                    BoxNode box = (BoxNode) cur;
                    natural += depth + box.height;
                    depth = box.depth;
                    // The width includes the shift of list boxes, so the widest shifted box sets
                    // the width.
                    int shift = cur.getKind() >= 2 ? 0 : ((GlueNode2) box).shift;
                    if (box.width + shift > width) {
                        width = box.width + shift;
                    }
                    break;
                case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.WHATSIT:
                    visitWhatsitVertical((ExtensionNode) cur);
                    break;
                case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.GLUE:
                    natural += depth;
                    depth = 0;

                    GlueNode gn = (GlueNode) cur;
                    natural += gn.gluespec.width;
                    result.stretch.addOrder(gn.gluespec.glueSign);
                    result.shrink.addOrder(gn.gluespec.stretch);

                    if (gn.subtype >= 100 && gn.leaders.width > width) {
                        width = gn.leaders.width;
                    }
                    break;
                case com.belvovio.signature.internal.c.a.pd.internal.tex2.NodeType.KERN:
                    natural += depth + ((KernNode) cur).amount;
                    depth = 0;
                    break;
            }

        }
        result.width = width;

        // Example: depth 7 with maxDepth 4 adds 3 to the natural height and leaves a depth of 4.
        if (depth > maxDepth) {
            natural += depth - maxDepth;
        }

        result.depth = depth > maxDepth ? maxDepth : depth;

        if (additional) {
            size += natural;
        }
        result.height = size;
        int height1 = size - natural;

        // An exact fit clears the glue and returns at once with badness 0.
        if (height1 == 0) {
            result.glueOrder = 0;
            result.glueSign = 0;
            result.glueSet = 0;
            return result;
        } else if (height1 > 0) {
            int order = result.stretch.maxOrder();
            result.glueSign = order;
            result.glueOrder = 1;

            int pieces = result.stretch.totalAt(order);
            // A zero stretch total gives glueSet 0 and glueSign 0 instead of a division.
            result.glueSet = pieces != 0 ? (float) height1 / pieces : 0;
            if (pieces == 0) {
                result.glueSign = 0;
            }

            // The threshold for vertical messages is context.getMathSize(), while pack uses the
            // mark size.
            if (order == 0 && result.getChildren().size() > 0) {
                badness = MathUtils.cubicScale(height1, result.stretch.totalAt(0));

                if (badness > context.getMathSize()) {
                    this.context.getWriter().beginLine()
                        .appendPrefix(badness > 100 ? "Underfull" : "Loose").append(" \\vbox (badness ").append(badness);

                    report = true;
                }
                if (!report) {
                    return result;
                }
            }
        } else {

            result.glueSign = result.shrink.maxOrder();
            result.glueOrder = 2;

            int pieces = result.shrink.totalAt(result.glueSign);
            result.glueSet = pieces != 0 ? (float) -height1 / pieces : 0;
            if (pieces == 0) {
                result.glueOrder = 0;
            }

            int os = result.shrink.totalAt(0);

            // An overfull vertical box gets badness 1000000 and glueSet 1 but no rule; the
            // reported amount is the excess beyond the order-0 shrink.
            if (pieces < -height1 && result.glueSign == 0 && result.getChildren().size() > 0) {
                // Overfull box

                // The rendering engine do not stop when overflow: only report

                badness = 10000 * 100;
                result.glueSet = 1;
                if (-height1 - os > context.getVFuzz() || context.getMathSize() < 100) {
                    this.context.getWriter().beginLine()
                        .appendPrefix("Overfull \\vbox (").appendDimension(-height1 - os).append("pt too high");
                    report = true;
                }
            } else if (result.glueSign == 0 && result.getChildren().size() > 0) {
                // tight box
                badness = MathUtils.cubicScale(-height1, os);
                if (badness > context.getMathSize()) {

                    this.context.getWriter().beginLine().appendPrefix("Tight \\vbox (badness").append(badness);
                    report = true;
                }
            }

            // A box that produced no message returns here without touching the container.
            if (!report) {
                return result;
            }

        }

        // A vertical box that produced a message is added to the container rather than passed to
        // reportError.
        if (report) {
            this.container.addNode((BoxNode) result);
        }

        return result;
    }

    /**
     * newPacker picks the concrete type and init binds it to the container and engine, so a
     * subclass that overrides newPacker still gets an initialized instance.
     */
    Packer createPacker(ListContainer listContainer, TexEngine engine) {
        Packer packer = newPacker();
        packer.init(listContainer, engine);

        return packer;
    }

    Packer newPacker() {
        return new Packer();
    }
}
