package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.BDC;
import com.belvovio.signature.internal.c.a.pd.operators.BMC;

/**
 * Represents interior node of Content tree.
 * 
 * 
 */
public class MarkedContentNode extends ContainerNode implements IMarkedContent

{
    /**
     * The opening BMC or BDC operator becomes the first child. This keeps it in the tree alongside
     * the operators it encloses.
     */
    public MarkedContentNode(Operator operator, ContentNode parent) {
        super(parent);
        super.getContents().addItem(new OperatorItem(operator, this));
        if (TypeConverter.isInstance(operator, BMC.class)) {
            this.tag = TypeConverter.cast(operator, BMC.class).getTag();
            this.propertiesDictionary = null;
            this.propertiesName = null;
        } else if (TypeConverter.isInstance(operator, BDC.class)) {
            this.tag = TypeConverter.cast(operator, BDC.class).getTag();
            this.propertiesDictionary = TypeConverter.cast(operator, BDC.class).getPropertiesDictionary();
            this.propertiesName = TypeConverter.cast(operator, BDC.class).getPropertiesName();
        } else {
            this.tag = null;
            this.propertiesDictionary = null;
            this.propertiesName = null;
        }
    }

    /** Tag name of the marked content instance. */
    private String tag;

    /** Dictionary with marked content properties. */
    private PdfDictionary2 propertiesDictionary;

    /** Name of the marked content properties resource. */
    private PdfName2 propertiesName;

    /** Kind of this marked content, one of the MarkedContentType values. */
    @Override
    public int getKind() {

        // The order matters. An "Artifact" tag wins even if an MCID and a structure element exist.
        // REAL_CONTENT needs a tag, an MCID and a resolved structure element. A tag alone gives
        // MARKED_GROUP, and no tag gives UNKNOWN.
        int kind = MarkedContentType.UNKNOWN;
        if ("Artifact".equals(getTag())) //$NON-NLS-1$
        {
            kind = MarkedContentType.ARTIFACT;
        } else if (!StringHelper.isNullOrEmpty(getTag()) && getMcid() != null && getStructureElement() != null) {
            kind = MarkedContentType.REAL_CONTENT;
        } else if (!StringHelper.isNullOrEmpty(getTag())) {
            kind = MarkedContentType.MARKED_GROUP;
        }

        return kind;
    }

    /**
     * Tag name of the marked content instance. Returns the marked content tag
     * 
     * @return Marked Content <i>tag</i> <i>(string)</i>
     */
    @Override
    public String getTag() {
        return this.tag;
    }

    /**
     * Returns a properties dictionary if marked content contains one.
     */
    @Override
    public PdfDictionary2 getPropertiesDictionary() {
        return this.propertiesDictionary;
    }

    /**
     * Returns Name of the marked content properties resource.
     * 
     * @return PdfName
     */
    @Override
    public PdfName2 getPropertiesName() {
        return this.propertiesName;
    }

    /** Contains MCID value of this marked content or null. */
    @Override
    public Integer getMcid() {
        Integer mcid = null;
        // Only an inline properties dictionary is read. BMC, and BDC that refers to a named
        // properties resource, give null.
        if (getPropertiesDictionary() != null && getPropertiesDictionary().containsKey("MCID")) // returns //$NON-NLS-1$
                                                                                                // integer value
        {
            mcid = getPropertiesDictionary().get("MCID").getDirectObject().getValue(); //$NON-NLS-1$
        }
        return mcid;
    }

    /** Contains Lang value of this marked content or null. */
    @Override
    public String getLang() {
        String lang = null;
        // Lang, Alt, E and ActualText are read only from the inline properties dictionary. They
        // are null when that dictionary or the key is absent.
        if (getPropertiesDictionary() != null && getPropertiesDictionary().containsKey("Lang")) //$NON-NLS-1$
        {
            lang = getPropertiesDictionary().get("Lang").getString().getValue(); //$NON-NLS-1$
        }
        return lang;
    }

    /**
     * Contains Alt value of this marked content or null.
     */
    @Override
    public String getAlt() {
        String alt = null;
        if (getPropertiesDictionary() != null && getPropertiesDictionary().containsKey("Alt")) //$NON-NLS-1$
        {
            alt = getPropertiesDictionary().get("Alt").getString().getValue(); //$NON-NLS-1$
        }
        return alt;
    }

    /**
     * Contains E value of this marked content or null.
     */
    @Override
    public String getExpansionText() {
        String name = null;
        if (getPropertiesDictionary() != null && getPropertiesDictionary().containsKey("E")) //$NON-NLS-1$
        {
            name = getPropertiesDictionary().get("E").getString().getValue(); //$NON-NLS-1$
        }
        return name;
    }

    /**
     * Contains ActualText value of this marked content or null.
     */
    @Override
    public String getActualText() {
        String actualText = null;
        if (getPropertiesDictionary() != null && getPropertiesDictionary().containsKey("ActualText")) //$NON-NLS-1$
        {
            actualText = getPropertiesDictionary().get("ActualText").getString().getValue(); //$NON-NLS-1$
        }
        return actualText;
    }

    /**
     * Returns structure element that describes marked content according to
     * StructTree if it exists in Structure Tree by MCID index.
     * 
     * @return StructElementNode.
     */
    @Override
    public StructElement getStructureElement() {
        // The MCID is used as a zero-based index into the kids of the container's structure
        // element. For example, MCID 2 with 3 kids gives kid 2, and MCID 3 with 3 kids gives null.
        // The kid is cast to StructElement.
        StructElement structElement = null;
        StructureKidsHolder kidsHolder = this.getStructElement();
        if (this.getMcid() != null && kidsHolder != null && kidsHolder.hasKids()
                && kidsHolder.getKids().size() > this.getMcid().intValue()) {
            structElement = TypeConverter.cast(kidsHolder.getKids().get_Item(this.getMcid().intValue()), StructElement.class);
        }
        return structElement;
    }

    /** Returns human readable Interpretation of marked content usage. */
    @Override
    public String getDisplayText() {
        // Lang takes priority. The structure element's type is used only when Lang is null or
        // empty. The result is null if neither is available.
        String readableForm = getLang();
        if (StringHelper.isNullOrEmpty(readableForm) && this.getStructureElement() != null) {
            readableForm = this.getStructureElement().getType();
        }
        return readableForm;

    }
}
