/*
 * Carries a node name, a content validator and a group for one schema node.
 */
package com.belvovio.signature.internal.xmlschema;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlQualifiedName;

public class SchemaNodeInfo extends SchemaNodeBase {
	private XmlQualifiedName nodeName;
	
	private ContentValidator validator;
	
	private SchemaGroup group;

    public final XmlQualifiedName getNodeName()
    {
        return this.nodeName;
    }

    /**
     * Sets the node name; null becomes the empty qualified name.
     */
    public final void setNodeName(XmlQualifiedName value)
    {
        // This and the constructor keep nodeName from being null, so getNodeName callers can use
        // the result without a null check.
        this.nodeName = value == null ? XmlQualifiedName.EMPTY : value;
    }

    public final void setValidator(ContentValidator value)
    {
        this.validator = value;
    }

    public final SchemaGroup getGroup()
    {
        return this.group;
    }

    public final void setGroup(SchemaGroup value)
    {
        this.group = value;
    }

    public SchemaNodeInfo()
    {
    	this.nodeName = XmlQualifiedName.EMPTY;
    }

}
