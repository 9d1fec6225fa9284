/*
 * Builds and reads a PDF GoTo action, a dictionary whose S entry is GoTo and whose D entry holds
 * the destination. Constructors either create a fresh dictionary in the shared PdfContext or wrap
 * an existing one. getDestination turns D back into an IAppointment through DestinationFactory,
 * and setDestination stores the PDF object of an explicit or named destination.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class GoToAction extends PdfAction {
    public IAppointment getDestination() {
        PdfObject destination = getDictionary().getObject("D");
        // A missing D yields null rather than an exception.
        if (destination != null) {
            return DestinationFactory.create(destination);
        }
        return null;
    }

    public void setDestination(IAppointment value) {
        if (TypeConverter.isInstance(value, ExplicitDestination.class)) {
            ExplicitDestination dest = TypeConverter.convert(value, ExplicitDestination.class);
            getDictionary().set("D", dest.getPdfObject());
        } else if (TypeConverter.isInstance(value, NamedDestination.class)) {
            getDictionary().set("D", TypeConverter.convert(value, NamedDestination.class).getPdfObject());
        } else {
            // Any other IAppointment kind is rejected, and D is left as it was.
            throw new NotSupportedException3("Only Explicit Destination is implemented.");
        }
    }

    @Deprecated
    public GoToAction(int pageNumber) {
        // Builds a Fit destination with no extra arguments for the given page number.
        this(ExplicitDestination.createDestination(pageNumber, ExplicitDestinationType.Fit, new double[0]));
    }

    public GoToAction(Page page) {
        this(page, ExplicitDestinationType.Fit);
    }

    /**
     * destinationArgs pass straight to ExplicitDestination.createDestination with the chosen type;
     * the Page-only overload uses Fit.
     */
    public GoToAction(Page page, ExplicitDestinationType destinationType, double... destinationArgs) {
        PdfContext context = PdfContext.getInstance();
        setDictionary(new EngineDictionaryObject(context));
        getDictionary().put("S", new PdfName("GoTo"));
        getDictionary().put("D", ExplicitDestination.createDestination(page, destinationType, destinationArgs).getPdfObject());
    }


    public GoToAction(ExplicitDestination destination) {
        PdfContext context = PdfContext.getInstance();
        setDictionary(new EngineDictionaryObject(context));
        getDictionary().put("S", new PdfName("GoTo"));
        getDictionary().put("D", destination.getPdfObject());
    }


    @Deprecated
    public GoToAction() {
        // Targets page 1.
        this(1);
    }

    /**
     * Wraps a parsed dictionary as it is, adding no S or D.
     */
    GoToAction(PdfDictionary2 dictionary) {
        setDictionary(dictionary);
    }

    public GoToAction(Document document, String name) {
        // The page-1 dictionary built by this(1) is replaced at once by one bound to the
        // document's PdfDocument, so only the D set below remains.
        this(1);

        PdfDocument doc = TypeConverter.convert(document.engineDocument.getTrailer(), PdfDocument.class);
        setDictionary(new EngineDictionaryObject(doc));

        getDictionary().put("S", new PdfName("GoTo"));

        // D becomes an indirect object that wraps the name as encoded text.
        getDictionary().put("D", new IndirectObject(doc, doc.getEncryption().createEmpty(), 0, new EncodedText(doc, name)));

    }
}
