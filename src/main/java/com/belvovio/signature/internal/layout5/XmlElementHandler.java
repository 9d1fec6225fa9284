package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

abstract class XmlElementHandler extends NodeExporter {
    private void dispatchElement(TokenBuffer tokenBuffer) throws Exception {
        if (styleHandler.process(tokenBuffer)) {
            return;
        }
        if (fieldHandler.process(tokenBuffer)) {
            return;
        }
        write(tokenBuffer);
    }

    private void handleBookmarkAttribute(TokenBuffer tokenBuffer) throws Exception {
        switch (elementLookup.lookup(tokenBuffer.getName())) {
            case 9: {
                bookmarkStart.setFirstColumn(tokenBuffer.parseInt());
                return;
            }
            case 10: {
                bookmarkStart.setLastColumn(tokenBuffer.parseInt() - 1);
                break;
            }
        }
    }

    @Override
    void process(final TokenBuffer tokenBuffer) throws Exception {
        switch (getState().getKeyword().getType()) {
            case 59: {
                bookmarkStart = new BookmarkStart(getDocument());
                getStyles2().insertBookmarkStart(bookmarkStart);
                return;
            }
            case 60: {
                bookmarkEnd = new BookmarkEnd(getDocument());
                getStyles2().insertBookmarkEnd(bookmarkEnd);
                return;
            }
            case 123: {
                smartTagUri = "";
                customProperties = null;
                return;
            }
            case 124: {
                getStyles2().removeEmptyNode();
                return;
            }
            case 127: {
                customPropNamespace = "";
                customPropName = "";
                customPropValue = "";
                return;
            }
            case 0: {
                getState().createReader().clear();
                break;
            }
        }
    }

    @Override
    void end() throws Exception {
        switch (getState().getKeyword().getType()) {
            case 105: {
                if (getDocument().getBackgroundShape().getWrapType() == 0) {
                    getDocument().getBackgroundShape().setWrapType(3);
                    break;
                }
                break;
            }
            case 127: {
                if ("placeholder".equals(customPropName) || customProperties == null) {
                    return;
                }
                customProperties.addProperty(new CustomXmlProperty(customPropName, customPropNamespace, customPropValue));
            }
        }
    }

    @Override
    void handleNode(final TokenBuffer tokenBuffer) throws Exception {
        switch (getState().getKeyword().getType()) {
            case 123: {
                switch (XmlElementHandler.elementLookup.lookup(tokenBuffer.getName())) {
                    case 0: {
                        smartTagUri = owner.getStringAt(tokenBuffer.parseInt());
                        return;
                    }
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        return;
                    }
                    case 6: {
                        throw new IllegalStateException("Don't know how to handle \\xmlattr.");
                    }
                    case 7: {
                        owner.getObjectReader().push(new NameTypePair("", 126));
                        return;
                    }
                    case 8: {
                        owner.getObjectReader().push(new NameTypePair("\\factoidname", 125));
                        return;
                    }
                    default: {
                        owner.warnFormatted(tokenBuffer.getName());
                        return;
                    }
                }
            }
            case 59: {
                handleBookmarkAttribute(tokenBuffer);
                return;
            }
            case 60: {
                return;
            }
            case 127: {
                if ("\\xmlattrns".equals(tokenBuffer.getName())) {
                    customPropNamespace = owner.getStringAt(tokenBuffer.parseInt());
                    return;
                }
                break;
            }
            default: {
                this.dispatchElement(tokenBuffer);
                break;
            }
        }
    }

    @Override
    void visitNode(final TokenBuffer tokenBuffer) throws Exception {
        switch (this.getState().getKeyword().getType()) {
            case 59: {
                bookmarkStart.assignName(tokenBuffer.getText());
                break;
            }
            case 60: {
                bookmarkEnd.assignName(tokenBuffer.getText());
                break;
            }
            case 74: {
                owner.setPendingLabel(tokenBuffer.getText());
                break;
            }
            case 73: {
                owner.setLastText(tokenBuffer.getText());
                break;
            }
            case 77: {
                int int1;
                if ((int1 = NumberParser.tryParseInt(tokenBuffer.getText())) != Integer.MIN_VALUE) {
                    this.getStyles2().insertNode(new CommentRangeStart(this.getDocument(), int1));
                    break;
                }
                break;
            }
            case 78: {
                int int2;
                if ((int2 = NumberParser.tryParseInt(tokenBuffer.getText())) != Integer.MIN_VALUE) {
                    this.getStyles2().appendToCell(new CommentRangeEnd(this.getDocument(), int2));
                    break;
                }
                break;
            }
            case 100: {
                owner.addWarning(1, "Picture properties in an unexpected place, ignored");
                break;
            }
            case 125: {
                if (this.getState().getParent().getKeyword().getType() == 123) {
                    final SmartTag smartTag = new SmartTag(this.getDocument());
                    smartTag.setElement(tokenBuffer.getText());
                    smartTag.setUri(this.smartTagUri);
                    this.customProperties = smartTag.getProperties();
                    this.getStyles2().insertNode(smartTag);
                    break;
                }
                break;
            }
            case 126: {
                if (this.getState().getParent().getKeyword().getType() == 123) {
                    owner.addWarning(1, "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
                    break;
                }
                break;
            }
            case 128: {
                customPropName = tokenBuffer.getText();
                break;
            }
            case 129: {
                customPropValue = tokenBuffer.getText();
                break;
            }
            case 256: {
                final byte[] textBytes;
                if ((textBytes = tokenBuffer.getTextBytes()).length != 0) {
                    DocumentReader.load(owner.getDocument(), textBytes);
                    break;
                }
                owner.addWarning(1, "Empty themedata, ignored.");
                break;
            }
            case 258: {
                CustomXmlLoader.load(tokenBuffer.getTextBytes(), this.getDocument().getCustomXmlParts(), owner.getWarningCallback());
                break;
            }
            default: {
                this.appendText(tokenBuffer);
                break;
            }
        }
    }

    // Removes the last run of the current container if its text starts with the given character.
    private boolean trimTrailingChar(final char ch) {
        Node lastChild;
        if ((lastChild = this.getStyles2().getContainer().getLastChild()) == null || lastChild.getNodeType() != 26) {
            return false;
        }
        String text;
        if ((text = lastChild.getText()).charAt(0) != ch) {
            return false;
        }
        lastChild.remove();
        return true;
    }

    private boolean isTextCharAllowed(final char ch) {
        switch (ch) {
            case '\u0005': {
                return this.getState().getKeyword().getType() == 72;
            }
            default: {
                return true;
            }
        }
    }

    private void appendTextRun(final String text) throws Exception {
        this.getStyles2().insertText(text);
    }

    private void appendText(final TokenBuffer tokenBuffer) throws Exception {
        final String text = tokenBuffer.getText();
        int n = 0;
        for (final String s : StringUtil.split(text, XmlElementHandler.delimiters)) {
            if (!"".equals(s)) {
                this.appendTextRun(s);
                n += s.length();
            }
            if (text.length() <= n) {
                continue;
            }
            final char char1 = text.charAt(n++);
            if (!this.isTextCharAllowed(char1)) {
                continue;
            }
            this.getStyles2().insertSpecialChar(char1);
        }
    }

    @Override
    NodeExporter createChild(final NameTypePair nameTypePair) throws Exception {
        switch (nameTypePair.getType()) {
            case 0: {
                return new RtfRootHandler(this.owner);
            }
            case 59:
            case 60:
            case 73:
            case 74:
            case 77:
            case 78:
            case 87:
            case 100:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 256:
            case 258: {
                return this;
            }
            case 80: {
                return new FootnoteHandler(this.owner, this.trimTrailingChar('\u0002'));
            }
            case 72: {
                this.trimTrailingChar('\u0005');
                return new RtfCommentHandler(this.owner);
            }
            case 89: {
                return this.createShape();
            }
            case 90: {
                return this.attachShape(new GroupShape(this.getDocument()));
            }
            case 101: {
                return this.createShapeHandler();
            }
            case 103: {
                return this.createWrappedShape();
            }
            case 106: {
                return new OleObjectWriter(this.owner);
            }
            case 118: {
                return new RtfGenericHandler(this.owner);
            }
            case 130: {
                if (!this.hasAncestorOfType(130)) {
                    return new ConditionalHandler(this.owner, false);
                }
                return new SkipUnsupportedReader(this.owner);
            }
            case 131: {
                return new ConditionalHandler(this.owner, true);
            }
            case 132: {
                return new RtfTableHandler(this.owner);
            }
            case 232:
            case 233:
            case 234:
            case 235: {
                return new MathHandler(this.owner);
            }
            case 40: {
                return new FieldFlagsHandler(this.owner);
            }
            case 43: {
                return new FormFieldRtfHandler(this.owner);
            }
            case 52:
            case 53:
            case 54: {
                return new EditableRangeProcessor(this.owner);
            }
            case 55:
            case 56:
            case 57:
            case 58: {
                return new ColumnFieldHandler(this.owner);
            }
            case 236: {
                return new RtfObjectHandler(this.owner);
            }
            case 257: {
                return new SkipUnsupportedReader(this.owner);
            }
            case 138:
            case 139: {
                return new MathElementHandler2(this.owner);
            }
        }
        return null;
    }

    private boolean hasAncestorOfType(final int n) {
        for (RtfReaderState state = this.owner.getObjectReader().getCurrentState();
             state != null; state = state.getParent()) {
            if (state.getKeyword().getType() == 130) {
                return true;
            }
        }
        return false;
    }

    private NodeExporter createShape() {
        currentShape = new Shape(this.getDocument());
        switch (this.getState().getKeyword().getType()) {
            default: {
                return this.attachShape(currentShape);
            }
            case 105: {
                this.getDocument().attachBackgroundShape(currentShape);
                return new ShapeRtfWriter(this.owner, this.currentShape, true);
            }
        }
    }

    private NodeExporter attachShape(final ShapeBase shapeBase) {
        this.getStyles2().insertShape(shapeBase);
        applyDefaultPositioning(shapeBase);
        return new ShapeRtfWriter(this.owner, shapeBase, true);
    }

    private NodeExporter createShapeHandler() {
        currentShape = new Shape(this.getDocument());
        this.getStyles2().insertShape(currentShape);
        return new DrawingShapeReader(this.owner, currentShape);
    }

    private static void applyDefaultPositioning(final ShapeBase shapeBase) {
        if (!shapeBase.isTopLevel()) {
            return;
        }
        shapeBase.getProperties().setProperty(912, 0);
        shapeBase.getProperties().setProperty(914, 0);
    }

    private NodeExporter createWrappedShape() {
        switch (this.getState().getKeyword().getType()) {
            case 89:
            case 90: {
                break;
            }
            default: {
                currentShape = new Shape(this.getDocument());
                this.currentShape.setShapeType(75);
                this.currentShape.setWrapType(0);
                this.getStyles2().insertShape(this.currentShape);
                break;
            }
        }
        return new RtfPictureHandler(this.owner, this.currentShape, true);
    }

    final void flushStyles() throws Exception {
        this.styleHandler.flushMoves();
    }

    final void flushFields() throws Exception {
        this.styleHandler.flushDeletes();
    }

    @Override
    boolean isBlock() {
        return true;
    }

    protected XmlElementHandler(final RtfReaderContext rtfReaderContext) {
        super(rtfReaderContext);
        styleHandler = new CompareHandlerChain(rtfReaderContext);
        fieldHandler = new RtfFieldHandler(rtfReaderContext);
    }

    private CompareHandlerChain styleHandler;
    private RtfFieldHandler fieldHandler;
    private BookmarkStart bookmarkStart;
    private BookmarkEnd bookmarkEnd;
    private Shape currentShape;
    private String smartTagUri;
    private CustomXmlPropertyCollection customProperties;
    private String customPropNamespace;
    private String customPropName;
    private String customPropValue;
    private static char[] delimiters;
    private static final KeywordTable elementLookup;

    static {
        XmlElementHandler.delimiters = new char[0];
        elementLookup = new KeywordTable("", "\\xmlsdttregular", "", "", "", "", "\\xmlattr", "", "\\factoidname", "", "");
    }
}
