/*
 * Models a sequence time node with three optional attributes held as bytes, a required common time
 * node child, and optional previous and next condition lists. The reader constructor resets the
 * attributes before parsing, so absent ones stay unset, and converts the two enumerated attributes
 * through RestartModeMapper and SeekOption. writeTo skips unset attributes and writes the children
 * as cTn, prevCondLst, nextCondLst under the p prefix. The no-argument constructor supplies an
 * empty cTn, and the add methods create each condition list at most once.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TimeNodeSequence extends ElementBase
{
    private byte concurrent;
    private byte prevAc;
    private byte nextAc;
    private CommonTimeNode cTn;
    private ConditionListElement prevCondLst;
    private ConditionListElement nextCondLst;

    public TimeNodeSequence(XmlReader reader)
    {
        resetDefaults();
        this.readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        // parseFlag's result is stored as it is; writeTo later turns 1 into "1"
                        // and any other set value into "0".
                        concurrent = ElementBase.parseFlag(value);
                        return true;
                    }
                    case 1:
                    {
                        prevAc = RestartModeMapper.parseRestartMode(value);
                        return true;
                    }
                    case 2:
                    {
                        nextAc = SeekOption.parseSeekOption(value);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        this.readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader child)
            {
                // Child names share the attribute table, so cases 3 to 5 are cTn, prevCondLst and
                // nextCondLst by position.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 3:
                    {
                        cTn = new CommonTimeNode(reader);
                        break;
                    }
                    case 4:
                    {
                        prevCondLst = new ConditionListElement(reader);
                        break;
                    }
                    case 5:
                    {
                        nextCondLst = new ConditionListElement(reader);
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public TimeNodeSequence()
    {
        resetDefaults();
        // cTn is written without a null check, so the default instance starts with an empty one.
        cTn = new com.belvovio.signature.internal.c.a.s.internal.markup2.CommonTimeNode();
    }

    // -1 marks an attribute as not set
    private void resetDefaults()
    {
        concurrent = -1;
        prevAc = -1;
        nextAc = -1;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        // The caller's prefix and name apply only to this element; its children are always written
        // with the p prefix.
        writer.writeStartElement(prefix, localName, null);
        // For example, concurrent = 1 writes concurrent="1", 0 writes "0", and -1 writes nothing.
        if (concurrent != -1) writer.writeAttribute("concurrent", concurrent == 1 ? "1" : "0");
        if (prevAc != -1) writer.writeAttribute("prevAc", RestartModeMapper.formatRestartMode(prevAc));
        if (nextAc != -1) writer.writeAttribute("nextAc", SeekOption.formatSeekOption(nextAc));
        cTn.writeTo("p", writer, "cTn");
        if (prevCondLst != null) prevCondLst.writeTo("p", writer, "prevCondLst");
        if (nextCondLst != null) nextCondLst.writeTo("p", writer, "nextCondLst");
        writer.writeEndElement();
    }

    /**
     * Creates the previous condition list on demand; throws if one already exists, including one
     * read from XML.
     */
    public final ConditionListElement addPrevCondLst()
    {
        if (prevCondLst != null)
        {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <prevCondLst> element can be added.");
        }

        prevCondLst = new ConditionListElement();
        return prevCondLst;
    }

    public final ConditionListElement addNextCondLst()
    {
        if (nextCondLst != null)
        {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <nextCondLst> element can be added.");
        }

        nextCondLst = new ConditionListElement();
        return nextCondLst;
    }

    public final byte getConcurrent()
    {
        return concurrent;
    }

    /**
     * Takes the raw byte: -1 clears the attribute, 1 makes writeTo emit "1", and any other value
     * emits "0".
     */
    public final void setConcurrent(byte value)
    {
        concurrent = value;
    }

    public final byte getPrevAc()
    {
        return prevAc;
    }

    public final byte getNextAc()
    {
        return nextAc;
    }

    /**
     * On write the byte goes to SeekOption.formatSeekOption unless it is -1, which leaves nextAc
     * out.
     */
    public final void setNextAc(byte value)
    {
        nextAc = value;
    }

    public final CommonTimeNode getCTn()
    {
        return cTn;
    }

    public final ConditionListElement getPrevCondLst()
    {
        return prevCondLst;
    }

    public final ConditionListElement getNextCondLst()
    {
        return nextCondLst;
    }

    private static final KeywordTable attributeNames = new KeywordTable("concurrent", "prevAc", "nextAc", "cTn", "prevCondLst", "nextCondLst");
}
