/*
 * Holds one comment author entry: an id, a display name, initials, a last index and a color index,
 * plus an optional extension list. The reading constructor fills the fields from the element's
 * attributes through a shared name-table lookup, then takes a nested extension list from the child
 * elements. The no-argument constructor leaves every field at its Java default, for callers to
 * fill through the setters. writeElement emits the same attribute names and the optional child, so
 * a read element can be written back in the same shape.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;

public class CommentAuthor extends ElementBase
{
	private long authorId;
	private String authorName;
	private String initials;
	private long lastIndex;
	private long colorIndex;
	private ExtensionListNode extensionList;

	/**
	 * Both handlers share this table: indexes 0-4 are attribute names and index 5 is the only
	 * child element recognised. Because "extLst" sits in the same table, an attribute with that
	 * name matches no case and is reported as unhandled.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("id", "name", "initials", "lastIdx", "clrIdx", "extLst");

	public CommentAuthor(XmlReader reader)
	{
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value) {
                // Returning false tells readAttributes that the attribute was not consumed.
                // Numeric fields go through ElementBase.parseLong, and strings are kept exactly as
                // given.
                switch (CommentAuthor.attributeNames.indexOf(name)) {
                    default:
                        return false;
                    case 0:
                            CommentAuthor.this.authorId = ElementBase.parseLong(value);
                            return true;
                    case 1:
                            CommentAuthor.this.authorName = value;
                            return true;
                    case 2:
                            CommentAuthor.this.initials = value;
                            return true;
                    case 3:
                            CommentAuthor.this.lastIndex = ElementBase.parseLong(value);
                            return true;
                    case 4:
                            // Case 4 has no return of its own and leaves the switch to reach the
                            // shared return true below.
                            CommentAuthor.this.colorIndex = ElementBase.parseLong(value);
                }
                return true;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler()
            {
                @Override
                public boolean handleChild(XmlReader childReader)
                {
                    // Only an extension-list child is taken. Any other child name returns false
                    // and is left to readChildren.
                    switch (CommentAuthor.attributeNames.indexOf(reader.getName())) {
                        default:
                            return false;
                        case 5:
                            CommentAuthor.this.extensionList = new ExtensionListNode(reader);
                    }
                    return true;
                }
            });
	}

	public CommentAuthor()
	{
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		// All five attributes are written every time, even when the fields still hold 0 or null
		// from the no-argument constructor; only the extension list is optional.
		writer.writeStartElement(prefix, localName, null);

		writer.writeAttribute("id", LongFormatter.format(this.authorId));

		writer.writeAttribute("name", this.authorName);

		writer.writeAttribute("initials", this.initials);

		writer.writeAttribute("lastIdx", LongFormatter.format(this.lastIndex));

		writer.writeAttribute("clrIdx", LongFormatter.format(this.colorIndex));
		// The child is always written under prefix "p" with name "extLst", whatever prefix this
		// element itself was given.
		if (this.extensionList != null)
			this.extensionList.writeElement("p", writer, "extLst");

		writer.writeEndElement();
	}


	/**
	 * The value is cast to ExtensionListNode, so passing any other CopyableElement subtype throws
	 * ClassCastException.
	 */
	public final void setExtensionList(CopyableElement value) {
		this.extensionList = (ExtensionListNode)value;
	}

	public final long getAuthorId() {
		return this.authorId;
	}
	public final void setAuthorId(long value) {
		this.authorId = value;
	}
	public final String getAuthorName() {
		return this.authorName;
	}
	public final void setAuthorName(String value) {
		this.authorName = value;
	}
	public final String getInitials() {
		return this.initials;
	}
	public final void setInitials(String value) {
		this.initials = value;
	}
	public final void setLastIndex(long value) {
		this.lastIndex = value;
	}
	public final long getColorIndex() {
		return this.colorIndex;
	}
	public final void setColorIndex(long value) {
		this.colorIndex = value;
	}
	public final CopyableElement getExtensionList() {
		return this.extensionList;
	}
}
