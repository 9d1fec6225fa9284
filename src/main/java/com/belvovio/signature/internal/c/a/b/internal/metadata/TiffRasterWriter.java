/*
 * Turns a DOM tree that describes assemblies into linked model objects: Registry for an assembly,
 * Catalog for a module, Resource for a type, and the member, parameter and attribute objects
 * beneath them. Reading starts at readAssemblies and descends one element level per reader. Each
 * reader first checks its own node name, fills required and optional XML attributes into a new
 * model object, then walks the element children through forEachElement. A switch on indexOfName
 * sends each child to the next reader, and any child name not listed raises FormatException.
 * Collections are gathered in LinkedHashSets, so arrays keep document order, and each child gets a
 * back-reference to its owner.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.c.a.b.internal.model.Segment;
import com.belvovio.signature.internal.common.api.base.internal.model.QueryResult;
import com.belvovio.signature.internal.common.api.base.internal.model.Container2;
import com.belvovio.signature.internal.common.api.base.internal.model.Catalog;
import com.belvovio.signature.internal.common.api.base.internal.model.Tag;
import com.belvovio.signature.internal.common.api.base.internal.model.Bundle;
import com.belvovio.signature.internal.common.api.base.internal.model.Element2;
import com.belvovio.signature.internal.common.api.base.internal.model.Label;
import com.belvovio.signature.internal.common.api.base.internal.model.Registry;
import com.belvovio.signature.internal.common.api.base.internal.model.Resource;
import com.belvovio.signature.internal.common.api.base.internal.model.NameList;
import com.belvovio.signature.internal.common.api.base.internal.model.Group2;
import com.belvovio.signature.internal.common.api.base.internal.model.Header;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Version;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FormatException;

import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static readers; the anonymous ElementVisitor instances carry the per-call state, such
 * as the object being filled or a parameter counter.
 */
final class TiffRasterWriter {

    /**
     * Entry point for a whole document: the element must be named Assemblies, and each element
     * child is handed to readAssembly, which rejects anything not named Assembly.
     */
    static Set<Registry> readAssemblies(Element element) {
        checkNodeName(element, "Assemblies");
        final Set<Registry> assemblies = new LinkedHashSet<Registry>();

        forEachElement(element.getChildNodes(), new ElementVisitor() {
            public void visit(Element element) {
                Registry registry = readAssembly(element);
                assemblies.add(registry);
            }
        });

        return assemblies;
    }

    /**
     * An Assembly may hold AssemblyName, Attributes and Modules children in any order; if one
     * appears twice, the later one overwrites the field set by the earlier one.
     */
    private static Registry readAssembly(Element element) {

        checkNodeName(element, "Assembly");

        final Registry registry = new Registry();

        forEachElement(element.getChildNodes(), new ElementVisitor() {
            public void visit(Element element) {
                switch (
                        indexOfName(element.getNodeName(), "AssemblyName", "Attributes", "Modules")) {
                    case 0:
                        registry.header = readAssemblyName(element);
                        break;
                    case 1: {
                        Set<Tag> attributes = readAttributes(element);
                        registry.tags = attributes.toArray(new Tag[attributes.size()]);
                        break;
                    }
                    case 2:
                    {
                        Set<Catalog> modules = readModules(element);
                        // Each module is pointed back at its owning registry before the set is
                        // copied into the array, so every Catalog in registry.catalogs carries
                        // this link.
                        for (Catalog m : modules) {
                            m.index = registry;
                        }
                        registry.catalogs = modules.toArray(new Catalog[modules.size()]);
                        break;
                    }
                    default:
                        // throwUnexpectedNode always throws, so the break after it is never
                        // reached.
                        throwUnexpectedNode(element);
                        break;
                }
            }
        });

        return registry;
    }

    /**
     * Accepts only Module children; the set keeps them in document order.
     */
    static Set<Catalog> readModules(Element element) {

        checkNodeName(element, "Modules");
        final Set<Catalog> modules = new LinkedHashSet<Catalog>();

        forEachElement(element.getChildNodes(), new ElementVisitor() {
            public void visit(Element element) {
                switch (indexOfName(element.getNodeName(), "Module")) {
                    case 0:
                        Catalog module = readModule(element);
                        modules.add(module);
                        break;
                    default:
                        throwUnexpectedNode(element);
                        break;
                }
            }
        });
        return modules;
    }

    /**
     * Both Name and ScopeName must be present, otherwise getRequiredAttribute throws before any
     * child is read.
     */
    private static Catalog readModule(Element element) {

        checkNodeName(element, "Module");

        final Catalog module = new Catalog();
        module.title = getRequiredAttribute(element, "Name");
        module.description = getRequiredAttribute(element, "ScopeName");

        forEachElement(element.getChildNodes(), new ElementVisitor() {
            public void visit(Element element) {
                switch (indexOfName(element.getNodeName(), "Namespaces")) {
                    case 0:
                    {
                        Set<Resource> namespaces = readNamespaces(element);
                        // Resources returned by readNamespaces get this module as owner here,
                        // after NamespaceHandler has filled the set.
                        for (Resource t : namespaces) {
                            t.owner = module;
                        }
                        module.resources = namespaces.toArray(new Resource[namespaces.size()]);
                        break;
                    }
                    default:
                        throwUnexpectedNode(element);
                        break;
                }
            }

            // Passes the enclosing visitor itself and the result set to NamespaceHandler, which
            // receives every element child of Namespaces.
            private Set<Resource> readNamespaces(Element element) {
                checkNodeName(element, "Namespaces");
                Set<Resource> types = new LinkedHashSet<Resource>();
                forEachElement(element.getChildNodes(), new NamespaceHandler(this, types));
                return types;
            }
        });

        return module;
    }

    // Shared reader for every type kind; the callers check the node name.
    private static Resource readType(Element element) {

        // Name is required, and the Attributes XML attribute must parse as an int: for
        // Attributes="129" modifiers becomes 129, and a missing or non-numeric value throws.
        Resource resource = new Resource();
        resource.name = getRequiredAttribute(element, "Name");
        resource.modifiers = getIntAttribute(element, "Attributes");

        // When JavaName is absent the field keeps whatever value a new Resource starts with; here
        // it is not set to null explicitly as getJavaName does for members.
        if (element.hasAttribute("JavaName")) {
            resource.javaName = element.getAttribute("JavaName");
        }

        forEachElement(element.getChildNodes(), new ElementVisitor() {
            public void visit(Element element) {
                switch (indexOfName(element.getNodeName(), "TypeParameters", "Interfaces", "Attributes", "Members")) {
                    case 0:
                    {
                        Set<String> names = readTypeParameters(element);
                        resource.keywords = names.toArray(new String[names.size()]);
                        break;
                    }
                    case 2: {
                        Set<Tag> attributes = readAttributes(element);
                        resource.tags = attributes.toArray(new Tag[attributes.size()]);
                        break;
                    }
                    case 3: {
                        // The type is passed down so that each member records it as its parent.
                        Set<Element2> members = readMembers(element, resource);
                        resource.children = members.toArray(new Element2[members.size()]);
                        break;
                    }
                    case 1:
                        // Interfaces are ignored.
                        break;
                    default:
                        throwUnexpectedNode(element);
                        break;
                }
            }
        });

        return resource;
    }

    /**
     * Each of these five wrappers checks its own element name before calling readType, then sets
     * one kind flag on the result; readType itself accepts any name.
     */
    static Resource readDelegate(Element element) {
        checkNodeName(element, "Delegate");
        Resource t = readType(element);
        t.isDelegate = true;
        return t;
    }

    static Resource readEnumeration(Element element) {
        checkNodeName(element, "Enumeration");
        Resource t = readType(element);
        t.isEnumeration = true;
        return t;
    }

    static Resource readInterface(Element element) {
        checkNodeName(element, "Interface");
        Resource t = readType(element);
        t.isInterface = true;
        return t;
    }

    static Resource readStructure(Element element) {
        checkNodeName(element, "Structure");
        Resource t = readType(element);
        t.isStructure = true;
        return t;
    }

    static Resource readClass(Element element) {
        checkNodeName(element, "Class");
        Resource t = readType(element);
        t.isClass = true;
        return t;
    }

    /**
     * Returns null when the attribute is absent; the hasAttribute check matters because DOM
     * getAttribute returns an empty string for a missing attribute.
     */
    private static String getJavaName(Element element) {
        if (!element.hasAttribute("JavaName")) return null;
        return element.getAttribute("JavaName");
    }

    /**
     * Every member child is turned into an Element2 subtype whose parent is the given type; the
     * set keeps document order.
     */
    private static Set<Element2> readMembers(Element element, final Resource resource) {
        checkNodeName(element, "Members");
        final Set<Element2> members = new LinkedHashSet<Element2>();
        forEachElement(element.getChildNodes(), new ElementVisitor() {
            public void visit(Element element) {
                Element2 entry = null;

                // Order of names fixes the case numbers: Ctor 0, Field 1, Method 2, Property 3,
                // Event 4.
                switch (indexOfName(element.getNodeName(), "Ctor", "Field", "Method", "Property", "Event")) {
                    case 0:
                        entry = readConstructor(element, resource);
                        break;
                    case 1:
                        entry = readField(element, resource);
                        break;
                    case 2:
                        entry = readMethod(element, resource);
                        break;
                    case 3:
                        entry = readProperty(element, resource);
                        break;
                    case 4:
                        entry = readEvent(element, resource);
                        break;
                    default:
                        throwUnexpectedNode(element);
                        break;
                }

                // Reached only after one of the five cases, because the default branch throws, so
                // a null entry is never added.
                members.add(entry);
            }
        });
        return members;
    }

    /**
     * Ctor requires Name and Attributes; its Parameters children are numbered and linked back to
     * this constructor by readParameters.
     */
    private static QueryResult readConstructor(Element element, Resource parent) {
        checkNodeName(element, "Ctor");
        final QueryResult constructor = new QueryResult();
        constructor.name = getRequiredAttribute(element, "Name");
        constructor.modifiers = getIntAttribute(element, "Attributes");
        constructor.javaName = getJavaName(element);
        constructor.parent = parent;

        forEachElement(element.getChildNodes(), new ElementVisitor() {
            public void visit(Element element) {
                switch (indexOfName(element.getNodeName(), "Attributes", "Parameters")) {
                    case 0:
                        Set<Tag> attributes = readAttributes(element);
                        constructor.attributes = attributes.toArray(new Tag[attributes.size()]);
                        break;
                    case 1:
                        Set<Segment> params = readParameters(element, constructor);
                        constructor.parameters = params.toArray(new Segment[params.size()]);
                        break;
                    default:
                        throwUnexpectedNode(element);
                        break;
                }
            }
        });

        return constructor;
    }

    /**
     * A field has no child readers; FieldType, Name and Attributes are all required.
     */
    private static Label readField(Element element, Resource parent) {
        checkNodeName(element, "Field");
        Label r = new Label();
        r.fieldType = getRequiredAttribute(element, "FieldType");
        r.name = getRequiredAttribute(element, "Name");
        r.modifiers = getIntAttribute(element, "Attributes");
        r.javaName = getJavaName(element);
        r.parent = parent;
        return r;
    }

    /**
     * ReturnType is required and stored in label; type parameters go to names and parameters to
     * parameters, each keeping document order.
     */
    private static NameList readMethod(Element element, Resource parent) {
        checkNodeName(element, "Method");
        final NameList method = new NameList();
        method.name = getRequiredAttribute(element, "Name");
        method.modifiers = getIntAttribute(element, "Attributes");
        method.javaName = getJavaName(element);
        method.label = getRequiredAttribute(element, "ReturnType");
        method.parent = parent;

        forEachElement(element.getChildNodes(), new ElementVisitor() {
            public void visit(Element element) {
                switch (indexOfName(element.getNodeName(), "Attributes", "TypeParameters", "Parameters")) {
                    case 0:
                    {
                        Set<Tag> attributes = readAttributes(element);
                        method.attributes = attributes.toArray(new Tag[attributes.size()]);
                        break;
                    }
                    case 1:
                    {
                        Set<String> names = readTypeParameters(element);
                        method.names = names.toArray(new String[names.size()]);
                        break;
                    }
                    case 2: {
                        Set<Segment> parameters = readParameters(element, method);
                        method.parameters = parameters.toArray(new Segment[parameters.size()]);
                        break;
                    }
                    default:
                        throwUnexpectedNode(element);
                        break;
                }
            }
        });

        return method;
    }

    /**
     * Unlike constructors and methods, the Attributes XML attribute is optional here; when absent,
     * modifiers keeps its initial value.
     */
    private static Group2 readProperty(Element element, final Resource parent) {
        checkNodeName(element, "Property");
        final Group2 property = new Group2();
        property.name = getRequiredAttribute(element, "Name");
        if (element.hasAttribute("Attributes"))
            property.modifiers = getIntAttribute(element, "Attributes");
        property.javaName = getJavaName(element);
        property.parent = parent;

        final Set<NameList> methods = new LinkedHashSet<NameList>();

        forEachElement(element.getChildNodes(), new ElementVisitor() {
            public void visit(Element element) {
                NameList method = null;
                switch (indexOfName(element.getNodeName(), "Attributes", "Method")) {
                    case 0:
                        Set<Tag> attributes = readAttributes(element);
                        property.tags = attributes.toArray(new Tag[attributes.size()]);
                        break;
                    case 1:
                        // Accessor methods get the enclosing type as parent, not the property
                        // object, because parent is the Resource passed in.
                        method = readMethod(element, parent);
                        break;
                    default:
                        throwUnexpectedNode(element);
                        break;
                }
                // method stays null for an Attributes child, which is why the null check is needed
                // before adding.
                if (method != null)
                    methods.add(method);
            }
        });

        // The array is built after all children are visited, so accessors appear in document order
        // and an element with no Method children yields an empty array.
        property.lists = methods.toArray(new NameList[methods.size()]);

        return property;
    }

    /**
     * Mirrors readProperty: optional Attributes, tag children, and accessor methods whose parent
     * is the enclosing type.
     */
    private static Bundle readEvent(Element element, Resource parent) {
        checkNodeName(element, "Event");
        final Bundle event = new Bundle();
        event.name = getRequiredAttribute(element, "Name");
        if (element.hasAttribute("Attributes"))
            event.modifiers = getIntAttribute(element, "Attributes");
        event.javaName = getJavaName(element);
        event.parent = parent;

        final Set<NameList> methods = new LinkedHashSet<NameList>();

        forEachElement(element.getChildNodes(), new ElementVisitor() {
            public void visit(Element element) {
                NameList method = null;
                switch (indexOfName(element.getNodeName(), "Attributes", "Method")) {
                    case 0: {
                        Set<Tag> attributes = readAttributes(element);
                        event.tags = attributes.toArray(new Tag[attributes.size()]);
                        break;
                    }
                    case 1:
                        method = readMethod(element, parent);
                        break;
                    default:
                        throwUnexpectedNode(element);
                        break;
                }
                if (method != null)
                    methods.add(method);
            }
        });

        event.lists = methods.toArray(new NameList[methods.size()]);

        return event;
    }

    /**
     * Shared by every level; each child must be named Attribute, and the Name of each becomes a
     * Tag value.
     */
    static Set<Tag> readAttributes(Element element) {
        checkNodeName(element, "Attributes");
        final Set<Tag> attributes = new LinkedHashSet<Tag>();
        forEachElement(element.getChildNodes(), new ElementVisitor() {
            public void visit(Element element) {
                Tag attr = null;
                switch (indexOfName(element.getNodeName(), "Attribute")) {
                    case 0:
                        attr = readAttribute(element);
                        break;
                    default:
                        throwUnexpectedNode(element);
                        break;
                }
                // The default case throws, so attr is always set when this line runs.
                attributes.add(attr);
            }
        });
        return attributes;
    }

    private static Tag readAttribute(Element element) {
        checkNodeName(element, "Attribute");
        Tag r = new Tag();
        r.value = getRequiredAttribute(element, "Name");
        return r;
    }

    /**
     * Collects the Name of each TypeParameter child as a string; used for both types and methods.
     */
    private static Set<String> readTypeParameters(Element element) {
        checkNodeName(element, "TypeParameters");
        final Set<String> parameterNames = new LinkedHashSet<String>();
        forEachElement(element.getChildNodes(), new ElementVisitor() {
            public void visit(Element element) {
                String name = null;
                switch (indexOfName(element.getNodeName(), "TypeParameter")) {
                    case 0:
                        name = getRequiredAttribute(element, "Name");
                        break;
                    default:
                        throwUnexpectedNode(element);
                        break;
                }
                parameterNames.add(name);
            }
        });
        return parameterNames;
    }

    private static Set<Segment> readParameters(Element element, final Container2 container) {
        checkNodeName(element, "Parameters");
        final Set<Segment> parameters = new LinkedHashSet<Segment>();
        // Parameters are numbered in document order.
        final int[] index = {0};
        forEachElement(element.getChildNodes(), new ElementVisitor() {
            public void visit(Element element) {
                Segment r = null;
                switch (indexOfName(element.getNodeName(), "Parameter")) {
                    case 0:
                        r = readParameter(element);
                        // The first Parameter gets startIndex 0, the second 1 and so on, counting
                        // only Parameter elements, since text nodes never reach the visitor.
                        r.startIndex = index[0];
                        index[0]++;
                        // Links each parameter back to the constructor or method that owns it.
                        r.values = container;
                        break;
                    default:
                        throwUnexpectedNode(element);
                        break;
                }
                parameters.add(r);
            }
        });
        return parameters;
    }

    /**
     * The Name attribute is stored in path and the Type attribute in name; Attributes is optional
     * and, when present, parsed into endIndex.
     */
    private static Segment readParameter(Element element) {
        checkNodeName(element, "Parameter");
        Segment r = new Segment();
        r.path = getRequiredAttribute(element, "Name");
        r.name = getRequiredAttribute(element, "Type");
        if (element.hasAttribute("Attributes"))
            r.endIndex = getIntAttribute(element, "Attributes");
        return r;
    }

    /**
     * Name and PublicKeyToken are both required; a Version child, if any, fills encoding, and a
     * second Version child would overwrite the first.
     */
    private static Header readAssemblyName(Element element) {
        checkNodeName(element, "AssemblyName");
        final Header result = new Header();
        result.key = getRequiredAttribute(element, "Name");
        result.value = getRequiredAttribute(element, "PublicKeyToken");

        forEachElement(element.getChildNodes(), new ElementVisitor() {
            // The visitor keeps its own reference to the header it fills, so readVersion's result
            // reaches the object that readAssemblyName returns.
            final Header capturedHeader = result;

            public void visit(Element element) {
                switch (indexOfName(element.getNodeName(), "Version")) {
                    case 0:
                        capturedHeader.encoding = readVersion(element);
                        break;
                    default:
                        throwUnexpectedNode(element);
                        break;
                }
            }

            private Version readVersion(Element element) {

                checkNodeName(element, "Version");

                // All four parts are required integers; for Major="2" Minor="0" Revision="5"
                // Build="7" the constructor receives (2, 0, 7, 5), build before revision.
                int major = getIntAttribute(element, "Major");
                int minor = getIntAttribute(element, "Minor");
                int revision = getIntAttribute(element, "Revision");
                int build = getIntAttribute(element, "Build");

                return new Version(major, minor, build, revision);
            }
        });

        return result;
    }

    // Visits only element children; text and other nodes are skipped.
    private static void forEachElement(NodeList nodes, ElementVisitor visitor) {

        // getLength is read on each pass; the visitors only read the tree, so the list does not
        // change during the walk.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                visitor.visit((Element) node);
            }
        }
    }

    /**
     * Returns the position of name among others, or -1 when none matches or others is null; the
     * comparison is exact and case-sensitive.
     */
    private static int indexOfName(String name, String... others) {
        if (others == null) return -1;

        for (int i = 0, n = others.length; i < n; i++) {
            if (name.equals(others[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * getNodeName gives the qualified name, so an element with a namespace prefix does not match
     * the bare expected name.
     */
    static void checkNodeName(Element element, String expected) {
        if (!expected.equals(element.getNodeName())) {
            throwUnexpectedNode(element);
        }

    }

    /**
     * Every rejected element name ends up here and is reported in the FormatException message.
     */
    static void throwUnexpectedNode(Element element) {
        throw new FormatException(ErrorText.format("Unexpected node: {0}", element.getNodeName()));
    }

    private static void throwExpectedNode(Element element, String expected) {
        throw new FormatException(ErrorText.format(
                "Unexpected node - expected: {0}, but was: {1}", expected, element.getNodeName()));
    }

    private static void throwExpectedNames(Element element, String... names) {
        throw new FormatException(ErrorText.format(
                "Unexpected node - expected: {0}, but was: {1}", names, element.getNodeName()));
    }

    /**
     * A missing attribute raises FormatException naming both the attribute and the node; a present
     * but empty attribute is returned as an empty string.
     */
    static String getRequiredAttribute(Element element, String name) {
        if (!element.hasAttribute(name)) {
            throw new FormatException(ErrorText.format("Expected attribute \"{0}\" not found for node \"{1}\"", name, element.getNodeName()));
        }
        return element.getAttribute(name);
    }

    /**
     * A missing attribute throws FormatException through getRequiredAttribute, while a present but
     * non-numeric one throws NumberFormatException from Integer.parseInt.
     */
    private static int getIntAttribute(Element element, String name) {
        return Integer.parseInt(getRequiredAttribute(element, name));
    }

    /**
     * Callback that forEachElement invokes once per element child, in document order.
     */
    interface ElementVisitor {
        void visit(Element element);
    }
}
