/*
 * Builds a Shape carrying OLE data from RTF object groups as the reader walks them, reacting in
 * process and end to the current context type. On 106 the shape is created or prepared at the
 * start and, at the end, loses its OLE properties if neither a link nor storage turned up. On 109
 * the object is placed either as the shape itself or as a field whose code run and separator carry
 * the storage. handleNode maps object control words onto size, type and link settings, visitNode
 * reads the ProgId text and the binary object data, and createChild keeps most nested groups on
 * this same writer, all sharing one shape.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

/**
 * Unless a shape is passed in, shape stays null until ensureShape runs on a 106 context, so every
 * handler that touches the shape relies on that event coming first.
 */
final class OleObjectWriter extends XmlElementHandler implements StreamFactory {
    private Shape shape;
    /**
     * True when this writer makes its own shape; only such shapes are created in ensureShape,
     * inserted by writeOleObject for link types 0 and 1, and line-finished afterwards.
     */
    private boolean createdShape;
    /**
     * True from the start to the end of a 109 context, which lets hasOleFormat forward attributes
     * during that span.
     */
    private boolean inOleWrite;
    /**
     * Consulted only in handleNode's default branch; attributes it matches are swallowed instead
     * of reaching the base handler.
     */
    private FormatHandler2 attributeFilter;
    /**
     * handleNode switches on the position in this table, so reordering it changes the action of
     * each control word: "\\objocx" is index 0 and "\\rsltmerge" index 19.
     */
    private static final KeywordTable oleKeywords = new KeywordTable(
        "\\objocx", "\\objlink", "\\objautlink", "\\objw", "\\objh", 
        "\\rsltbmp", "\\rslttxt", "\\rslthtml", "\\rsltrtf", "\\rsltpict", 
        "\\objsetsize", "\\objalign", "\\objtransy", "\\objcropt", "\\objcropb", 
        "\\objcropl", "\\objcropr", "\\objscalex", "\\objscaley", "\\rsltmerge");

    OleObjectWriter(RtfReaderContext context) {
        super(context);
        this.createdShape = true;
        this.attributeFilter = new FormatHandler2(context, this);
    }

    OleObjectWriter(RtfReaderContext context, Shape shape) {
        super(context);
        this.shape = shape;
        this.createdShape = false;
        this.attributeFilter = new FormatHandler2(context, this);
    }

    @Override
    final void process(RtfAttribute attr) throws Exception {
        switch (this.getContext().getType()) {
            case 106:
                this.ensureShape();
                break;
            case 109:
                this.writeOleObject();
                break;
            default:
                super.process(attr);
                break;
        }
    }

    @Override
    final void end() throws Exception {
        switch (this.getContext().getType()) {
            case 106:
                this.writeUnlinkedOle();
                break;
            case 109:
                this.endOleObject();
                break;
            default:
                super.end();
                break;
        }
    }

    /**
     * A new shape starts with wrap type 0; a shape type already set on the shape is kept and only
     * an unset one falls back to -2.
     */
    private void ensureShape() {
        if (this.createdShape) {
            this.shape = new Shape(this.getDocument());
            this.shape.setWrapType(0);
        }
        if (!this.shape.isShapeTypeSet())
            this.shape.setShapeType(-2);
    }

    private void writeOleObject() throws Exception {
        this.inOleWrite = true;
        // A linked object lacking property 4118 is forced to link type 3, overriding any type
        // chosen earlier by a \rslt keyword.
        if (this.shape.getOleFormat().isLink() && !this.shape.getProperties().hasProperty(4118))
            this.shape.getOleFormat().setLinkType(3);
        // Types 0 and 1 place the shape itself, and only when this writer created it; types 2 to 4
        // open a field that endOleObject closes; any other type throws.
        switch (this.shape.getOleFormat().getLinkType()) {
            case 0:
            case 1:
                if (this.createdShape) getStyles2().insertShape(this.shape);
                break;
            case 2:
            case 3:
            case 4:
                getStyles2().startField();
                // The field code has its double quotes stripped and a trailing space added, so a
                // code A "b" c becomes the run text A b c followed by a space.
                String text = StringUtil.format("{0} ", OleLinkField.toFieldCode(this.shape.getOleFormat()).replace("\"", ""));
                getStyles2().insertNode(new Run(this.getDocument(), text, this.getLayoutContext().getCurrentRunStyle()));
                getStyles2().insertFieldSeparator((OleObjectImpl) this.shape.getOleFormat().getStorage());
                break;
            default:
                throw OleObjectWriter.createLinkTypeError(this.shape.getOleFormat().getLinkType());
        }
    }

    /**
     * Mirrors writeOleObject: the line is finished only for a shape created here while the current
     * container is a ShapeBase, and each field opened for types 2 to 4 is closed.
     */
    private void endOleObject() throws Exception {
        this.inOleWrite = false;
        switch (this.shape.getOleFormat().getLinkType()) {
            case 0:
            case 1:
                if (this.createdShape && getStyles2().getContainer() instanceof ShapeBase)
                    getStyles2().finishLine();
                break;
            case 2:
            case 3:
            case 4:
                getStyles2().endField();
                break;
            default:
                throw OleObjectWriter.createLinkTypeError(this.shape.getOleFormat().getLinkType());
        }
    }

    /**
     * Only 2 and 5 get names; every other value reports "Default", so 7 yields the message
     * "Unexpected OleLinkType value Default.".
     */
    private static IllegalStateException createLinkTypeError(int linkType) {
        String linkTypeName = "Default";
        switch (linkType) {
            case 2:
                linkTypeName = "Html";
                break;
            case 5:
                linkTypeName = "Unicode";
                break;
        }
        return new IllegalStateException(StringUtil.format("Unexpected OleLinkType value {0}.", linkTypeName));
    }

    /**
     * Runs at the end of a 106 context: an object that is neither linked nor given storage by
     * writeOleData gets shape type 75 and has eight property keys removed.
     */
    private void writeUnlinkedOle() throws Exception {
        if (!this.shape.getOleFormat().isLink() && this.shape.getOleFormat().getStorage() == null) this.clearOleProperties();
    }

    private void clearOleProperties() {
        this.shape.setShapeType(75);
        this.shape.getProperties().remove(4116);
        this.shape.getProperties().remove(4119);
        this.shape.getProperties().remove(826);
        this.shape.getProperties().remove(4118);
        this.shape.getProperties().remove(4112);
        this.shape.getProperties().remove(4114);
        this.shape.getProperties().remove(4115);
        this.shape.getProperties().remove(267);
    }

    @Override
    final void handleNode(RtfAttribute attr) throws Exception {
        // Names absent from the table fall to the default branch; matched names set the shape
        // type, link type, source name or size.
        switch (OleObjectWriter.oleKeywords.indexOf(attr.getName())) {
            case 0:
                this.shape.setShapeType(201);
                break;
            // The \rslt keywords at indexes 5 to 9 each choose a link type, and a later one
            // overwrites an earlier choice.
            case 7:
                this.shape.getOleFormat().setLinkType(2);
                break;
            case 5:
                this.shape.getOleFormat().setLinkType(1);
                break;
            case 6:
                this.shape.getOleFormat().setLinkType(4);
                break;
            case 8:
                this.shape.getOleFormat().setLinkType(3);
                break;
            case 9:
                this.shape.getOleFormat().setLinkType(0);
                break;
            // A one-space source name is set as a placeholder; writeOleData replaces it with the
            // real path when link data supplies one.
            case 1:
                this.shape.getOleFormat().setSourceFullName(" ");
                break;
            case 2:
                this.shape.getOleFormat().setSourceFullName(" ");
                this.shape.getOleFormat().setAutoUpdate(true);
                break;
            case 3: {
                // size is given in twips
                int width = attr.parseInt();
                // For example \objw1440 gives a width of 72.0.
                this.shape.setWidth(width / 20.0);
                break;
            }
            case 4: {
                int height = attr.parseInt();
                this.shape.setHeight(height / 20.0);
                break;
            }
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            // Keywords at indexes 10 to 19 are only reported as unsupported and leave the shape
            // unchanged.
            case 19: this.owner.warnUnsupportedElement(attr.getName()); break;
            default:
                // Other attributes reach the base handler only while a format exists or a 109
                // context is open, and only if attributeFilter does not claim them.
                if (this.hasOleFormat() && !this.isFilteredAttribute(attr))
                    super.handleNode(attr);
                break;
        }
    }

    private boolean isFilteredAttribute(RtfAttribute attr) throws Exception { return this.attributeFilter.matches(attr); }

    /**
     * True throughout a 109 context even if the format getter returns null.
     */
    private boolean hasOleFormat() { return this.inOleWrite || this.shape.getOleFormat() != null; }

    @Override
    final void visitNode(RtfAttribute attr) throws Exception {
        // Text of a 108 context is the object data; 107 text becomes the ProgId, overwriting any
        // earlier value, and writeOleData then keeps it rather than the ProgId found in the data.
        switch (this.getContext().getType()) {
            case 108:
                this.writeOleData(attr);
                break;
            case 107:
                this.shape.getOleFormat().setProgId(attr.getText());
                break;
            case 262:
            case 263:
            case 264:
                this.owner.warnUnsupportedElement(this.getContext().getName());
                break;
            default:
                // Before other text is handed on, finishEmbeddedOle ends the current line when
                // inside a 109 context with link type 0 and a shape created here.
                if (this.hasOleFormat()) {
                    this.finishEmbeddedOle();
                    super.visitNode(attr);
                }
                break;
        }
    }

    private void finishEmbeddedOle() {
        if (this.getContext().getType() == 109 && (this.shape.getOleFormat().getLinkType() == 0 && this.createdShape))
            getStyles2().finishLine();
    }

    /**
     * Parses the bytes with the default encoding; if tryRead returns null the shape is left
     * untouched. An OLE type of 2 is a link, so only its source name and item are copied and no
     * storage is built. Otherwise the content is opened as compound storage when
     * CompoundStorage.hasSignature accepts it, else wrapped by LevelHelper using the ProgId, which
     * is why the ProgId is settled first. The storage gets a fresh id from the owner, and for
     * linked formats link info found in it replaces the source name and item.
     */
    private void writeOleData(RtfAttribute attr) throws Exception {
        byte[] data = attr.getTextBytes();
        MemoryStream2 stream = new MemoryStream2(data);
        BaseReader reader = new BaseReader(stream, TextEncoding.defaultEncoding());
        OleDataObject obj = OleDataObject.tryRead(reader);
        if (obj == null) return;
        if (StringUtil2.isNullOrEmpty(this.shape.getOleFormat().getProgId()))
            this.shape.getOleFormat().setProgId(obj.getProgId());
        if (obj.getOleType() == 2) {
            OleLinkObject linkObject = (OleLinkObject) obj;
            this.shape.getOleFormat().setSourceFullName(linkObject.getSourceFullName());
            this.shape.getOleFormat().setSourceItem(linkObject.getSourceItem());
            return;
        }
        BinaryPart part = (BinaryPart) obj;
        byte[] signature = part.getContent();
        OleStorage storage;
        boolean hasSignature = CompoundStorage.hasSignature(signature, 4);
        if (hasSignature) {
            CompoundStorage compoundStorage = new CompoundStorage(new MemoryStream2(signature));
            storage = compoundStorage.getStorage();
        }
        else { storage = LevelHelper.createStorage(this.shape.getOleFormat().getProgId(), signature); }
        this.shape.getOleFormat().setObject(new OleObjectImpl(this.owner.nextId(), storage));
        LinkInfoRecord linkInfo;
        hasSignature = this.shape.getOleFormat().isLink();
        if (hasSignature && (linkInfo = LinkInfoRecord.fromDocument(storage)) != null) {
            this.shape.getOleFormat().setSourceFullName(linkInfo.getPath());
            this.shape.getOleFormat().setSourceItem(linkInfo.getFragment());
        }
    }

    @Override
    final NodeExporter createChild(RtfElement element) throws Exception {
        switch (element.getType()) {
            case 107:
            case 109:
            case 262:
            case 263:
            case 264: return this;
            case 108: return this.getContext().getType() == 106 ? this : null;
            case 103: return new RtfPictureHandler(this.owner, this.shape);
            default: return super.createChild(element);
        }
    }

    @Override
    public final AttrSet createReader() { return this.shape.getRunAttributes(); }

    @Override
    public final ParagraphAttributes createWriter() { return null; }
}
