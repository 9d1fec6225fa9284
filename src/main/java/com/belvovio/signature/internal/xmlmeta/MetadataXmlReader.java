/*
 * Builds the metadata model from a DOM tree: assemblies hold modules, modules hold types grouped
 * by namespace, types hold members, and members hold attributes and parameters. Each reader checks
 * the element name, reads its required attributes, and then walks the element children with
 * forEachChildElement. The ElementHandler it passes switches on indexOfName and throws
 * ParseException for any name it does not expect. Results are gathered in LinkedHashSets to keep
 * document order and then copied into arrays on the parent record, while back links such as
 * declaring type and parameter owner are set as the tree is built.
 */
package com.belvovio.signature.internal.xmlmeta;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shaded.vendor.core.internal.errors.ParseException;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.AssemblyInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.AttributeInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.ConstructorInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.EventInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.FieldInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.MemberInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.MemberOwner;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.MethodInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.ModuleInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.ParameterInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.PropertyInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.model.TypeInfo2;

import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Metadata input model reader. It provides utility methods to support
 * reading of {@link org.w3c.dom.Element DOM Elements} to the model according
 * respective data structures.
 * <p>
 * No one special error handling (except wrong XML structure) is expected for
 * the low level utility methods.
 * 
 */
final class MetadataXmlReader {

    /**
     * Read input model element to the set of assemblies.
     */
    static Set<AssemblyInfo> readAssemblies(Element element) {
        // The root must be named Assemblies; the handler below does not switch on the child name
        // and instead relies on readAssembly's own name check to reject anything other than
        // Assembly.
        checkNodeName(element, "Assemblies");
        final Set<AssemblyInfo> set = new LinkedHashSet<AssemblyInfo>();

        forEachChildElement(element.getChildNodes(), new ElementHandler() {

            @Override
            public void handle(Element el) {
                AssemblyInfo assembly = readAssembly(el);
                set.add(assembly);
            }
        });
        return set;

    }

    /**
     * The new record is handed to AssemblyHandler, which writes the name, attributes and modules
     * into this same instance while the children are walked.
     */
    private static AssemblyInfo readAssembly(Element element) {
        checkNodeName(element, "Assembly");
        final AssemblyInfo assembly = new AssemblyInfo();

        // Non-element nodes such as whitespace text between tags are skipped by
        // forEachChildElement, so only real child elements reach the handler.
        forEachChildElement(element.getChildNodes(), new AssemblyHandler(assembly));
        return assembly;
    }

    /**
     * Read input model element to the set of modules.
     */
    static Set<ModuleInfo> readModules(Element element) {
        checkNodeName(element, "Modules");
        final Set<ModuleInfo> set = new LinkedHashSet<ModuleInfo>();

        forEachChildElement(element.getChildNodes(), new ElementHandler() {

            @Override
            public void handle(Element el) {
                switch (indexOfName(el.getNodeName(), "Module")) {
                    case 0:
                        ModuleInfo module = readModule(el);
                        set.add(module);
                        break;
                    default:
                        throwUnexpectedNode(el);
                }
            }
        });
        return set;

    }

    /**
     * Name and ScopeName are required; ModuleHandler then reads the Namespaces child and fills
     * module.types, linking each type back to this module.
     */
    private static ModuleInfo readModule(Element element) {
        checkNodeName(element, "Module");
        final ModuleInfo module = new ModuleInfo();
        module.name = getRequiredAttribute(element, "Name");
        module.scopeName = getRequiredAttribute(element, "ScopeName");

        forEachChildElement(element.getChildNodes(), new ModuleHandler(module));
        return module;
    }

    /**
     * Shared by the five kind-specific readers below and does not check the element name, so each
     * caller checks it first. The Attributes XML attribute is required here and holds integer
     * flags, and JavaName is optional and stays unset when absent.
     */
    private static TypeInfo2 readType(Element element) {
        final TypeInfo2 type = new TypeInfo2();
        type.name = getRequiredAttribute(element, "Name");
        type.attributeFlags = getIntAttribute(element, "Attributes");
        // hasAttribute is tested first so an absent JavaName leaves the field at its default
        // instead of taking whatever getAttribute yields for a missing attribute.
        if (element.hasAttribute("JavaName")) {
            type.javaName = element.getAttribute("JavaName");
        }

        forEachChildElement(element.getChildNodes(), new ElementHandler() {

            @Override
            public void handle(Element el) {
                switch (indexOfName(el.getNodeName(), "TypeParameters",
                                "Interfaces", "Attributes", "Members")) {
                    case 0:
                        // Type parameter names keep their document order, because the set is a
                        // LinkedHashSet and toArray follows its iteration order.
                        Set<String> typeP = readTypeParameters(el);
                        type.typeParameters = typeP.toArray(new String[typeP.size()]);
                        break;
                    case 1:
                        // interfaces are not read
                        break;
                    case 2:
                        Set<AttributeInfo> attrs = readAttributes(el);
                        type.attributes = attrs.toArray(new AttributeInfo[attrs.size()]);
                        break;
                    case 3:
                        // Passing the type lets every member record its declaringType before the
                        // type's own members array is assigned.
                        Set<MemberInfo> members = readMembers(el, type);
                        type.members = members.toArray(new MemberInfo[members.size()]);
                        break;
                    default:
                        throwUnexpectedNode(el);
                }

            }
        });
        return type;
    }

    /**
     * readType does the shared work; this method only checks the name beforehand and marks the
     * kind afterwards, and the four readers below follow the same pattern.
     */
    static TypeInfo2 readDelegate(Element element) {
        checkNodeName(element, "Delegate");
        final TypeInfo2 type = readType(element);
        type.isDelegate = true;
        return type;
    }

    static TypeInfo2 readEnumeration(Element element) {
        checkNodeName(element, "Enumeration");
        final TypeInfo2 type = readType(element);
        type.isEnumeration = true;
        return type;
    }

    static TypeInfo2 readInterface(Element element) {
        checkNodeName(element, "Interface");
        final TypeInfo2 type = readType(element);
        type.isInterface = true;
        return type;
    }

    static TypeInfo2 readStructure(Element element) {
        checkNodeName(element, "Structure");
        final TypeInfo2 type = readType(element);
        type.isStructure = true;
        return type;
    }

    static TypeInfo2 readClass(Element element) {
        checkNodeName(element, "Class");
        final TypeInfo2 type = readType(element);
        type.isClass = true;
        return type;
    }

    /**
     * Returns null when JavaName is absent, so callers can tell a missing name apart from one that
     * is present.
     */
    private static String getJavaName(Element element) {
        if (element.hasAttribute("JavaName")) {
            return element.getAttribute("JavaName");
        }
        return null;
    }

    /**
     * Dispatches each child to the reader for its kind and passes the owning type down so that
     * every member gets its declaringType.
     */
    private static Set<MemberInfo> readMembers(Element element, final TypeInfo2 type) {
        checkNodeName(element, "Members");

        final Set<MemberInfo> members = new LinkedHashSet<MemberInfo>();

        forEachChildElement(element.getChildNodes(), new ElementHandler() {

            @Override
            @SuppressWarnings("fallthrough")
            public void handle(Element el) {
                MemberInfo member = null;
                switch (indexOfName(el.getNodeName(), "Ctor", "Field", "Method",
                                "Property", "Event")) {
                    case 0:
                        member = readConstructor(el, type);
                        break;
                    case 1:
                        member = readField(el, type);
                        break;
                    case 2:
                        member = readMethod(el, type);
                        break;
                    case 3:
                        member = readProperty(el, type);
                        break;
                    case 4:
                        member = readEvent(el, type);
                        break;
                    default:
                        throwUnexpectedNode(el);
                }
                // This line is reached only from a matched case, because throwUnexpectedNode
                // always throws; a null member is therefore never added.
                members.add(member);
            }

        });

        return members;
    }

    /**
     * Name and Attributes are required; the Attributes and Parameters children are optional, and
     * the parameters get this constructor as their owner.
     */
    private static ConstructorInfo readConstructor(Element element, final TypeInfo2 type) {
        checkNodeName(element, "Ctor");
        final ConstructorInfo ctor = new ConstructorInfo();

        ctor.name = getRequiredAttribute(element, "Name");
        ctor.attributeFlags = getIntAttribute(element, "Attributes");
        ctor.javaName = getJavaName(element);
        ctor.declaringType = type;

        forEachChildElement(element.getChildNodes(), new ElementHandler() {
            @Override
            @SuppressWarnings("fallthrough")
            public void handle(Element el) {
                Set<ParameterInfo> params;
                switch (indexOfName(el.getNodeName(), "Attributes", "Parameters")) {
                    case 0:
                        Set<AttributeInfo> attrs = readAttributes(el);
                        ctor.attributes = attrs.toArray(new AttributeInfo[attrs.size()]);
                        break;
                    case 1:
                        params = readParameters(el, ctor);
                        // Parameters are numbered from 0 by readParameters in document order
                        // before the set is copied into the array.
                        ctor.parameters = params.toArray(new ParameterInfo[params.size()]);
                        break;
                    default:
                        throwUnexpectedNode(el);
                }
            }

        });

        return ctor;
    }

    /**
     * Reads attributes only: FieldType, Name and Attributes are required, and because no child
     * walk is done, any child elements of a Field are not read.
     */
    private static FieldInfo readField(Element element, final TypeInfo2 type) {
        checkNodeName(element, "Field");
        final FieldInfo field = new FieldInfo();

        field.fieldType = getRequiredAttribute(element, "FieldType");
        field.name = getRequiredAttribute(element, "Name");
        field.attributeFlags = getIntAttribute(element, "Attributes");
        field.javaName = getJavaName(element);
        field.declaringType = type;

        return field;
    }

    /**
     * Also used for the accessor Method children of Property and Event; ReturnType is required
     * here in addition to Name and Attributes.
     */
    private static MethodInfo readMethod(Element element, final TypeInfo2 type) {
        checkNodeName(element, "Method");
        final MethodInfo method = new MethodInfo();

        method.name = getRequiredAttribute(element, "Name");
        method.attributeFlags = getIntAttribute(element, "Attributes");
        method.javaName = getJavaName(element);
        method.returnType = getRequiredAttribute(element, "ReturnType");
        method.declaringType = type;

        forEachChildElement(element.getChildNodes(), new ElementHandler() {

            @Override
            public void handle(Element el) {
                Set<ParameterInfo> params;
                switch (indexOfName(el.getNodeName(), "Attributes",
                                "TypeParameters", "Parameters")) {
                    case 0:
                        Set<AttributeInfo> attrs = readAttributes(el);
                        method.attributes = attrs.toArray(new AttributeInfo[attrs.size()]);
                        break;
                    case 1:
                        Set<String> typeParams = readTypeParameters(el);
                        method.typeParameters = typeParams.toArray(new String[typeParams.size()]);
                        break;
                    case 2:
                        params = readParameters(el, method);
                        method.parameters = params.toArray(new ParameterInfo[params.size()]);
                        break;
                    default:
                        throwUnexpectedNode(el);
                }
            }

        });

        return method;
    }

    /**
     * Unlike methods and fields, Attributes is optional here, and flags keep their default when it
     * is absent. Accessor methods read from Method children get the enclosing type as
     * declaringType, not the property.
     */
    private static PropertyInfo readProperty(Element element, final TypeInfo2 type) {
        checkNodeName(element, "Property");
        final PropertyInfo property = new PropertyInfo();

        property.name = getRequiredAttribute(element, "Name");
        if (element.hasAttribute("Attributes")) {
            property.attributeFlags = getIntAttribute(element, "Attributes");
        }
        property.javaName = getJavaName(element);
        property.declaringType = type;

        // Accessors are gathered locally and assigned after the walk, so a property with no Method
        // children ends up with an empty methods array rather than an unset one.
        final Set<MethodInfo> methods = new LinkedHashSet<MethodInfo>();
        forEachChildElement(element.getChildNodes(), new ElementHandler() {

            @Override
            @SuppressWarnings("fallthrough")
            public void handle(Element el) {
                MethodInfo method = null;
                switch (indexOfName(el.getNodeName(), "Attributes", "Method")) {
                    case 0:
                        Set<AttributeInfo> attrs = readAttributes(el);
                        property.attributes = attrs.toArray(new AttributeInfo[attrs.size()]);
                        break;
                    case 1:
                        method = readMethod(el, type);
                        break;
                    default:
                        throwUnexpectedNode(el);
                }
                // method stays null for an Attributes child, so only Method children add to the
                // list.
                if (method != null) {
                    methods.add(method);
                }
            }

        });

        property.methods = methods.toArray(new MethodInfo[methods.size()]);
        return property;
    }

    /**
     * Same shape as readProperty: Attributes is optional, and accessor Method children are
     * collected and stored as an array after the walk.
     */
    private static EventInfo readEvent(Element element, final TypeInfo2 type) {
        checkNodeName(element, "Event");
        final EventInfo event = new EventInfo();

        event.name = getRequiredAttribute(element, "Name");
        if (element.hasAttribute("Attributes")) {
            event.attributeFlags = getIntAttribute(element, "Attributes");
        }
        event.javaName = getJavaName(element);
        event.declaringType = type;

        final Set<MethodInfo> methods = new LinkedHashSet<MethodInfo>();
        forEachChildElement(element.getChildNodes(), new ElementHandler() {

            @Override
            @SuppressWarnings("fallthrough")
            public void handle(Element el) {
                MethodInfo method = null;
                switch (indexOfName(el.getNodeName(), "Attributes", "Method")) {
                    case 0:
                        Set<AttributeInfo> attrs = readAttributes(el);
                        event.attributes = attrs.toArray(new AttributeInfo[attrs.size()]);
                        break;
                    case 1:
                        method = readMethod(el, type);
                        break;
                    default:
                        throwUnexpectedNode(el);
                }
                if (method != null) {
                    methods.add(method);
                }
            }

        });

        // Assigned after the walk, so an event with no Method children gets an empty array.
        event.methods = methods.toArray(new MethodInfo[methods.size()]);
        return event;
    }

    /**
     * Read input model element to the set of attributes.
     */
    static Set<AttributeInfo> readAttributes(Element element) {
        checkNodeName(element, "Attributes");
        final Set<AttributeInfo> attributes = new LinkedHashSet<AttributeInfo>();

        forEachChildElement(element.getChildNodes(), new ElementHandler() {

            @Override
            public void handle(Element el) {
                AttributeInfo attr = null;
                switch (indexOfName(el.getNodeName(), "Attribute")) {
                    case 0:
                        attr = readAttribute(el);
                        break;
                    default:
                        throwUnexpectedNode(el);
                }
                // Reached only after a successful readAttribute, since the default case throws
                // before this line.
                attributes.add(attr);
            }
        });
        return attributes;
    }

    private static AttributeInfo readAttribute(Element element) {
        checkNodeName(element, "Attribute");
        AttributeInfo attr = new AttributeInfo();
        attr.name = getRequiredAttribute(element, "Name");
        return attr;
    }

    /**
     * Collects the required Name of each TypeParameter child in order; any other child name throws
     * ParseException.
     */
    private static Set<String> readTypeParameters(Element element) {
        checkNodeName(element, "TypeParameters");
        final Set<String> params = new LinkedHashSet<String>();

        forEachChildElement(element.getChildNodes(), new ElementHandler() {

            @Override
            public void handle(Element el) {
                String param = null;
                switch (indexOfName(el.getNodeName(), "TypeParameter")) {
                    case 0:
                        param = getRequiredAttribute(el, "Name");
                        break;
                    default:
                        throwUnexpectedNode(el);
                }
                params.add(param);
            }
        });
        return params;
    }

    /**
     * The owner is the constructor or method whose Parameters element this is, and it is stored on
     * each parameter as a back link.
     */
    private static Set<ParameterInfo> readParameters(Element element,
                                                     final MemberOwner owner) {
        checkNodeName(element, "Parameters");
        final Set<ParameterInfo> params = new LinkedHashSet<ParameterInfo>();

        // position of the next parameter, shared with the handler below
        final int[] index = new int[] { 0 };
        forEachChildElement(element.getChildNodes(), new ElementHandler() {

            @Override
            public void handle(Element el) {
                ParameterInfo param = null;
                switch (indexOfName(el.getNodeName(), "Parameter")) {
                    case 0:
                        param = readParameter(el);
                        // Indexes follow document order among Parameter children: three parameters
                        // get 0, 1 and 2. An unexpected child throws before the counter moves.
                        param.index = index[0];
                        index[0]++;
                        param.owner = owner;
                        break;
                    default:
                        throwUnexpectedNode(el);
                }
                params.add(param);
            }
        });
        return params;
    }

    /**
     * Name and Type are required, while the Attributes flags are optional and keep their default
     * when absent.
     */
    private static ParameterInfo readParameter(Element element) {
        checkNodeName(element, "Parameter");
        ParameterInfo param = new ParameterInfo();
        param.name = getRequiredAttribute(element, "Name");
        param.type = getRequiredAttribute(element, "Type");
        if (element.hasAttribute("Attributes")) {
            param.attributeFlags = getIntAttribute(element, "Attributes");
        }
        return param;
    }

    /**
     * Visits only direct children in NodeList order and passes only element nodes to the handler.
     * An exception from the handler propagates and stops the walk.
     */
    static void forEachChildElement(NodeList nodeList, ElementHandler handler) {
        for (int index = 0; index < nodeList.getLength(); index++) {
            Node node = nodeList.item(index);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                handler.handle((Element) node);
            }
        }
    }

    /**
     * Returns the first position whose entry equals name, or -1 when nothing matches or names is
     * null. For example, "Field" against Ctor, Field, Method gives 1. name must not be null
     * because equals is called on it.
     */
    static int indexOfName(String name, String... names) {
        if (names == null) {
            return -1;
        }
        for (int i = 0, len = names.length; i < len; i++) {
            if (name.equals(names[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An exact, case-sensitive comparison with getNodeName; any mismatch throws ParseException
     * naming the element that was found.
     */
    static void checkNodeName(Element element, String name) {
        if (!name.equals(element.getNodeName())) {
            throwUnexpectedNode(element);
        }
    }

    /**
     * Always throws, so code that follows a call to it in the same branch is never run.
     */
    static void throwUnexpectedNode(Element element) {
        throw new ParseException(StringFormatter.format("Unexpected node: {0}",
            new Object[] { element.getNodeName() }));
    }

    private static void throwExpectedName(Element element, String name) {
        throw new ParseException(StringFormatter.format(
            "Unexpected node - expected: {0}, but was: {1}",
            new Object[] { name, element.getNodeName() }));
    }

    private static void throwExpectedNames(Element element, String... names) {
        throw new ParseException(StringFormatter.format(
            "Unexpected node - expected: {0}, but was: {1}",
            new Object[] { names, element.getNodeName() }));
    }

    /**
     * Presence is tested with hasAttribute, so an attribute that is present but empty is returned
     * as is and is not treated as missing.
     */
    static String getRequiredAttribute(Element element, String name) {
        if (!element.hasAttribute(name)) {
            throw new ParseException(StringFormatter.format(
                "Expected attribute \"{0}\" not found for node \"{1}\"",
                new Object[] { name, element.getNodeName() }));
        }
        return element.getAttribute(name);
    }

    /**
     * A missing attribute throws ParseException from getRequiredAttribute; a value that is not a
     * decimal int, or that is out of int range, throws NumberFormatException. For example, "32"
     * gives 32.
     */
    static int getIntAttribute(Element element, String name) {
        return Integer.parseInt(getRequiredAttribute(element, name));
    }

    /**
     * The callback that forEachChildElement invokes once per child element; implementations
     * capture the record being built and write into it.
     */
    static interface ElementHandler {

        void handle(Element element);
    }
}
