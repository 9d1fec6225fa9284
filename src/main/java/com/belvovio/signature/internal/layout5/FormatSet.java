/*
 * Holds a list of element containers with one FontPropertyList of declarations, forming a token
 * whose text is the containers joined by commas and then the declarations in braces. The
 * constructors that take CssDeclarations convert them with toBlock, and every constructor chain
 * ends in the no-argument constructor, which passes 0 to TypedToken. withPrefix produces a copy in
 * which each URL value that is not already absolute is resolved against a prefix.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

// Collection of format items combined with shared style metadata.
final class FormatSet extends TypedToken
{
    // Contained items.
    private ElementContainer[] items;
    // Shared style metadata for the collection.
    private FontPropertyList metadata;

    FormatSet()
    {
        super(0);
    }

    /**
     * Wraps the single item in a one-element array.
     */
    private FormatSet(ElementContainer item, FontPropertyList metadata)
    {
        this(new ElementContainer[] { item }, metadata);
    }

    FormatSet(ElementContainer[] items, FontPropertyList metadata)
    {
        this();
        this.items = items;
        this.metadata = metadata;
    }

    FormatSet(ElementContainer item, CssDeclarations decls)
    {
        this(item, decls.toBlock());
    }

    FormatSet(ElementContainer[] items, CssDeclarations decls)
    {
        this(items, decls.toBlock());
    }

    // Gets all contained items.
    final ElementContainer[] getItems()
    {
        return this.items;
    }

    // Gets the shared style metadata.
    final FontPropertyList getMetadata()
    {
        return this.metadata;
    }

    // Resolves all relative URL values in the metadata against the given prefix,
    // returning this set if there is nothing to resolve.
    final FormatSet withPrefix(String urlPrefix)
    {
        // Returns this unchanged when the prefix is null or empty, equals ".", or no relative URL
        // exists, so no copy is built in those cases.
        if (!StringUtil2.isNotNullOrEmpty(urlPrefix) || ".".equals(urlPrefix) || !this.hasUnresolved())
        {
            return this;
        }
        // The copy starts from the existing metadata, and only declarations with at least one
        // rewritten URL are inserted again.
        StyleCollection2 updatedMetadata = new StyleCollection2(this.metadata);
        for (Declaration d : this.metadata)
        {
            boolean hasChanges = false;
            ValueListBuilder updatedValues = new ValueListBuilder();
            // Rebuilds the declaration's full value list, keeping non-URL and absolute values in
            // their original positions.
            for (int index = 0; index < d.getValue().getCount(); index++)
            {
                CssValue value = d.getValue().get(index);
                UrlValue urlValue;
                if ((urlValue = ObjectUtil.castTo(value, UrlValue.class)) != null
                    && !HrefBuilder.isAbsolute(urlValue.getValue()))
                {
                    String url = HrefBuilder.resolve(urlPrefix, urlValue.getValue());
                    value = new UrlValue(url);
                    hasChanges = true;
                }
                updatedValues.add(value);
            }
            if (hasChanges)
            {
                // The replacement keeps the declaration's name and its important flag.
                updatedMetadata.insert(new NamedEntry(d.getName(), new ItemSet(updatedValues), d.isImportant()));
            }
        }
        // The items array is shared with this set, while the metadata is a snapshot of the updated
        // collection.
        return new FormatSet(this.items, updatedMetadata.snapshot());
    }

    // Builds the text form: the items separated by commas, followed by the metadata in braces.
    @Override
    final String getKeyword()
    {
        StringBuilder keyword = new StringBuilder();
        for (ElementContainer c : this.items)
        {
            // A comma is added only once the builder holds text, so an empty keyword from the
            // first item means no comma before the second. Items "a" and "b" with metadata text M
            // give "a, b { M }".
            if (keyword.length() > 0)
            {
                ObjectUtil.append(keyword, ", ");
            }
            ObjectUtil.append(keyword, c.getKeyword());
        }
        ObjectUtil.append(keyword, " { ");
        ObjectUtil.append(keyword, this.metadata.normalize().getKeyword());
        ObjectUtil.append(keyword, " }");
        return keyword.toString();
    }

    /**
     * Applies the same test as withPrefix and returns true at the first URL value that is not
     * absolute.
     */
    private boolean hasUnresolved()
    {
        for (Declaration d : this.metadata)
        {
            for (int i = 0; i < d.getValue().getCount(); i++)
            {
                UrlValue url;
                if ((url = ObjectUtil.castTo(d.getValue().get(i), UrlValue.class)) != null
                    && !HrefBuilder.isAbsolute(url.getValue()))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
