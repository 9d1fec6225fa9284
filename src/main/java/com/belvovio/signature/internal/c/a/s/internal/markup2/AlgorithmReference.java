/*
 * Holds an Algorithm string and a list of RelationshipReference children. The reading constructor
 * fills them from an XmlReader, and addRelationshipReference builds them in code. The reading
 * constructor creates the list first, then sends the Algorithm attribute and each
 * RelationshipReference child through the table lookups. The no-argument constructor leaves only
 * an empty list. writeContent emits the Algorithm attribute, then every stored reference, then
 * closes the element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 Element with an Algorithm attribute and its relationship references.
 */
public class AlgorithmReference  extends XmlElementBase
{
    /**
     Gets or sets the algorithm.

     */
    private String algorithm;
    /**
     Gets the relationship references.

     */
    private List<RelationshipReference> relationshipReferences;

    /**
     * Lookup table shared by attribute and child handling. The case numbers below are the
     * positions of these names, so Algorithm is 0 and RelationshipReference is 1, and reordering
     * the names would break both switches.
     */
    private static final KeywordTable attributeNames = new KeywordTable("Algorithm", "RelationshipReference");
    public AlgorithmReference(XmlReader reader)
    {
        // The list must exist before readChildren runs, since the child handler appends to it.
        initReferences();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0: //"Algorithm"
                        algorithm = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader child)
            {
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 1: //"RelationshipReference"
                    {
                        RelationshipReference reference = new RelationshipReference(reader);
                        // Each RelationshipReference child appends another entry, so repeated
                        // children accumulate rather than replace one another.
                        relationshipReferences.addItem(reference);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
    }

    /**
     Initializes a new instance of the AlgorithmReference class.
     */
    public AlgorithmReference()
    {
        initReferences();
    }
    private void initReferences()
    {
        relationshipReferences = new List<RelationshipReference>();
    }

    /**
     Writes the element to the XML writer.
     @param prefix The namespace prefix.
     @param writer The XML writer.
     @param tagName The element tag name.
     */
    @Override
    public void writeContent(String prefix, XmlWriter writer, String tagName)
    {
        writer.writeStartElement(prefix, tagName, null);
        writer.writeAttribute("Algorithm", algorithm);
        Iterator<RelationshipReference> iterator = relationshipReferences.iterator();
        try
        {
            while (iterator.hasNext())
            {
                RelationshipReference reference = iterator.next();
                // Children are written with an empty prefix and the fixed tag
                // RelationshipReference, not with the prefix passed to this element.
                reference.writeContent("", writer, "RelationshipReference");
            }
        }
        finally
        {
            // Runs in finally so that the iterator is disposed, when it implements IDisposable,
            // even if a reference's writeContent throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }
    /**
     * Appends a new empty reference and returns it so the caller can fill it in; it is written
     * after any references already in the list.
     */
    public final RelationshipReference addRelationshipReference()
    {
        RelationshipReference reference = new RelationshipReference();
        relationshipReferences.addItem(reference);
        return reference;
    }
    public final String getAlgorithm()
    {
        return algorithm;
    }
    public final void setAlgorithm(String value)
    {
        algorithm = value;
    }
    /**
     * Returns the current references as an array built by toArray.
     */
    public final RelationshipReference[] getRelationshipReferences()
    {
        return relationshipReferences.toArray(new RelationshipReference[0]);
    }
}
