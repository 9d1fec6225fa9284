package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;

public class FileSpecification extends EngineDictionaryObject implements TypeRef
{


    private FileRef stream;
    private FontDescriptor fontDescriptor;

    public FileSpecification(PdfDictionary2 dictionary)
    {
        super(dictionary);
    }

    FileSpecification(PdfDocument document)
    {
        super(document);
    }

    @Override
    public PdfName2 getType()
    {
        if (hasKey("Type"))
        {
            return getValue("Type").toName();
        }

        return null;
    }

    @Override
    public FileRef getStream()
    {
        // The result is kept only when the factory returns non-null, so a null result is rebuilt
        // on the next call.
        if (this.stream == null)
        {
            this.stream = PdfObjectFactory.getEncoding(getValue("F").toDictionary());
        }

        return this.stream;
    }

    @Override
    public FontDescriptor getFontDescriptor()
    {
        if (hasKey("I") && this.fontDescriptor == null)
        {
            this.fontDescriptor = PdfObjectFactory.createFontDescriptor(getValue("I")
                    .toDictionary());
        }

        return this.fontDescriptor;
    }
}
