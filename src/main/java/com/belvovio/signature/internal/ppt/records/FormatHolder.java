/*
 * A container record that returns its child of record type 11011, found through findChild, as a
 * UserEditAtom.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class FormatHolder extends ContainerRecord4
{

    public FormatHolder()
    {
    }

    public UserEditAtom getUserEditAtom()
    {
        return (UserEditAtom) findChild(TypeHelper.castToInt((int) 11011, 9));
    }
}
