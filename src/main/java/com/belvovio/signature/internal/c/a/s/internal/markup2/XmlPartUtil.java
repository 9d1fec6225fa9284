package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.WeakReferenceHolder;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;

/**
 * Looks up and copies extension elements by their URI.
 */
public class XmlPartUtil
{
    /**
     * Gets the document of the nested XML wrapper with the given URI
     * or {@code null}, if the nested wrapper is not found.
     *
     * @param container the container with the extension data
     * @param partUri   the URI of the extension
     * @return the XML document of the found wrapper or {@code null}.
     */
    public static XmlDocument findDocument(CopyableElement container, String partUri)
    {
        // A null container yields null instead of throwing.
        if (null == container)
            return null;

        for (XmlContentWrapper wrapper : container.getChildren())
        {
            // Wrappers are matched on the uri attribute of their document element, and wrappers
            // without one are skipped. The first match is returned, so later duplicates are
            // ignored.
            if (null == wrapper.getDocument().getDocumentElement())
                continue;
            WeakReferenceHolder attr = wrapper.getDocument().getDocumentElement().getAttributes().getNamedItem("uri");
            if ((null != attr) && StringHelper.equals(attr.getValue(), partUri))
                return wrapper.getDocument();
        }

        return null;
    }

    /**
     * Gets the nested XML wrapper with the given URI or {@code null}, if the
     * nested wrapper is not found.
     *
     * @param container the container with the extension data
     * @param partUri   the URI of the extension
     * @return the found wrapper or {@code null}.
     */
    public static ExtendedElement findExtended(CopyableElement container, String partUri)
    {
        if (null == container)
            return null;

        for (XmlContentWrapper wrapper : container.getChildren())
        {
            if (null == wrapper.getDocument().getDocumentElement())
                continue;
            WeakReferenceHolder attr = wrapper.getDocument().getDocumentElement().getAttributes().getNamedItem("uri");
            // The matching wrapper must be an ExtendedElement, or this cast throws
            // ClassCastException.
            if ((null != attr) && StringHelper.equals(attr.getValue(), partUri))
                return (ExtendedElement) wrapper;
        }

        return null;
    }

    /**
     * Returns the wrapper with the given URI from the container.
     * If none is found, a new wrapper is taken from the container and filled with an empty extension element.
     *
     * @param container the container with the extension data
     * @param partUri   the URI of the extension
     * @return the found or newly created wrapper.
     */
    public static XmlContentWrapper findOrCreate(CopyableElement container, String partUri)
    {
        // Here the container must be non-null. findExtended accepts null, but when nothing
        // matches, getCopyTarget is called on the container.
        XmlContentWrapper wrapper = XmlPartUtil.findExtended(container, partUri);
        if (null == wrapper)
        {
            wrapper = container.getCopyTarget();
            // The new wrapper's document is an empty p:ext element in the presentationml
            // namespace, carrying partUri in its uri attribute.
            wrapper.setDocument(StringHelper.concat(new String[]{"<p:ext uri=\"", partUri, "\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"></p:ext>"}));
        }
        return wrapper;
    }

    /**
     * If the target has no extension with the given URI, copies each matching
     * extension of the source into the target.
     *
     * @param source container with the extension data
     * @param target container to copy the data into
     * @param partUri URI of the extension to be copied
     */
    public static void copyMatching(CopyableElement source, CopyableElement target, String partUri)
    {
        // make sure that the target does not already contain such an extension
        if (null == XmlPartUtil.findExtended(target, partUri))
        {
            // copy every matching extension of the source
            for (XmlContentWrapper wrapper : source.getChildren())
            {
                // The target check runs once, before this loop. So when the source holds several
                // matching extensions, every one of them is copied, each into its own copy target.
                if (null == wrapper.getDocument().getDocumentElement())
                    continue;
                WeakReferenceHolder attr = wrapper.getDocument().getDocumentElement().getAttributes().getNamedItem("uri");
                if ((null != attr) && StringHelper.equals(attr.getValue(), partUri))
                    target.getCopyTarget().setDocument(wrapper.getXml());
            }
        }
    }
}
