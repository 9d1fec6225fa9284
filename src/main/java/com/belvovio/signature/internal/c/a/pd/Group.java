/*
 * Gives access to a page's group dictionary, creating a transparency group on first use. The
 * constructor reuses the dictionary the engine page already has, or builds one with Type Group, S
 * Transparency and CS DeviceRGB and attaches it to the page under Group. The accessors then read
 * and write CS, S and K in that dictionary.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public final class Group {
    private PdfDictionary2 dictionary;

    public Group(Page page) {
        this.dictionary = page.getEnginePage().getDictionary().getGroup();
        // Only a page without a group gets these defaults; an existing group, including its color
        // space, is kept as is.
        if (dictionary == null) {
            dictionary = PdfObjectFactory.createDictionary((PdfDocument) page.getEnginePage());
            page.getEnginePage().asDictionary().set("Group", dictionary);
            dictionary.set("Type", PdfObjectFactory.createName("Group"));
            dictionary.set("S", PdfObjectFactory.createName("Transparency"));
            setColorSpace(ColorSpace.DeviceRGB);
        }

    }

    public ColorSpace getColorSpace() {
        PdfObject item = dictionary.getObject("CS");
        // CS must be a name; any other kind of object throws NotSupportedException3.
        if (item instanceof PdfName2) {
            return ColorSpaceNames.fromName(item.toString());
        } else {
            throw new NotSupportedException3();

        }
    }

    public void setColorSpace(ColorSpace value) {

        // The name comes from ColorSpaceNames and replaces any previous CS.
        PdfName2 csName = PdfObjectFactory.createName(ColorSpaceNames.toName(value));
        dictionary.set("CS", csName);
    }

    public boolean isTransparency() {
        // True whenever S holds a name object; the name itself is not compared.
        return dictionary.getObject("S") instanceof PdfName2;
    }

    public ExtendedBoolean isKnockout() {
        // Three-state: an absent K reads as Undefined, and setKnockout with Undefined removes the
        // key.
        if (dictionary.containsKey("K")) {
            return dictionary.getObject("K").asBoolean().getValue() ? ExtendedBoolean.True : ExtendedBoolean.False;
        }
        return ExtendedBoolean.Undefined;
    }

    public void setKnockout(ExtendedBoolean value) {

        if (value == ExtendedBoolean.Undefined) {
            dictionary.remove("K");
        } else {
            boolean boolValue = value == ExtendedBoolean.True;
            dictionary.set("K", new BooleanObject(boolValue));
        }
    }
}
