/*
 * Builds linked model objects from a DOM tree of reflection metadata. It descends from Assemblies
 * through Assembly, Modules, Module and Namespaces, and on to the types, members, parameters,
 * attributes and type parameters below them. Each level checks its own element name with
 * expectNode, walks only element children through forEachChildElement and picks a branch with
 * indexOfName; any other child name ends the parse with a RegistryException from unexpectedNode.
 * Children are gathered in LinkedHashSet instances so document order is kept, then copied into
 * arrays on the parent, and back-references to the parent are set as they are attached.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmlreader;

import com.belvovio.signature.internal.c.a.pd.internal.metadata.AssemblyName;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.FieldInfo;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.MethodInfo;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.ModuleInfo;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.Os22xHeader;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.TypeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.registry.RegistryException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Version;

import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads XML-encoded reflection metadata.
 */
final class ReflectionXmlReader {
    /**
     * The root must be named exactly "Assemblies", and each element child goes to parseAssembly,
     * which rejects any name other than "Assembly". Whitespace and comment nodes between elements
     * are skipped, and an empty Assemblies element yields an empty set.
     */
    static Set<BitmapException> parseAssemblies(Element xmlAssemblies) {
        expectNode(xmlAssemblies, "Assemblies");

        final Set<BitmapException> result = new LinkedHashSet<BitmapException>();

        forEachChildElement(xmlAssemblies.getChildNodes(), new ElementVisitor() {
            public void visit(Element xmlAssembly) {
                BitmapException assembly = parseAssembly(xmlAssembly);
                result.add(assembly);
            }
        });

        return result;
    }

    /**
     * AssemblyName, Attributes and Modules children are all optional and may come in any order.
     * Each case assigns rather than merges, so a repeated child overwrites what the earlier one
     * set. A child that never appears leaves its field at the new object's initial value.
     */
    private static BitmapException parseAssembly(Element xmlAssembly) {
        expectNode(xmlAssembly, "Assembly");

        final BitmapException assembly = new BitmapException();

        forEachChildElement(xmlAssembly.getChildNodes(), new ElementVisitor() {
            public void visit(Element child) {
                switch(indexOfName(child.getNodeName(), "AssemblyName", "Attributes", "Modules")) {
                case 0:
                    assembly.assemblyName = parseAssemblyName(child);
                    break;
                case 1:
                    Set<V4Header> attributes = parseAttributes(child);
                    assembly.attributes = attributes.toArray(new V4Header[attributes.size()]);
                    break;
                case 2:
                    Set<ModuleInfo> modules = parseModules(child);
                    // The back-reference is set before the copy into the array, so every module in
                    // assembly.modules points at this assembly.
                    for (ModuleInfo module : modules) {
                        module.assembly = assembly;
                    }
                    assembly.modules = modules.toArray(new ModuleInfo[modules.size()]);
                    break;
                default: unexpectedNode(child);
                }
            }

            // Name and PublicKeyToken must both be present or RegistryException is thrown before
            // any Version child is read; an empty value is accepted as it is. The Version child is
            // optional and is the only child allowed.
            private AssemblyName parseAssemblyName(Element xmlAssemblyName) {
                expectNode(xmlAssemblyName, "AssemblyName");

                final AssemblyName assemblyName = new AssemblyName();

                assemblyName.name = getRequiredAttribute(xmlAssemblyName, "Name");
                assemblyName.publicKeyToken = getRequiredAttribute(xmlAssemblyName, "PublicKeyToken");

                forEachChildElement(xmlAssemblyName.getChildNodes(), new ElementVisitor() {
                    public void visit(Element xmlVersion) {
                        switch(indexOfName(xmlVersion.getNodeName(), "Version")) {
                        case 0:
                            assemblyName.version = parseVersion(xmlVersion);
                            break;
                        default: unexpectedNode(xmlVersion);
                        }
                    }

                    // The attributes are read in Major, Minor, Revision, Build order but passed as
                    // major, minor, build, revision. For Major="1" Minor="2" Revision="3"
                    // Build="4" the call is new Version(1, 2, 4, 3). All four must be present and
                    // parse as decimal ints.
                    private Version parseVersion(Element xmlVersion) {
                        expectNode(xmlVersion, "Version");

                        int major = (getIntAttribute(xmlVersion, "Major"));
                        int minor = (getIntAttribute(xmlVersion, "Minor"));
                        int revision = (getIntAttribute(xmlVersion, "Revision"));
                        int build = (getIntAttribute(xmlVersion, "Build"));

                        return new Version(major, minor, build, revision);
                    }
                });

                return assemblyName;
            }
        });

        return assembly;
    }

    /**
     * Each element child must be a Module. module.assembly is not set here; parseAssembly sets it
     * afterwards, so a direct caller gets modules with no assembly assigned by this method.
     */
    static Set<ModuleInfo> parseModules(Element xmlModules) {
        expectNode(xmlModules, "Modules");

        final Set<ModuleInfo> result = new LinkedHashSet<ModuleInfo>();

        forEachChildElement(xmlModules.getChildNodes(), new ElementVisitor() {
            public void visit(Element xmlModule) {
                switch(indexOfName(xmlModule.getNodeName(), "Module")) {
                case 0:
                    ModuleInfo module = parseModule(xmlModule);
                    result.add(module);
                    break;
                default: unexpectedNode(xmlModule);
                }
            }
        });

        return result;
    }

    /**
     * Name and ScopeName are required. Namespaces is the only child name allowed, and every
     * TypeInfo it yields gets this module as its back-reference.
     */
    private static ModuleInfo parseModule(Element xmlModule) {
        expectNode(xmlModule, "Module");

        final ModuleInfo module = new ModuleInfo();

        module.name = getRequiredAttribute(xmlModule, "Name");
        module.scopeName = getRequiredAttribute(xmlModule, "ScopeName");

        forEachChildElement(xmlModule.getChildNodes(), new ElementVisitor() {
            public void visit(Element xmlNamespaces) {
                switch(indexOfName(xmlNamespaces.getNodeName(), "Namespaces")) {
                case 0:
                    Set<TypeInfo> namespaces = parseNamespaces(xmlNamespaces);
                    for (TypeInfo ns : namespaces) {
                        ns.module = module;
                    }
                    module.namespaces = namespaces.toArray(new TypeInfo[namespaces.size()]);
                    break;
                default: unexpectedNode(xmlNamespaces);
                }
            }

            // The set is filled by NamespaceVisitor, which receives this enclosing visitor and the
            // set. The loop above then attaches the module to whatever ends up in the set.
            private Set<TypeInfo> parseNamespaces(Element xmlNamespaces) {
                expectNode(xmlNamespaces, "Namespaces");

                Set<TypeInfo> result = new LinkedHashSet<TypeInfo>();

                forEachChildElement(xmlNamespaces.getChildNodes(), new NamespaceVisitor(this, result));

                return result;
            }
        });

        return module;
    }

    /**
     * Shared body of the five kind-specific parsers. It does not check the element name itself, so
     * its only callers, the wrappers below, each call expectNode first. Name and an int Attributes
     * are required. If JavaName is absent, javaName is left unchanged rather than set to null as
     * getJavaName would do for members.
     */
    private static TypeInfo parseType(Element xmlType) {
        final TypeInfo type = new TypeInfo();

        type.name = getRequiredAttribute(xmlType, "Name");
        type.attributeFlags = getIntAttribute(xmlType, "Attributes");
        if (xmlType.hasAttribute("JavaName")) {
            type.javaName = xmlType.getAttribute("JavaName");
        }

        forEachChildElement(xmlType.getChildNodes(), new ElementVisitor() {
            public void visit(Element xmlMember) {
                // The "Attributes" child element is separate from the integer "Attributes" XML
                // attribute read above. The child holds Attribute elements, while the XML
                // attribute holds flags.
                switch (indexOfName(xmlMember.getNodeName(), "TypeParameters", "Interfaces", "Attributes", "Members")) {
                case 0:
                    Set<String> typeParams = parseTypeParameters(xmlMember);
                    type.typeParameters = typeParams.toArray(new String[typeParams.size()]);
                    break;
                case 1:
                    // interfaces are not parsed
                    break;
                case 2:
                    Set<V4Header> attributes = parseAttributes(xmlMember);
                    type.attributes = attributes.toArray(new V4Header[attributes.size()]);
                    break;
                case 3:
                    // The type is passed down so that every parsed member gets it as its
                    // declaringType.
                    Set<Os22xHeader> members = parseMembers(xmlMember, type);
                    type.members = members.toArray(new Os22xHeader[members.size()]);
                    break;
                default: unexpectedNode(xmlMember);
                }
            }
        });

        return type;
    }

    /**
     * Each of the five wrappers checks its own element name and then sets one kind flag on the
     * result of parseType. A Delegate element, for example, yields a TypeInfo with isDelegate true
     * and the other kind flags left at their initial values.
     */
    static TypeInfo parseDelegate(Element xmlDelegate) {
        expectNode(xmlDelegate, "Delegate");

        TypeInfo delegate = parseType(xmlDelegate);
        delegate.isDelegate = (true);

        return delegate;
    }

    static TypeInfo parseEnumeration(Element xmlEnum) {
        expectNode(xmlEnum, "Enumeration");

        TypeInfo enuM = parseType(xmlEnum);
        enuM.isEnum = (true);

        return enuM;
    }

    static TypeInfo parseInterface(Element xmlInterface) {
        expectNode(xmlInterface, "Interface");

        TypeInfo intf = parseType(xmlInterface);
        intf.isInterface = (true);

        return intf;
    }

    static TypeInfo parseStructure(Element xmlStructure) {
        expectNode(xmlStructure, "Structure");

        TypeInfo struct = parseType(xmlStructure);
        struct.isStructure = (true);

        return struct;
    }

    static TypeInfo parseClass(Element xmlClass) {
        expectNode(xmlClass, "Class");

        TypeInfo clazz = parseType(xmlClass);
        clazz.isClass = (true);

        return clazz;
    }

    /**
     * hasAttribute is checked first because getAttribute alone does not tell an absent attribute
     * from an empty one; an absent JavaName gives null.
     */
    private static String getJavaName(Element xmlMember) {
        return xmlMember.hasAttribute("JavaName") ? xmlMember.getAttribute("JavaName") : null;
    }

    /**
     * Ctor, Field, Method, Property and Event elements go to their own parsers, all with the same
     * declaringType, and the results share the Os22xHeader element type so they fit in one set.
     */
    private static Set<Os22xHeader> parseMembers(Element xmlMembers, final TypeInfo declaringType) {
        expectNode(xmlMembers, "Members");

        final Set<Os22xHeader> result = new LinkedHashSet<Os22xHeader>();

        forEachChildElement(xmlMembers.getChildNodes(), new ElementVisitor() {
            public void visit(Element xmlMember) {
                Os22xHeader member = null;
                switch(indexOfName(xmlMember.getNodeName(), "Ctor", "Field", "Method", "Property", "Event")) {
                case 0:
                    member = parseConstructor(xmlMember, declaringType);
                    break;
                case 1:
                    member = parseField(xmlMember, declaringType);
                    break;
                case 2:
                    member = parseMethod(xmlMember, declaringType);
                    break;
                case 3:
                    member = parseProperty(xmlMember, declaringType);
                    break;
                case 4:
                    member = parseEvent(xmlMember, declaringType);
                    break;
                default: unexpectedNode(xmlMember);
                }
                // unexpectedNode always throws, so an unknown name never reaches this add with
                // member still null.
                result.add(member);
            }
        });

        return result;
    }

    /**
     * Requires Name and an int Attributes. The constructor itself is passed to parseParameters as
     * the owner, so each of its parameters points back at it.
     */
    private static DibHeader parseConstructor(Element xmlCtor, final TypeInfo declaringType) {
        expectNode(xmlCtor, "Ctor");

        final DibHeader ctor = new DibHeader();

        ctor.name = getRequiredAttribute(xmlCtor, "Name");
        ctor.attributeFlags = getIntAttribute(xmlCtor, "Attributes");
        ctor.javaName = getJavaName(xmlCtor);
        ctor.declaringType = declaringType;

        forEachChildElement(xmlCtor.getChildNodes(), new ElementVisitor() {
            public void visit(Element child) {
                switch (indexOfName(child.getNodeName(), "Attributes", "Parameters")) {
                case 0:
                    Set<V4Header> attributes = parseAttributes(child);
                    ctor.attributes = attributes.toArray(new V4Header[attributes.size()]);
                    break;
                case 1:
                    Set<PdfDocument> parameters = parseParameters(child, ctor);
                    ctor.parameters = parameters.toArray(new PdfDocument[parameters.size()]);
                    break;
                default: unexpectedNode(child);
                }
            }
        });

        return ctor;
    }

    /**
     * Child elements are never visited here, so any nested element under a Field is ignored rather
     * than rejected. FieldType, Name and an int Attributes are all required.
     */
    private static FieldInfo parseField(Element xmlField, TypeInfo declaringType) {
        expectNode(xmlField, "Field");

        FieldInfo field = new FieldInfo();

        field.fieldType = getRequiredAttribute(xmlField, "FieldType");
        field.name = getRequiredAttribute(xmlField, "Name");
        field.attributeFlags = (getIntAttribute(xmlField, "Attributes"));
        field.javaName = getJavaName(xmlField);
        field.declaringType = declaringType;

        return field;
    }

    /**
     * Like a constructor, but it also requires ReturnType and accepts TypeParameters. A repeated
     * child of the same name replaces the array set by the earlier one.
     */
    private static MethodInfo parseMethod(Element xmlMethod, final TypeInfo declaringType) {
        expectNode(xmlMethod, "Method");

        final MethodInfo method = new MethodInfo();

        method.name = getRequiredAttribute(xmlMethod, "Name");
        method.attributeFlags = (getIntAttribute(xmlMethod, "Attributes"));
        method.javaName = getJavaName(xmlMethod);
        method.returnType = getRequiredAttribute(xmlMethod, "ReturnType");
        method.declaringType = declaringType;

        forEachChildElement(xmlMethod.getChildNodes(), new ElementVisitor() {
            public void visit(Element child) {
                switch (indexOfName(child.getNodeName(), "Attributes", "TypeParameters", "Parameters")) {
                case 0:
                    Set<V4Header> attributes = parseAttributes(child);
                    method.attributes = attributes.toArray(new V4Header[attributes.size()]);
                    break;
                case 1:
                    Set<String> typeParams = parseTypeParameters(child);
                    method.typeParameters = typeParams.toArray( new String[typeParams.size()]);
                    break;
                case 2:
                    Set<PdfDocument> parameters = parseParameters(child, method);
                    method.parameters = parameters.toArray(new PdfDocument[ parameters.size()]);
                    break;
                default: unexpectedNode(child);
                }
            }
        });

        return method;
    }

    /**
     * Unlike methods, the integer Attributes XML attribute is optional here; when it is absent,
     * attributeFlags keeps its initial value. Method children are parsed as full methods with the
     * property's declaring type and kept in document order in property.methods.
     */
    private static IDoubleTimeline parseProperty(Element xmlProperty, final TypeInfo declaringType) {
        expectNode(xmlProperty, "Property");

        final IDoubleTimeline property = new IDoubleTimeline();

        property.name = getRequiredAttribute(xmlProperty, "Name");
        if (xmlProperty.hasAttribute("Attributes")) {
            property.attributeFlags = (getIntAttribute(xmlProperty, "Attributes"));
        }
        property.javaName = getJavaName(xmlProperty);
        property.declaringType = declaringType;

        final Set<MethodInfo> accessors = new LinkedHashSet<MethodInfo>();

        forEachChildElement(xmlProperty.getChildNodes(), new ElementVisitor() {
            public void visit(Element child) {
                MethodInfo method = null;
                switch (indexOfName(child.getNodeName(), "Attributes", "Method")) {
                case 0:
                    Set<V4Header> attributes = parseAttributes(child);
                    property.attributes = attributes.toArray(new V4Header[attributes.size()]);
                    break;
                case 1:
                    method = parseMethod(child, declaringType);
                    break;
                default: unexpectedNode(child);
                }
                accessors.add(method);
            }
        });

        property.methods = accessors.toArray(new MethodInfo[accessors.size()]);

        return property;
    }

    /**
     * Shaped like parseProperty, but accessor methods are parsed with a null declaringType.
     * event.declaringType is set, while the MethodInfo entries in event.methods carry no declaring
     * type.
     */
    private static EventNameSet parseEvent(Element xmlEvent, TypeInfo declaringType) {
        expectNode(xmlEvent, "Event");

        final EventNameSet event = new EventNameSet();

        event.name = getRequiredAttribute(xmlEvent, "Name");
        if (xmlEvent.hasAttribute("Attributes")) {
            event.attributeFlags = (getIntAttribute(xmlEvent, "Attributes"));
        }
        event.javaName = getJavaName(xmlEvent);
        event.declaringType = declaringType;

        final Set<MethodInfo> accessors = new LinkedHashSet<MethodInfo>();

        forEachChildElement(xmlEvent.getChildNodes(), new ElementVisitor() {
            public void visit(Element child) {
                MethodInfo method = null;
                switch (indexOfName(child.getNodeName(), "Attributes", "Method")) {
                case 0:
                    Set<V4Header> attributes = parseAttributes(child);
                    event.attributes = attributes.toArray(new V4Header[attributes.size()]);
                    break;
                case 1:
                    method = parseMethod(child, null);
                    break;
                default: unexpectedNode(child);
                }
                accessors.add(method);
            }
        });

        event.methods = accessors.toArray(new MethodInfo[accessors.size()]);

        return event;
    }

    /**
     * Each child must be named Attribute. Because unexpectedNode throws, the null default is never
     * added.
     */
    static Set<V4Header> parseAttributes(Element xmlAttrs) {
        expectNode(xmlAttrs, "Attributes");

        final Set<V4Header> result = new LinkedHashSet<V4Header>();

        forEachChildElement(xmlAttrs.getChildNodes(), new ElementVisitor() {
            public void visit(Element xmlAttr) {
                V4Header attribute = null;
                switch (indexOfName(xmlAttr.getNodeName(), "Attribute")) {
                case 0:
                    attribute = parseAttribute(xmlAttr);
                    break;
                default: unexpectedNode(xmlAttr);
                }
                result.add(attribute);
            }
        });

        return result;
    }

    /**
     * Only Name is read; any other XML attributes or child elements of an Attribute are ignored.
     */
    private static V4Header parseAttribute(Element xmlAttr) {
        expectNode(xmlAttr, "Attribute");

        V4Header result = new V4Header();

        result.name = getRequiredAttribute(xmlAttr, "Name");

        return result;
    }

    /**
     * The names are collected in a set of strings, so repeated names collapse. Two TypeParameter
     * elements both named "T" produce an array of length one.
     */
    private static Set<String> parseTypeParameters(Element xmlTypeParams) {
        expectNode(xmlTypeParams, "TypeParameters");

        final Set<String> typeParams = new LinkedHashSet<String>();

        forEachChildElement(xmlTypeParams.getChildNodes(), new ElementVisitor() {
            public void visit(Element child) {
                String typeParam = null;
                switch (indexOfName(child.getNodeName(), "TypeParameter")) {
                case 0:
                    typeParam = getRequiredAttribute(child, "Name");
                    break;
                default: unexpectedNode(child);
                }
                typeParams.add(typeParam);
            }
        });

        return typeParams;
    }

    /**
     * Each parameter gets its zero-based position among the Parameter elements, and the enclosing
     * constructor or method as its owner. With three Parameter children the positions are 0, 1 and
     * 2. Non-element nodes do not advance the counter, and any other element name throws.
     */
    private static Set<PdfDocument> parseParameters(Element xmlParams, final ShapeContext shape) {
        expectNode(xmlParams, "Parameters");

        final Set<PdfDocument> parameters = new LinkedHashSet<PdfDocument>();
        // The counter is held in a one-element array because the anonymous visitor can only
        // capture final locals, yet it must change the count on every call.
        final int[] index = new int[]{0};

        forEachChildElement(xmlParams.getChildNodes(), new ElementVisitor() {
            public void visit(Element child) {
                PdfDocument parameter = null;
                switch (indexOfName(child.getNodeName(), "Parameter")) {
                case 0:
                    parameter = parseParameter(child);
                    parameter.position = (index[0]);
                    index[0]++;
                    parameter.owner = shape;
                    break;
                default: unexpectedNode(child);
                }
                parameters.add(parameter);
            }
        });

        return parameters;
    }

    /**
     * Name and Type are required. Attributes is optional, and when it is absent attributeFlags
     * keeps its initial value.
     */
    private static PdfDocument parseParameter(Element xmlParam) {
        expectNode(xmlParam, "Parameter");

        PdfDocument parameter = new PdfDocument();

        parameter.name = getRequiredAttribute(xmlParam, "Name");
        parameter.type = getRequiredAttribute(xmlParam, "Type");
        if (xmlParam.hasAttribute("Attributes")) {
            parameter.attributeFlags = (getIntAttribute(xmlParam, "Attributes"));
        }

        return parameter;
    }

    /**
     * Visits element nodes in document order and skips text, whitespace, comments and processing
     * instructions, so formatting in the XML does not affect parsing.
     */
    private static void forEachChildElement(NodeList nodeList, ElementVisitor visitor) {
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                visitor.visit((Element) node);
            }
        }
    }

    /**
     * Returns the position of name among names, or -1 when none matches; the callers' switch
     * statements send -1 to their default branch. indexOfName("Field", "Ctor", "Field") is 1.
     * Matching uses equals, so it is case-sensitive.
     */
    private static int indexOfName(String name, String... names) {
        if (names == null) return -1;
        for (int i = 0, len = names.length; i < len; i++) {
            if (name.equals(names[i])) return i;
        }
        return -1;
    }

    /**
     * getNodeName returns the qualified name, so a prefixed element such as "x:Module" does not
     * match "Module" and is rejected.
     */
    static void expectNode(Element element, String nodeName) {
        if (!nodeName.equals(element.getNodeName())) {
            unexpectedNode(element);
        }
    }

    /**
     * Always throws RegistryException carrying the offending element name. Every default branch
     * relies on this so that no code after the switch runs with a null value.
     */
    static void unexpectedNode(Element element) {
        throw new RegistryException(StringHelper.format("Unexpected node: {0}", element.getNodeName()));
    }

    private static void throwUnexpectedNode(Element element, String expected) {
        throw new RegistryException(
                StringHelper.format("Unexpected node - expected: {0}, but was: {1}", expected, element.getNodeName()));
    }

    private static void throwUnexpectedNodes(Element element, String... expected) {
        throw new RegistryException(
                StringHelper.format("Unexpected node - expected: {0}, but was: {1}", expected, element.getNodeName()));
    }

    /**
     * Throws RegistryException naming both the attribute and the element when the attribute is
     * absent. Otherwise the value is returned as it is, possibly empty.
     */
    static String getRequiredAttribute(Element element, String attributeName) {
        if (!element.hasAttribute(attributeName)) {
            throw new RegistryException(
                    StringHelper.format("Expected attribute \"{0}\" not found for node \"{1}\"", attributeName, element.getNodeName()));
        }

        return element.getAttribute(attributeName);
    }

    /**
     * Parsing goes through Integer.parseInt, so "12" gives 12 and "-1" gives -1, while "0x1" or a
     * blank value throws NumberFormatException instead of RegistryException. A missing attribute
     * still throws RegistryException from getRequiredAttribute.
     */
    private static int getIntAttribute(Element element, String attributeName) {
        return Integer.parseInt(getRequiredAttribute(element, attributeName));
    }

    /**
     * Callback used by forEachChildElement for each element child. The anonymous implementations
     * capture final locals of the enclosing parser and fill its result set or object.
     */
    interface ElementVisitor {

        void visit(Element element);
    }
}
