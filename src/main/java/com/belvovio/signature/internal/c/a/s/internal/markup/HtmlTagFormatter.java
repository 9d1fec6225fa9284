/*
 * Adds the legacy HTML wrapper methods to a type that reports its name as "String". run registers
 * the thirteen names in knownTags, and invoke maps a called name to its position in that table. It
 * then formats thisObj inside the matching tag and returns the result as a script string.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.TypeWrapper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class HtmlTagFormatter extends TypeWrapper {
    private static final KeywordTable knownTags = new KeywordTable(
            "anchor",
            "big",
            "blink",
            "bold",
            "fixed",
            "fontcolor",
            "fontsize",
            "italics",
            "link",
            "small",
            "strike",
            "sub",
            "sup"
    );

    @Override
    public void run() {
        defineMethod("anchor");
        defineMethod("big");
        defineMethod("blink");
        defineMethod("bold");
        defineMethod("fixed");
        defineMethod("fontcolor");
        defineMethod("fontsize");
        defineMethod("italics");
        defineMethod("link");
        defineMethod("small");
        defineMethod("strike");
        defineMethod("sub");
        defineMethod("sup");
    }

    @Override
    public String getTypeName() {
        return "String";
    }

    @Override
    protected Value invoke(String name, Value thisObj, Value[] args) {
        String tmp;
        // The case numbers are positions in knownTags, so reordering that table changes which tag
        // each name produces. Any index outside 0 to 12 goes to the base class.
        switch (knownTags.indexOf(name)) {
            case 0:
                // anchor, fontcolor, fontsize and link use their first argument as the attribute
                // value, defaulting to the empty string when no argument is given. For example,
                // "x".anchor("top") gives <a name="top">x</a>.
                tmp = args.length > 0 ? args[0].toString() : StringHelper.EMPTY;
                return wrapString(StringHelper.format("<a name=\"{1}\">{0}</a>", new Object[]{thisObj, tmp}));
            case 1:
                return wrapString(StringHelper.format("<big>{0}</big>", new Object[]{thisObj}));
            case 2:
                return wrapString(StringHelper.format("<blink>{0}</blink>", new Object[]{thisObj}));
            case 3:
                return wrapString(StringHelper.format("<b>{0}</b>", new Object[]{thisObj}));
            case 4:
                // fixed maps to <tt>, bold to <b> and italics to <i>. The other plain cases use a
                // tag with the same name as the method.
                return wrapString(StringHelper.format("<tt>{0}</tt>", new Object[]{thisObj}));
            case 5:
                tmp = args.length > 0 ? args[0].toString() : StringHelper.EMPTY;
                return wrapString(StringHelper.format("<font color=\"{1}\">{0}</font>", new Object[]{thisObj, tmp}));
            case 6:
                tmp = args.length > 0 ? args[0].toString() : StringHelper.EMPTY;
                return wrapString(StringHelper.format("<font size=\"{1}\">{0}</font>", new Object[]{thisObj, tmp}));
            case 7:
                return wrapString(StringHelper.format("<i>{0}</i>", new Object[]{thisObj}));
            case 8:
                tmp = args.length > 0 ? args[0].toString() : StringHelper.EMPTY;
                return wrapString(StringHelper.format("<a href=\"{1}\">{0}</a>", new Object[]{thisObj, tmp}));
            case 9:
                return wrapString(StringHelper.format("<small>{0}</small>", new Object[]{thisObj}));
            case 10:
                return wrapString(StringHelper.format("<strike>{0}</strike>", new Object[]{thisObj}));
            case 11:
                return wrapString(StringHelper.format("<sub>{0}</sub>", new Object[]{thisObj}));
            case 12:
                return wrapString(StringHelper.format("<sup>{0}</sup>", new Object[]{thisObj}));
            default:
                return super.invoke(name, thisObj, args);
        }
    }
}
