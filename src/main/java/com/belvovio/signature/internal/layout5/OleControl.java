/*
 * Reads and writes OLE controls kept in compound storage. createControl returns null unless the
 * object-info record has flag bit 0x1000 set. Otherwise it takes the stored name property as the
 * control name and picks a subclass by finding the storage's class id in clsidTable; the table
 * position selects the switch case. getOleObject either reuses the storage the control came from,
 * rewriting only the name property, or builds a new storage from the overridable class id, user
 * type and prog id, a default object-info record, the name and the subclass content from
 * writeStorage.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

/*
 *  Represents OLE control
 */ 
public class OleControl implements OleEmbedding2 {

    /**
     * Name written as the name property by getOleObject; for controls made by createControl it
     * starts as the name read by readProgId.
     */
    private String controlName;
    /**
     * Starts as a candidate from UniqueIdGenerator and can be replaced through setId.
     */
    private int objectId;

    /**
     * Storage the control was read from; while it is non-null, getOleObject reuses it instead of
     * building a new one.
     */
    private OleStorage oleStorage;

    /**
     * These constants also fill clsidTable, where each position must stay in step with a case
     * label in createControl.
     */
    protected static final String HTML_SELECT_CLSID = "5512d122-5cc6-11cf-8d67-00aa00bdce1d";
    protected static final String HTML_SUBMIT_BUTTON_CLSID = "5512d110-5cc6-11cf-8d67-00aa00bdce1d";
    protected static final String HTML_HIDDEN_CLSID = "5512d11c-5cc6-11cf-8d67-00aa00bdce1d";
    protected static final String HTML_TEXT_CLSID = "5512d11a-5cc6-11cf-8d67-00aa00bdce1d";

    protected static final String OPTION_BUTTON_CONTROL_CLSID = "8bd21d50-ec42-11ce-9e0d-00aa006002f3";
    protected static final String LABEL_CONTROL_CLSID = "978c9e23-d4b0-11ce-bf2d-00aa003f40d0";
    protected static final String TEXT_BOX_CONTROL_CLSID = "8bd21d10-ec42-11ce-9e0d-00aa006002f3";
    protected static final String CHECK_BOX_CONTROL_CLSID = "8bd21d40-ec42-11ce-9e0d-00aa006002f3";
    protected static final String TOGGLE_BUTTON_CONTROL_CLSID = "8bd21d60-ec42-11ce-9e0d-00aa006002f3";
    protected static final String SPIN_BUTTON_CONTROL_CLSID = "79176fb0-b7f2-11ce-97ef-00aa006d2776";
    protected static final String COMBO_BOX_CONTROL_CLSID = "8bd21d30-ec42-11ce-9e0d-00aa006002f3";
    protected static final String COMMAND_BUTTON_CONTROL_CLSID = "d7053240-ce69-11cd-a777-00dd01143c57";
    protected static final String IMAGE_CONTROL_CLSID = "4c599241-6926-101b-9992-00000b65c6f9";
    protected static final String SCROLL_BAR_CONTROL_CLSID = "dfd181e0-5e2f-11ce-a449-00aa004a803d";
    protected static final String TAB_STRIP_CONTROL_CLSID = "eae50eb0-4a62-11ce-bed6-00aa00611080";
    protected static final String LIST_BOX_CONTROL_CLSID = "8bd21d20-ec42-11ce-9e0d-00aa006002f3";
    protected static final String FORM_CONTROL_CLSID = "c62a69f0-16dc-11ce-9e98-00aa00574a4f";
    protected static final String FRAME_CONTROL_CLSID = "6e182020-f460-11ce-9bcd-00aa00608e01";
    protected static final String MULTI_PAGE_CONTROL_CLSID = "46e31370-3f7a-11ce-bed6-00aa00611080";

    /**
     * Every subclass built by createControl passes the stored name through here, so each new
     * control gets a freshly generated id.
     */
    OleControl(String name) {
        controlName = name;
        objectId = UniqueIdGenerator.generateCandidate();
    }

    static OleControl createControl(OleStorage storage) throws Exception {
        if (!hasControlFlag(storage)) {
            return null;
        }

        // The name is read before the class lookup, so every branch, the default included,
        // receives it.
        String progId = readProgId(storage);
        final String klass = storage.getClassId().toString();
        OleControl control;

        // The case numbers are positions in clsidTable, so reordering that table changes which
        // subclass each id yields. For example, LABEL_CONTROL_CLSID sits at position 6, so case 6
        // builds OleFormControl2. An index with no case label goes to the default branch.
        switch (clsidTable.indexOf(klass)) {
            // Microsoft Forms 2.0
            case 5: // OPTION_BUTTON_CONTROL_CLSID
                control = new OleControl2(progId);
                break;
            case 6: // LABEL_CONTROL_CLSID
                control = new OleFormControl2(progId);
                break;
            case 7: // TEXT_BOX_CONTROL_CLSID
                control = new OleControlEntry(progId);
                break;
            case 8: // CHECK_BOX_CONTROL_CLSID
                control = new EmbeddedControl(progId);
                break;
            case 9: // TOGGLE_BUTTON_CONTROL_CLSID
                control = new OleObjectRecord(progId);
                break;
            case 10: // SPIN_BUTTON_CONTROL_CLSID
                control = new ObjectOleRecord(progId);
                break;
            case 11: // COMBO_BOX_CONTROL_CLSID
                control = new ComboBoxControl(progId);
                break;
            case 12: // COMMAND_BUTTON_CONTROL_CLSID
                control = new OleFormControl(progId);
                break;
            case 13: // IMAGE_CONTROL_CLSID
                control = new OleFormsControl(progId);
                break;
            case 14: // SCROLL_BAR_CONTROL_CLSID
                control = new PropertySetRecord(progId);
                break;
            case 15: // TAB_STRIP_CONTROL_CLSID
                control = new ListBoxControl(progId);
                break;
            case 16: // LIST_BOX_CONTROL_CLSID
                control = new ListBoxFormControl(progId);
                break;

            // HTML control
            case 0:
                control = new CheckboxInput(progId);
                break;
            case 1: // HTML_SELECT_CLSID
                control = new Element3(progId);
                break;
            case 2: // HTML_SUBMIT_BUTTON_CLSID
                control = new Element3(progId);
                break;
            case 3: // HTML_HIDDEN_CLSID
                control = new Element3(progId);
                break;
            case 4: // HTML_TEXT_CLSID
                control = new Element3(progId);
                break;

            case 17: // FORM_CONTROL_CLSID
                control = new FormControl(progId);
                break;
            case 18: // FRAME_CONTROL_CLSID
                control = new FrameControl(progId);
                break;
            case 19: // MULTI_PAGE_CONTROL_CLSID
                control = new MultiPageControl(progId);
                break;
            default:
                control = new OleControl(progId);
                break;
        }

        // Attaching the source storage makes a later getOleObject reuse it rather than build a
        // fresh storage.
        control.setOleStorage(storage);
        return control;
    }

    /**
     * Entry order is the contract with the switch in createControl; an insertion shifts every
     * later case.
     */
    private static final KeywordTable clsidTable = new KeywordTable(
            "5512d118-5cc6-11cf-8d67-00aa00bdce1d",   //  0
            HTML_SELECT_CLSID,   //  1
            HTML_SUBMIT_BUTTON_CLSID,   //  2
            HTML_HIDDEN_CLSID,   //  3
            HTML_TEXT_CLSID,   //  4
            OPTION_BUTTON_CONTROL_CLSID, //  5
            LABEL_CONTROL_CLSID,  //  6
            TEXT_BOX_CONTROL_CLSID,   //  7
            CHECK_BOX_CONTROL_CLSID,   //  8
            TOGGLE_BUTTON_CONTROL_CLSID, //  9
            SPIN_BUTTON_CONTROL_CLSID, // 10
            COMBO_BOX_CONTROL_CLSID,   // 11
            COMMAND_BUTTON_CONTROL_CLSID,     // 12
            IMAGE_CONTROL_CLSID, // 13
            SCROLL_BAR_CONTROL_CLSID,   // 14
            TAB_STRIP_CONTROL_CLSID,   // 15
            LIST_BOX_CONTROL_CLSID,   // 16
            FORM_CONTROL_CLSID,   // 17
            FRAME_CONTROL_CLSID,   // 18
            MULTI_PAGE_CONTROL_CLSID);   // 19

    /**
     * Case-insensitive match against the fifteen Forms and container constants; the HTML ids and
     * the table's first entry are not included, so they yield false.
     */
    static boolean isForms2ClsId(String clsid) {
        return StringUtil.equals(clsid, OPTION_BUTTON_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, LABEL_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, TEXT_BOX_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, CHECK_BOX_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, TOGGLE_BUTTON_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, SPIN_BUTTON_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, COMBO_BOX_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, COMMAND_BUTTON_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, IMAGE_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, SCROLL_BAR_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, TAB_STRIP_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, LIST_BOX_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, FORM_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, FRAME_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE)
                || StringUtil.equals(clsid, MULTI_PAGE_CONTROL_CLSID, StringComparison.ORDINAL_IGNORE_CASE);
    }

    void setOleStorage(OleStorage value) throws Exception {
        oleStorage = value;
    }

    /**
     * Base hook that reads nothing; subclasses with content of their own override it.
     */
    void load(BaseReader reader) throws Exception {
        return;
    }

    /**
     * Base hook returning no flags.
     */
    int getPersistFlags(ByteSink writer) throws Exception {
        return 0;
    }

    /**
     * Base hook called by getOleObject only when it builds a new storage; it writes nothing here.
     */
    void writeStorage(OleStorage storage) throws Exception {
    }

    /**
     * Fills a CompObjRecord from the overridable getters; in the base class these give empty
     * strings, the empty class id and a null moniker.
     */
    private void writeHeader(OleStorage storage) throws Exception {
        CompObjRecord compo = new CompObjRecord();
        compo.setProgId(getProgId());
        compo.setClsid(new ClassId(getClsidVirtual()));
        compo.setUserType(getUserType());
        compo.setMoniker(getTypeInfo());
        compo.writeToStorage(storage);
    }

    /**
     * Falls back to an empty string when the storage has no name record.
     */
    private static String readProgId(OleStorage storage) throws Exception {
        OcxNameProperty rec = OcxNameProperty.readOcxName(storage);
        if (rec != null) {
            return rec.getValue();
        } else {
            return "";
        }
    }

    /**
     * A missing record and a clear bit both give false. Example: flags 0x1001 AND 0x1000 is
     * non-zero, so true; flags 0x0001 give 0, so false.
     */
    private static boolean hasControlFlag(OleStorage storage) throws Exception {
        ObjInfoRecord rec = ObjInfoRecord.load(storage);
        if (rec != null && (rec.getFlags() & 0x1000) != 0) {
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return controlName;
    }

    public void setName(String value) {
        // The value is checked by ObjectUtil.validateArgument before it replaces the current name.
        ObjectUtil.validateArgument(value, "Name");
        controlName = value;
    }

    public boolean isForms2OleControl() {
        // The result depends on the subclass's getClsidVirtual override.
        return isForms2ClsId(getClsidVirtual());
    }

    /**
     * Used as the moniker in writeHeader; the base class passes null.
     */
    NumberingFormat getTypeInfo() {
        return null;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public OleObjectImpl getOleObject() throws Exception {
        OleStorage storage;
        // On this path only the name property is rewritten; writeHeader, the object-info record
        // and writeStorage are skipped.
        if (oleStorage != null) {
            OcxNameProperty name = new OcxNameProperty(getName());
            name.writeToStorage(oleStorage);
            storage = oleStorage;
            return new OleObjectImpl(storage);
        }

        // New storage is filled in this order: header, default object-info record, name property,
        // then subclass content from writeStorage.
        storage = new OleStorage(new ClassId(getClsidVirtual()));
        writeHeader(storage);

        ObjInfoRecord objInfo = ObjInfoRecord.createDefault();
        objInfo.writeToStorage(storage);

        OcxNameProperty name = new OcxNameProperty(getName());
        name.writeToStorage(storage);
        writeStorage(storage);
        return new OleObjectImpl(storage);
    }

    /**
     * public for internal use
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public String getExtensionForUser(String value) {
        // Always empty here, so OleFormat.getSuggestedExtension returns an empty string for
        // controls.
        return "";
    }

    /**
     * public for internal use
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public String getFileNameForUser() {
        // Always empty here, so OleFormat.getSuggestedFileName returns an empty string for
        // controls.
        return "";
    }

    /**
     * Writes nothing, so OleFormat.save produces no content for a control host.
     */
    @Override
    public void saveForUser(XmlInput writer, ShapeAttributeAccessor shape) {
    }

    /**
     * public for internal use
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public boolean isForms2OleControlInternal() {
        return isForms2OleControl();
    }

    /**
     * public for internal use
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public String getClsidInternal() {
        // Routes to getClsidVirtual, so OleFormat.getClassId sees the subclass's class id.
        return getClsidVirtual();
    }

    /**
     * public for internal use
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getId() {
        return objectId;
    }

    /**
     * public for internal use
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setId(int value) {
        objectId = value;
    }

    protected String getClsidVirtual() {
        // Subclasses override this to give their own class id; the base gives the empty id.
        return ClassId.EMPTY.toString();
    }

    protected String getUserType() {
        return "";
    }

    protected String getProgId() {
        return "";
    }
}
