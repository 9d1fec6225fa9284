/*
 * Exposes six string properties of an HtmlElement to scripts, each as a get_/set_ pair: id, title,
 * lang, dir, className and style. invokeDefault casts the receiver, picks the case by the name's
 * table index, returns getter values through getGlobal and stores setter values from
 * args[0].toString(). className is backed by the element's CssClass accessors.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.dom2.ElementNode;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;

public class HtmlElementBinding extends ExtensionObject {
    private static final Token wrappedType = TypeHelper.getType(HtmlElement.class);
    /**
     * Even indexes are getters and odd indexes are setters. The switch lists 0 and 1 last, but
     * only the label values matter, so keep them matching this table when editing.
     */
    private static final KeywordTable memberNames = new KeywordTable("get_id", "set_id", "get_title", "set_title", "get_lang", "set_lang", "get_dir", "set_dir", "get_className", "set_className", "get_style", "set_style");

    @Override
    public void registerMembers() {
        // Every property here takes 3, the value this code gives to properties with both get_ and
        // set_ entries.
        setParameter("id", 3);
        setParameter("title", 3);
        setParameter("lang", 3);
        setParameter("dir", 3);
        setParameter("className", 3);
        setParameter("style", 3);
    }

    @Override
    public Token getDelegateType() {
        return wrappedType;
    }

    @Override
    protected Value invokeDefault(String name, Value _this, Value[] args) {
        HtmlElement element = (HtmlElement) _this.getValue();
        switch (memberNames.indexOf(name)) {
            case 2: {
                return getGlobal(element.getTitle());
            }
            case 3: {
                // Setters take the new value from args[0], convert it with toString, then break
                // out and return undefined.
                element.setTitle(args[0].toString());
                break;
            }
            case 4: {
                return getGlobal(element.getLang());
            }
            case 5: {
                element.setLang(args[0].toString());
                break;
            }
            case 6: {
                return getGlobal(element.getDir());
            }
            case 7: {
                element.setDir(args[0].toString());
                break;
            }
            case 8: {
                return getGlobal(element.getCssClass());
            }
            case 9: {
                element.setCssClass(args[0].toString());
                break;
            }
            case 10: {
                return getGlobal(element.getStyle());
            }
            case 11: {
                element.setStyle(args[0].toString());
                break;
            }
            case 1: {
                element.setId(args[0].toString());
                break;
            }
            case 0: {
                return getGlobal(element.getId());
            }
            default: {
                throw new ScriptException("unknown function");
            }
        }
        return getUndefined();
    }

    @Override
    protected Token getExtensionType() {
        return TypeHelper.getType(ElementNode.class);
    }
}
