/*
 * Binds a package item to an OpcPackage; it adds nothing to OwnedPackageItem beyond passing the
 * package to the base constructor.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.openxml.OpcPackage;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OwnedPackageItem;

class ShapeRendererAdapter extends OwnedPackageItem
{
    ShapeRendererAdapter(OpcPackage openXmlPackage)
    {
        super(openXmlPackage);
    }
}
