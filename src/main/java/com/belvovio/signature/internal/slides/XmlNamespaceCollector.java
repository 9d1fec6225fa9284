package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

/**
 * Collect xml namespaces from xml document
 */
class XmlNamespaceCollector extends PresentationPartLoader
{
    /**
     * Collect xml namespaces used in document
     */
    final void collectNamespaces(List<String> namespaces)
    {
        // Reading is bracketed by beginRead and endRead on the loaded part.
        beginRead();
		
        while (getReader().read())
        {
            // Attributes are scanned only on nodes of type 1.
            if (getReader().getNodeType() == 1)
            {
                while (getReader().moveToNextAttribute())
                {
                    // Matches an attribute whose local name is "xmlns", or one with a non-empty
                    // local name and the prefix "xmlns". Other attributes are ignored.
                    if ("xmlns".equals(getReader().getLocalName()) || (!"".equals(getReader().getLocalName()) && "xmlns".equals(getReader().getPrefix())))
                    {
                        String value = getReader().getValue();
                        // Each value is added once. Values already in the list, including ones
                        // passed in by the caller, are not repeated, and first-seen order is kept.
                        if (!namespaces.containsItem(value))
                        {
                            namespaces.addItem(value);
                        }
                    }
                }
            }
        }

        endRead();
    }

    
    public XmlNamespaceCollector(RelationshipPart relationshipPart, ConversionContext2 context) {
        super(relationshipPart, context);
    }
    
}
