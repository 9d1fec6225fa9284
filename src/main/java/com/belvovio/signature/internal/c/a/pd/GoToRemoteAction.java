/*
 * Turns the GoTo action into a GoToR action that points into another file. The constructor reuses
 * GoToAction to set D, then rewrites S to GoToR and adds F, a file specification. NewWindow is a
 * three-state value where Undefined means the key is absent, and setDestination accepts only
 * explicit destinations that do not reference a page object.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public final class GoToRemoteAction extends GoToAction {
    public FileSpecification getFile() {
        // With no F entry, the result is null.
        if (getDictionary().containsKey("F")) {
            return new FileSpecification(getDictionary().get("F"));
        }

        return null;
    }

    public void setFile(FileSpecification value) {
        // Only updates existing entries: when F is absent or not a dictionary nothing changes, and
        // inside it only the F and UF keys already present receive the new name.
        if (getDictionary().containsKey("F")) {
            PdfDictionary2 dict = getDictionary().getObject("F").asDictionary();
            if (dict != null) {
                EncodedText info = new EncodedText(getDictionary(), value.getName());
                if (dict.containsKey("F")) {
                    dict.set("F", info);
                }
                if (dict.containsKey("UF")) {
                    dict.set("UF", info);
                }
            }
        }
    }

    public ExtendedBoolean getNewWindow() {
        if (getDictionary().containsKey("NewWindow")) {
            // The stored boolean maps to True or False; an absent key maps to Undefined.
            return getDictionary().getObject("NewWindow").asBoolean().getValue() ? ExtendedBoolean.True : ExtendedBoolean.False;
        }
        return ExtendedBoolean.Undefined;
    }

    public void setNewWindow(ExtendedBoolean value) {
        // Undefined removes the key, so reading it back gives Undefined again.
        if (value == ExtendedBoolean.Undefined) {
            getDictionary().remove("NewWindow");
        } else {
            boolean boolValue = value == ExtendedBoolean.True;
            getDictionary().set("NewWindow", new BooleanObject(boolValue));
        }
    }

    public GoToRemoteAction(String file, int pageNumber) {
        // Wraps the page number in a FitExplicitDestination.
        this(file, new FitExplicitDestination(pageNumber));
    }

    public GoToRemoteAction(String file, ExplicitDestination destination) {
        super(destination);
        PdfObject pdfObject = new FileSpecification(file).toPdfObject(PdfContext.getInstance());

        // super set S to GoTo, and this overwrites it with GoToR.
        getDictionary().set("S", new PdfName("GoToR"));
        getDictionary().put("F", pdfObject);
    }

    GoToRemoteAction(PdfDictionary2 dictionary) {
        // Wraps an existing dictionary without adding entries.
        setDictionary(dictionary);
    }

    @Override
    public IAppointment getDestination() {
        return super.getDestination();
    }

    @Override
    public void setDestination(IAppointment value) {
        ExplicitDestination dest = TypeConverter.convert(value, ExplicitDestination.class);

        if (dest != null) {
            // A first array element that is a page object marks a local page reference, which this
            // action refuses; D is then left unchanged.
            if (dest.getPdfObject().get(0) instanceof ContentStream) {
                throw new IllegalStateException("The destination of GoToRemoteAction must refer to remote page number not page object.");
            }
            getDictionary().set("D", dest.getPdfObject());
        } else {
            throw new NotSupportedException3("Only Explicit Destination is implemented.");
        }
    }
}
