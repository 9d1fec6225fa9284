/*
 * Binds HtmlDocument to script through BaseTypeAccessor, with XmlDocument2 as the extension type.
 * run registers four delegate names and twelve property names. invokeDefault looks up the call's
 * name in propertyNames and casts the native object to HtmlDocument. It then handles the call in
 * one of three ways: it wraps a plain value with onValueCreated, passes an object or collection to
 * convertValue with an explicit type info, or applies a setter and returns undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.binding.BaseTypeAccessor;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlBodyElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlFormControlsBase;
import com.belvovio.signature.internal.c.a.s.internal.markup.ElementResolver;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptException;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptObject;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.view.Rectangle;
import com.belvovio.signature.internal.dom2.NodeCollection2;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class HtmlDocumentAccessor extends BaseTypeAccessor {
    private static final TypeInfo2 elementType = TypeHelper.typeOf(HtmlDocument.class);
    /**
     * The index order must stay aligned with the case labels: indexes 0 to 14 are property
     * accessors and 15 to 18 are the delegate methods.
     */
    private static final KeywordTable propertyNames = new KeywordTable("get_title", "set_title", "get_referrer", "get_domain", "get_URL", "get_body", "set_body", "get_images", "get_applets", "get_links", "get_forms", "get_anchors", "get_cookie", "set_cookie", "get_defaultView", "open", "close", "getElementsByName", "normalizeDocument");

    @Override
    public void run() {
        // Each delegate name here is also an unprefixed entry in propertyNames, at indexes 15 to
        // 18.
        this.setDelegateName("open");
        this.setDelegateName("close");
        this.setDelegateName("getElementsByName");
        this.setDelegateName("normalizeDocument");
        // Names with both get_ and set_ entries get 3, and names with only a get_ entry get 1; for
        // example, body is 3 and referrer is 1.
        this.setParameter("title", 3);
        this.setParameter("referrer", 1);
        this.setParameter("domain", 1);
        this.setParameter("URL", 1);
        this.setParameter("body", 3);
        this.setParameter("images", 1);
        this.setParameter("applets", 1);
        this.setParameter("links", 1);
        this.setParameter("forms", 1);
        this.setParameter("anchors", 1);
        this.setParameter("cookie", 3);
        this.setParameter("defaultView", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return elementType;
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.typeOf(XmlDocument2.class);
    }

    @Override
    protected Value invokeDefault(String method, Value self, Value[] args) {

        // Throws ClassCastException when the native object is not an HtmlDocument.
        HtmlDocument doc = (HtmlDocument) self.getNativeObject();

        switch (propertyNames.indexOf(method)) {
            case 0:
                return onValueCreated(doc.getHeadTitle());
            case 1:
                doc.setHeadTitle(args[0].toString());
                return undefinedValue();
            case 2:
                return onValueCreated(doc.getBaseHref());
            case 3:
                return onValueCreated(doc.getDomain());
            case 4:
                return onValueCreated(doc.getDomain());
            case 5:
                // Object results go to convertValue together with the type info to attach, while
                // plain values go through onValueCreated.
                return convertValue(doc.getBody(), TypeHelper.typeOf(HtmlBodyElement.class));
            case 6:
                // Only set_body, set_cookie and getElementsByName check the argument count; with
                // anything other than exactly one argument they throw ScriptException before the
                // document is touched.
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                // Throws ClassCastException when the argument's native object is not an
                // HtmlBodyElement.
                doc.setBody((HtmlBodyElement) args[0].getNativeObject());
                return undefinedValue();
            case 7:
                return convertValue(doc.getImages(), TypeHelper.typeOf(HtmlFormControlsBase.class));
            case 8:
                return convertValue(doc.getApplets(), TypeHelper.typeOf(HtmlFormControlsBase.class));
            case 9:
                return convertValue(doc.getAreas(), TypeHelper.typeOf(HtmlFormControlsBase.class));
            case 10:
                return convertValue(doc.getForms(), TypeHelper.typeOf(HtmlFormControlsBase.class));
            case 11:
                return convertValue(doc.getAnchors(), TypeHelper.typeOf(HtmlFormControlsBase.class));
            case 12:
                return onValueCreated(doc.getTitle());
            case 13:
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                doc.setTitle(args[0].toString());
                return undefinedValue();
            case 14:
                return convertValue(doc.getStyleSheet(), TypeHelper.typeOf(Rectangle.class));
            case 15:
            // open, close and normalizeDocument are accepted but leave the document unchanged and
            // return undefined.
            case 16:
            case 18:
                return undefinedValue();
            case 17:
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                // The collection is wrapped as NodeCollection2 first, and then its type info is
                // replaced with a generic type built from the ElementResolver type info and
                // ScriptObject.
                Value result = convertValue(doc.getElementsByTagName(args[0].toString()), TypeHelper.typeOf(NodeCollection2.class));
                result.setTypeInfo(TypeHelper.genericOf(onValueCreated(TypeHelper.typeOf(ElementResolver.class)), ScriptObject.class));
                return result;
            default:
                // Reached for any name whose index has no case label.
                throw new ScriptException("unknown function");
        }
    }
}
