/*
 * Makes an IDOMImplementation callable from script under the interface name "DOMImplementation",
 * registering three factory methods in defineMembers. Each registered adapter forwards to a
 * private helper that reads its arguments by position from the ScriptValue array, casts them to
 * the Java types the factory expects, and calls the implementation. The created object goes back
 * to script through ObjectBinding.forObject with this binding's context, or as null when tryCast
 * does not yield a DOMObject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DocumentType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IDOMImplementation;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class DOMImplementationBinding extends ElementBinding2<IDOMImplementation> {
    public DOMImplementationBinding(final HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getInterfaceName() {
        return "DOMImplementation";
    }

    @Override
    protected void defineMembers(final MemberRegistry members) {
        // Each anonymous invoker only forwards to a private helper, so argument handling for each
        // script method lives in one place.
        members.addMethod("createDocumentType", new MethodInvoker<IDOMImplementation, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(IDOMImplementation value, ScriptValue[] args) {
                return invokeCreateDocumentType(value, args);
            }
        });
        members.addMethod("createDocument", new MethodInvoker<IDOMImplementation, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(IDOMImplementation value, ScriptValue[] args) {
                return invokeCreateDocument(value, args);
            }
        });
        members.addMethod("createHTMLDocument", new MethodInvoker<IDOMImplementation, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(IDOMImplementation value, ScriptValue[] args) {
                return invokeCreateHTMLDocument(value, args);
            }
        });
    }

    /**
     * Needs at least three arguments whose toObject results are Strings or null; a shorter array
     * throws ArrayIndexOutOfBoundsException and any other type throws ClassCastException before
     * the implementation is called.
     */
    private ScriptValue invokeCreateDocumentType(final IDOMImplementation implementation, final ScriptValue[] args) {
        DOMObject type =
                TypeConverter.tryCast(implementation.createDocumentType((String) args[0].toObject(), (String) args[1].toObject(),
                        (String) args[2].toObject()), DOMObject.class);
        return type != null ? ObjectBinding.forObject(type, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue invokeCreateDocument(final IDOMImplementation implementation, final ScriptValue[] args) {
        // The third argument must already hold a DocumentType object rather than a string, since
        // it is cast directly with no conversion.
        DOMObject type =
                TypeConverter.tryCast(implementation.createDocument((String) args[0].toObject(), (String) args[1].toObject(),
                        (DocumentType) args[2].toObject()), DOMObject.class);
        return type != null ? ObjectBinding.forObject(type, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue invokeCreateHTMLDocument(final IDOMImplementation implementation, final ScriptValue[] args) {
        // Only the first argument is read; any further arguments are ignored.
        DOMObject type = TypeConverter.tryCast(implementation.createHTMLDocument((String) args[0].toObject()), DOMObject.class);
        return type != null ? ObjectBinding.forObject(type, getContext()).getRuntimeBinding() : null;
    }
}
