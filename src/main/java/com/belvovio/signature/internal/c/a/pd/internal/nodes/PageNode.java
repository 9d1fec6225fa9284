/*
 * Typed view of a dictionary that exposes referenced objects through getters built on first use,
 * all produced by PdfObjectFactory. T gives a TypeRef, N a FileRef, P a PageObject from a
 * reference and R a Box from an array. Each getter builds on its first call and returns the stored
 * field after that, and a getter whose factory returned null tries again next time. Only T is
 * checked with hasKey, while the others read their entry directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.nodes;

import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pages.Box;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;

public class PageNode extends EngineDictionaryObject implements FileRef
{

    /**
     * Each cached field starts null and is filled by its getter.
     */
    private TypeRef typeRef;
    private FileRef nameRef;
    private FileRef fileNameRef;
    private PageObject parent;
    private Box resources;

    public PageNode(PdfDictionary2 dictionary)
    {
        super(dictionary);
    }

    PageNode(PdfDocument document)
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
    public TypeRef getTypeRef()
    {
        // A missing T leaves typeRef null without calling the factory.
        if (hasKey("T") && this.typeRef == null)
        {
            this.typeRef = PdfObjectFactory.createTypeRef(getValue("T").toDictionary());
        }

        return this.typeRef;
    }

    @Override
    public FileRef getNameRef()
    {
        if (this.nameRef == null)
        {
            this.nameRef = PdfObjectFactory.getEncoding(getValue("N").toDictionary());
        }

        return this.nameRef;
    }

    @Override
    public FileRef getFileNameRef()
    {
        if (this.fileNameRef == null)
        {
            this.fileNameRef = PdfObjectFactory.getEncoding(getValue("N").toDictionary());
        }

        return this.fileNameRef;
    }

    @Override
    public PageObject getParent()
    {
        if (this.parent == null)
        {
            this.parent = PdfObjectFactory.createPageObject(getValue("P").toReference());
        }

        return this.parent;
    }

    @Override
    public Box getResources()
    {
        if (this.resources == null)
        {
            // R is read as an array, unlike the dictionary entries above.
            this.resources = PdfObjectFactory.createBox(getValue("R").toArray());
        }

        return this.resources;
    }
}
