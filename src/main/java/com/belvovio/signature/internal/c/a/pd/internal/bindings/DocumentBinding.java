/*
 * Exposes a Document2 to a scripting runtime by mapping script-visible property and method names
 * to private adapter methods in registerMembers. Each getter reads a value from the document.
 * Strings and boxed primitives go out through toScriptValue, and DOM-typed values are wrapped in
 * an ObjectBinding built for the browsing context, with a null DOM value becoming a null script
 * value. Each method adapter unpacks positional ScriptValue arguments, either by casting
 * asJavaObject results or by running them through ValueConverter and TypeConverter.cast for
 * primitives. It then calls the matching Document2 method and wraps the result the same way. The
 * context handed to the constructor is read back through getContext for every wrapped result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.INodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.IXPathNSResolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Binding the generic parameter to Document2 lets every registered lambda receive the document
 * itself, so the adapters can call document-only methods such as createElement without a cast.
 */
public class DocumentBinding extends ElementBinding2<Document2> {

    /**
     * The context goes to the superclass and is read back by getContext whenever a DOM result has
     * to be wrapped in an ObjectBinding, so every wrapped object belongs to this same browsing
     * context.
     */
    public DocumentBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Script-side type name under which these members are exposed.
     */
    @Override
    public String getName() {
        return "Document";
    }

    /**
     * Reports Node as the script-side base type name, which is a separate value from the Java
     * superclass ElementBinding2.
     */
    @Override
    public String getBaseName() {
        return "Node";
    }

    /**
     * Every entry pairs a script name with a lambda that forwards to one private adapter below.
     * Renaming a string here changes what scripts can call, while renaming the Java method only
     * needs the lambda updated.
     */
    @Override
    protected void registerMembers(MemberRegistry registry) {
        // Read-only accessors pass null as the setter. Here they all pass 1 as the numeric
        // argument, whereas the three writable entries below pass 3 together with a setter lambda.
        registry.addAccessor("ownerDocument", 1, (Document2 obj) -> getOwnerDocument(obj), null);
        registry.addAccessor("implementation", 1, (Document2 obj) -> getImplementation(obj), null);
        registry.addAccessor("documentURI", 1, (Document2 obj) -> getDocumentUri(obj), null);
        registry.addAccessor("origin", 1, (Document2 obj) -> getOrigin(obj), null);
        registry.addAccessor("baseURI", 1, (Document2 obj) -> getBaseUri(obj), null);
        registry.addAccessor("nodeName", 1, (Document2 obj) -> getNodeName(obj), null);
        registry.addAccessor("nodeType", 1, (Document2 obj) -> getNodeType(obj), null);
        registry.addAccessor("characterSet", 1, (Document2 obj) -> getCharacterSet(obj), null);
        registry.addAccessor("charset", 1, (Document2 obj) -> getCharset(obj), null);
        registry.addAccessor("inputEncoding", 1, (Document2 obj) -> getInputEncoding(obj), null);
        registry.addAccessor("contentType", 1, (Document2 obj) -> getContentType(obj), null);
        registry.addAccessor("readyState", 1, (Document2 obj) -> getReadyState(obj), null);
        registry.addAccessor("doctype", 1, (Document2 obj) -> getDoctype(obj), null);
        registry.addAccessor("documentElement", 1, (Document2 obj) -> getDocumentElement(obj), null);
        // Only xmlStandalone, xmlVersion and strictErrorChecking receive a setter. The setter
        // lambda gets the target document and the incoming ScriptValue, and forwards both to the
        // matching set method.
        registry.addAccessor("xmlStandalone", 3, (Document2 obj) -> getXmlStandalone(obj), (target, ev) -> setXmlStandalone(target, ev));
        registry.addAccessor("xmlVersion", 3, (Document2 obj) -> getXmlVersion(obj), (target, ev) -> setXmlVersion(target, ev));
        registry.addAccessor("strictErrorChecking", 3, (Document2 obj) -> getStrictErrorChecking(obj), (target, ev) -> setStrictErrorChecking(target, ev));
        registry.addAccessor("defaultView", 1, (Document2 obj) -> getDefaultView(obj), null);
        registry.addAccessor("children", 1, (Document2 obj) -> getChildren(obj), null);
        registry.addAccessor("firstElementChild", 1, (Document2 obj) -> getFirstElementChild(obj), null);
        registry.addAccessor("lastElementChild", 1, (Document2 obj) -> getLastElementChild(obj), null);
        registry.addAccessor("previousElementSibling", 1, (Document2 obj) -> getPreviousElementSibling(obj), null);
        registry.addAccessor("nextElementSibling", 1, (Document2 obj) -> getNextElementSibling(obj), null);
        registry.addAccessor("childElementCount", 1, (Document2 obj) -> getChildElementCount(obj), null);
        // Methods returning a value are registered through addMethod, and each adapter receives
        // the document plus the raw argument array as the script passed it.
        registry.addMethod("createElement", (Document2 obj, ScriptValue[] args) -> createElement(obj, args));
        registry.addMethod("createElementNS", (Document2 obj, ScriptValue[] args) -> createElementNS(obj, args));
        registry.addMethod("createDocumentFragment", (Document2 obj, ScriptValue[] args) -> createDocumentFragment(obj, args));
        registry.addMethod("createTextNode", (Document2 obj, ScriptValue[] args) -> createTextNode(obj, args));
        registry.addMethod("createComment", (Document2 obj, ScriptValue[] args) -> createComment(obj, args));
        registry.addMethod("createCDATASection", (Document2 obj, ScriptValue[] args) -> createCDATASection(obj, args));
        registry.addMethod("createProcessingInstruction", (Document2 obj, ScriptValue[] args) -> createProcessingInstruction(obj, args));
        registry.addMethod("createAttribute", (Document2 obj, ScriptValue[] args) -> createAttribute(obj, args));
        registry.addMethod("createAttributeNS", (Document2 obj, ScriptValue[] args) -> createAttributeNS(obj, args));
        registry.addMethod("createEntityReference", (Document2 obj, ScriptValue[] args) -> createEntityReference(obj, args));
        registry.addMethod("createDocumentType", (Document2 obj, ScriptValue[] args) -> createDocumentType(obj, args));
        registry.addMethod("getElementsByTagName", (Document2 obj, ScriptValue[] args) -> getElementsByTagName(obj, args));
        registry.addMethod("getElementsByTagNameNS", (Document2 obj, ScriptValue[] args) -> getElementsByTagNameNS(obj, args));
        registry.addMethod("getElementsByClassName", (Document2 obj, ScriptValue[] args) -> getElementsByClassName(obj, args));
        registry.addMethod("importNode", (Document2 obj, ScriptValue[] args) -> importNode(obj, args));
        // write and writeln are the only entries registered through addFunction, and their
        // adapters return void instead of a ScriptValue.
        registry.addFunction("write", (Document2 obj, ScriptValue[] args) -> write(obj, args));
        registry.addFunction("writeln", (Document2 obj, ScriptValue[] args) -> writeln(obj, args));
        registry.addMethod("createNodeIterator", (Document2 obj, ScriptValue[] args) -> createNodeIterator(obj, args));
        registry.addMethod("createTreeWalker", (Document2 obj, ScriptValue[] args) -> createTreeWalker(obj, args));
        registry.addMethod("createExpression", (Document2 obj, ScriptValue[] args) -> createExpression(obj, args));
        registry.addMethod("createNSResolver", (Document2 obj, ScriptValue[] args) -> createNSResolver(obj, args));
        registry.addMethod("evaluate", (Document2 obj, ScriptValue[] args) -> evaluate(obj, args));
        registry.addMethod("createEvent", (Document2 obj, ScriptValue[] args) -> createEvent(obj, args));
        registry.addMethod("querySelector", (Document2 obj, ScriptValue[] args) -> querySelector(obj, args));
        registry.addMethod("querySelectorAll", (Document2 obj, ScriptValue[] args) -> querySelectorAll(obj, args));
        registry.addMethod("getElementById", (Document2 obj, ScriptValue[] args) -> getElementById(obj, args));
    }

    /**
     * Shared pattern for DOM-typed getters: TypeConverter.convert tries to view the value as a
     * DOMObject. A non-null result is wrapped by ObjectBinding.create with this binding's context
     * and handed out as its runtime binding, while null passes through as a null script value.
     */
    private ScriptValue getOwnerDocument(Document2 obj) {
        final DOMObject val = TypeConverter.convert(obj.getOwnerDocument(), DOMObject.class);
        return val != null ? ObjectBinding.create(val, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getImplementation(Document2 obj) {
        final DOMObject val = TypeConverter.convert(obj.getImplementation(), DOMObject.class);
        return val != null ? ObjectBinding.create(val, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Shared pattern for string getters: the String is cast to Object so the general toScriptValue
     * overload is chosen, and a null string goes through that same call.
     */
    private ScriptValue getDocumentUri(Document2 obj) {
        final String val = obj.getDocumentURI();
        return this.toScriptValue((Object) val);
    }

    private ScriptValue getOrigin(Document2 obj) {
        final String val = obj.getOrigin();
        return this.toScriptValue((Object) val);
    }

    private ScriptValue getBaseUri(Document2 obj) {
        final String val = obj.getBaseURI();
        return this.toScriptValue((Object) val);
    }

    private ScriptValue getNodeName(Document2 obj) {
        final String val = obj.getNodeName();
        return this.toScriptValue((Object) val);
    }

    /**
     * The primitive int is first passed through TypeConverter.convert before toScriptValue, rather
     * than being cast to Object like the string getters. childElementCount follows the same route.
     */
    private ScriptValue getNodeType(Document2 obj) {
        final int val = obj.getNodeType();
        return this.toScriptValue(TypeConverter.convert(val));
    }

    private ScriptValue getCharacterSet(Document2 obj) {
        final String val = obj.getCharacterSet();
        return this.toScriptValue((Object) val);
    }

    private ScriptValue getCharset(Document2 obj) {
        final String val = obj.getCharset();
        return this.toScriptValue((Object) val);
    }

    private ScriptValue getInputEncoding(Document2 obj) {
        final String val = obj.getInputEncoding();
        return this.toScriptValue((Object) val);
    }

    private ScriptValue getContentType(Document2 obj) {
        final String val = obj.getContentType();
        return this.toScriptValue((Object) val);
    }

    private ScriptValue getReadyState(Document2 obj) {
        final String val = obj.getReadyState();
        return this.toScriptValue((Object) val);
    }

    private ScriptValue getDoctype(Document2 obj) {
        final DOMObject val = TypeConverter.convert(obj.getDoctype(), DOMObject.class);
        return val != null ? ObjectBinding.create(val, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getDocumentElement(Document2 obj) {
        final DOMObject val = TypeConverter.convert(obj.getDocumentElement(), DOMObject.class);
        return val != null ? ObjectBinding.create(val, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Boolean getters take the same route as the int ones: the primitive is converted by
     * TypeConverter.convert and then turned into a script value.
     */
    private ScriptValue getXmlStandalone(Document2 obj) {
        final boolean val = obj.getXmlStandalone();
        return this.toScriptValue(TypeConverter.convert(val));
    }

    /**
     * The incoming value is unwrapped with getValue and converted by ValueConverter toward the
     * type that TypeConverter.convert derives from boolean.class. It is then cast to Boolean and
     * unboxed. If the cast yields null, booleanValue throws NullPointerException before the
     * document is touched.
     */
    private void setXmlStandalone(Document2 obj, ScriptValue val) {
        obj.setXmlStandalone(TypeConverter.cast(ValueConverter.convert(val.getValue(), TypeConverter.convert(boolean.class)), boolean.class).booleanValue());
    }

    private ScriptValue getXmlVersion(Document2 obj) {
        final String val = obj.getXmlVersion();
        return this.toScriptValue((Object) val);
    }

    /**
     * Unlike the boolean setters, the converted value is cast straight to String with no unboxing,
     * so a null conversion result reaches setXmlVersion as null.
     */
    private void setXmlVersion(Document2 obj, ScriptValue val) {
        obj.setXmlVersion((String)ValueConverter.convert(val.getValue(), TypeConverter.convert(String.class)));
    }

    private ScriptValue getStrictErrorChecking(Document2 obj) {
        final boolean val = obj.getStrictErrorChecking();
        return this.toScriptValue(TypeConverter.convert(val));
    }

    /**
     * Uses the same conversion and unboxing chain as setXmlStandalone, so a value that does not
     * convert to a Boolean fails before setStrictErrorChecking runs.
     */
    private void setStrictErrorChecking(Document2 obj, ScriptValue val) {
        obj.setStrictErrorChecking(TypeConverter.cast(ValueConverter.convert(val.getValue(), TypeConverter.convert(boolean.class)), boolean.class).booleanValue());
    }

    /**
     * The view returned by the document is wrapped only if TypeConverter can view it as a
     * DOMObject. Otherwise scripts see null.
     */
    private ScriptValue getDefaultView(Document2 obj) {
        final DOMObject val = TypeConverter.convert(obj.getDefaultView(), DOMObject.class);
        return val != null ? ObjectBinding.create(val, getContext()).getRuntimeBinding() : null;
    }

    /**
     * The children collection is wrapped as a whole in one ObjectBinding, so scripts get a single
     * live object rather than a copied array.
     */
    private ScriptValue getChildren(Document2 obj) {
        final DOMObject val = TypeConverter.convert(obj.getChildren(), DOMObject.class);
        return val != null ? ObjectBinding.create(val, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getFirstElementChild(Document2 obj) {
        final DOMObject val = TypeConverter.convert(obj.getFirstElementChild(), DOMObject.class);
        return val != null ? ObjectBinding.create(val, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getLastElementChild(Document2 obj) {
        final DOMObject val = TypeConverter.convert(obj.getLastElementChild(), DOMObject.class);
        return val != null ? ObjectBinding.create(val, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getPreviousElementSibling(Document2 obj) {
        final DOMObject val = TypeConverter.convert(obj.getPreviousElementSibling(), DOMObject.class);
        return val != null ? ObjectBinding.create(val, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getNextElementSibling(Document2 obj) {
        final DOMObject val = TypeConverter.convert(obj.getNextElementSibling(), DOMObject.class);
        return val != null ? ObjectBinding.create(val, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getChildElementCount(Document2 obj) {
        final int val = obj.getChildElementCount();
        return this.toScriptValue(TypeConverter.convert(val));
    }

    /**
     * Shared pattern for method adapters: args[0] is cast straight to String with no conversion
     * step. A script call with no arguments raises ArrayIndexOutOfBoundsException, and a
     * non-string argument raises ClassCastException, both before the document is called.
     */
    private ScriptValue createElement(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createElement(
                    (String)args[0].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Arguments keep script order: args[0] becomes the first parameter of createElementNS and
     * args[1] the second, so two arguments must be passed.
     */
    private ScriptValue createElementNS(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createElementNS(
                    (String)args[0].asJavaObject(), 
                    (String)args[1].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * The argument array is ignored entirely, so extra script arguments have no effect and an
     * empty call succeeds.
     */
    private ScriptValue createDocumentFragment(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createDocumentFragment(), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue createTextNode(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createTextNode(
                    (String)args[0].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue createComment(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createComment(
                    (String)args[0].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue createCDATASection(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createCDATASection(
                    (String)args[0].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Both strings are required. For example, a call with a single argument fails on the args[1]
     * access.
     */
    private ScriptValue createProcessingInstruction(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createProcessingInstruction(
                    (String)args[0].asJavaObject(), 
                    (String)args[1].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue createAttribute(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createAttribute(
                    (String)args[0].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same two-string unpacking as createElementNS, with args[0] and args[1] passed in that order
     * to createAttributeNS.
     */
    private ScriptValue createAttributeNS(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createAttributeNS(
                    (String)args[0].asJavaObject(), 
                    (String)args[1].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue createEntityReference(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createEntityReference(
                    (String)args[0].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Four positional strings are read, args[0] through args[3], so any call with fewer than four
     * arguments throws before the document creates anything.
     */
    private ScriptValue createDocumentType(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createDocumentType(
                    (String)args[0].asJavaObject(), 
                    (String)args[1].asJavaObject(), 
                    (String)args[2].asJavaObject(), 
                    (String)args[3].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * The returned collection is wrapped like any other DOM result. When the document returns
     * null, the script receives null rather than an empty list.
     */
    private ScriptValue getElementsByTagName(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.getElementsByTagName(
                    (String)args[0].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getElementsByTagNameNS(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.getElementsByTagNameNS(
                    (String)args[0].asJavaObject(), 
                    (String)args[1].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Takes a single string in args[0] and returns the wrapped collection, following the same null
     * rule as getElementsByTagName.
     */
    private ScriptValue getElementsByClassName(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.getElementsByClassName(
                    (String)args[0].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * args[0] must already unwrap to a Node, since it is cast directly. args[1] goes through
     * ValueConverter to boolean and is unboxed, so omitting it throws
     * ArrayIndexOutOfBoundsException instead of defaulting.
     */
    private ScriptValue importNode(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.importNode(
                    (Node) args[0].asJavaObject(), 
                    TypeConverter.cast(ValueConverter.convert(args[1].asJavaObject(), TypeConverter.convert(boolean.class)), boolean.class).booleanValue()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Copies every argument into a String array of equal length and hands the whole array to the
     * document in one call. For example, write("a", "b") becomes the array ["a", "b"], and write()
     * passes an empty array.
     */
    private void write(Document2 obj, ScriptValue[] args) {
        String[] list1
                = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Subtracting zero leaves the index unchanged, so element i of the array always comes
            // from argument i. Each argument is cast to String, so a non-string argument stops the
            // loop with ClassCastException and nothing is written.
            list1[i - 0]
                    = (String) args[i].asJavaObject();
        }
        // The array is built in full before the call, so the document receives either all
        // arguments or none.
        obj.write(
                list1);
    }

    /**
     * Unpacks the arguments exactly as write does but forwards them to writeLn. The two loops must
     * stay identical if one is changed.
     */
    private void writeln(Document2 obj, ScriptValue[] args) {
        String[] list1
                = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            list1[i - 0]
                    = (String) args[i].asJavaObject();
        }
        obj.writeLn(
                list1);
    }

    /**
     * args[1] is converted through ValueConverter to long and unboxed, while args[2] must already
     * unwrap to an INodeFilter. All three arguments are required, because each is indexed
     * directly.
     */
    private ScriptValue createNodeIterator(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createNodeIterator(
                    (Node) args[0].asJavaObject(), 
                    TypeConverter.cast(ValueConverter.convert(args[1].asJavaObject(), TypeConverter.convert(long.class)), long.class).longValue(), 
                    (INodeFilter) args[2].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Uses the same three-argument unpacking as createNodeIterator, with a Node root, a long
     * converted from args[1] and an INodeFilter, but calls createTreeWalker.
     */
    private ScriptValue createTreeWalker(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createTreeWalker(
                    (Node) args[0].asJavaObject(), 
                    TypeConverter.cast(ValueConverter.convert(args[1].asJavaObject(), TypeConverter.convert(long.class)), long.class).longValue(), 
                    (INodeFilter) args[2].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * The resolver in args[1] is cast to IXPathNSResolver, so the script must supply an object
     * whose Java form implements that interface. A missing second argument throws.
     */
    private ScriptValue createExpression(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createExpression(
                    (String)args[0].asJavaObject(), 
                    (IXPathNSResolver) args[1].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * args[0] must unwrap to a Node, and the resolver the document builds from it comes back
     * wrapped like any other DOM result.
     */
    private ScriptValue createNSResolver(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createNSResolver(
                    (Node) args[0].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Five positional arguments are required. args[3] is converted to int and unboxed, while
     * args[4] is passed on as its raw Java object with no cast or conversion, so the document
     * alone decides how to treat it.
     */
    private ScriptValue evaluate(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.evaluate(
                    (String)args[0].asJavaObject(), 
                    (Node) args[1].asJavaObject(), 
                    (IXPathNSResolver) args[2].asJavaObject(), 
                    TypeConverter.cast(ValueConverter.convert(args[3].asJavaObject(), TypeConverter.convert(int.class)), int.class).intValue(), 
                    args[4].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Takes a single string in args[0]. The event object the document creates is returned to the
     * script only if TypeConverter can view it as a DOMObject.
     */
    private ScriptValue createEvent(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.createEvent(
                    (String)args[0].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * A null from the document, when nothing matches, becomes a null script value rather than an
     * exception.
     */
    private ScriptValue querySelector(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.querySelector(
                    (String)args[0].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * The whole result collection is wrapped in one ObjectBinding. The selector string is cast
     * from args[0] without any conversion.
     */
    private ScriptValue querySelectorAll(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.querySelectorAll(
                    (String)args[0].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Follows the same single-string pattern: the id in args[0] is cast directly, and a null
     * lookup result reaches the script as null.
     */
    private ScriptValue getElementById(Document2 obj, ScriptValue[] args) {
        final DOMObject result;
        result = TypeConverter.convert(obj.getElementById(
                    (String)args[0].asJavaObject()), 
                DOMObject.class);
        
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }
}
