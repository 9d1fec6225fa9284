/*
 * Holds at most one GroupLocks and one ExtensionList4, read from grpSpLocks and extLst children
 * and written back in that fixed order under the "a" prefix. Either part may be null, in which
 * case it is left out. A repeated child read from the document replaces the earlier one, while
 * addGroupLocks refuses a second instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class ValueStream extends XmlElementBase
{
    /** Group locks.*/
    private GroupLocks groupLocks;

    /** Extension list.*/
    private ExtensionList4 extensionList;

    public ValueStream(XmlReader reader)
    {
        this.readChildren(reader,
            new ChildHandler()
            {
                @Override
                public boolean handle(XmlReader childReader)
                {

                    // Matched by local name; each recognized case breaks to the shared return
                    // true, and unrecognized names return false.
                    switch (KEYWORDS.lookup(reader.getLocalName()))
                    {
                        case 0:
                            groupLocks = new GroupLocks(reader);
                            break;
                        case 1:
                            extensionList = new ExtensionList4(reader);
                            break;
                        default:
                            return false;
                    }

                    return true;
                }
            });

    }

    public ValueStream()
    {
        super();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // The output always has grpSpLocks before extLst, whatever order they were read in.
        if (this.groupLocks != null)
            this.groupLocks.writeTo("a", writer, "grpSpLocks");

        if (this.extensionList != null)
            this.extensionList.writeTo("a", writer, "extLst");

        writer.writeEndElement();
    }

    /** Adds group locks.
    	@return <see cref = "GroupLocks" /> instance */
    public final GroupLocks addGroupLocks()
    {
        // Throws when group locks already exist, whether they were parsed or added earlier, rather
        // than replacing them.
        if (this.groupLocks != null)
            throw new Exception("Only one <grpSpLocks> element can be added.");

        this.groupLocks = new GroupLocks();
        return this.groupLocks;
    }

    /** Sets extension list.*/
    public final void setExtensionList(CopyableElement extensionList)
    {
        // The cast fails with ClassCastException for any other CopyableElement; passing null
        // clears the list so writeTo omits extLst.
        this.extensionList = (ExtensionList4)extensionList;
    }

    /** Gets group locks.
    	<see cref = "GroupLocks" /> instance */
    public final GroupLocks getGroupLocks()
    {
        return this.groupLocks;
    }

    /**
     Gets extension list.
     */
    public final CopyableElement getExtensionList()
    {
        return this.extensionList;
    }
    private static final KeywordTable KEYWORDS = new KeywordTable(
        "grpSpLocks",
        "extLst");
}
