/*
 * Holds a list of strings as an RDF container and renders it as XMP markup. The constructor fixes
 * the container tag through ArrayTypes, and addItem appends items. getXmlValue wraps each item in
 * rdf:li inside that tag, and toString gives a short debug form.
 */
package com.belvovio.signature.internal.engine.common.lib.xmp;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.engine.lib.core.system.helpers.NamespaceUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class XmpArray2 implements XmpValue2
{
    /**
     * RDF container element name, e.g. rdf:Seq, used for both the opening and the closing tag.
     */
    protected String arrayType;

    private final ItemList2<String> items;

    public XmpArray2(int arrayType, String[] items)
    {
        // Throws InvalidEnumArgumentException for kinds outside 0 to 2 before any list is created.
        this.arrayType = ArrayTypes.getRdfCode(arrayType);
        // A null array gives an empty list, which is how the one-argument constructor starts
        // empty.
        this.items = items == null
				? new ItemList2<String>()
				: new ItemList2<String>(SystemArray.fromArray(items));
    }

    public XmpArray2(int type)
    {
        this(type, null);
    }

    public void addItem(String item)
    {
        items.addItem(item);
    }

    @Override
    public String getXmlValue()
    {
        // For kind 1 with two items the result has the form
        // <rdf:Seq><rdf:li>…</rdf:li><rdf:li>…</rdf:li></rdf:Seq>; an empty list gives
        // <rdf:Seq></rdf:Seq>.
        CharBuffer builder = new CharBuffer("<");

        builder.append(arrayType);
        builder.appendChar('>');

		Iterator enumerator = this.items.getCursor();
		try
		{
			while (enumerator.hasNext())
			{
                String item = (String)enumerator.next();
				builder.appendFormat("<{0}>", new Object[]{"rdf:li"});
				// Item text goes through NamespaceUtils.encodeName instead of being written as is.
				builder.append(NamespaceUtils.encodeName(item, false));
				builder.appendFormat("</{0}>", new Object[]{"rdf:li"});
			}
		}
		finally
		{
			// The cursor is released even if encoding an item throws partway through.
			if (TypeUtils.isInstance(enumerator, Disposable.class))
			{
				((Disposable) enumerator).dispose();
			}
		}

        builder.append("</");
        builder.append(arrayType);
        builder.appendChar('>');

        return builder.toString();
    }

    @Override public String toString()
    {
        CharBuffer builder = new CharBuffer();

        builder.append(StringUtils.concat(new String[]{"type: ", arrayType, "|"}));
		Iterator enumerator = this.items.getCursor();
		try
		{
            while (enumerator.hasNext())
            {
                String item = (String)enumerator.next();
				// For kind 0 with items x and y this yields "type: rdf:Bag| x y"; items are not
				// encoded here.
				builder.appendFormat(" {0}", new Object[]{item});
			}
		}
		finally
		{
			if (TypeUtils.isInstance(enumerator, Disposable.class))
			{
				((Disposable) enumerator).dispose();
			}
		}

        return builder.toString();
    }

}
