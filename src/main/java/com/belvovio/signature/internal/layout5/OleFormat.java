/*
 * Exposes a shape's OLE properties by reading and writing numbered attributes through a
 * ShapeAttributeAccessor. Attribute 4112 holds the embedding host; saving, suggested names, class
 * id, prog id and control lookup all go through it, and getOleControl can replace a raw
 * OleObjectImpl host with a control parsed from its storage. Link state comes from attribute 4114
 * and from a package that is parsed lazily from the host's native data and cached until
 * setOleObjectHost clears it. The icon caption combines the icon flag in attribute 826, icon bytes
 * cached from attribute 4102 and the host's native data.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

import java.io.OutputStream;
import java.util.UUID;

public class OleFormat {

    private ShapeAttributeAccessor shape;
    /**
     * Built once from attribute 4102 on the first getIconData call and kept afterwards, even when
     * it is invalid.
     */
    private OleIconData iconData;
    /**
     * Cleared by setOleObjectHost so a new host's package is parsed again.
     */
    private OlePackage cachedPackage;

    OleFormat(ShapeAttributeAccessor shape) {
        this.shape = shape;
    }

    /**
     * Content goes to memory first and is rewound to position 0 so the copy starts at the
     * beginning; if writeToStream throws, nothing reaches the caller's stream.
     */
    public void save(OutputStream stream) throws Exception {
        MemoryStream2 writer = new MemoryStream2();
        writeToStream(writer);
        writer.setPosition(0L);
        ListUtil.copy(writer, stream);
    }

    /**
     * Checks run in order: null writer, then linked object, then missing host; only after all
     * three is the host asked to write.
     */
    private void writeToStream(XmlInput writer) throws Exception {
        if (writer == null) {
            throw new NullPointerException("Value cannot be null."
                    + "\r\nParameter name: stream");
        }

        if (isLink()) {
            throw new IllegalStateException("This OLE object is linked, and cannot be saved. Only embedded OLE objects can be saved.");
        }

        OleEmbedding2 host = getOleObjectHost();
        if (host == null) {
            throw new IllegalStateException("There is no OLE or OOXML object for saving.");
        }

        host.saveForUser(writer, this.shape);
    }

    public void save(String filename) throws Exception {
        XmlInput writer = ObjectUtil.openFile(filename);
        try {
            writeToStream(writer);
        } finally {
            // Closed in finally so the file is released even when writing fails.
            writer.close();
        }
    }

    /**
     * Gives null when the host is not an OleObjectImpl.
     */
    private MemoryStream2 findStream(String path) {
        if (getOleObject() != null) {
            OleStorage file = getOleObject().getCompoundFile();
            return file.findStream(path);
        }
        return null;
    }

    public byte[] getOleEntry(String path) {
        return findStream(path).toByteArray();
    }

    public byte[] getRawData() throws Exception {
        if (getOleObject() == null) {
            return null;
        }

        // Serialises the host's whole compound file through CompoundStorage into memory; the
        // method returns null when there is no OleObjectImpl host.
        CompoundStorage compoundStorage = new CompoundStorage(
                getOleObject().getCompoundFile());

        MemoryStream2 memory = new MemoryStream2();
        compoundStorage.writeTo(memory);
        return memory.toByteArray();
    }

    final void setOleIcon(boolean value) {
        setShapeAttrIfChanged(826, value);
    }

    /**
     * Sets the icon flag from the object-info record's special flag. Checked exceptions are
     * wrapped in RuntimeException because setOleObjectHost, which calls this, declares none.
     */
    private void updateOleIcon() {
        try {
            if (getOleObject() != null) {
                ObjInfoRecord rec = ObjInfoRecord.load(getOleObject().getCompoundFile());
                if (rec != null) {
                    setOleIcon(rec.hasSpecialFlag());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Object getShapeAttr(int attrId) {
        return shape.fetchShapeAttr(attrId);
    }

    private void setShapeAttrIfChanged(int attrId, Object value) {
        // Compares with DefaultStyle's value for attribute 826 and writes 826 only when they
        // differ, so a value equal to that default leaves the stored attribute as it was.
        if (!(value.equals(DefaultStyle.getValue(826)))) {
            shape.setShapeAttr(826, value);
        }
    }

    private void setShapeAttr(int attrId, Object value) {
        shape.setShapeAttr(attrId, value);
    }

    public String getIconCaption() throws Exception {
        // Without the icon flag, the caption is empty.
        if (getOleIcon()) {
            // Valid icon data with a non-null caption takes precedence; otherwise the host's
            // native data is read as a string.
            if (getIconData() != null && getIconData().isValid()) {
                if (getIconData().getCaption() != null) {
                    return getIconData().getCaption();
                }
            }

            OleObjectImpl oleObject = ObjectUtil.as(getOleObjectHost(), OleObjectImpl.class);
            if (oleObject != null && oleObject.hasNativeData()) {
                return oleObject.readNativeDataAsString();
            }
        }

        return "";
    }

    public String getSuggestedExtension() throws Exception {
        OleEmbedding2 host = getOleObjectHost();
        if (host != null) {
            return host.getExtensionForUser(getProgId());
        }
        return "";
    }

    public String getSuggestedFileName() throws Exception {
        OleEmbedding2 host = getOleObjectHost();
        if (host != null) {
            return host.getFileNameForUser();
        }
        return "";
    }

    public String getProgId() {
        OleEmbedding2 host = getOleObjectHost();
        // Forms controls derive the prog id from their class id, so for them the value set through
        // setProgId in attribute 4113 is not what this returns.
        if (host != null && host.isForms2OleControlInternal()) {
            return Forms2OleControl.getProgIdByClsid(host.getClsidInternal());
        }
        return (String) getShapeAttr(4113);
    }

    public void setProgId(String value) {
        ObjectUtil.requireNonNull(value, "value");
        setShapeAttr(4113, value);
    }

    public boolean isLink() throws Exception {
        // Any non-empty source name, from the attribute or from a linked package, marks the object
        // as a link.
        return !StringUtil2.isNullOrEmpty(getSourceFullName());
    }

    public String getSourceFullName() throws Exception {
        String sourceFullName = (String) getShapeAttr(4114);
        // The package's file name replaces the attribute only when the attribute is non-empty and
        // the package is itself a link.
        if (!StringUtil2.isNullOrEmpty(sourceFullName)) {
            if (getOlePackage() != null && getOlePackage().isLink()) {
                sourceFullName = getOlePackage().getFileName();
            }
        }
        return sourceFullName;
    }

    public void setSourceFullName(String value) {
        ObjectUtil.requireNonNull(value, "value");
        setShapeAttr(4114, value);
    }

    public String getSourceItem() {
        return (String) getShapeAttr(4115);
    }

    public void setSourceItem(String value) {
        ObjectUtil.requireNonNull(value, "value");
        setShapeAttr(4115, value);
    }

    public boolean getAutoUpdate() {
        return ((Boolean) getShapeAttr(4116)).booleanValue();
    }

    public void setAutoUpdate(boolean value) {
        setShapeAttr(4116, value);
    }

    public boolean getOleIcon() {
        return ((Boolean) getShapeAttr(826)).booleanValue();
    }

    public boolean isLocked() {
        return ((Boolean) getShapeAttr(4117)).booleanValue();
    }

    public void isLocked(boolean value) {
        setShapeAttr(4117, value);
    }

    final ClassId getClassId() {
        OleEmbedding2 host = getOleObjectHost();
        if (host != null) {
            return new ClassId(host.getClsidInternal());
        }
        // With no host, the empty class id is returned instead of null.
        return ClassId.EMPTY;
    }

    public UUID getClsid() {
        return ClassId.toUuid(getClassId());
    }

    public OlePackage getOlePackage() throws Exception {
        // The package is built only when the prog id equals the package format's prog id and the
        // host is an OleObjectImpl; in every other case null is returned and the checks run again
        // on the next call.
        if (cachedPackage == null) {
            if (StringUtil.areEqual(getProgId(), OfficeFileFormat.getPackageFormat().progId)) {
                if (getOleObjectHost() instanceof OleObjectImpl) {
                    OleObjectImpl oleObject = (OleObjectImpl) getOleObjectHost();
                    // Cached before loading, so a host without native data still gets an unloaded
                    // package object.
                    this.cachedPackage = new OlePackage((OleObjectImpl) oleObject);

                    Ole10NativeProperty packageData = Ole10NativeProperty.read(oleObject.getCompoundFile());
                    if (packageData != null) {
                        // Package bytes are read with code page 1251.
                        TextEncoding encoding = TextEncoding.forCodePage(1251);
                        MemoryStream2 stream = new MemoryStream2(packageData.getData());
                        try {
                            BaseReader reader = new BaseReader(stream, encoding);
                            try {
                                cachedPackage.load(reader);
                            } finally {
                                // The reader is closed before its backing stream, both in finally
                                // blocks, so they are released even if load fails.
                                reader.close();
                            }
                        } finally {
                            stream.close();
                        }
                    }
                }
            }
        }
        return cachedPackage;

    }

    public OleControl getOleControl() throws Exception {
        OleEmbedding2 host = getOleObjectHost();
        // A host that is already a control is returned directly.
        OleControl control = ObjectUtil.as(host, OleControl.class);
        if (control != null) {
            return control;
        }

        OleObjectImpl oleObject = ObjectUtil.as(host, OleObjectImpl.class);
        if (oleObject != null) {
            control = OleControl.createControl(oleObject.getCompoundFile());
            if (control != null) {
                // A control parsed from raw storage replaces the host in attribute 4112, so later
                // calls return it directly; this writes the attribute itself and does not clear
                // the cached package or refresh the icon as setOleObjectHost does.
                setShapeAttr(4112, control);
            }
            return control;
        }

        return null;
    }

    final OleEmbedding2 getOleObjectHost() {
        return (OleEmbedding2) getShapeAttr(4112);
    }

    final void setOleObjectHost(OleEmbedding2 value) {
        // Null is rejected before any state changes.
        if (value == null) {
            throw new NullPointerException("Value cannot be null."
                    + "\r\nParameter name: value");
        }
        setShapeAttr(4112, value);
        // Clearing the cache makes getOlePackage parse the new host, and the icon flag is then
        // refreshed from the new host's object-info record.
        cachedPackage = null;
        updateOleIcon();
    }

    final OleObjectImpl getOleObject() {
        return ObjectUtil.as(getOleObjectHost(), OleObjectImpl.class);
    }

    final OleEmbeddedObject getPictureData() {
        return ObjectUtil.as(getOleObjectHost(), OleEmbeddedObject.class);
    }

    final void setDisplayAspect(int value) {
        setShapeAttr(267, Integer.valueOf(value));
    }

    final int getLinkUpdateMode() {
        return (Integer) getShapeAttr(4118);
    }

    final void setLinkUpdateMode(int value) {
        setShapeAttr(4118, value);
    }

    final boolean isLinkWithoutObject() throws Exception {
        // True for a link whose shape has no host.
        return isLink() && getOleObjectHost() == null;
    }

    final boolean hasLinkPackage() throws Exception {
        // False only for a link that has no package; anything that is not a link gives true.
        return !(isLink() && getOlePackage() == null);
    }

    final int getLinkType() {
        return (Integer) getShapeAttr(4119);
    }

    final void setLinkType(int value) {
        setShapeAttr(4119, value);
    }

    private OleIconData getIconData() throws Exception {
        if (iconData == null) {
            // The bytes are read once; an invalid result is kept, so later calls return null
            // without reading them again.
            byte[] value = (byte[]) shape.getDirectShapeAttr(4102);
            iconData = new OleIconData(value);
        }
        return iconData.isValid() ? iconData : null;
    }
}
