/*
 * Makes ElementNode objects usable from scripts. registerMembers names eighteen callable members
 * and seven properties. invokeDefault turns a member name into its MEMBER_NAMES position, checks
 * the exact argument count and converts arguments with toString, toBoolean or getRaw. It then
 * calls the ElementNode method chosen for that position and wraps the result. Calls that produce
 * nothing, and child or sibling lookups that find nothing, return the script undefined value, and
 * any name outside the table ends in a ScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Attribute2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.dom2.AttributeNode;
import com.belvovio.signature.internal.dom2.ElementNode;
import com.belvovio.signature.internal.dom2.NodeCollection2;
import com.belvovio.signature.internal.dom2.NodeNameInfo;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class ElementProxy extends ExtensionObject {
    private static final TypeInfo2 TYPE = TypeHelper.toTypeInfo(ElementNode.class);

    /**
     * Positions 0 to 24 are the case labels in invokeDefault; dispatch depends on order, so
     * inserting a name shifts every later case.
     */
    private static final KeywordTable MEMBER_NAMES = new KeywordTable("get_tagName", "getAttribute", "setAttribute",
            "removeAttribute", "getAttributeNode", "setAttributeNode", "removeAttributeNode",
            "getElementsByTagName", "getAttributeNS", "setAttributeNS", "removeAttributeNS", "getAttributeNodeNS",
            "setAttributeNodeNS", "getElementsByTagNameNS", "hasAttribute", "hasAttributeNS", "get_schemaTypeInfo",
            "setIdAttribute", "setIdAttributeNS", "setIdAttributeNode", "get_firstElementChild", "get_lastElementChild",
            "get_previousElementSibling", "get_nextElementSibling", "get_childElementCount");

    @Override
    public void registerMembers() {
        // Every name delegated here takes arguments and has a count check below; the setParameter
        // entries are get_ names without their prefix, and none of them checks arguments.
        setDelegateName("getAttribute");
        setDelegateName("setAttribute");
        setDelegateName("removeAttribute");
        setDelegateName("getAttributeNode");
        setDelegateName("setAttributeNode");
        setDelegateName("removeAttributeNode");
        setDelegateName("getElementsByTagName");
        setDelegateName("getAttributeNS");
        setDelegateName("setAttributeNS");
        setDelegateName("removeAttributeNS");
        setDelegateName("getAttributeNodeNS");
        setDelegateName("setAttributeNodeNS");
        setDelegateName("getElementsByTagNameNS");
        setDelegateName("hasAttribute");
        setDelegateName("hasAttributeNS");
        setDelegateName("setIdAttribute");
        setDelegateName("setIdAttributeNS");
        setDelegateName("setIdAttributeNode");

        setParameter("tagName", 1);
        setParameter("schemaTypeInfo", 1);
        setParameter("firstElementChild", 1);
        setParameter("lastElementChild", 1);
        setParameter("previousElementSibling", 1);
        setParameter("nextElementSibling", 1);
        setParameter("childElementCount", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return TYPE;
    }

    @Override
    protected Value invokeDefault(String name, Value target, Value[] args) {
        // The cast expects the target to wrap an ElementNode; any other object throws
        // ClassCastException before dispatch.
        ElementNode element = (ElementNode) target.getValue();
        switch (MEMBER_NAMES.indexOf(name)) {
            case 0:
                return wrapValue(element.getTagName());
            case 1: {
                // Counts must match exactly: getAttribute("id", "x") passes two arguments against
                // the one required, so it throws instead of ignoring the extra one.
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                return wrapValue(element.getAttribute(args[0].toString()));
            }
            case 2: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }

                // Both name and value go through toString, so a non-string value is stored in its
                // string form.
                element.setAttribute(args[0].toString(), args[1].toString());
                return getUndefined();
            }
            case 3: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                element.removeAttribute(args[0].toString());
                return getUndefined();
            }
            case 4: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                // The result of findAttribute is wrapped with AttributeNode type info, whatever it
                // actually is.
                return wrapValue(element.findAttribute(args[0].toString()),
                        TypeHelper.toTypeInfo(AttributeNode.class));
            }
            case 5: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                // The argument must wrap an AttributeNode that is also an Attribute2; for any
                // other object the double cast throws ClassCastException before addAttributeNode
                // runs.
                return wrapValue(element.addAttributeNode((Attribute2) ((AttributeNode) args[0].getRaw())),
                        TypeHelper.toTypeInfo(AttributeNode.class));
            }
            case 6: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                // The same double cast applies, and the result of setAttributeNode is returned
                // wrapped as AttributeNode.
                return wrapValue(element.setAttributeNode((Attribute2) ((AttributeNode) args[0].getRaw())),
                        TypeHelper.toTypeInfo(AttributeNode.class));
            }
            case 7: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                return wrapValue(element.getElementsByTagName(args[0].toString()),
                        TypeHelper.toTypeInfo(NodeCollection2.class));
            }
            case 8: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }

                return wrapValue(element.getAttributeNS(args[0].toString(), args[1].toString()));
            }
            case 9: {
                if (args.length != 3) {
                    throw new ScriptException("invalid arguments count.");
                }

                // All three arguments are converted with toString and passed on in the order
                // given.
                element.setAttributeNS(args[0].toString(), args[1].toString(), args[2].toString());
                return getUndefined();
            }
            case 10: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }

                element.removeAttributeNS(args[0].toString(), args[1].toString());
                return getUndefined();
            }
            case 11: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }

                return wrapValue(element.getAttributeNodeNS(args[0].toString(), args[1].toString()),
                        TypeHelper.toTypeInfo(AttributeNode.class));
            }
            case 12: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                // Needs one argument that passes the same AttributeNode and Attribute2 casts; the
                // returned node is wrapped as AttributeNode.
                return wrapValue(element.removeAttributeNode((Attribute2) ((AttributeNode) args[0].getRaw())),
                        TypeHelper.toTypeInfo(AttributeNode.class));
            }
            case 13: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }

                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }

                // The search result is wrapped with NodeCollection2 type info, as in the
                // single-name search above.
                return wrapValue(element.getElementsByTagNameNS(args[0].toString(), args[1].toString()),
                        TypeHelper.toTypeInfo(NodeCollection2.class));
            }
            case 14: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                return wrapValue(element.hasAttribute(args[0].toString()));
            }
            case 15: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }

                return wrapValue(element.hasAttributeNS(args[0].toString(), args[1].toString()));
            }
            case 16: {
                // There is no argument check; the value is wrapped with NodeNameInfo type info.
                return wrapValue(element.getSchemaTypeInfo(), TypeHelper.toTypeInfo(NodeNameInfo.class));
            }
            case 17: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }

                // The second argument is read with toBoolean rather than toString and passed to
                // setBooleanAttribute.
                element.setBooleanAttribute(args[0].toString(), args[1].toBoolean());
                return getUndefined();
            }
            case 18: {
                if (args.length != 3) {
                    throw new ScriptException("invalid arguments count.");
                }

                // The namespace and name are strings and the third argument is read with
                // toBoolean.
                element.setBooleanAttributeNS(args[0].toString(), args[1].toString(), args[2].toBoolean());
                return getUndefined();
            }
            case 19: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }

                // Unlike the other node-taking cases, this one casts only to AttributeNode and
                // does not cast to Attribute2.
                element.setBooleanAttributeNode((AttributeNode) args[0].getRaw(), args[1].toBoolean());
                return getUndefined();
            }
            case 20: {
                // A null child becomes undefined rather than a wrapped null. Otherwise the type
                // given to wrapValue comes from the child itself through ObjectUtils.getType, not
                // from a fixed class.
                Element2 child = element.selectFirstNode();
                if (child == null) {
                    return getUndefined();
                }
                return wrapValue(child, ObjectUtils.getType(child));
            }
            case 21: {
                // Uses the same null-to-undefined rule and per-object type as the case above.
                Element2 child = element.selectLastNode();
                if (child == null) {
                    return getUndefined();
                }
                return wrapValue(child, ObjectUtils.getType(child));
            }
            case 22: {
                // Uses the same null-to-undefined rule and per-object type.
                Element2 child = element.getPreviousElementSibling();
                if (child == null) {
                    return getUndefined();
                }
                return wrapValue(child, ObjectUtils.getType(child));
            }
            case 23: {
                // Uses the same null-to-undefined rule and per-object type.
                Element2 child = element.getNextElementSibling();
                if (child == null) {
                    return getUndefined();
                }
                return wrapValue(child, ObjectUtils.getType(child));
            }
            case 24: {
                // The value comes from getNodeIndex, with no argument check.
                return wrapValue(element.getNodeIndex());
            }
            default: break;
        }

        // Reached for any position outside 0 to 24, that is, for any name that is not in
        // MEMBER_NAMES.
        throw new ScriptException("unknown function");
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        // Reports XmlNode as its extension type, the same as DocumentTypeProxy2.
        return TypeHelper.toTypeInfo(XmlNode.class);
    }
}
