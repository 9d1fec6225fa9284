/*
 * Query interface over a configuration node. It offers child and path selection, with an
 * optionally case-sensitive single-node lookup, plus the node's name, text and namespace. It also
 * provides typed readers for attributes and values. AbstractFormatHandler relies on selectNode,
 * selectNodes and getAttribute to find entries by MIME type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render3;

public interface XmlNode {

    XmlNode[] getChildren();

    XmlNode selectNode(String path);

    String getName();

    String getText();

    String getNamespace();

    String getAttribute(String name);

    String[] getAttributeNames();

    String getInnerText();

    int getIntAttribute(String name);

    int getIntValue();

    long getLongAttribute(String name);

    long getLongValue();

    float getFloatAttribute(String name);

    float getFloatValue();

    boolean getBoolAttribute(String name);

    boolean getBoolValue();

    XmlNode[] selectNodes(String path);

    XmlNode selectNode(String path, boolean isCaseSensitive);

    String findAttribute(String name);


    /**
     * Overloads without an attribute name mirror the value getters, and those with attName mirror
     * the attribute getters. Each one takes a fallback value as an argument.
     */
    int intOr(int defaultValue);


    long longOr(long theDefaultValue);

    float floatOr(float theDefaultValue);

    boolean boolOr(boolean theDefaultValue);

    String stringOr(String attName, String theDefaultValue);

    int intOr(String attName, int theDefaultValue);

    long longOr(String attName, long theDefaultValue);

    float floatOr(String attName, float theDefaultValue);

    boolean boolOr(String attName, boolean theDefaultValue);
}
