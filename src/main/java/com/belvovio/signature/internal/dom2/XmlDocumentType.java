/*
 * Models a doctype node: it keeps the name, public and system identifiers and internal subset
 * passed in, and reports node type 10, which the document looks for when finding its doctype
 * token. Entity and notation lists are created on first request, cloning builds a fresh doctype
 * through the owning context, and toString renders the identifiers as a DOCTYPE declaration.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeList2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Token;
import com.belvovio.signature.internal.compat.lib.sys.ms.System.StringHelper;

public class XmlDocumentType extends XmlNode implements Token
{
    
    private String name;
    
    private String publicId;
    
    private String systemId;
    
    private String internalSubset;
    
    private ChildLinker<XmlNode> entities;
    
    private ChildLinker<XmlNode> notations;

    public final String getName()
    {
        return this.name;
    }

    /**
     * Created on first call and the same list returned afterwards; notations follow the same rule.
     */
    public final NodeList2 getEntities()
    {
        if (this.entities == null)
        {
            this.entities = new ChildLinker<XmlNode>(this);
        }

        return this.entities;
    }

    public final NodeList2 getNotations()
    {
        if (this.notations == null)
        {
            this.notations = new ChildLinker<XmlNode>(this);
        }

        return this.notations;
    }

    @Override
    public final String getPublicId()
    {
        return this.publicId;
    }

    @Override
    public final String getSystemId()
    {
        return this.systemId;
    }

    public final String getInternalSubset()
    {
        return this.internalSubset;
    }

    public XmlDocumentType(String name, String publicId, String systemId, String internalSubset, XmlDocument2 d)
    {
        this.name = name;
        this.publicId = publicId;
        this.systemId = systemId;
        this.internalSubset = internalSubset;
    }

    @Override
    public String getNodeName()
    {
        // The node name is the doctype name given to the constructor.
        return this.getName();
    }

    @Override
    public byte getNodeType()
    {
        return 10;
    }

    @Override
    public Node2 cloneNode(boolean deep)
    {
        return this.getContext().createDocumentType(this.name, this.publicId, this.systemId, this.internalSubset);
    }

    @Override
    public String toString()
    {
        TextBuilder2 builder = new TextBuilder2();
        // Public and system ids print only when non-empty, and the internal subset is never
        // printed. For name "root" with system id "r.dtd" only this gives <!DOCTYPE root SYSTEM
        // "r.dtd">; adding public id "P" gives <!DOCTYPE root PUBLIC "P" "r.dtd">.
        builder.appendFormat("<!DOCTYPE {0}", new Object[] { this.name });
        if (!StringHelper.isNullOrEmpty(this.publicId))
        {
            builder.appendFormat(" PUBLIC \"{0}\"", new Object[] { this.publicId });
        }

        if (!StringHelper.isNullOrEmpty(this.systemId))
        {
            // The SYSTEM keyword is written only when there is no public id, since after PUBLIC
            // the system id follows bare.
            builder.appendFormat(StringHelper.isNullOrEmpty(this.publicId) ? " SYSTEM \"{0}\"" : " \"{0}\"", new Object[] { this.systemId });
        }

        builder.append(">");
        return builder.toString();
    }

}
