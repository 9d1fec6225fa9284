/*
 * Container exposing four typed sub-records, each reached through an ExternalObjectContainer2
 * child found by name. Each getter caches its result. On a miss it takes the external object's
 * data or, when isCreatable allows, builds a new XmlElementBase child holding a NamedStringAtom
 * and a fresh record marked modified. The four cache fields are independent, so each getter does
 * its own lookup on first use.
 */
package com.belvovio.signature.internal.ppt.records;

public class ItemHolder extends ContainerRecord {

    private SlideContainer mainStream;
    private DrawingGroupRecords summaryStream;
    private ChildRecordHolder directory;
    private TypeFilteredObjectRecord compObj;

    public final SlideContainer getMainStream() {
        // A cached record is returned without another lookup, so later changes to the children are
        // not seen here.
        if (this.mainStream != null) {
            return this.mainStream;
        }
        ExternalObjectContainer2 external = findByName("");
        if (external != null) {
            // The data is cast to SlideContainer, so the entry found must hold one.
            this.mainStream = (SlideContainer) external.getExternalObjectData();
        } else if (isCreatable()) {
            external = new XmlElementBase();
            // The new container is parented and added to this holder first. It then receives the
            // name atom and, after it, the record, giving the nesting holder, container, name
            // atom, record.
            external.setParent(this);
            getChildren().addItem(external);
            NamedStringAtom name = new NamedStringAtom("", (short) 0);
            name.setParent(external);
            external.getChildren().addItem(name);
            this.mainStream = new SlideContainer();
            this.mainStream.setModified(true);
            this.mainStream.setParent(external);
            external.getChildren().addItem(this.mainStream);
        }
        return this.mainStream;
    }

    public final DrawingGroupRecords getSummaryStream() {
        if (this.summaryStream != null) {
            return this.summaryStream;
        }
        ExternalObjectContainer2 external = findByName("");
        if (external != null) {
            // Same lookup and creation pattern as getMainStream, with the data cast to
            // DrawingGroupRecords.
            this.summaryStream = (DrawingGroupRecords) external.getExternalObjectData();
        } else if (isCreatable()) {
            external = new XmlElementBase();
            external.setParent(this);
            getChildren().addItem(external);
            NamedStringAtom name = new NamedStringAtom("", (short) 0);
            name.setParent(external);
            external.getChildren().addItem(name);
            this.summaryStream = new DrawingGroupRecords();
            this.summaryStream.setModified(true);
            this.summaryStream.setParent(external);
            external.getChildren().addItem(this.summaryStream);
        }
        return this.summaryStream;
    }

    public final ChildRecordHolder getDirectory() {
        if (this.directory != null) {
            return this.directory;
        }
        ExternalObjectContainer2 external = findByName("");
        if (external != null) {
            // Same pattern, cast to ChildRecordHolder.
            this.directory = (ChildRecordHolder) external.getExternalObjectData();
        } else if (isCreatable()) {
            external = new XmlElementBase();
            external.setParent(this);
            getChildren().addItem(external);
            NamedStringAtom name = new NamedStringAtom("", (short) 0);
            name.setParent(external);
            external.getChildren().addItem(name);
            this.directory = new ChildRecordHolder();
            this.directory.setModified(true);
            this.directory.setParent(external);
            external.getChildren().addItem(this.directory);
        }
        return this.directory;
    }

    public final TypeFilteredObjectRecord getCompObj() {
        if (this.compObj != null) {
            return this.compObj;
        }
        ExternalObjectContainer2 external = findByName("");
        if (external != null) {
            // Same pattern, cast to TypeFilteredObjectRecord.
            this.compObj = (TypeFilteredObjectRecord) external.getExternalObjectData();
        } else if (isCreatable()) {
            external = new XmlElementBase();
            external.setParent(this);
            getChildren().addItem(external);
            NamedStringAtom name = new NamedStringAtom("", (short) 0);
            name.setParent(external);
            external.getChildren().addItem(name);
            this.compObj = new TypeFilteredObjectRecord();
            this.compObj.setModified(true);
            this.compObj.setParent(external);
            external.getChildren().addItem(this.compObj);
        }
        return this.compObj;
    }

    public final ExternalObjectContainer2 getRawItem() {
        // Returns the looked-up entry itself, without caching or creating one; the result may be
        // null.
        return findByName("");
    }
}
