/*
 * Stores title, subject and keywords as NamedStringAtom children, told apart only by header
 * instance 0, 1 and 2. It also holds one ShortFlagsRecord child of type 4058. getValue and
 * setValue scan the child list in order for the matching instance, and setValue inserts a new atom
 * when none matches. The flags record is looked up once and cached, and may be created on demand.
 * equals compares the flags record's fields and the three strings; hashCode is constant, so it
 * agrees with any result equals gives.
 */
package com.belvovio.signature.internal.ppt.records;

public class DocumentProperties extends ContainerRecord4 {
    /**
     * Returned by getChildOrder to the base container. It lists 4058, the type findChild uses for
     * the flags record, and 4026 three times next to 0, 1 and 2, the instance numbers the title,
     * subject and keywords accessors pass.
     */
    private static final int[] supportedIds = new int[]{
            4058, 2147483647,
            4026, 0,
            4026, 1,
            4026, 2
    };

    public DocumentProperties() {
        super();

        getHeader().setType(4057);
    }

    /**
     * Returns the name of the first NamedStringAtom whose instance equals guid. When there is none
     * it returns StringHelper.Empty, so callers cannot tell an absent value from one stored as
     * empty.
     */
    public final String getValue(short guid) {
        for (int i = 0; i < getChildren().size(); i++) {
            Object child = getChildren().get_Item(i);

            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(child, NamedStringAtom.class) && ((NamedStringAtom) child).getHeader().getInstance() == guid) {
                return ((NamedStringAtom) child).getName();
            }
        }

        return com.belvovio.signature.internal.thirdparty.office.slides.ms.System.StringHelper.Empty;
    }

    public final void setValue(short guid, String value) {
        // search becomes true once an existing atom has been renamed. The loop then stops, so only
        // the first matching atom changes. With no match, a new NamedStringAtom is added through
        // insertChild; for example, setting a title on a fresh object adds an instance-0 child.
        boolean search = false;

        for (int i = 0; i < getChildren().size(); i++) {
            Object child = getChildren().get_Item(i);

            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(child, NamedStringAtom.class) && ((NamedStringAtom) child).getHeader().getInstance() == guid) {
                ((NamedStringAtom) child).setName(value);
                search = true;
                break;
            }
        }

        if (!search) {
            insertChild(new NamedStringAtom(value, guid));
        }
    }

    /**
     * A cache for the 4058 child, filled on the first successful lookup.
     */
    private ShortFlagsRecord documentInfo;

    public final ShortFlagsRecord getDocumentInfo() {
        // Once this is set it is returned without searching again, so the cache stays on the
        // original object even if that child is later removed from the list.
        if (documentInfo != null) {
            return documentInfo;
        } else {
            documentInfo = (ShortFlagsRecord) findChild(4058);
            // A missing flags record is created and inserted only while isModified() is true.
            // Otherwise null is returned and the next call searches the children again.
            if (documentInfo == null && isModified()) {
                documentInfo = new ShortFlagsRecord();
                insertChild(documentInfo);
            }

            return documentInfo;
        }
    }

    public final String getTitle() {
        return getValue((short) 0);
    }

    public final void setTitle(String value) {
        setValue((short) 0, value);
    }

    public final String getSubject() {
        return getValue((short) 1);
    }

    public final void setSubject(String value) {
        setValue((short) 1, value);
    }

    public final String getKeywords() {
        return getValue((short) 2);
    }

    public final void setKeywords(String value) {
        setValue((short) 2, value);
    }

    @Override
    public boolean equals(Object obj) {
        // TypeHelper.as yields null for anything that is not a DocumentProperties, and that case
        // falls back to the base class's equals.
        DocumentProperties props = com.belvovio.signature.internal.util2.TypeHelper.as(obj, DocumentProperties.class);

        if (props == null) {
            return super.equals(obj);
        }

        // Here at least one side lacks a flags record. Reference comparison then means both
        // missing is equal and one missing is unequal. Each getDocumentInfo call may also insert a
        // record on a modified object.
        if (getDocumentInfo() == null || props.getDocumentInfo() == null) {
            if (getDocumentInfo() != props.getDocumentInfo()) {
                return false;
            }
        } else {
            // With both records present, equality needs the same short value and the same flags 1,
            // 3, 4, 5 and 6.
            if (getDocumentInfo().getShortValue() != props.getDocumentInfo().getShortValue()) {
                return false;
            }
            if (getDocumentInfo().isFlag1Set() != props.getDocumentInfo().isFlag1Set()) {
                return false;
            }
            if (getDocumentInfo().isFlag3Set() != props.getDocumentInfo().isFlag3Set()) {
                return false;
            }
            if (getDocumentInfo().isFlag4Set() != props.getDocumentInfo().isFlag4Set()) {
                return false;
            }
            if (getDocumentInfo().isFlag5Set() != props.getDocumentInfo().isFlag5Set()) {
                return false;
            }
            if (getDocumentInfo().isFlag6Set() != props.getDocumentInfo().isFlag6Set()) {
                return false;
            }
        }

        // The strings are compared through getValue, so a missing atom and one holding an empty
        // string compare as equal.
        if (!com.belvovio.signature.internal.thirdparty.office.slides.ms.System.StringHelper.areEqual(getKeywords(), props.getKeywords())) {
            return false;
        }
        if (!com.belvovio.signature.internal.thirdparty.office.slides.ms.System.StringHelper.areEqual(getSubject(), props.getSubject())) {
            return false;
        }
        if (!com.belvovio.signature.internal.thirdparty.office.slides.ms.System.StringHelper.areEqual(getTitle(), props.getTitle())) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A fixed value means objects that are equal always share a hash. Every instance lands in
        // the same hash bucket.
        return 23454;
    }

    @Override
    protected int[] getChildOrder() {
        return supportedIds;
    }
}
