package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

final class PageRenderer {
    private com.belvovio.signature.internal.layout5.GraphicsStateManager canvas;
    private com.belvovio.signature.internal.layout5.ContentWriter stateWriter;
    private com.belvovio.signature.internal.layout5.RunDecorationTracker decorator;
    private com.belvovio.signature.internal.layout5.BorderGrid borderRenderer;
    private boolean rightToLeft;
    private com.belvovio.signature.internal.layout5.FontResolver fontFactory;
    private com.belvovio.signature.internal.layout5.FieldRunVisitor lineContext;
    private java.util.ArrayList<com.belvovio.signature.internal.document.layout.internal.RenderResult> lineItems;
    private java.util.ArrayList<com.belvovio.signature.internal.document.layout.internal.RenderResult> deferredItems;
    private java.util.ArrayList<com.belvovio.signature.internal.layout5.TextPortion> runs;
    private boolean annotationsEnabled = true;
    private static float[] strikeOffsets = new float[]{0.18F, 0.28F};

    PageRenderer(com.belvovio.signature.internal.layout5.GraphicsStateManager canvas, com.belvovio.signature.internal.layout5.ContentWriter stateWriter, com.belvovio.signature.internal.layout5.FontResolver fontFactory, boolean rightToLeft) {
        this.canvas = canvas;
        this.stateWriter = stateWriter;
        this.borderRenderer = new com.belvovio.signature.internal.layout5.BorderGrid(1);
        this.decorator = new com.belvovio.signature.internal.layout5.RunDecorationTracker(canvas);
        this.rightToLeft = rightToLeft;
        this.fontFactory = fontFactory;
    }

    final void begin(com.belvovio.signature.internal.layout5.FieldRunVisitor lineContext) throws Exception {
        this.lineContext = lineContext;
        this.runs = new java.util.ArrayList();
        if (((com.belvovio.signature.internal.layout5.ParagraphNode)this.lineContext.owner).isTopLevel()) {
            this.canvas.beginOffset(this.lineContext.getScaleBits()).setClip(com.belvovio.signature.internal.document.layout.internal.ClipPathRef.fromRect(com.belvovio.signature.internal.document.layout.internal.RectF.INFINITE));
        } else {
            this.canvas.setOriginOffset(this.lineContext.getScaleBits());
        }

        this.lineItems = new java.util.ArrayList();
        this.addLineNumber();
        com.belvovio.signature.internal.layout5.NodeMarker.mark(this.lineContext.owner, 1);
    }

    final void finish() throws Exception {
        this.flushPending();
        this.drawDecorations();
        boolean topLevel = ((com.belvovio.signature.internal.layout5.ParagraphNode)this.lineContext.owner).isTopLevel();
        if (topLevel) {
            this.stateWriter.endGroup();
            this.canvas.getCurrent();
            this.canvas.popState();
        } else {
            this.canvas.setOriginOffset(0L);
        }

        this.emitLineItems();
        if (!this.canvas.getSettings().getPageBackground().isEmpty()) {
            this.canvas.addClipped(new com.belvovio.signature.internal.document.layout.internal.RectF(this.lineContext.getScaleX(), this.lineContext.getScaleY(), this.lineContext.getWidth(), this.lineContext.getHeight()), this.canvas.getSettings().getPageBackground());
        }

        if (!this.canvas.getSettings().getHighlightColor().isEmpty()) {
            float y = this.lineContext.getScaleY() + ((com.belvovio.signature.internal.layout5.ParagraphNode)this.lineContext.owner).getSpaceBefore() / 1000.0F;
            this.canvas.addPolyClipped(new long[]{com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(this.lineContext.getScaleX(), y), com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(this.lineContext.getScaleX() + this.lineContext.getWidth(), y)}, false, this.canvas.getSettings().getHighlightColor());
        }

        this.lineContext = null;
        this.lineItems = null;
        this.runs = null;
    }

    private void drawDecorations() throws Exception {
        if (this.decorator.hasActiveRange()) {
            this.stateWriter.beginBlock();
            this.decorator.flush();
            this.stateWriter.endBlock();
        }
    }

    private void emitLineItems() {
        java.util.Iterator iterator = this.lineItems.iterator();

        while(iterator.hasNext()) {
            com.belvovio.signature.internal.document.layout.internal.RenderResult item = (com.belvovio.signature.internal.document.layout.internal.RenderResult)iterator.next();
            this.canvas.addChild(item);
        }

    }

    private void addLineNumber() throws Exception {
        com.belvovio.signature.internal.layout5.ParagraphNode paragraphNode = (com.belvovio.signature.internal.layout5.ParagraphNode)this.lineContext.owner;
        com.belvovio.signature.internal.layout5.ListNumberingBase numbering = ((com.belvovio.signature.internal.layout5.Paragraph)paragraphNode.getContext()).getStory();
        if (numbering.isLocked()) {
            if (paragraphNode.getLineNumber() > 0) {
                com.belvovio.signature.internal.layout5.CellFormat pageLayout = (com.belvovio.signature.internal.layout5.CellFormat)((com.belvovio.signature.internal.layout5.Paragraph)paragraphNode.getContext()).findPageLayout();
                com.belvovio.signature.internal.layout5.LayoutChildList children = (com.belvovio.signature.internal.layout5.LayoutChildList)pageLayout.getContext();
                com.belvovio.signature.internal.layout5.TextRun2 numberRun;
                (numberRun = new com.belvovio.signature.internal.layout5.TextRun2(Integer.toString(paragraphNode.getLineNumber()))).setRunProperties(com.belvovio.signature.internal.layout5.RunProperties.intern(children.getTheme().getDefaultRunProps()));
                numberRun.setParagraph(paragraphNode);
                if (((com.belvovio.signature.internal.layout5.BorderOptions)pageLayout.getStyle()).isAltMetrics()) {
                    numberRun.setOffsetX(paragraphNode.getParent().getExtent() + ((com.belvovio.signature.internal.layout5.BorderOptions)pageLayout.getStyle()).getIndentWidth());
                } else {
                    numberRun.setOffsetX(-((com.belvovio.signature.internal.layout5.BorderOptions)pageLayout.getStyle()).getIndentWidth() - numberRun.getExtent() - paragraphNode.getIndent());
                }

                numberRun.setPosition(paragraphNode.getSpaceBefore() - numberRun.getAscent() + numberRun.getDescent());
                this.addRun(new com.belvovio.signature.internal.layout5.TextNode(numberRun));
            }
        }
    }

    final void addRun(com.belvovio.signature.internal.layout5.TextPortion portion) {
        com.belvovio.signature.internal.document.layout.internal.ListUtil.add(this.runs, portion);
    }

    final void flushPending() throws Exception {
        if (this.runs != null && this.runs.size() != 0) {
            this.stateWriter.beginBlock();
            Iterator iterator = this.runs.iterator();

            com.belvovio.signature.internal.layout5.TextPortion portion;
            while(iterator.hasNext()) {
                portion = (com.belvovio.signature.internal.layout5.TextPortion)iterator.next();
                this.renderPortionLayers(portion, false);
            }

            this.stateWriter.endBlock();
            this.renderRuns();
            this.stateWriter.beginBlock();
            iterator = this.runs.iterator();

            while(iterator.hasNext()) {
                portion = (com.belvovio.signature.internal.layout5.TextPortion)iterator.next();
                this.renderRunDecorations(portion, true);
            }

            this.stateWriter.endBlock();
            this.runs.clear();
        }
    }

    private void renderRuns() throws Exception {
        String previousTitle = null;
        com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult group = null;

        Iterator iterator = this.runs.iterator();
        while(iterator.hasNext()) {
            com.belvovio.signature.internal.layout5.TextPortion portion = (com.belvovio.signature.internal.layout5.TextPortion)iterator.next();
            if (portion.getTitle() != null) {
                if (!com.belvovio.signature.internal.document.layout.internal.StringUtil.areEqual(portion.getTitle(), previousTitle)) {
                    group = this.openGroup(portion, group);
                } else {
                    this.extendGroup(portion, group);
                }
            } else {
                this.closeGroup(group);
                group = null;
            }

            this.renderPortion(portion);
            previousTitle = portion.getTitle();
        }

        this.closeGroup(group);
    }

    private com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult openGroup(com.belvovio.signature.internal.layout5.TextPortion portion, com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult previousGroup) throws Exception {
        this.closeGroup(previousGroup);
        this.annotationsEnabled = false;
        com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult group;
        group = new com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult();
        com.belvovio.signature.internal.document.layout.internal.LinkElement2 link = new com.belvovio.signature.internal.document.layout.internal.LinkElement2(this.canvas.translateRect(portion.getBounds32()), portion.getTitle(), portion.getTarget(), portion.getScreenTip());
        group.setLink(link);
        this.stateWriter.writeLink(link);
        this.canvas.pushGroup(group);
        return group;
    }

    private void closeGroup(com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult group) {
        if (group != null) {
            this.stateWriter.endGroup();
            this.canvas.getCurrent();
            this.canvas.popState();
            this.stateWriter.endLink();
            this.annotationsEnabled = true;
        }
    }

    private void extendGroup(com.belvovio.signature.internal.layout5.TextPortion portion, com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult group) throws Exception {
        group.getLink().setBounds(com.belvovio.signature.internal.document.layout.internal.RectF.union(group.getLink().getBounds(), this.canvas.translateRect(portion.getBounds32())));
    }

    private void renderPortion(com.belvovio.signature.internal.layout5.TextPortion portion) throws Exception {
        this.recordRun(portion);
        this.canvas.addShading(portion.getFont().getShading());
        if (portion.getPortion().getObjectKind() == 12803) {
            this.renderLeader((com.belvovio.signature.internal.layout5.TabStop)portion);
        } else if (com.belvovio.signature.internal.document.layout.internal.CharacterUtil.isSpecialCharacter(portion.getPortion().getObjectKind()) && this.canvas.getSettings().isCompatMode()) {
            this.renderByType(portion);
        } else {
            this.renderText(portion);
        }

        this.canvas.clearShading();
    }

    private void recordRun(com.belvovio.signature.internal.layout5.TextPortion portion) throws Exception {
        this.stateWriter.recordRun(portion);
    }

    private void renderByType(com.belvovio.signature.internal.layout5.TextPortion portion) throws Exception {
        switch(portion.getPortion().getObjectKind()) {
            case 9747:
            case 10768:
            case 10769:
            case 10770:
                this.renderCentered(portion, com.belvovio.signature.internal.layout5.PlaceholderGlyphs.FIELD_GLYPH, portion.getFontMetrics());
                break;
            case 10754:
                this.renderCentered(portion, com.belvovio.signature.internal.layout5.PlaceholderGlyphs.BREAK_GLYPH, portion.getFontMetrics());
                break;
            case 10782:
                this.renderCentered(portion, com.belvovio.signature.internal.layout5.PlaceholderGlyphs.START_GLYPH, portion.getFontMetrics());
                break;
            case 10783:
                this.renderCentered(portion, com.belvovio.signature.internal.layout5.PlaceholderGlyphs.END_GLYPH, portion.getFontMetrics());
                break;
            default:
                this.renderText(portion);
        }

    }

    final void renderShape(com.belvovio.signature.internal.document.layout.internal.ShapeItem2 separator) throws Exception {
        this.flushPending();
        com.belvovio.signature.internal.document.layout.internal.RectF bounds;
        float y = (bounds = separator.getBounds()).getScaleY() + bounds.getHeight() * 0.58F;
        com.belvovio.signature.internal.layout5.internal.PathShape line;
        (line = com.belvovio.signature.internal.layout5.internal.PathShape.line(this.canvas.translateBy(com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(bounds.getLeft(), y)), this.canvas.translateBy(com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(bounds.getRight(), y)))).setStroke(new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(com.belvovio.signature.internal.document.layout.internal.Color2.BLACK, 0.72F));
        this.canvas.addChild(line);
    }

    private void renderLeader(com.belvovio.signature.internal.layout5.TabStop tab) throws Exception {
        if (this.stateWriter.isRecording()) {
            this.renderSpaceGlyph(tab);
        }

        if (this.canvas.getSettings().isShowSymbols()) {
            com.belvovio.signature.internal.document.layout.internal.FontMetrics2 symbolFont = this.fontFactory.createFont("Wingdings 3", 12.0F, 0);
            this.renderCentered(tab, ((com.belvovio.signature.internal.layout5.ParagraphNode)tab.getPortion().getParent()).isSelected() ? "\uf021" : "\uf022", symbolFont);
        }

        this.renderTabLeader(tab);
    }

    final void renderLineEnd(com.belvovio.signature.internal.layout5.LineEndItem lineEnd) throws Exception {
        boolean hidden = false;
        if (!lineEnd.isVisibleInLayout()) {
            if (this.stateWriter.isRecording()) {
                switch(lineEnd.getEffectiveBreakType()) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                    case 10:
                        this.flushPending();
                        this.recordRun(lineEnd);
                        this.renderSpaceGlyph(lineEnd);
                }
            }

            hidden = lineEnd.getPortion().isVisibleInLayout() || !this.canvas.getSettings().isShowHidden();
            if (lineEnd.getStoryType() != 5 && hidden) {
                return;
            }
        }

        this.flushPending();
        this.canvas.addShading(lineEnd.getFont().getShading());
        switch(lineEnd.getEffectiveBreakType()) {
            case 0:
                this.renderCheckbox(lineEnd, ((com.belvovio.signature.internal.layout5.StoryReader)lineEnd.owner).getRunProperties().getLineSpacing() != 0, hidden);
                break;
            case 1:
                this.renderNote(lineEnd, ".....Page Break.....", hidden);
                break;
            case 2:
                this.renderNote(lineEnd, ".....Column Break.....", hidden);
                break;
            case 3:
            case 10:
                this.renderLabel(lineEnd, "¶", hidden);
                break;
            case 4:
                this.renderLabel(lineEnd, "¤", hidden);
                break;
            case 5:
                this.renderNote(lineEnd, ":::::Section Break (Next Page):::::", hidden);
                break;
            case 6:
                this.renderNote(lineEnd, ":::::Section Break (Continuous):::::", hidden);
                break;
            case 7:
                this.renderNote(lineEnd, ":::::Section Break (Even Page):::::", hidden);
                break;
            case 8:
                this.renderNote(lineEnd, ":::::Section Break (Odd Page):::::", hidden);
                break;
            case 9:
                this.renderNote(lineEnd, ":::::End of Section:::::", hidden);
                break;
            default:
                throw new IllegalStateException("Unknown end of line type.");
        }

        this.canvas.clearShading();
    }

    // Descends through the last children until a glyph run is found.
    private static com.belvovio.signature.internal.document.layout.internal.LeafNode findLeafNode(com.belvovio.signature.internal.document.layout.internal.Document2 root) {
        com.belvovio.signature.internal.document.layout.internal.Document2 next;
        for(com.belvovio.signature.internal.document.layout.internal.Document2 container = root; container.getCount() != 0; container = next) {
            com.belvovio.signature.internal.document.layout.internal.LeafNode leaf;
            if ((leaf = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.as(container.getChild(container.getCount() - 1), com.belvovio.signature.internal.document.layout.internal.LeafNode.class)) != null) {
                return leaf;
            }

            if ((next = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.as(container.getChild(container.getCount() - 1), com.belvovio.signature.internal.document.layout.internal.Document2.class)) == null) {
                return null;
            }
        }

        return null;
    }

    final void renderLink(com.belvovio.signature.internal.layout5.ShapeLayout5 shape) throws Exception {
        this.flushPending();
        com.belvovio.signature.internal.document.layout.internal.LinkElement2 link = this.createLinkElement(shape);
        com.belvovio.signature.internal.layout5.internal.OleAttachment attachment = this.createOleAttachment(shape);
        if (link != null) {
            this.stateWriter.writeLink(link);
        }

        boolean inline;
        if (inline = shape.isInline()) {
            this.renderPortionLayers(shape, true);
        }

        long location = shape.getScaleBits();
        com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult content = shape.createContent(this.canvas.getSettings());
        long offset = com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(Float.intBitsToFloat((int)location), com.belvovio.signature.internal.document.layout.internal.FloatBits.getY(location) - shape.getTopOffset());
        if (content.getTransform() == null) {
            content.setTransform(new com.belvovio.signature.internal.document.layout.internal.Transform3());
        }

        if (inline) {
            offset = this.canvas.translateBy(offset);
        }

        content.getTransform().translate(Float.intBitsToFloat((int)offset), com.belvovio.signature.internal.document.layout.internal.FloatBits.getY(offset), 1);
        content.setLink(link);
        if (content.getLink() != null) {
            content.getLink().setBounds(new com.belvovio.signature.internal.document.layout.internal.RectF(com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(0.0F, 0.0F), content.getLink().getBounds().getSize()));
        }

        if (attachment != null) {
            com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult attachmentGroup;
            (attachmentGroup = new com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult()).setAttachment(attachment);
            attachmentGroup.addChild(content);
            content = attachmentGroup;
        }

        com.belvovio.signature.internal.document.layout.internal.Document2 styled = this.wrapStyled(shape, (com.belvovio.signature.internal.document.layout.internal.RenderResult)wrapForNodeType(shape, (com.belvovio.signature.internal.document.layout.internal.Document2)content));
        com.belvovio.signature.internal.document.layout.internal.ContainerNode pathNode = wrapInPath(styled);
        com.belvovio.signature.internal.layout5.ShapeWrapper3 wrapper = new com.belvovio.signature.internal.layout5.ShapeWrapper3(shape, pathNode, content);
        pathNode.setWrapper(wrapper);
        this.canvas.addChild(pathNode);
        if (inline) {
            this.renderRunDecorations(shape, false);
            if (this.deferredItems != null) {
                wrapper.setChildren(this.deferredItems);
                this.deferredItems = null;
            }
        }

        if (link != null) {
            this.stateWriter.endGroup();
            this.stateWriter.endLink();
        }

    }

    private static com.belvovio.signature.internal.document.layout.internal.Document2 wrapForNodeType(com.belvovio.signature.internal.layout5.ShapeLayout5 shape, com.belvovio.signature.internal.document.layout.internal.Document2 content) {
        com.belvovio.signature.internal.document.layout.internal.Document2 wrapped;
        switch(shape.getNode().getNodeType()) {
            case 17:
                (wrapped = new com.belvovio.signature.internal.document.layout.internal.ContainerNode(64)).addChild(content);
                break;
            case 18:
                (wrapped = shape.getDrawing().getStyle().isIsolated() ? new com.belvovio.signature.internal.document.layout.internal.ContainerNode(262144) : new com.belvovio.signature.internal.document.layout.internal.ContainerNode(64)).addChild(content);
                break;
            default:
                wrapped = content;
        }

        return wrapped;
    }

    final void renderImage(com.belvovio.signature.internal.layout5.ImageItem image) throws Exception {
        this.flushPending();
        if (image.shouldExport(this.canvas.getSettings())) {
            com.belvovio.signature.internal.layout5.internal.ColoredTextItem item = new com.belvovio.signature.internal.layout5.internal.ColoredTextItem(this.canvas.translateBy(image.getScaleBits()), image.getName());
            this.canvas.addChild(item);
        }
    }

    final void renderFormField(com.belvovio.signature.internal.layout5.FormFieldBase field) throws Exception {
        this.flushPending();
        this.renderFontShading(field);
        long location = field.getScaleBits();
        String name = field.getName();
        this.canvas.addShading(field.getFont().getShading());
        com.belvovio.signature.internal.document.layout.internal.Color2 color = this.canvas.resolveShading(((com.belvovio.signature.internal.layout5.LayoutSpan)field.owner).getRunProperties().getColorInfo());
        this.canvas.clearShading();
        com.belvovio.signature.internal.document.layout.internal.Color2 highlight = field.getFont().getHighlightColor();
        com.belvovio.signature.internal.layout5.internal.FormFieldElement element;
        switch(field.getFieldKind()) {
            case 0: {
                long size = field.getPosition();
                com.belvovio.signature.internal.document.layout.internal.RectF bounds = new com.belvovio.signature.internal.document.layout.internal.RectF(com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(Float.intBitsToFloat((int)location), com.belvovio.signature.internal.document.layout.internal.FloatBits.getY(location) - com.belvovio.signature.internal.document.layout.internal.BitConverter2.getHeight(size)), size);
                if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(field.getLabel())) {
                    element = new com.belvovio.signature.internal.layout5.internal.ValueTextField(name, bounds, field.getLabel(), field.getHelpText(), color, field.getMaxLength());
                } else {
                    element = new com.belvovio.signature.internal.layout5.internal.TextInputField(name, bounds, field.getFontMetrics(), com.belvovio.signature.internal.document.layout.internal.BitConverter2.getHeight(size), field.getSeconds(), field.getHelpText(), color, field.getMaxLength());
                }
                break;
            }
            case 1: {
                float side = com.belvovio.signature.internal.document.layout.internal.BitConverter2.getHeight(field.getPosition());
                com.belvovio.signature.internal.document.layout.internal.RectF bounds = new com.belvovio.signature.internal.document.layout.internal.RectF(Float.intBitsToFloat((int)location), com.belvovio.signature.internal.document.layout.internal.FloatBits.getY(location) - side, side, side);
                com.belvovio.signature.internal.layout5.internal.CheckBoxField checkBox = new com.belvovio.signature.internal.layout5.internal.CheckBoxField(bounds, name, color, highlight, com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(field.getScaleX(), field.getScaleY()));
                checkBox.setChecked(field.isChecked());
                element = checkBox;
                break;
            }
            case 2: {
                int index = field.getIndex();
                ArrayList items;
                if ((items = field.getItems()).size() <= 0) {
                    com.belvovio.signature.internal.document.layout.internal.ListUtil.add(items, " ");
                }

                if (index < 0 || index >= items.size()) {
                    index = 0;
                }

                element = new com.belvovio.signature.internal.layout5.internal.ListBoxField(new com.belvovio.signature.internal.document.layout.internal.RectF(location, com.belvovio.signature.internal.document.layout.internal.ListUtil.toSizeBits(0L)), name, items, index, color, highlight, field.getFontMetrics(), com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(field.getScaleX(), field.getScaleY()), field.getPortion().isBidi());
                break;
            }
            default:
                throw new IllegalStateException("Unknown form field type.");
        }

        element.setEnabled(field.isEnabled());
        this.canvas.addChild(element);
    }

    final void renderAnnotation(com.belvovio.signature.internal.layout5.ProxyRecord record) throws Exception {
        this.flushPending();
        this.recordRun(record);
        this.renderPortionLayers(record, true);
        float size = record.getWidth();
        long location = this.canvas.translateBy(com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(record.getScaleX(), (record.getPortion().getSpaceBefore() + record.getPortion().getDescent()) / 1000.0F - size));
        com.belvovio.signature.internal.document.layout.internal.RectF box = new com.belvovio.signature.internal.document.layout.internal.RectF(Float.intBitsToFloat((int)location) + 1.1F, com.belvovio.signature.internal.document.layout.internal.FloatBits.getY(location) + 1.1F, record.getWidth() - 2.2F, record.getWidth() - 2.2F);
        this.canvas.addShading(record.getFont().getShading());
        com.belvovio.signature.internal.layout5.AbstractInputState state = (com.belvovio.signature.internal.layout5.AbstractInputState)record.owner;
        com.belvovio.signature.internal.document.layout.internal.Color2 color = this.canvas.resolveShading(state.getRunProperties().getColorInfo());
        this.canvas.clearShading();
        com.belvovio.signature.internal.layout5.internal.PathShape frame = com.belvovio.signature.internal.layout5.internal.PathShape.rectangle(box, new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(color, 0.7F));
        this.canvas.addChild(frame);
        if (record.hasEmptyBody()) {
            com.belvovio.signature.internal.document.layout.internal.StrokeStyle stroke = new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(color, 0.5F);
            com.belvovio.signature.internal.layout5.internal.PathShape firstLine;
            (firstLine = com.belvovio.signature.internal.layout5.internal.PathShape.line(box.getTopLeft(), com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(box.getRight(), box.getBottom()))).setStroke(stroke);
            this.canvas.addChild(firstLine);
            com.belvovio.signature.internal.layout5.internal.PathShape secondLine;
            (secondLine = com.belvovio.signature.internal.layout5.internal.PathShape.line(com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(box.getRight(), box.getScaleY()), com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(box.getScaleX(), box.getBottom()))).setStroke(stroke);
            this.canvas.addChild(secondLine);
        }

        this.renderRunDecorations(record, false);
    }

    private void renderText(com.belvovio.signature.internal.layout5.TextPortion portion) throws Exception {
        com.belvovio.signature.internal.layout5.Font font = portion.getFont();
        com.belvovio.signature.internal.document.layout.internal.Color2 glyphColor = this.canvas.getGlyphColor(portion.getFont().getColorValue(), portion.getPortion().getRunProperties().getStrokeColor());
        com.belvovio.signature.internal.document.layout.internal.Color2 penColor = pickFillColor(portion, glyphColor);
        com.belvovio.signature.internal.document.layout.internal.Color2 brushColor = getOutlineColor(portion, glyphColor);
        long translated = this.canvas.translateBy(portion.getScaleBits());
        float reliefOffset = font.getEmboss() ? -0.8F : (font.getEngrave() ? 0.8F : 0.0F);
        long location = com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(Float.intBitsToFloat((int)translated) + reliefOffset, com.belvovio.signature.internal.document.layout.internal.FloatBits.getY(translated) + reliefOffset);
        int scaling = Math.max(1, font.getScaling());
        com.belvovio.signature.internal.document.layout.internal.Transform3 transform = null;
        if (scaling != 100) {
            // Scale horizontally around the run's x position.
            transform = new com.belvovio.signature.internal.document.layout.internal.Transform3();
            float factor = scaling / 100.0F;
            transform.translate(-Float.intBitsToFloat((int)location) * factor, 0.0F, 0);
            transform.scale(factor, 1.0F, 0);
            transform.translate(Float.intBitsToFloat((int)location) / factor, 0.0F, 0);
        }

        if (portion.hasSegments(this.canvas.getSettings().isCompatMode())) {
            this.renderChildren(portion, location, transform, brushColor, penColor);
        } else {
            this.renderTextPortion(portion, location, transform, brushColor, penColor);
        }
    }

    private void renderChildren(com.belvovio.signature.internal.layout5.TextPortion portion, long location, com.belvovio.signature.internal.document.layout.internal.Transform3 transform, com.belvovio.signature.internal.document.layout.internal.Color2 brushColor, com.belvovio.signature.internal.document.layout.internal.Color2 penColor) throws Exception {
        float shift = Float.intBitsToFloat((int)location) - Float.intBitsToFloat((int)portion.getScaleBits());
        ArrayList segments = portion.getSegments();
        if (this.rightToLeft && portion.hasCustomLayout()) {
            Collections.reverse(segments);
        }

        Iterator iterator = segments.iterator();

        while(iterator.hasNext()) {
            com.belvovio.signature.internal.layout5.TextPortion segment;
            float x = Float.intBitsToFloat((int)(segment = (com.belvovio.signature.internal.layout5.TextPortion)iterator.next()).getScaleBits()) + shift;
            long segmentLocation = com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(x, com.belvovio.signature.internal.document.layout.internal.FloatBits.getY(location));
            this.renderTextPortion(segment, segmentLocation, transform, brushColor, penColor);
        }

    }

    private static boolean matchesClusters(com.belvovio.signature.internal.layout5.Cluster[] clusters, String text) {
        int textLength = text.length();
        int count = 0;
        com.belvovio.signature.internal.layout5.Cluster[] items = clusters;
        int clusterCount = clusters.length;

        for(int index = 0; index < clusterCount; ++index) {
            com.belvovio.signature.internal.layout5.Cluster cluster = items[index];
            count += cluster.getCodepointsLength();
            if (cluster.getCodepoints()[0] >= 65536) {
                cluster.getCodepointsLength();
                ++count;
            }

            if (textLength < count) {
                return false;
            }
        }

        if (textLength == count) {
            return true;
        } else {
            return false;
        }
    }

    private void renderTextPortion(com.belvovio.signature.internal.layout5.TextPortion portion, long location, com.belvovio.signature.internal.document.layout.internal.Transform3 transform, com.belvovio.signature.internal.document.layout.internal.Color2 brushColor, com.belvovio.signature.internal.document.layout.internal.Color2 penColor) throws Exception {
        if (portion.canMerge()) {
            com.belvovio.signature.internal.layout5.Cluster[] clusters = null;
            String text = portion.getText();
            boolean reverse = !this.rightToLeft && portion.hasCustomLayout();
            if (this.canvas.getSettings().isSmartQuotes() && portion.getPortion().isText() && !this.containsSpecialBreak(portion.getText())) {
                if (!matchesClusters(clusters = portion.getPortion().getShaper().shape(portion.getPortion()), text)) {
                    text = com.belvovio.signature.internal.layout5.Cluster.getString(clusters);
                }

                if (clusters.length > 1 && reverse) {
                    com.belvovio.signature.internal.layout5.Cluster[] reversed = new com.belvovio.signature.internal.layout5.Cluster[clusters.length];
                    System.arraycopy(clusters, 0, reversed, 0, clusters.length);
                    com.belvovio.signature.internal.document.layout.internal.ArrayUtil2.reverse(reversed, 0, reversed.length);
                    clusters = reversed;
                }
            }

            String displayText;
            if ((displayText = this.normalizeText(text)).length() > 1 && reverse) {
                displayText = com.belvovio.signature.internal.document.layout.internal.StringUtil2.reverse(displayText);
            }

            if (portion.getPortion().isByteEncoded()) {
                com.belvovio.signature.internal.layout5.Cluster[] symbolClusters = clusters != null ? clusters : portion.getPortion().getRunProperties().getTypeface().getClusters(displayText, 0.0F);
                boolean mapped = mapCodepoints(symbolClusters, portion.getPortion().getRunProperties().getTypeface().getSymbolEncoding());
                if (clusters == null && mapped) {
                    clusters = symbolClusters;
                }
            }

            this.renderDecorated(portion, location, displayText, transform, clusters);
            com.belvovio.signature.internal.document.layout.internal.LeafNode glyphRun;
            (glyphRun = this.createGlyphRun(portion, brushColor, penColor, location, 0.0F, displayText, transform, portion.getPortion().getTextRenderer(), clusters)).setLink(this.createLinkElement(portion));
            com.belvovio.signature.internal.layout5.Segment clip = com.belvovio.signature.internal.layout5.BorderFactory.computeClipSegment(portion.getPortion(), glyphRun.getLeft(), Float.intBitsToFloat((int)glyphRun.getSize()));
            if (clip.getLineThickness() > 0.0F) {
                glyphRun.setClip(com.belvovio.signature.internal.document.layout.internal.ClipPathRef.fromRect(new com.belvovio.signature.internal.document.layout.internal.RectF(clip.getLineX(), glyphRun.getTop(), clip.getLineThickness(), com.belvovio.signature.internal.document.layout.internal.BitConverter2.getHeight(glyphRun.getSize()))));
            }

            if (portion.hasContent()) {
                glyphRun.setInvisible();
            }

        }
    }

    private static boolean mapCodepoints(com.belvovio.signature.internal.layout5.Cluster[] clusters, String encoding) {
        boolean changed = false;
        com.belvovio.signature.internal.layout5.Cluster[] items = clusters;
        int clusterCount = clusters.length;

        for(int index = 0; index < clusterCount; ++index) {
            com.belvovio.signature.internal.layout5.Cluster cluster = items[index];

            for(int position = 0; position < cluster.getCodepoints().length; ++position) {
                int mapped;
                if ((mapped = com.belvovio.signature.internal.layout5.SymbolCharMap.mapSymbol(cluster.getCodepoints()[position], encoding)) != 0) {
                    cluster.getCodepoints()[position] = mapped;
                    changed = true;
                }
            }
        }

        return changed;
    }

    private void renderSpaceGlyph(com.belvovio.signature.internal.layout5.TextPortion portion) throws Exception {
        com.belvovio.signature.internal.document.layout.internal.LeafNode space;
        (space = new com.belvovio.signature.internal.document.layout.internal.LeafNode(portion.getFontMetrics(), com.belvovio.signature.internal.document.layout.internal.Drawable.transparent(), this.canvas.translateBy(portion.getScaleBits()), " ", 0.0F)).setLink(this.createLinkElement(portion));
        this.canvas.addChild(space);
    }

    private static com.belvovio.signature.internal.document.layout.internal.Color2 getOutlineColor(com.belvovio.signature.internal.layout5.TextPortion portion, com.belvovio.signature.internal.document.layout.internal.Color2 color) {
        com.belvovio.signature.internal.layout5.Font font = portion.getFont();
        com.belvovio.signature.internal.document.layout.internal.Color2 result = com.belvovio.signature.internal.document.layout.internal.Color2.EMPTY;
        if (font.getOutline()) {
            if (font.getShadow() && (result = getTextColor(portion)).isEmpty()) {
                result = com.belvovio.signature.internal.document.layout.internal.Color2.WHITE;
            }
        } else {
            result = color;
        }

        return result;
    }

    private static com.belvovio.signature.internal.document.layout.internal.Color2 pickFillColor(com.belvovio.signature.internal.layout5.TextPortion portion, com.belvovio.signature.internal.document.layout.internal.Color2 color) {
        return portion.getFont().getOutline() ? color : com.belvovio.signature.internal.document.layout.internal.Color2.EMPTY;
    }

    private void renderPlain(com.belvovio.signature.internal.layout5.TextPortion portion, long location, String text, com.belvovio.signature.internal.document.layout.internal.Transform3 transform, com.belvovio.signature.internal.layout5.Cluster[] clusters) throws Exception {
        com.belvovio.signature.internal.document.layout.internal.Color2 shadowColor = getDefaultColor(portion);
        float offset = portion.getFontMetrics().getFontSize() * 0.042F;
        this.createGlyphRun(portion, shadowColor, shadowColor, location, offset, text, transform, null, clusters);
    }

    private void renderEmbossed(com.belvovio.signature.internal.layout5.TextPortion portion, long location, String text, com.belvovio.signature.internal.document.layout.internal.Transform3 transform, com.belvovio.signature.internal.layout5.Cluster[] clusters) throws Exception {
        com.belvovio.signature.internal.document.layout.internal.Color2 background;
        if ((background = getTextColor(portion)).isEmpty()) {
            background = com.belvovio.signature.internal.document.layout.internal.Color2.WHITE;
        }

        com.belvovio.signature.internal.document.layout.internal.Color2 firstColor = getDarkerColor(background);
        com.belvovio.signature.internal.document.layout.internal.Color2 secondColor = getShadowColor(background);
        if (portion.getFont().getEngrave()) {
            com.belvovio.signature.internal.document.layout.internal.Color2 swap = secondColor;
            secondColor = firstColor;
            firstColor = swap;
        }

        this.createGlyphRun(portion, firstColor, pickFillColor(portion, firstColor), location, 0.8F, text, transform, null, clusters);
        this.createGlyphRun(portion, secondColor, pickFillColor(portion, secondColor), location, -0.8F, text, transform, null, clusters);
    }

    private boolean containsSpecialBreak(String text) {
        return this.canvas.getSettings().isCompatMode() && text.contains(com.belvovio.signature.internal.layout5.ControlChar.SPECIAL_BREAK);
    }

    private com.belvovio.signature.internal.document.layout.internal.LeafNode createGlyphRun(com.belvovio.signature.internal.layout5.TextPortion portion, com.belvovio.signature.internal.document.layout.internal.Color2 brushColor, com.belvovio.signature.internal.document.layout.internal.Color2 penColor, long location, float offset, String text, com.belvovio.signature.internal.document.layout.internal.Transform3 transform, com.belvovio.signature.internal.layout5.ShapeTextRenderer renderer, com.belvovio.signature.internal.layout5.Cluster[] clusters) throws Exception {
        float height = !portion.getFont().getSubscript() && !portion.getFont().getSuperscript() ? portion.getHeight() : portion.getFont().getSizeForCharset(true);
        com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics = portion.getFontMetrics();
        com.belvovio.signature.internal.document.layout.internal.LeafNode glyphRun = new com.belvovio.signature.internal.document.layout.internal.LeafNode(metrics, brushColor, penColor, com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(Float.intBitsToFloat((int)location) + offset, com.belvovio.signature.internal.document.layout.internal.FloatBits.getY(location) + offset), text, com.belvovio.signature.internal.document.layout.internal.BitConverter2.packSize(portion.getLineHeight(), height), (float)portion.getLengthPoints(), portion.getPortion().isBidi(), clusters);
        if (transform != null) {
            glyphRun.setTransform(transform);
            glyphRun.getTransform().normalize();
        }

        com.belvovio.signature.internal.document.layout.internal.RenderResult result = glyphRun;
        if (renderer != null && (glyphRun = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.as(result = renderer.wrapRun(glyphRun, renderer.hasSolidFill() ? getLeadingWidth(portion.getPortion()) : Float.NaN, renderer.hasSolidFill() ? getTotalWidth(portion.getPortion()) : Float.NaN), com.belvovio.signature.internal.document.layout.internal.LeafNode.class)) == null) {
            glyphRun = findLeafNode((com.belvovio.signature.internal.document.layout.internal.Document2)result);
        }

        this.canvas.addChild(result);
        return glyphRun;
    }

    private static float getLeadingWidth(com.belvovio.signature.internal.layout5.LayoutSpan span) throws Exception {
        int total = 0;

        for(com.belvovio.signature.internal.layout5.LayoutSpan sibling = findPreviousSibling(span); sibling != null; sibling = findPreviousSibling(sibling)) {
            total += sibling.getWidth();
        }

        return total / 1000.0F;
    }

    private static float getTotalWidth(com.belvovio.signature.internal.layout5.LayoutSpan span) throws Exception {
        int total = span.getWidth();

        com.belvovio.signature.internal.layout5.LayoutSpan sibling;
        for(sibling = findPreviousSibling(span); sibling != null; sibling = findPreviousSibling(sibling)) {
            total += sibling.getWidth();
        }

        for(sibling = findNextSibling(span); sibling != null; sibling = findNextSibling(sibling)) {
            total += sibling.getWidth();
        }

        return total / 1000.0F;
    }

    // Nearest text run before the span, if it shares the span's run properties.
    private static com.belvovio.signature.internal.layout5.LayoutSpan findPreviousSibling(com.belvovio.signature.internal.layout5.LayoutSpan span) throws Exception {
        for(com.belvovio.signature.internal.layout5.LayoutSpan sibling = (com.belvovio.signature.internal.layout5.LayoutSpan)span.getPrevious(); sibling != null; sibling = (com.belvovio.signature.internal.layout5.LayoutSpan)sibling.getPrevious()) {
            if (com.belvovio.signature.internal.document.layout.internal.CharacterUtil.isTextRun(sibling.getObjectKind())) {
                if (sibling.getRunProperties().isEquivalent(span.getRunProperties())) {
                    return sibling;
                }

                return null;
            }
        }

        return null;
    }

    // Nearest text run after the span, if it shares the span's run properties.
    private static com.belvovio.signature.internal.layout5.LayoutSpan findNextSibling(com.belvovio.signature.internal.layout5.LayoutSpan span) throws Exception {
        for(com.belvovio.signature.internal.layout5.LayoutSpan sibling = (com.belvovio.signature.internal.layout5.LayoutSpan)span.getNext(); sibling != null; sibling = (com.belvovio.signature.internal.layout5.LayoutSpan)sibling.getNext()) {
            if (com.belvovio.signature.internal.document.layout.internal.CharacterUtil.isTextRun(sibling.getObjectKind())) {
                if (sibling.getRunProperties().isEquivalent(span.getRunProperties())) {
                    return sibling;
                }

                return null;
            }
        }

        return null;
    }

    static com.belvovio.signature.internal.document.layout.internal.Color2 getDarkerColor(com.belvovio.signature.internal.document.layout.internal.Color2 color) {
        return com.belvovio.signature.internal.document.layout.internal.Color2.fromArgb(color.getAlpha(), (int)(color.getRed() * 0.6F), (int)(color.getGreen() * 0.6F), (int)(color.getBlue() * 0.6F));
    }

    static com.belvovio.signature.internal.document.layout.internal.Color2 getShadowColor(com.belvovio.signature.internal.document.layout.internal.Color2 color) {
        com.belvovio.signature.internal.document.layout.internal.Color2 result = com.belvovio.signature.internal.document.layout.internal.Color2.BLACK;
        if (!color.isEmpty() && (color.getRed() != color.getGreen() || color.getGreen() != color.getBlue())) {
            com.belvovio.signature.internal.document.layout.internal.Measure hsl;
            float factor = (hsl = new com.belvovio.signature.internal.document.layout.internal.Measure(color)).getLightness() > 0.5 ? 0.8F : 1.2F;
            hsl.setLightness(hsl.getLightness() * factor);
            result = hsl.toColor();
        }

        return result;
    }

    static com.belvovio.signature.internal.document.layout.internal.Color2 getTextColor(com.belvovio.signature.internal.layout5.TextPortion portion) {
        if (portion.owner.getContext() instanceof com.belvovio.signature.internal.layout5.Paragraph) {
            com.belvovio.signature.internal.layout5.Paragraph paragraph = (com.belvovio.signature.internal.layout5.Paragraph)portion.owner.getContext();
            return ((com.belvovio.signature.internal.layout5.ParagraphFormat2)paragraph.getStyle()).getShading().getBackgroundColor();
        } else {
            return com.belvovio.signature.internal.document.layout.internal.Color2.EMPTY;
        }
    }

    static com.belvovio.signature.internal.document.layout.internal.Color2 getDefaultColor(com.belvovio.signature.internal.layout5.TextPortion portion) {
        com.belvovio.signature.internal.document.layout.internal.Color2 background;
        if (!(background = getTextColor(portion)).isEmpty()) {
            if (background.toArgb() == portion.getFont().getColor().getRGB()) {
                return com.belvovio.signature.internal.document.layout.internal.Color2.BLACK;
            }

            if (background.getRed() < 56 || background.getGreen() < 56 || background.getBlue() < 56) {
                return com.belvovio.signature.internal.document.layout.internal.Color2.WHITE;
            }
        }

        return com.belvovio.signature.internal.document.layout.internal.Color2.fromArgb(255, 192, 192, 192);
    }

    static float scaleByEm(float value) {
        return value * 0.042F;
    }

    private String normalizeText(String text) {
        if (!this.canvas.getSettings().isCompatMode()) {
            return text;
        } else {
            return com.belvovio.signature.internal.document.layout.internal.StringUtil.equals(text, com.belvovio.signature.internal.layout5.ControlChar.SPECIAL_BREAK, com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL) ? com.belvovio.signature.internal.layout5.PlaceholderGlyphs.BREAK_GLYPH : text.replace(com.belvovio.signature.internal.layout5.ControlChar.SPECIAL_BREAK, com.belvovio.signature.internal.layout5.PlaceholderGlyphs.BREAK_GLYPH);
        }
    }

    private void renderCentered(com.belvovio.signature.internal.layout5.TextPortion portion, String text, com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics) throws Exception {
        long textSize = metrics.measureText(text);
        float x = Float.intBitsToFloat((int)portion.getScaleBits());
        float lineHeight = portion.getLineHeight();
        long location = com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(x + (lineHeight - Float.intBitsToFloat((int)textSize)) / 2.0F, com.belvovio.signature.internal.document.layout.internal.FloatBits.getY(portion.getScaleBits()));
        com.belvovio.signature.internal.document.layout.internal.LeafNode glyph;
        (glyph = new com.belvovio.signature.internal.document.layout.internal.LeafNode(metrics, com.belvovio.signature.internal.document.layout.internal.Color2.BLACK, com.belvovio.signature.internal.document.layout.internal.Color2.EMPTY, this.canvas.translateBy(location), text, textSize, 0.0F)).setLink(this.createLinkElement(portion));
        this.canvas.addChild(glyph);
    }

    private com.belvovio.signature.internal.document.layout.internal.LinkElement2 createLinkElement(com.belvovio.signature.internal.layout5.TextPortion portion) throws Exception {
        return portion.getTitle() != null && this.annotationsEnabled ? new com.belvovio.signature.internal.document.layout.internal.LinkElement2(this.canvas.translateRect(portion.getBounds32()), portion.getTitle(), portion.getTarget(), portion.getScreenTip()) : null;
    }

    private com.belvovio.signature.internal.layout5.internal.OleAttachment createOleAttachment(com.belvovio.signature.internal.layout5.ShapeLayout5 shapeLayout) throws Exception {
        if (!this.canvas.getSettings().hasOleData()) {
            return null;
        } else if (shapeLayout.getNode().getNodeType() != 18) {
            return null;
        } else {
            com.belvovio.signature.internal.layout5.Shape shape;
            if ((shape = (com.belvovio.signature.internal.layout5.Shape)shapeLayout.getNode()).hasOleObject() && shape.getObjectKind() == 1 && shape.getOleFormat().getOleObjectHost() != null) {
                com.belvovio.signature.internal.document.layout.internal.MemoryStream2 stream = new com.belvovio.signature.internal.document.layout.internal.MemoryStream2();

                byte[] data;
                try {
                    shape.getOleFormat().getOleObjectHost().saveForUser(stream, shape);
                    data = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.readAllBytes(stream);
                } finally {
                    stream.close();
                }

                if (data.length == 0) {
                    return null;
                } else {
                    String contentType = shape.getOleFormat().getPictureData() != null ? shape.getOleFormat().getPictureData().getContentType() : com.belvovio.signature.internal.layout5.LevelHelper.getContentTypeForProgId(shape.getOleFormat().getProgId());
                    return new com.belvovio.signature.internal.layout5.internal.OleAttachment(this.canvas.translateRect(shapeLayout.getBounds32()), data, getAttachmentName(shape.getOleFormat()), contentType);
                }
            } else {
                return null;
            }
        }
    }

    private static String getAttachmentName(com.belvovio.signature.internal.layout5.OleFormat format) throws Exception {
        if (format.getOlePackage() != null && com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(format.getOlePackage().getDisplayName())) {
            return format.getOlePackage().getDisplayName();
        } else {
            String fileName;
            if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(fileName = format.getSuggestedFileName())) {
                fileName = format.getIconCaption();
            }

            if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(fileName)) {
                fileName = "Attachment";
            }

            if (!com.belvovio.signature.internal.document.layout.internal.ExtensionMapper.hasExtension(fileName) && com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(format.getSuggestedExtension())) {
                fileName = com.belvovio.signature.internal.document.layout.internal.ExtensionMapper.changeExtension(fileName, format.getSuggestedExtension());
            }

            return fileName;
        }
    }

    private void renderLabel(com.belvovio.signature.internal.layout5.TextPortion portion, String text, boolean hidden) throws Exception {
        com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics;
        if (com.belvovio.signature.internal.layout5.internal.FontNameUtil.isSymbolFont(portion.getFont().getName())) {
            metrics = this.fontFactory.createFont("Times New Roman", (float)portion.getFont().getSize(), portion.getFont().getStyleFlags());
        } else {
            metrics = portion.getFontMetrics();
        }

        if (!hidden) {
            this.renderDecorated(portion, this.canvas.translateBy(portion.getScaleBits()), text, null, null);
        }

        com.belvovio.signature.internal.document.layout.internal.Color2 color = this.canvas.resolveShading(portion.getFont().getColorValue());
        com.belvovio.signature.internal.document.layout.internal.Color2 penColor = pickFillColor(portion, color);
        this.renderTextRun(portion, text, metrics, getOutlineColor(portion, color), penColor, portion.getPortion().getTextRenderer(), hidden);
    }

    private void renderDecorated(com.belvovio.signature.internal.layout5.TextPortion portion, long location, String text, com.belvovio.signature.internal.document.layout.internal.Transform3 transform, com.belvovio.signature.internal.layout5.Cluster[] clusters) throws Exception {
        if (portion.getPortion().getRunProperties().getTextEffect().isFlagSet()) {
            return;
        }
        if (!portion.getFont().getEmboss() && !portion.getFont().getEngrave()) {
            if (portion.getFont().getShadow()) {
                this.renderPlain(portion, location, text, transform, clusters);
            }

        } else {
            this.renderEmbossed(portion, location, text, transform, clusters);
        }
    }

    private void renderNote(com.belvovio.signature.internal.layout5.TextPortion portion, String text, boolean hidden) throws Exception {
        com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics = this.fontFactory.createFont("Arial", 8.0F, 0);
        this.renderTextRun(portion, text, metrics, com.belvovio.signature.internal.document.layout.internal.Color2.BLACK, com.belvovio.signature.internal.document.layout.internal.Color2.EMPTY, null, hidden);
    }

    private void renderCheckbox(com.belvovio.signature.internal.layout5.TextPortion portion, boolean checked, boolean hidden) throws Exception {
        com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics = this.fontFactory.createFont("Wingdings 3", 12.0F, 0);
        this.renderTextRun(portion, checked ? "\uf02a" : "\uf038", metrics, com.belvovio.signature.internal.document.layout.internal.Color2.BLACK, com.belvovio.signature.internal.document.layout.internal.Color2.EMPTY, null, hidden);
    }

    private void renderTextRun(com.belvovio.signature.internal.layout5.TextPortion portion, String text, com.belvovio.signature.internal.document.layout.internal.FontMetrics2 metrics, com.belvovio.signature.internal.document.layout.internal.Color2 brushColor, com.belvovio.signature.internal.document.layout.internal.Color2 penColor, com.belvovio.signature.internal.layout5.ShapeTextRenderer renderer, boolean hidden) throws Exception {
        long textSize = metrics.measureText(text);
        com.belvovio.signature.internal.document.layout.internal.LeafNode glyphRun = new com.belvovio.signature.internal.document.layout.internal.LeafNode(metrics, brushColor, penColor, this.canvas.translateBy(portion.getScaleBits()), text, textSize, 0.0F, false, null, hidden);
        com.belvovio.signature.internal.document.layout.internal.RenderResult result = renderer != null && !hidden ? renderer.wrapText(glyphRun) : glyphRun;
        this.canvas.addChild(result);
    }

    private void renderTabLeader(com.belvovio.signature.internal.layout5.TabStop tab) throws Exception {
        char leader;
        if ((leader = getLeaderChar(tab.getLeader())) == 0) {
            return;
        }
        int width = tab.getPortion().getWidth();
        int advance = tab.getFontMetrics().getCharAdvance(leader);
        int unitCount = tab.getPortion().countUnitsIn(advance, 1);
        com.belvovio.signature.internal.layout5.LayoutSpan leaderSpan = tab.getPortion();
        if (unitCount == 0) {
            // The leader glyph does not fit; build a span with tightened spacing.
            tab.getPortion().resetFont();
            leaderSpan = com.belvovio.signature.internal.layout5.NodeSpanBuilder.createSpanOfType(12803, null, 0, null);
            com.belvovio.signature.internal.layout5.RunProperties properties = com.belvovio.signature.internal.layout5.RunProperties.copyOf(tab.getPortion().getRunProperties());
            properties.setCharacterSpacing((int)(tab.getPortion().getAdvance(advance) * -0.75F));
            properties.setSnapToGrid(false);
            leaderSpan.setProperties(com.belvovio.signature.internal.layout5.RunProperties.intern(properties));
            leaderSpan.setParent(tab.getPortion().getParent());
            leaderSpan.seal();
            unitCount = leaderSpan.countUnitsIn(advance, 1);
        }

        int repeatCount = width / unitCount;
        int remainder = width % unitCount;
        float remainderOffset = remainder / 1000.0F;
        String leaderText = com.belvovio.signature.internal.document.layout.internal.StringUtil.repeat(leader, repeatCount);
        com.belvovio.signature.internal.layout5.TextNode leaderNode;
        (leaderNode = new com.belvovio.signature.internal.layout5.TextNode(leaderSpan, leaderText)).setLocation(com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(Float.intBitsToFloat((int)tab.getScaleBits()) + remainderOffset, com.belvovio.signature.internal.document.layout.internal.FloatBits.getY(tab.getScaleBits())));
        this.renderText(leaderNode);
    }

    private static char getLeaderChar(int leader) {
        switch(leader) {
            case 1:
                return '.';
            case 2:
                return '-';
            case 3:
                return '_';
            case 4:
                return '_';
            case 5:
                return '∙';
            default:
                return '\u0000';
        }
    }

    private void renderPortionLayers(com.belvovio.signature.internal.layout5.TextPortion portion, boolean withShading) throws Exception {
        this.renderFootnoteMarker(portion);
        if (withShading) {
            this.canvas.addShading(portion.getFont().getShading());
        }

        this.renderShading(portion);
        this.renderFontShading(portion);
    }

    private void renderFootnoteMarker(com.belvovio.signature.internal.layout5.TextPortion portion) throws Exception {
        com.belvovio.signature.internal.layout5.LayoutSpan span;
        if ((span = portion.getPortion()).getParentStory() != null && span.getDocumentSettings().isTrackingEnabled()) {
            boolean inNote = span instanceof com.belvovio.signature.internal.layout5.MarkerSpan && span.getParentStory() instanceof com.belvovio.signature.internal.layout5.NoteStory;
            if (!inNote && !(span instanceof com.belvovio.signature.internal.layout5.FootnoteNode)) {
                return;
            }

            com.belvovio.signature.internal.layout5.FootnoteMarker marker;
            if ((marker = inNote
                    ? com.belvovio.signature.internal.document.layout.internal.ObjectUtil.as((Object)com.belvovio.signature.internal.document.layout.internal.ObjectUtil.as(((com.belvovio.signature.internal.layout5.NotePageLayout)span.getContext().findPageLayout()).getReferenceSpan(), com.belvovio.signature.internal.layout5.FootnoteNode.class), com.belvovio.signature.internal.layout5.FootnoteMarker.class)
                    : com.belvovio.signature.internal.document.layout.internal.ObjectUtil.as(((com.belvovio.signature.internal.layout5.Paragraph)span.getContainer().getContext().findPageLayout().getFirstChild()).getFirstLine().findFirstSpan(true, true), com.belvovio.signature.internal.layout5.MarkerSpan.class)) == null) {
                return;
            }

            String description = marker.getDescription();
            long location = com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(Float.intBitsToFloat((int)portion.getScaleBits()), 0.0F);
            com.belvovio.signature.internal.layout5.internal.ColoredTextItem item = new com.belvovio.signature.internal.layout5.internal.ColoredTextItem(this.canvas.translateBy(location), description);
            this.canvas.addChild(item);
        }
    }

    private void renderRunDecorations(com.belvovio.signature.internal.layout5.TextPortion portion, boolean withShading) throws Exception {
        if (withShading) {
            this.canvas.addShading(portion.getFont().getShading());
        }

        if (portion.hasVisibleText()) {
            this.renderStrikeThrough(portion);
        }

        this.decorator.update(portion);
        this.renderBorder(portion);
        this.canvas.clearShading();
        if (!this.canvas.getSettings().getWatermarkItems().isEmpty() && !(portion instanceof com.belvovio.signature.internal.layout5.ShapeLayout5)) {
            this.canvas.addClipped(this.canvas.translateRect(portion.getBounds32()), this.canvas.getSettings().getWatermarkItems());
        }

    }

    private void renderShading(com.belvovio.signature.internal.layout5.TextPortion portion) throws Exception {
        boolean visible = portion.getPortion().getObjectKind() == 25604 ? portion.getFont().getShading().isVisible() : this.canvas.applyShading(portion.getFont().getShading());
        boolean draw = visible & !(portion instanceof com.belvovio.signature.internal.layout5.ProxyRecord);
        if (draw) {
            com.belvovio.signature.internal.layout5.MergeUtil.fillShading(this.canvas.translateRect(portion.getBackgroundBounds()), portion.getFont().getShading(), this.canvas);
        }
    }

    private void renderFontShading(com.belvovio.signature.internal.layout5.TextPortion portion) throws Exception {
        if (!portion.getFont().getHighlightColor().isEmpty()) {
            com.belvovio.signature.internal.layout5.internal.PathShape highlight = com.belvovio.signature.internal.layout5.internal.PathShape.filledRectangle(this.canvas.translateRect(portion.getBackgroundBounds()));
            if (portion.isClipped()) {
                highlight.setClip(com.belvovio.signature.internal.document.layout.internal.ClipPathRef.fromRect(portion.getClipRect()));
            }

            highlight.setFill(new com.belvovio.signature.internal.document.layout.internal.ArrowHead(portion.getFont().getHighlightColor()));
            this.canvas.addChild(highlight);
        }
    }

    private void renderStrikeThrough(com.belvovio.signature.internal.layout5.TextPortion portion) throws Exception {
        if (portion.getFont().getStrikeThrough()) {
            float baseline = com.belvovio.signature.internal.document.layout.internal.FloatBits.getY(portion.getScaleBits());
            float offset;
            com.belvovio.signature.internal.layout5.ShapeLayout5 shape;
            if ((shape = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.as(portion, com.belvovio.signature.internal.layout5.ShapeLayout5.class)) != null && shape.isWrappable()) {
                offset = (shape.getPortion().getAscent() / 2) / 1000.0F;
            } else {
                offset = portion.getFont().getSizeForCharset(true) * 0.23F;
            }

            this.renderStrokeAt(portion, baseline - offset);
        } else if (portion.getFont().getDoubleStrikeThrough()) {
            for(int line = 0; line < 2; ++line) {
                float offset = portion.getFont().getSizeForCharset(true) * strikeOffsets[line];
                this.renderStrokeAt(portion, com.belvovio.signature.internal.document.layout.internal.FloatBits.getY(portion.getScaleBits()) - offset);
            }
        }

    }

    private void renderStrokeAt(com.belvovio.signature.internal.layout5.TextPortion portion, float y) throws Exception {
        long start = com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(Float.intBitsToFloat((int)portion.getScaleBits()), y);
        long end = com.belvovio.signature.internal.document.layout.internal.FloatBits.pack(Float.intBitsToFloat((int)portion.getScaleBits()) + portion.getTextRect(), y);
        float thickness = portion.getFont().getSizeForCharset(true) * 0.05F;
        com.belvovio.signature.internal.layout5.internal.PathShape line;
        (line = com.belvovio.signature.internal.layout5.internal.PathShape.line(this.canvas.translateBy(start), this.canvas.translateBy(end))).setStroke(new com.belvovio.signature.internal.document.layout.internal.StrokeStyle(this.canvas.resolveShading(portion.getFont().getColorValue()), thickness));
        com.belvovio.signature.internal.document.layout.internal.RenderResult stroke = portion.getPortion().getRunProperties().getTextEffect().isFlagSet() ? portion.getPortion().getTextRenderer().wrapStroke(line) : line;
        com.belvovio.signature.internal.layout5.ShapeLayout5 shape;
        if ((shape = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.as(portion, com.belvovio.signature.internal.layout5.ShapeLayout5.class)) != null && shape.canBeInlined() && shape.isEmbeddedInText()) {
            if (this.deferredItems == null) {
                this.deferredItems = new ArrayList();
            }

            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(this.deferredItems, stroke);
        } else {
            this.canvas.addChild(stroke);
        }
    }

    private void renderBorder(com.belvovio.signature.internal.layout5.TextPortion portion) throws Exception {
        com.belvovio.signature.internal.layout5.Border border;
        if ((border = portion.getFont().getBorder()).isVisible() && this.lineContext != null && portion.getPortion().hasBorderBox()) {
            if (!this.borderRenderer.hasHead()) {
                this.borderRenderer.advanceCurrent();
            }

            com.belvovio.signature.internal.document.layout.internal.RectF bounds = portion.getBounds32();
            com.belvovio.signature.internal.document.layout.internal.RectF clipped = new com.belvovio.signature.internal.document.layout.internal.RectF(bounds.getLeft(), Math.max(0.0F, bounds.getTop()), bounds.getWidth(), Math.min(this.lineContext.getHeight(), bounds.getHeight()));
            this.borderRenderer.addSegment(this.canvas.translateRect(clipped), portion.getPortion().isTopBorder() ? border : com.belvovio.signature.internal.layout5.Border.NONE, portion.getPortion().hasBottomBorder() ? border : com.belvovio.signature.internal.layout5.Border.NONE, border, border);
            if (portion.getPortion().hasBottomBorder()) {
                this.borderRenderer.flushTo(this.canvas);
            }

        }
    }

    private static com.belvovio.signature.internal.document.layout.internal.ContainerNode wrapInPath(com.belvovio.signature.internal.document.layout.internal.RenderResult content) {
        com.belvovio.signature.internal.document.layout.internal.ContainerNode container;
        (container = new com.belvovio.signature.internal.document.layout.internal.ContainerNode(33554432)).addChild(content);
        return container;
    }

    private com.belvovio.signature.internal.document.layout.internal.Document2 wrapStyled(com.belvovio.signature.internal.layout5.ShapeLayout5 shape, com.belvovio.signature.internal.document.layout.internal.RenderResult content) throws Exception {
        com.belvovio.signature.internal.layout5.StyleSource style;
        com.belvovio.signature.internal.document.layout.internal.Document2 container;
        (container = (style = this.stateWriter.getStyle(shape)).getStyleData()).addChild(content);
        this.stateWriter.registerStyled(content, style);
        return container;
    }
}
