/*
 * A linked OLE object, built either from an OleFormat with an optional payload or from an already
 * parsed PropertyRecord plus the user type, two ints and presentation data that follow it. write
 * emits the same layout.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class OleLinkObject extends OleDataObject {
    private String sourceFullName;
    private String sourceItem;
    private String userType;
    private boolean autoUpdate;
    private PresentationObject oleData;

    OleLinkObject(OleFormat oleFormat, byte[] payload) throws Exception {
        this.progId = oleFormat.getProgId();
        this.sourceFullName = oleFormat.getSourceFullName();
        this.sourceItem = oleFormat.getSourceItem();
        this.autoUpdate = oleFormat.getAutoUpdate();
        // A null payload gives a StyleOpWriter as the data object. userType is not assigned on
        // this path, so it is null when written.
        this.oleData = payload != null ? new ByteBackedObject(payload) : new StyleOpWriter();
    }

    OleLinkObject(PropertyRecord header, BaseReader reader) throws Exception {
        this.progId = header.getFirstValue();
        this.sourceFullName = header.getSecondValue();
        this.sourceItem = header.getThirdValue();

        this.userType = LevelHelper.readUserType(reader);
        reader.readInt();
        // The first int is discarded and write emits 0 for it. For the second, only 0 reads as
        // auto-update; write emits 0 or 2, and any other nonzero value also reads as false.
        this.autoUpdate = reader.readInt() == 0;
        this.oleData = PresentationObject.create(reader);
    }

    @Override
    final void write(ByteSink writer) throws Exception {
        PropertyRecord props = new PropertyRecord(2, this.progId, this.sourceFullName, this.sourceItem);
        props.write(writer);
        LevelHelper.writeUserType(writer, this.userType);
        writer.writeInt(0);
        writer.writeInt(this.autoUpdate ? 0 : 2);
        this.oleData.load(writer);
    }

    @Override
    final int getOleType() {
        return 2;
    }

    final String getSourceFullName() {
        return this.sourceFullName;
    }

    final String getSourceItem() {
        return this.sourceItem;
    }
}
