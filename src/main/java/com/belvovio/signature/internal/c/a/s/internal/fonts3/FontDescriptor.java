package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Describes a font by family, style, flags and name subtables.
 */
public class FontDescriptor {
    /**
     * Package-private so the same package can read and set the fields directly.
     */
    QualifiedName subtables[];
    int flags;
    String family;
    NameTable familyName;
    String style;
    NameTable styleName;

    /**
     * Leaves every reference null and flags at 0.
     */
    FontDescriptor() {
    }

    /**
     * Initializes a new instance of the FontDescriptor class.
     *
     * @param flags           The font flags.
     * @param familyName      The family string.
     * @param archiveEntry    The table record to use to define the other font specifications.
     */
    public FontDescriptor(int flags, String familyName, TableRecord2 archiveEntry ) {
        // Every constructor funnels into one of the two four-argument constructors.
        this(flags, new QualifiedName(familyName,archiveEntry));
    }

    /**
     * Initializes a new instance of the FontDescriptor class.
     *
     * @param flags        The font flags.
     * @param archiveEntry The table record to use to define the other font specifications.
     */
    public FontDescriptor(int flags, TableRecord2 archiveEntry) {
        this(flags, new QualifiedName(archiveEntry));
    }

    /**
     * Initializes a new instance of the FontDescriptor class.
     *
     * @param flags The font flags.
     * @param name A descriptor of the table range from which to read.
     */
    public FontDescriptor(int flags, QualifiedName name) {
        this(flags, new QualifiedName[]{name});
    }

    /**
     * Initializes a new instance of the FontDescriptor class.
     *
     * @param family          The family string.
     * @param style           The style string.
     * @param flags           The font flags.
     * @param subtable A descriptor of the table range from which to read.
     */
    public FontDescriptor(String family, String style, int flags, QualifiedName subtable) {
        this(family, style, flags, new QualifiedName[]{subtable});

    }

    public FontDescriptor(int flags, QualifiedName[] subtables) {
        // The flags-only forms use empty family and style strings.
        this(StringHelper.EMPTY, StringHelper.EMPTY, flags, subtables);
    }

    /**
     * Initializes a new instance of the FontDescriptor class.
     *
     * @param family    The family string.
     * @param style     The style string.
     * @param flags     The font flags.
     * @param subtables A set of descriptors of the table range from which to read.
     */
    public FontDescriptor(String family, String style, int flags, QualifiedName[] subtables) {
        // The string form builds NameTables from the strings, so the string fields and the table
        // fields always agree.
        this.familyName = new NameTable(family);
        this.family = family;
        this.styleName = new NameTable(style);
        this.style = style;
        this.flags = flags;
        this.subtables = subtables;
    }

    public FontDescriptor(NameTable familyName, NameTable styleName, int flags, QualifiedName archiveEntry) {
        this(familyName, styleName, flags, new QualifiedName[]{archiveEntry});
    }

    /**
     * Initializes a new instance of the FontDescriptor class.
     *
     * @param familyName      The family name table.
     * @param styleName       The style name table.
     * @param flags           The font flags.
     * @param subtables A descriptor of the table range from which to read.
     */
    public FontDescriptor(NameTable familyName, NameTable styleName, int flags, QualifiedName[] subtables) {
        // familyName and styleName must not be null, because getDefaultName is called on both.
        this.familyName = familyName;
        this.styleName = styleName;
        this.family = familyName.getDefaultName();
        this.style = styleName.getDefaultName();
        this.flags = flags;
        this.subtables = subtables;
    }

    /**
     * Getter of family property.
     *
     * @return the family
     */
    public String getFamily() {
        return family;
    }

    /**
     * Getter of flags property
     *
     * @return the flags
     */
    public final int getFlags() {
        return flags;
    }

    /**
     * Getter of Subtables property
     *
     * @return the Subtables
     */
    public final QualifiedName[] getSubtables() {
        // Returns the stored array itself, so changes made by a caller show up in this descriptor.
        return subtables;
    }


}
