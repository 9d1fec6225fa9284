/*
 * Reads and writes a shape container (version 15, instance 0, type 0xF004) holding one required
 * properties record and a run of optional child records. readCore validates the header, then walks
 * the children in a fixed order, reading each optional one only when the next header matches its
 * template, except the client anchor, which is chosen by flags on the properties record. writeCore
 * emits the non-null children in that same order and back-patches the header length. Header values
 * read in are replaced on write: version, instance and type come from the template and length is
 * recomputed.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class SpContainer extends AbstractMlVisitor {
    private OfficeArtRecordHeader header = new OfficeArtRecordHeader();
    /**
     * Optional children are null until readCore finds them or a setter supplies one; writeCore
     * skips any left null.
     */
    private TextElementEnumerator shape = null;
    /**
     * The properties record is the only child created up front, and it is always read and always
     * written.
     */
    private OneEraCalendar shapeProperties = new OneEraCalendar();
    private ResourceTypes clientAnchor = null;
    private OfficeArtFOPT clientData = null;
    private OfficeArtSecondaryFOPT textData = null;
    private TertiaryFopt fopt = null;
    private ClientTextbox clientTextbox = null;
    private WebExtension webExtension = null;
    private OleObject oleObject = null;
    private ClientRecord clientRecord = null;
    private OfficeArtSecondaryFOPT secondaryTextData = null;
    private TertiaryFopt secondaryFopt = null;

    public OfficeArtRecordHeader getHeader() {
        return header;
    }

    public void setHeader(OfficeArtRecordHeader header) {
        this.header = header;
    }

    public TextElementEnumerator getShape() {
        return shape;
    }

    public void setShape(TextElementEnumerator shape) {
        this.shape = shape;
    }

    public OneEraCalendar getShapeProperties() {
        return shapeProperties;
    }

    public void setShapeProperties(OneEraCalendar shapeProperties) {
        this.shapeProperties = shapeProperties;
    }

    public ResourceTypes getClientAnchor() {
        return clientAnchor;
    }

    public void setClientAnchor(ResourceTypes clientAnchor) {
        this.clientAnchor = clientAnchor;
    }

    public OfficeArtFOPT getClientData() {
        return clientData;
    }

    public void setClientData(OfficeArtFOPT clientData) {
        this.clientData = clientData;
    }

    public OfficeArtSecondaryFOPT getTextData() {
        return textData;
    }

    public void setTextData(OfficeArtSecondaryFOPT textData) {
        this.textData = textData;
    }

    public TertiaryFopt getFopt() {
        return fopt;
    }

    public void setFopt(TertiaryFopt fopt) {
        this.fopt = fopt;
    }

    public ClientTextbox getClientTextbox() {
        return clientTextbox;
    }

    public void setClientTextbox(ClientTextbox clientTextbox) {
        this.clientTextbox = clientTextbox;
    }

    public WebExtension getWebExtension() {
        return webExtension;
    }

    public void setWebExtension(WebExtension webExtension) {
        this.webExtension = webExtension;
    }

    public OleObject getOleObject() {
        return oleObject;
    }

    public void setOleObject(OleObject oleObject) {
        this.oleObject = oleObject;
    }

    public ClientRecord getClientRecord() {
        return clientRecord;
    }

    public void setClientRecord(ClientRecord clientRecord) {
        this.clientRecord = clientRecord;
    }

    public OfficeArtSecondaryFOPT getSecondaryTextData() {
        return secondaryTextData;
    }

    public void setSecondaryTextData(OfficeArtSecondaryFOPT secondaryTextData) {
        this.secondaryTextData = secondaryTextData;
    }

    public TertiaryFopt getSecondaryFopt() {
        return secondaryFopt;
    }

    public void setSecondaryFopt(TertiaryFopt secondaryFopt) {
        this.secondaryFopt = secondaryFopt;
    }

    public static OfficeArtRecordHeaderMatcher createRecordHeader() {
        OfficeArtRecordHeaderMatcher template = new OfficeArtRecordHeaderMatcher();
        template.setVersion((short) 15);
        template.setInstance((short) 0);
        template.setType(0xF004);

        return template;
    }

    @Override
    protected void readCore(BinaryReader reader) {
        if (!OfficeArtRecordHeaderMatcher.matchesHeader(createRecordHeader(), reader)) {
            throw new FormatException2("'OfficeArtSpContainer' structure is not valid");
        }
        getHeader().read(reader);

        // The shape record is optional and checked first; without a match the stream goes straight
        // to the properties record.
        if (OfficeArtRecordHeaderMatcher.matchesHeader(TextElementEnumerator.newHeaderTemplate(), reader)) {
            setShape(new TextElementEnumerator());
            getShape().read(reader);
        }

        getShapeProperties().read(reader);

        // The anchor has no header check of its own: it is read only when isPatriarch is true and
        // isChild is false, so a patriarch that is also a child reads no anchor here.
        if (getShapeProperties().isPatriarch() && !getShapeProperties().isChild()) {
            setClientAnchor(new ResourceTypes());
            getClientAnchor().read(reader);
        }

        if (OfficeArtRecordHeaderMatcher.matchesHeader(OfficeArtFOPT.newHeaderTemplate(), reader)) {
            setClientData(new OfficeArtFOPT());
            getClientData().read(reader);
        }

        // The secondary and tertiary FOPT templates are each checked twice; the first match in
        // each pair fills textData or fopt, and a later match, after the client record check,
        // fills secondaryTextData or secondaryFopt.
        if (OfficeArtRecordHeaderMatcher.matchesHeader(OfficeArtSecondaryFOPT.newHeaderTemplate(), reader)) {
            setTextData(new OfficeArtSecondaryFOPT());
            getTextData().read(reader);
        }

        if (OfficeArtRecordHeaderMatcher.matchesHeader(TertiaryFopt.createRecordHeader(), reader)) {
            setFopt(new TertiaryFopt());
            getFopt().read(reader);
        }

        if (OfficeArtRecordHeaderMatcher.matchesHeader(ClientTextbox.newHeaderTemplate(), reader)) {
            setClientTextbox(new ClientTextbox());
            getClientTextbox().read(reader);
        }

        if (OfficeArtRecordHeaderMatcher.matchesHeader(WebExtension.newHeaderTemplate(), reader)) {
            setWebExtension(new WebExtension());
            getWebExtension().read(reader);
        }

        if (OfficeArtRecordHeaderMatcher.matchesHeader(OleObject.newHeaderTemplate(), reader)) {
            setOleObject(new OleObject());
            getOleObject().read(reader);
        }

        if (OfficeArtRecordHeaderMatcher.matchesHeader(ClientRecord.newHeaderTemplate(), reader)) {
            setClientRecord(new ClientRecord());
            getClientRecord().read(reader);
        }

        // Reached only after the textbox, web extension, OLE object and client record checks, so a
        // secondary FOPT matched here is the second one in the container.
        if (OfficeArtRecordHeaderMatcher.matchesHeader(OfficeArtSecondaryFOPT.newHeaderTemplate(), reader)) {
            setSecondaryTextData(new OfficeArtSecondaryFOPT());
            getSecondaryTextData().read(reader);
        }

        if (OfficeArtRecordHeaderMatcher.matchesHeader(TertiaryFopt.createRecordHeader(), reader)) {
            setSecondaryFopt(new TertiaryFopt());
            getSecondaryFopt().read(reader);
        }
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        setHeader(createRecordHeader().toRecordHeader());

        // Remembering where the header starts lets its length be patched once the children are
        // written.
        long currentPosition = writer.getStream().getPosition();
        getHeader().write(writer);

        if (getShape() != null) {
            getShape().write(writer);
        }

        getShapeProperties().write(writer);

        // A client anchor is written whenever set, without consulting the patriarch and child
        // flags; readCore reads one back only when those flags allow it.
        if (getClientAnchor() != null) {
            getClientAnchor().write(writer);
        }

        if (getClientData() != null) {
            getClientData().write(writer);
        }

        if (getTextData() != null) {
            getTextData().write(writer);
        }

        if (getFopt() != null) {
            getFopt().write(writer);
        }

        if (getClientTextbox() != null) {
            getClientTextbox().write(writer);
        }

        if (getWebExtension() != null) {
            getWebExtension().write(writer);
        }

        if (getOleObject() != null) {
            getOleObject().write(writer);
        }

        if (getClientRecord() != null) {
            getClientRecord().write(writer);
        }

        if (getSecondaryTextData() != null) {
            getSecondaryTextData().write(writer);
        }

        if (getSecondaryFopt() != null) {
            getSecondaryFopt().write(writer);
        }

        // Rewrite the 8-byte header now that the record length is known
        long newPosition = writer.getStream().getPosition();
        writer.getStream().setPosition(currentPosition);
        // Length excludes the 8 header bytes: a header at 0 with the stream ending at 120 records
        // 112.
        getHeader().setLength(newPosition - currentPosition - 8);
        getHeader().write(writer);
        // Seeking back to the end keeps later writes after this container instead of over its
        // children.
        writer.getStream().setPosition(newPosition);

    }
}
