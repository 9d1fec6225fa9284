/*
 * Builds the element subclass for a structure dictionary or content stream from its S type, after
 * translating that type through the role map of the most recent root element. A dictionary with no
 * S entry becomes a new RootElement stored in the static rootElement, which later calls read for
 * their role map, so a root must be created before any element that has an S entry. Both overload
 * pairs follow the same steps.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

class ElementFactory
{
    private static RootElement rootElement;
    /**
     * Positions matter: indices 0 to 8 map to TextElement and 9 to FigureElement in both switches.
     */
    private final static ElementTagIndex structTypes = new ElementTagIndex("P", "H",
            "Span", "Quote", "Note", "Reference",
            "BibEntry", "Code", "Link", "Figure");

    static Element createElement(final PdfDictionary2 dict)
    {
        return createElement(dict, null);
    }

    static Element createElement(final PdfDictionary2 dict, final Element parent)
    {
        String elementType = dict.containsKey("S") ?
                dict.get("S").toString() : null;
        String role = null;
        // A mapped role takes precedence over the raw type, so a custom tag mapped to P yields a
        // TextElement.
        if ((elementType != null) && (rootElement.getRoleMap() != null))
        {
            role = (String) rootElement.getRoleMap().get(elementType);
        }
        // Role stays null whenever elementType is null, so this branch is taken exactly when S is
        // missing.
        if ((role == null) && (elementType == null))
        {
            return rootElement = new RootElement(dict, parent);
        }

        final String type = role != null ? role : elementType;
        switch (structTypes.indexOf(type))
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return new TextElement(dict, parent);
            case 9:
                return new FigureElement(dict, parent);
            // Any type not listed, including a custom tag with no role mapping, becomes a generic
            // StructElement.
            default:
                return new StructElement(dict, parent);
        }
    }

    static Element createElement(final ContentStream stream)
    {
        return createElement(stream, null);
    }

    static Element createElement(final ContentStream stream, final Element parent)
    {
        PdfDictionary2 dict = stream.getDictionary();
        String elementType = dict.containsKey("S") ?
                dict.get("S").toString() : null;
        String role = null;
        if (elementType != null && rootElement.getRoleMap() != null)
        {
            role = (String) rootElement.getRoleMap().get(elementType);
        }
        if (role == null && elementType == null)
        {
            return rootElement = new RootElement(stream, parent);
        }

        final String type = role != null ? role : elementType;
        switch (structTypes.indexOf(type))
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return new TextElement(stream, parent);
            case 9:
                return new FigureElement(stream, parent);
            default:
                return new StructElement(stream, parent);
        }

    }
}
