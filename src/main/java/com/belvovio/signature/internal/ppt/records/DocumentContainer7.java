/*
 * Container of record type 12004 whose children are searched by type. A name comes from a
 * NamedStringAtom chosen by its record instance, and an external object reference comes from the
 * child of type 12005.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class DocumentContainer7 extends ContainerRecord4 {
    private static final int[] recordTypes = { 4026, 0, 12005, 0x7FFFFFFF};

    public DocumentContainer7()
    {
        getHeader().setRecordType(12004);
    }

    public final String findNameByType(final short type)
    {
        // The scan runs in child order and stops at the first NamedStringAtom whose header
        // instance equals the type. If two atoms share that instance, only the earlier one is ever
        // returned.
        for (int i = 0; i < getChildren().size(); i++)
        {
            if (TypeHelper.isInstanceOf(getChildren().get_Item(i), NamedStringAtom.class))
            {
                if (((((NamedStringAtom)getChildren().get_Item(i)).getHeader().getRecordInstance()) == type))
                {
                    return ((NamedStringAtom)getChildren().get_Item(i)).getName();
                }
            }
        }

        // An empty string is returned when no atom matches.
        return "";
    }
    public final String getName()
    {
        return findNameByType((short)0);
    }
    public final ExternalObjectReference getExObjRef() {
        return TypeHelper.tryCast(findChild(12005), ExternalObjectReference.class);
    }

    @Override
    protected int[] getChildOrder() {
        return recordTypes;
    }
}
