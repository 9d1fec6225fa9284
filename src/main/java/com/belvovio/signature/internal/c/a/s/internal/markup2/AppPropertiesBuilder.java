/*
 * Holds the extended document properties of an Office Open XML package and moves them between an
 * XmlReader and an XmlWriter. resetDefaults gives the string, flag and total-time fields a marker
 * meaning "not set": an empty string, -1 for the byte flags and 4294967295 for the total time. The
 * reading constructor overwrites only the fields it finds, and writeElement emits most optional
 * properties only when their field differs from that marker. The two vector children come either
 * from the reading constructor or from a single call to addHeadingPairs or addTitlesOfParts, and
 * are written only when present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.qn;

public class AppPropertiesBuilder extends ElementBase {
    /**
     * Starts from the same defaults as a parsed element with no children, so writing straight away
     * still emits Company as an empty value and the five count properties as 0.
     */
    public AppPropertiesBuilder() {
        resetDefaults();
    }

    /**
     * Writes the element in the extended-properties namespace with an empty prefix; the
     * namespaceUri argument is not used. Company and the five counts are always written, every
     * other property only when it differs from its resetDefaults value, and the vectors only when
     * non-null.
     */
    @Override
    public void writeElement(String namespaceUri, XmlWriter writer, String localName) {
        writer.writeStartElement("", localName, "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
        // The vt prefix is declared only when lookupPrefix returns null for the variant types
        // namespace, so an existing declaration is reused rather than repeated.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes") == null) {
            writer.writePrefixedAttribute("xmlns", "vt", null, "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
        }
        if (!"".equals(template)) {
            writeProperty("", writer, "Template", template, false);
        }
        if (!"".equals(manager)) {
            writeProperty("", writer, "Manager", manager, false);
        }
        writeProperty("", writer, "Company", company, false);
        if (!"".equals(presentationFormat)) {
            writeProperty("", writer, "PresentationFormat", presentationFormat, false);
        }
        writeProperty("", writer, "Paragraphs", XmlConvert.l0(paragraphs), false);
        writeProperty("", writer, "Slides", XmlConvert.l0(slides), false);
        writeProperty("", writer, "Notes", XmlConvert.l0(notes), false);
        // Only the low 32 bits are compared, so the default 4294967295 and also -1L (which masks
        // to 4294967295) leave TotalTime out, while 4294967296 masks to 0 and is still written
        // with its full long value.
        if ((totalTime & 0xFFFFFFFFL) != 4294967295L) {
            writeProperty("", writer, "TotalTime", XmlConvert.ql(totalTime), false);
        }
        writeProperty("", writer, "HiddenSlides", XmlConvert.l0(hiddenSlides), false);
        writeProperty("", writer, "MMClips", XmlConvert.l0(mmClips), false);
        // Byte flags use -1 for unset; 1 writes "1" and any other value, such as 0 or 2, writes
        // "0".
        if (scaleCrop != -1) {
            writeProperty("", writer, "ScaleCrop", scaleCrop == 1 ? "1" : "0", false);
        }
        // The vectors write their own markup at this point among the properties, under fixed local
        // names.
        if (headingPairs != null) {
            headingPairs.writeElement("", writer, "HeadingPairs");
        }
        if (titlesOfParts != null) {
            titlesOfParts.writeElement("", writer, "TitlesOfParts");
        }
        if (linksUpToDate != -1) {
            writeProperty("", writer, "LinksUpToDate", linksUpToDate == 1 ? "1" : "0", false);
        }
        if (sharedDoc != -1) {
            writeProperty("", writer, "SharedDoc", sharedDoc == 1 ? "1" : "0", false);
        }
        if (!"".equals(hyperlinkBase)) {
            writeProperty("", writer, "HyperlinkBase", hyperlinkBase, false);
        }
        if (hyperlinksChanged != -1) {
            writeProperty("", writer, "HyperlinksChanged", hyperlinksChanged == 1 ? "1" : "0", false);
        }
        if (!"".equals(application)) {
            writeProperty("", writer, "Application", application, false);
        }
        if (!"".equals(appVersion)) {
            writeProperty("", writer, "AppVersion", appVersion, false);
        }
        writer.writeEndElement();
    }

    /**
     * Reads the child elements into the fields, starting from the defaults so absent elements keep
     * their unset markers; when q3() returns true at the start, no children are read.
     */
    public AppPropertiesBuilder(XmlReader reader) {
        resetDefaults();
        if (reader.q3()) {
            return;
        }
        // The start name is kept for the stop test: the loop ends when e1() returns 15 and qn.yx
        // accepts the current t9() against this name, or when the advance call returns false.
        String name = reader.t9();
        // After im(), skip makes the next loop test call og() first and call ek() only if og()
        // returns true; without a skip, ek() is always called.
        boolean skip = false;
        // After a skipped element the reader already stands on the next node
        while ((skip && !reader.og() || reader.ek()) && !(reader.e1() == 15 && qn.yx(reader.t9(), name))) {
            skip = false;
            // Nodes whose e1() is not 1 are passed over without touching any field.
            if (reader.e1() != 1) {
                continue;
            }
            switch (attributeNames.indexOf(reader.t9())) {
                // Text properties take ae() first; unless q3() is then true, ek() and ae() repeat
                // until e1() returns 15, each result folded into the field through qn.l0. Manager,
                // Company, PresentationFormat, HyperlinkBase, Application and AppVersion follow
                // the same pattern.
                case 0:
                    template = reader.ae();
                    if (reader.q3()) {
                        continue;
                    }
                    while (reader.e1() != 15) {
                        reader.ek();
                        template = qn.l0(template, reader.ae());
                    }
                    continue;

                case 1:
                    manager = reader.ae();
                    if (reader.q3()) {
                        continue;
                    }
                    while (reader.e1() != 15) {
                        reader.ek();
                        manager = qn.l0(manager, reader.ae());
                    }
                    continue;

                case 2:
                    company = reader.ae();
                    if (reader.q3()) {
                        continue;
                    }
                    while (reader.e1() != 15) {
                        reader.ek();
                        company = qn.l0(company, reader.ae());
                    }
                    continue;

                // Words, Characters, Lines, CharactersWithSpaces, HLinks, DigSig and DocSecurity
                // (positions 4, 5, 7, 18, 21, 23 and 26), and any index without its own case, are
                // passed over with im() and not stored. writeElement never emits them, so they are
                // dropped on a round trip.
                case 4:
                case 5:
                case 7:
                case 18:
                case 21:
                case 23:
                case 26:
                default:
                    reader.im();
                    skip = true;
                    continue;

                case 6:
                    presentationFormat = reader.ae();
                    if (reader.q3()) {
                        continue;
                    }
                    while (reader.e1() != 15) {
                        reader.ek();
                        presentationFormat = qn.l0(presentationFormat, reader.ae());
                    }
                    continue;

                // Pages, at position 3, is stepped over the same way as the grouped names above.
                case 3:
                    reader.im();
                    skip = true;
                    continue;

                // Count properties call ek() once and store XmlConvert.i8 of z1(); skip stays
                // false, so the next loop test calls ek() again.
                case 8:
                    reader.ek();
                    paragraphs = XmlConvert.i8(reader.z1());
                    continue;

                case 9:
                    reader.ek();
                    slides = XmlConvert.i8(reader.z1());
                    continue;

                case 10:
                    reader.ek();
                    notes = XmlConvert.i8(reader.z1());
                    continue;

                // A parsed value of 4294967295 cannot be told apart from unset, so it is not
                // written back.
                case 11:
                    reader.ek();
                    totalTime = ElementBase.parseLong(reader.z1());
                    continue;

                case 12:
                    reader.ek();
                    hiddenSlides = XmlConvert.i8(reader.z1());
                    continue;

                case 13:
                    reader.ek();
                    mmClips = XmlConvert.i8(reader.z1());
                    continue;

                // ScaleCrop, LinksUpToDate, SharedDoc and HyperlinksChanged are stored through
                // parseFlag, and writeElement writes "1" for them only when the stored value
                // equals 1.
                case 14:
                    reader.ek();
                    scaleCrop = parseFlag(reader.z1());
                    continue;

                // The vectors build themselves from the same reader. A repeated HeadingPairs
                // element replaces the earlier one here, whereas addHeadingPairs would throw.
                case 15:
                    headingPairs = new VectorElement(reader);
                    continue;

                case 16:
                    titlesOfParts = new VectorValue(reader);
                    continue;

                case 17:
                    reader.ek();
                    linksUpToDate = parseFlag(reader.z1());
                    continue;

                case 19:
                    reader.ek();
                    sharedDoc = parseFlag(reader.z1());
                    continue;

                case 20:
                    hyperlinkBase = reader.ae();
                    if (reader.q3()) {
                        continue;
                    }
                    while (reader.e1() != 15) {
                        reader.ek();
                        hyperlinkBase = qn.l0(hyperlinkBase, reader.ae());
                    }
                    continue;

                case 22:
                    reader.ek();
                    hyperlinksChanged = parseFlag(reader.z1());
                    continue;

                case 24:
                    application = reader.ae();
                    if (reader.q3()) {
                        continue;
                    }
                    while (reader.e1() != 15) {
                        reader.ek();
                        application = qn.l0(application, reader.ae());
                    }
                    continue;

                case 25:
                    appVersion = reader.ae();
                    if (reader.q3()) {
                        continue;
                    }
                    while (reader.e1() != 15) {
                        reader.ek();
                        appVersion = qn.l0(appVersion, reader.ae());
                    }
                    continue;

            }
        }
    }

    /**
     * Used by both constructors; the int counts and the vector fields are not touched and keep
     * Java's defaults of 0 and null.
     */
    private void resetDefaults() {
        template = "";
        manager = "";
        company = "";
        presentationFormat = "";
        // 4294967295 is 0xFFFFFFFF, the unset marker that writeElement tests through a 32-bit
        // mask.
        totalTime = 4294967295L;
        scaleCrop = -1;
        linksUpToDate = -1;
        sharedDoc = -1;
        hyperlinkBase = "";
        hyperlinksChanged = -1;
        application = "";
        appVersion = "";
    }

    private String template;
    private String manager;
    private String company;
    private String presentationFormat;
    private int paragraphs;
    private int slides;
    private int notes;
    private long totalTime;
    private int hiddenSlides;
    private int mmClips;
    private byte scaleCrop;
    private VectorElement headingPairs;
    private VectorValue titlesOfParts;
    private byte linksUpToDate;
    private byte sharedDoc;
    private String hyperlinkBase;
    private byte hyperlinksChanged;
    private String application;
    private String appVersion;
    /**
     * Positions in this table are the case labels of the reading constructor, so inserting or
     * reordering a name shifts every case after it.
     */
    private static final KeywordTable attributeNames = new KeywordTable("Template", "Manager", "Company", "Pages", "Words", "Characters", "PresentationFormat", "Lines", "Paragraphs", "Slides", "Notes", "TotalTime", "HiddenSlides", "MMClips", "ScaleCrop", "HeadingPairs", "TitlesOfParts", "LinksUpToDate", "CharactersWithSpaces", "SharedDoc", "HyperlinkBase", "HLinks", "HyperlinksChanged", "DigSig", "Application", "AppVersion", "DocSecurity");

    /**
     * Creates the HeadingPairs vector for the caller to fill. A vector already read from XML also
     * counts, so any second call throws; the thrown Exception needs no throws clause, so it is
     * unchecked.
     */
    public final VectorElement addHeadingPairs() {
        if (headingPairs != null) {
            throw new Exception("Only one <headingPairs> element can be added.");
        }
        headingPairs = new VectorElement();
        return headingPairs;
    }

    /**
     * Follows the same single-use rule as addHeadingPairs, for TitlesOfParts.
     */
    public final VectorValue addTitlesOfParts() {
        if (titlesOfParts != null) {
            throw new Exception("Only one <titlesOfParts> element can be added.");
        }
        titlesOfParts = new VectorValue();
        return titlesOfParts;
    }

    public final String getTemplate() {
        return this.template;
    }

    public final void setTemplate(String value) {
        this.template = value;
    }

    public final String getManager() {
        return this.manager;
    }

    public final void setManager(String value) {
        this.manager = value;
    }

    public final String getCompany() {
        return this.company;
    }

    public final void setCompany(String value) {
        this.company = value;
    }

    public final String getPresentationFormat() {
        return this.presentationFormat;
    }

    public final void setPresentationFormat(String value) {
        this.presentationFormat = value;
    }

    /**
     * The count setters have no getters; their values are only observable through writeElement,
     * which always writes them.
     */
    public final void setParagraphs(int value) {
        paragraphs = value;
    }

    public final void setSlides(int value) {
        slides = value;
    }

    public final void setNotes(int value) {
        notes = value;
    }

    /**
     * Returns 4294967295 while the total time is unset.
     */
    public final long getTotalTime() {
        return this.totalTime;
    }

    public final void setTotalTime(long value) {
        this.totalTime = value;
    }

    public final void setHiddenSlides(int value) {
        hiddenSlides = value;
    }

    public final void setMmClips(int value) {
        mmClips = value;
    }

    /**
     * Returns -1 while unset; writeElement treats only 1 as true.
     */
    public final byte getScaleCrop() {
        return this.scaleCrop;
    }

    public final void setScaleCrop(byte value) {
        this.scaleCrop = value;
    }

    public final byte getLinksUpToDate() {
        return this.linksUpToDate;
    }

    public final void setLinksUpToDate(byte value) {
        this.linksUpToDate = value;
    }

    public final byte getSharedDoc() {
        return this.sharedDoc;
    }

    public final void setSharedDoc(byte value) {
        this.sharedDoc = value;
    }

    public final String getHyperlinkBase() {
        return this.hyperlinkBase;
    }

    public final void setHyperlinkBase(String value) {
        this.hyperlinkBase = value;
    }

    public final void setHyperlinksChanged(byte value) {
        hyperlinksChanged = value;
    }

    public final String getApplication() {
        return this.application;
    }

    public final void setApplication(String value) {
        this.application = value;
    }

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final void setAppVersion(String value) {
        this.appVersion = value;
    }
}
