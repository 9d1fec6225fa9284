/*
 * Converts a presentation properties element between XML and an object. The reader constructor
 * fills scalar fields from attributes and child objects from nested elements, and writeXml writes
 * them back. Both constructors first apply the defaults from initializeDefaults and create an
 * empty notes size, so an absent attribute or notesSz child keeps its default. writeXml omits each
 * scalar attribute that equals its default and each child that is null, so defaults that were read
 * in are not written back. One keyword table maps attribute names to indexes 0 to 11 and child
 * element names to 12 to 26, and each create method allows only one child of its kind.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * This element specifies a collection of presentation properties for a
 * particular slide show.
 *
 */
public class Presentation2 extends XmlElementBase {
    /**
     * Held in percent units: both "50%" and "50000" read as 50.0, and 50.0 is the default that
     * writeXml omits.
     */
    private float serverZoom;
    private int firstSlideNum;
    private boolean showSpecialPlsOnTitleSld;
    private boolean rtl;
    private boolean removePersonalInfoOnSave;
    private boolean compatMode;
    private boolean strictFirstAndLastChars;
    private boolean embedTrueTypeFonts;
    private boolean saveSubsetFonts;
    private boolean autoCompressPictures;
    /**
     * writeXml compares only its low 32 bits, so any value whose low 32 bits equal 1 counts as the
     * default and is not written.
     */
    private long bookmarkIdSeed;
    /**
     * Stays null unless it is read or set, and null means no conformance attribute is written.
     */
    private String conformance;
    private SlideMasterIdListElement slideMasterIdList;
    private NotesMasterIdHolder notesMasterIdList;
    private HandoutMasterReference handoutMasterIdList;
    private SlideIdList slideIdList;
    private ExtentSize slideSize;
    /**
     * Set in both constructors and never assigned null by this class, because writeXml writes it
     * with no null check.
     */
    private Extent notesSize;
    private ExtendedElement2 smartTagList;
    private EmbeddedFontList embeddedFontList;
    private CustomShowList customShowList;
    private PhotoAlbum photoAlbum;
    private CustomDataList customDataList;
    private DefaultXmlElement kinsoku;
    private TextListStyle defaultTextStyle;
    private ModifyVerifier modifyVerifier;
    private ExtensionListNode extensionList;

    /**
     * Positions matter: the attribute switch uses indexes 0 to 11 and the child loop uses 12 to
     * 26, so inserting or reordering a name shifts every later case in both switches.
     */
    private static final KeywordTable attributeIndex = new KeywordTable(
            "serverZoom",
            "firstSlideNum",
            "showSpecialPlsOnTitleSld",
            "rtl",
            "removePersonalInfoOnSave",
            "compatMode",
            "strictFirstAndLastChars",
            "embedTrueTypeFonts",
            "saveSubsetFonts",
            "autoCompressPictures",
            "bookmarkIdSeed",
            "conformance",
            "sldMasterIdLst",
            "notesMasterIdLst",
            "handoutMasterIdLst",
            "sldIdLst",
            "sldSz",
            "notesSz",
            "smartTags",
            "embeddedFontLst",
            "custShowLst",
            "photoAlbum",
            "custDataLst",
            "kinsoku",
            "defaultTextStyle",
            "modifyVerifier",
            "extLst");

    /**
     * Initializes a new instance of the {@link Presentation2} class
     * from the <see cref="XmlReader" />.
     *
     * @param reader
     *            the reader
     */
    public Presentation2(XmlReader reader) {
        // Defaults go in before attributes are read, so each attribute that is present overwrites
        // its default and each absent one keeps it.
        initializeDefaults();
        this.notesSize = new Extent();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Child element names also resolve here, to 12 or above, but they fall through to
                // default and return false like any unknown attribute.
                switch (attributeIndex.lookup(name)) {
                    case 0:
                        // A trailing percent sign means the number is already a percentage;
                        // otherwise it is in thousandths of a percent. For example "75%" gives
                        // 75.0 and "75000" gives 75000 / 1000 = 75.0. On an empty value charAt(-1)
                        // throws StringIndexOutOfBoundsException.
                        serverZoom = (value.charAt(value.length() - 1) == '%')
                                ? (float) LongFormatter.toDouble(StringHelper.substring(value, 0, value.length() - 1))
                                : LongFormatter.toInt64(value) / 1000f;
                        return true;
                    case 1:
                        firstSlideNum = LongFormatter.toInt32(value);
                        return true;
                    case 2:
                        // Each boolean flag from here to index 9 is parsed the same way by
                        // LongFormatter.toBoolean and replaces the default set earlier.
                        showSpecialPlsOnTitleSld = LongFormatter.toBoolean(value);
                        return true;
                    case 3:
                        rtl = LongFormatter.toBoolean(value);
                        return true;
                    case 4:
                        removePersonalInfoOnSave = LongFormatter.toBoolean(value);
                        return true;
                    case 5:
                        compatMode = LongFormatter.toBoolean(value);
                        return true;
                    case 6:
                        strictFirstAndLastChars = LongFormatter.toBoolean(value);
                        return true;
                    case 7:
                        embedTrueTypeFonts = LongFormatter.toBoolean(value);
                        return true;
                    case 8:
                        saveSubsetFonts = LongFormatter.toBoolean(value);
                        return true;
                    case 9:
                        autoCompressPictures = LongFormatter.toBoolean(value);
                        return true;
                    case 10:
                        // Parsed into a long through the base class helper, unlike firstSlideNum,
                        // which goes through toInt32.
                        bookmarkIdSeed = XmlElementBase.parseLong(value);
                        return true;
                    case 11:
                        // Kept as the raw string with no checking, and writeXml writes it back
                        // unchanged.
                        conformance = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        // A self-closing element has no children and no end tag to look for, so reading stops here
        // with the defaults and the empty notes size.
        if (reader.isEmptyElement()) {
            return;
        }

        // Remembered so the loop can recognise the matching end tag of this element.
        String startName = reader.getLocalName();
        // When true, the next loop pass looks at the current node again instead of calling read(),
        // because the reader is already on the following node.
        boolean shouldReadContent = false;
        // Short-circuit order matters. With shouldReadContent true and the reader not at end of
        // file, read() is not called, so the node that follows a skipped or self-advancing child
        // is not lost. Otherwise read() advances one node, and the loop also ends when read()
        // returns false.
        while ((shouldReadContent && !reader.isEof()) || reader.read()) {
            // 15 is an end element node, 1 a start element node
            if (reader.getNodeType() == 15 && StringHelper.areEqual(reader.getLocalName(), startName)) {
                break;
            }

            // Cleared before each node so a flag left by one child never carries over to the next.
            shouldReadContent = false;

            // Text, whitespace, comments and other node kinds are passed over; only start elements
            // are dispatched.
            if (reader.getNodeType() == 1) {

                switch (attributeIndex.lookup(reader.getLocalName())) {
                    case 12:
                        slideMasterIdList = new SlideMasterIdListElement(reader);
                        break;
                    case 13:
                        notesMasterIdList = new NotesMasterIdHolder(reader);
                        break;
                    case 14:
                        handoutMasterIdList = new HandoutMasterReference(reader);
                        break;
                    case 15:
                        slideIdList = new SlideIdList(reader);
                        break;
                    case 16:
                        slideSize = new ExtentSize(reader);
                        break;
                    case 17:
                        // Replaces the empty notes size that the constructor created before
                        // reading.
                        notesSize = new Extent(reader);
                        break;
                    case 18:
                        smartTagList = new ExtendedElement2(reader);
                        // After this constructor the loop treats the reader as already past this
                        // child, so it rechecks the current node instead of reading again. The
                        // photoAlbum and kinsoku cases below set the flag for the same reason.
                        shouldReadContent = true;
                        break;
                    case 19:
                        embeddedFontList = new EmbeddedFontList(reader);
                        break;
                    case 20:
                        customShowList = new CustomShowList(reader);
                        break;
                    case 21:
                        photoAlbum = new PhotoAlbum(reader);
                        shouldReadContent = true;
                        break;
                    case 22:
                        customDataList = new CustomDataList(reader);
                        break;
                    case 23:
                        kinsoku = new DefaultXmlElement(reader);
                        shouldReadContent = true;
                        break;
                    case 24:
                        defaultTextStyle = new TextListStyle(reader);
                        break;
                    case 25:
                        modifyVerifier = new ModifyVerifier(reader);
                        break;
                    case 26:
                        extensionList = new ExtensionListNode(reader);
                        break;

                    default:
                        // An unknown child is skipped whole, subtree included, which leaves the
                        // reader on the next node, hence the flag.
                        reader.skip();
                        shouldReadContent = true;
                        break;
                }
            }
        }
    }

    /**
     * Initializes a new instance of the {@link Presentation2} class.
     */
    public Presentation2() {
        // writeXml writes notesSz without a null check, so notesSize must be set before writing.
        // The reader constructor sets the same default, replaced when the input has a notesSz child.
        initializeDefaults();
        this.notesSize = new Extent();
    }

    /**
     * Sets the values that writeXml treats as defaults. Each literal here must match the
     * comparison for its attribute in writeXml, or defaults would be written out and other values
     * dropped. Conformance and the child elements are not touched and start null.
     */
    private void initializeDefaults() {
        this.serverZoom = 50.0f;
        this.firstSlideNum = 1;
        this.showSpecialPlsOnTitleSld = true;
        this.rtl = false;
        this.removePersonalInfoOnSave = false;
        this.compatMode = false;
        this.strictFirstAndLastChars = true;
        this.embedTrueTypeFonts = false;
        this.saveSubsetFonts = false;
        this.autoCompressPictures = true;
        this.bookmarkIdSeed = 1L;
    }

    /**
     * Writes the xml.
     *
     * @param prefix
     *            the prefix.
     * @param writer
     *            the writer.
     * @param elementName
     *            the name.
     */
    @Override
    public void writeXml(final String prefix, XmlWriter writer, final String elementName) {
        // The prefix argument is not used. The element is always written with prefix p in the
        // PresentationML namespace, and only elementName comes from the caller.
        writer.writeStartElement("p", elementName, "http://schemas.openxmlformats.org/presentationml/2006/main");
        // The relationships declaration is added only when the writer has no prefix bound to that
        // namespace yet, so writing under a parent that already declared it adds no duplicate
        // xmlns attribute. The DrawingML namespace with prefix a below follows the same rule.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            writer.writeNamespaceAttribute("xmlns", "r", null,
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null) {
            writer.writeNamespaceAttribute("xmlns", "a", null,
                    "http://schemas.openxmlformats.org/drawingml/2006/main");
        }

        // Omitted at the 50 percent default. The comparison is exact float equality, so a value
        // such as 50.0001 is written.
        if (this.serverZoom != 50.0f) {
            // Percent format writes 75.0 as the formatted number followed by "%". The other branch
            // multiplies by 1000 and rounds, so 75.0 becomes 75000. The reader accepts both forms,
            // so either one reads back to 75.0.
            if (writer.usePercentFormat) {
                writer.writeAttribute("serverZoom", StringHelper.concat(new String[]{LongFormatter.format(this.serverZoom), "%"}));
            } else {
                writer.writeAttribute("serverZoom", LongFormatter.format(TypeHelper.convert(Double.valueOf(MathUtil.round(this.serverZoom * 1000f)), 14)));
            }
        }

        // Like the flags below, it is written only when it differs from the value set in
        // initializeDefaults, which here is 1.
        if (this.firstSlideNum != 1) {
            writer.writeAttribute("firstSlideNum",
                    LongFormatter.format(this.firstSlideNum));
        }

        // Flags that default to true are written only when false, so they always come out as "0".
        // Flags that default to false are written only when true, so they always come out as "1".
        if (this.showSpecialPlsOnTitleSld != true) {
            writer.writeAttribute("showSpecialPlsOnTitleSld",
                    this.showSpecialPlsOnTitleSld ? "1" : "0");
        }

        if (this.rtl) {
            writer.writeAttribute("rtl", this.rtl ? "1" : "0");
        }

        if (this.removePersonalInfoOnSave) {
            writer.writeAttribute("removePersonalInfoOnSave", this.removePersonalInfoOnSave ? "1" : "0");
        }

        if (this.compatMode) {
            writer.writeAttribute("compatMode", this.compatMode ? "1" : "0");
        }

        if (this.strictFirstAndLastChars != true) {
            writer.writeAttribute("strictFirstAndLastChars", this.strictFirstAndLastChars ? "1" : "0");
        }

        if (this.embedTrueTypeFonts) {
            writer.writeAttribute("embedTrueTypeFonts", this.embedTrueTypeFonts ? "1" : "0");
        }

        if (this.saveSubsetFonts) {
            writer.writeAttribute("saveSubsetFonts", this.saveSubsetFonts ? "1" : "0");
        }

        if (this.autoCompressPictures != true) {
            writer.writeAttribute("autoCompressPictures", this.autoCompressPictures ? "1" : "0");
        }

        // The mask keeps the low 32 bits, so the attribute is skipped for 1 and also for a value
        // such as 0x100000001, while 5 is written as the formatted long 5.
        if ((this.bookmarkIdSeed & 0xFFFFFFFFL) != 1) {
            writer.writeAttribute("bookmarkIdSeed", LongFormatter.formatLong(this.bookmarkIdSeed));
        }

        // null means no attribute, but an empty string is still written.
        if (this.conformance != null) {
            writer.writeAttribute("conformance", this.conformance);
        }

        // Children follow in the same fixed order as their indexes 12 to 26 in the keyword table.
        // Each is written only when non-null, with prefix p and the element name it was read from.
        if (this.slideMasterIdList != null) {
            this.slideMasterIdList.writeXml("p", writer, "sldMasterIdLst");
        }

        if (this.notesMasterIdList != null) {
            this.notesMasterIdList.writeXml("p", writer, "notesMasterIdLst");
        }

        if (this.handoutMasterIdList != null) {
            this.handoutMasterIdList.writeXml("p", writer, "handoutMasterIdLst");
        }

        if (this.slideIdList != null) {
            this.slideIdList.writeXml("p", writer, "sldIdLst");
        }

        if (this.slideSize != null) {
            this.slideSize.writeXml("p", writer, "sldSz");
        }

        // Written with no null check. Both constructors set a value, so this always emits a
        // notesSz element, even when none was read.
        this.notesSize.writeXml("p", writer, "notesSz");

        if (this.smartTagList != null) {
            this.smartTagList.writeXml("p", writer, "smartTags");
        }

        if (this.embeddedFontList != null) {
            this.embeddedFontList.writeXml("p", writer, "embeddedFontLst");
        }

        if (this.customShowList != null) {
            this.customShowList.writeXml("p", writer, "custShowLst");
        }

        if (this.photoAlbum != null) {
            this.photoAlbum.writeXml("p", writer, "photoAlbum");
        }

        if (this.customDataList != null) {
            this.customDataList.writeXml("p", writer, "custDataLst");
        }

        if (this.kinsoku != null) {
            this.kinsoku.writeXml("p", writer, "kinsoku");
        }

        if (this.defaultTextStyle != null) {
            this.defaultTextStyle.writeXml("p", writer, "defaultTextStyle");
        }

        if (this.modifyVerifier != null) {
            this.modifyVerifier.writeXml("p", writer, "modifyVerifier");
        }

        if (this.extensionList != null) {
            this.extensionList.writeXml("p", writer, "extLst");
        }

        // Closes the p element opened at the start of this method.
        writer.writeEndElement();
    }

    /**
     * Creates <see cref="SlideMasterIdListElement" /> entry.
     *
     * @return the created entry.
     */
    public final SlideMasterIdListElement createSlideMasterIdList() {
        // Each create method allows one child of its kind. It throws if one was already read or
        // created; otherwise it stores a new empty element and returns it for the caller to fill.
        if (this.slideMasterIdList != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <sldMasterIdLst> element can be added.");
        }

        // The same instance is stored and returned, so changes made through the returned object
        // show in the next writeXml.
        this.slideMasterIdList = new SlideMasterIdListElement();
        return this.slideMasterIdList;
    }

    /**
     * Creates <see cref="NotesMasterIdHolder" /> entry.
     *
     * @return the created entry.
     */
    public final NotesMasterIdHolder createNotesMasterIdList() {
        if (this.notesMasterIdList != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <notesMasterIdLst> element can be added.");
        }

        this.notesMasterIdList = new NotesMasterIdHolder();
        return this.notesMasterIdList;
    }

    /**
     * Creates <see cref="HandoutMasterReference" /> entry.
     *
     * @return the created entry.
     */
    public final HandoutMasterReference createHandoutMasterIdList() {
        if (this.handoutMasterIdList != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <handoutMasterIdLst> element can be added.");
        }

        this.handoutMasterIdList = new HandoutMasterReference();
        return this.handoutMasterIdList;
    }

    /**
     * Creates <see cref="SlideIdList" /> entry.
     *
     * @return the created entry.
     */
    public final SlideIdList createSlideIdList() {
        if (this.slideIdList != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <sldIdLst> element can be added.");
        }

        this.slideIdList = new SlideIdList();
        return this.slideIdList;
    }

    /**
     * Creates <see cref="ExtentSize" /> entry.
     *
     * @return the created entry.
     */
    public final ExtentSize createSlideSize() {
        if (this.slideSize != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <sldSz> element can be added.");
        }

        this.slideSize = new ExtentSize();
        return this.slideSize;
    }

    /**
     * Sets the {@link this#smartTagList} element.
     *
     * @param value the element.
     */
    public final void setSmartTagList(NamespaceDeclarations value) {
        // The argument is cast, so a NamespaceDeclarations that is not an ExtendedElement2 throws
        // ClassCastException. null passes the cast and clears the element, so it is no longer
        // written. Unlike the create methods, this replaces any existing element.
        this.smartTagList = (ExtendedElement2) value;
    }

    /**
     * Creates <see cref="EmbeddedFontList" /> entry.
     *
     * @return the created entry.
     */
    public final EmbeddedFontList createEmbeddedFontList() {
        if (this.embeddedFontList != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <embeddedFontLst> element can be added.");
        }

        this.embeddedFontList = new EmbeddedFontList();
        return this.embeddedFontList;
    }

    /**
     * Creates <see cref="CustomShowList" /> entry.
     *
     * @return the created entry.
     */
    public final CustomShowList createCustomShowList() {
        if (this.customShowList != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <custShowLst> element can be added.");
        }

        this.customShowList = new CustomShowList();
        return this.customShowList;
    }

    /**
     * Sets the {@link this#photoAlbum} element.
     *
     * @param value the element.
     */
    public final void setPhotoAlbum(NamespaceDeclarations value) {
        // The same cast rule applies: only a PhotoAlbum or null is accepted, and null removes
        // photoAlbum from the output.
        this.photoAlbum = (PhotoAlbum) value;
    }

    /**
     * Creates <see cref="CustomDataList" /> entry.
     *
     * @return the created entry.
     */
    public final CustomDataList createCustomDataList() {
        if (this.customDataList != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <custDataLst> element can be added.");
        }

        this.customDataList = new CustomDataList();
        return this.customDataList;
    }

    /**
     * Sets the {@link this#kinsoku} element.
     *
     * @param value the element.
     */
    public final void setKinsoku(NamespaceDeclarations value) {
        // The same cast rule applies for DefaultXmlElement, and null clears kinsoku.
        this.kinsoku = (DefaultXmlElement) value;
    }

    /**
     * Creates <see cref="TextListStyle" /> entry.
     *
     * @return the created entry.
     */
    public final TextListStyle createDefaultTextStyle() {
        if (this.defaultTextStyle != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <defaultTextStyle> element can be added.");
        }

        this.defaultTextStyle = new TextListStyle();
        return this.defaultTextStyle;
    }

    /**
     * Sets the {@link this#modifyVerifier} element.
     *
     * @param modifyVerifier the element.
     */
    public final void setModifyVerifier(ModifyVerifier modifyVerifier) {
        // No cast and no one-instance check here; null removes modifyVerifier from the output.
        this.modifyVerifier = modifyVerifier;
    }

    /**
     * Sets the {@link this#extensionList} element.
     *
     * @param value the element.
     */
    public final void setExtensionList(ExtensionBase value) {
        // Because of the cast, only an ExtensionListNode or null is accepted at run time.
        this.extensionList = (ExtensionListNode) value;
    }

    /**
     * Gets or sets the {@link this#serverZoom} property.
     *
     * @return the value.
     */
    public final float getServerZoom() {
        // Returned in percent units, as described for the field.
        return this.serverZoom;
    }

    /**
     * Any float is stored; only exactly 50.0 is omitted when writing.
     */
    public final void setServerZoom(float value) {
        this.serverZoom = value;
    }

    /**
     * Gets or sets the {@link this#firstSlideNum} property.
     *
     * @return the value.
     */
    public final int getFirstSlideNum() {
        return this.firstSlideNum;
    }

    /**
     * Only 1 is omitted when writing; any other value, zero and negatives included, is written as
     * given.
     */
    public final void setFirstSlideNum(int value) {
        this.firstSlideNum = value;
    }

    /**
     * Gets or sets the {@link this#showSpecialPlsOnTitleSld} property.
     *
     * @return the value.
     */
    public final boolean isShowSpecialPlsOnTitleSld() {
        return this.showSpecialPlsOnTitleSld;
    }

    public final void setShowSpecialPlsOnTitleSld(boolean value) {
        this.showSpecialPlsOnTitleSld = value;
    }

    /**
     * Gets or sets the {@link this#rtl} property.
     *
     * @return the value.
     */
    public final boolean isRtl() {
        return this.rtl;
    }

    public final void setRtl(boolean value) {
        this.rtl = value;
    }

    /**
     * Gets or sets the {@link this#removePersonalInfoOnSave} property.
     *
     * @return the value.
     */
    public final boolean isRemovePersonalInfoOnSave() {
        return this.removePersonalInfoOnSave;
    }

    public final void setRemovePersonalInfoOnSave(boolean value) {
        this.removePersonalInfoOnSave = value;
    }

    /**
     * Gets or sets the {@link this#compatMode} property.
     *
     * @return the value.
     */
    public final boolean isCompatMode() {
        return this.compatMode;
    }

    public final void setCompatMode(boolean value) {
        this.compatMode = value;
    }

    /**
     * Gets or sets the {@link this#strictFirstAndLastChars} property.
     *
     * @return the value.
     */
    public final boolean isStrictFirstAndLastChars() {
        return this.strictFirstAndLastChars;
    }

    public final void setStrictFirstAndLastChars(boolean value) {
        this.strictFirstAndLastChars = value;
    }

    /**
     * Sets the {@link this#embedTrueTypeFonts} property.
     *
     * @param value the value.
     */
    public final void setEmbedTrueTypeFonts(boolean value) {
        // Written as "1" only when true; false matches the default and is omitted.
        this.embedTrueTypeFonts = value;
    }

    /**
     * Gets or sets the {@link this#saveSubsetFonts} property.
     *
     * @return the value.
     */
    public final boolean isSaveSubsetFonts() {
        return this.saveSubsetFonts;
    }

    public final void setSaveSubsetFonts(boolean value) {
        this.saveSubsetFonts = value;
    }

    /**
     * Gets or sets the {@link this#autoCompressPictures} property.
     *
     * @return the value.
     */
    public final boolean isAutoCompressPictures() {
        return this.autoCompressPictures;
    }

    public final void setAutoCompressPictures(boolean value) {
        this.autoCompressPictures = value;
    }

    /**
     * Gets or sets the {@link this#bookmarkIdSeed} property.
     *
     * @return the value.
     */
    public final long getBookmarkIdSeed() {
        return this.bookmarkIdSeed;
    }

    /**
     * The full 64-bit value is kept here, even though writeXml compares only its low 32 bits with
     * 1.
     */
    public final void setBookmarkIdSeed(long value) {
        this.bookmarkIdSeed = value;
    }

    /**
     * Sets the {@link this#conformance} property value.
     *
     * @param value the property value.
     */
    public final void setConformance(String value) {
        // Passing null removes the conformance attribute from the output.
        this.conformance = value;
    }

    /**
     * Gets the {@link this#slideMasterIdList} element.
     *
     * @return the element.
     */
    public final SlideMasterIdListElement getSlideMasterIdList() {
        // These child getters return the stored element, or null when it was neither read nor
        // created; they create nothing.
        return this.slideMasterIdList;
    }

    /**
     * Gets the {@link this#notesMasterIdList} element.
     *
     * @return the element.
     */
    public final NotesMasterIdHolder getNotesMasterIdList() {
        return this.notesMasterIdList;
    }

    /**
     * Gets the {@link this#handoutMasterIdList} element.
     *
     * @return the element.
     */
    public final HandoutMasterReference getHandoutMasterIdList() {
        return this.handoutMasterIdList;
    }

    /**
     * Gets the {@link this#slideIdList} element.
     *
     * @return the element.
     */
    public final SlideIdList getSlideIdList() {
        return this.slideIdList;
    }

    /**
     * Gets the {@link this#slideSize} element.
     *
     * @return the element.
     */
    public final ExtentSize getSlideSize() {
        return this.slideSize;
    }

    /**
     * Gets the {@link this#notesSize} element.
     *
     * @return the element.
     */
    public final Extent getNotesSize() {
        // Never null, since both constructors assign it and this class has no setter for it.
        return this.notesSize;
    }

    /**
     * Gets the {@link this#smartTagList} element.
     *
     * @return the element.
     */
    public final ExtendedElement2 getSmartTagList() {
        return this.smartTagList;
    }

    /**
     * Gets the {@link this#embeddedFontList} element.
     *
     * @return the element.
     */
    public final EmbeddedFontList getEmbeddedFontList() {
        return this.embeddedFontList;
    }

    /**
     * Gets the {@link this#customShowList} element.
     *
     * @return the element.
     */
    public final CustomShowList getCustomShowList() {
        return this.customShowList;
    }

    /**
     * Gets the {@link this#photoAlbum} element.
     *
     * @return the element.
     */
    public final PhotoAlbum getPhotoAlbum() {
        return this.photoAlbum;
    }

    /**
     * Gets the {@link this#customDataList} element.
     *
     * @return the element.
     */
    public final CustomDataList getCustomDataList() {
        return this.customDataList;
    }

    /**
     * Gets the {@link this#kinsoku} element.
     *
     * @return the element.
     */
    public final DefaultXmlElement getKinsoku() {
        return this.kinsoku;
    }

    /**
     * Gets the {@link this#defaultTextStyle} element.
     *
     * @return the element.
     */
    public final TextListStyle getDefaultTextStyle() {
        return this.defaultTextStyle;
    }

    /**
     * Gets the {@link this#modifyVerifier} element.
     *
     * @return the element.
     */
    public final ModifyVerifier getModifyVerifier() {
        return this.modifyVerifier;
    }

    /**
     * Gets the {@link this#extensionList} element.
     *
     * @return the element.
     */
    public final ExtensionBase getExtensionList() {
        // Returned through the ExtensionBase type, though only an ExtensionListNode is ever
        // stored.
        return this.extensionList;
    }

}
