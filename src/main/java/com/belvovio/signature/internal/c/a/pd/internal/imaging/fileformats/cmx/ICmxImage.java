/*
 * Lets both the whole CMX image and each of its pages hand out a CmxPage along with the float size
 * they inherit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cmx;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cmx.objectmodel.CmxPage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.interfaces.IObjectWithSizeF;

public interface ICmxImage extends IObjectWithSizeF {
    CmxPage getCmxPage();
}
