package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Describes timing of ink traces.
 * 
 */
public class InkTraceTiming extends XmlElementBase
{
    /**
     * Identifies this element so other elements can reference it.
     */
    private String xmlId;
    /**
     * Indicates whether the traces correspond to pen down or pen up events.
     */
    private int traceType;

    /**
     * Continuation code of the traces.
     */
    private int continuation;

    /**
     * Identifies the prior trace in a sequence of traces.
     */
    private String priorRef;

    /**
     * Identifies the parent context for the corresponding ink trace group.
     */
    private String contextRef;

    /**
     * Identifies the brush that corresponds to the ink trace.
     */
    private String brushRef;

    /**
     * Value of the duration attribute.
     */
    private String duration;

    /**
     * Value of the timeOffset attribute.
     */
    private String timeOffset;

    /**
     * The inner XML content of the element, kept as is.
     */
    private String content;
    /**
     * Default trace type code ("penDown").
     */
    public static final int penDownCode = PenStateMapper.parsePenState("penDown");

    /**
     * Default continuation code ("begin").
     */
    public static final int beginCode = PositionTypes.parse("begin");

    /**
     * Index order must match the case numbers in the constructor switch; inserting a name shifts
     * every later case.
     */
    private static final KeywordTable attributeNames = new KeywordTable("xml:id", "traceType", "continuation", "priorRef", "contextRef", "brushRef", "duration", "timeOffset");

    /**
     * Initializes a new instance from the reader positioned on the element.
     * 
     * @param reader XML reader used to initialize the element.
     */
    public InkTraceTiming(XmlReader reader)
    {
        // Defaults are set before the attributes are read, so any attribute that is present
        // overrides them.
        initialize();
        readAttributes(reader, (attributeName, attributeValue) ->
        {
            {
                {
                    // Unknown attribute names return -1 from indexOf, fall to default, and the
                    // callback then returns false.
                    switch (attributeNames.indexOf(attributeName))
                    {
                        case 0:
                        {
                            {
                                xmlId = attributeValue;
                            }
                            return true;
                        }
                        case 1:
                        {
                            {
                                // The attribute text is stored as a PenStateMapper code, and
                                // writeElement turns it back into text with formatPenState.
                                traceType = PenStateMapper.parsePenState(attributeValue);
                            }
                            return true;
                        }
                        case 2:
                        {
                            {
                                // The attribute text is stored as a PositionTypes code, and
                                // writeElement turns it back into text with toName.
                                continuation = PositionTypes.parse(attributeValue);
                            }
                            return true;
                        }
                        case 3:
                        {
                            {
                                priorRef = attributeValue;
                            }
                            return true;
                        }
                        case 4:
                        {
                            {
                                contextRef = attributeValue;
                            }
                            return true;
                        }
                        case 5:
                        {
                            {
                                brushRef = attributeValue;
                            }
                            return true;
                        }
                        case 6:
                        {
                            {
                                duration = attributeValue;
                            }
                            return true;
                        }
                        case 7:
                        {
                            {
                                timeOffset = attributeValue;
                            }
                            return true;
                        }
                        default:
                        {
                            break;
                        }
                    }

                    return false;
                }
            }
        });

        // non-empty element: save inner xml as is
        if (reader.isEmptyElement())
            return;

        // The start tag is consumed first, and only then is the remaining content captured, so
        // that content excludes this element's own tag.
        reader.readStartElement();
        content = reader.readInnerXml();
    }

    /**
     * Creates empty instance.
     */
    public InkTraceTiming()
    {
        initialize();
    }

    private void initialize()
    {
        // These defaults are the same codes that writeElement omits. An explicit
        // traceType="penDown" or continuation="begin" is therefore dropped when the element is
        // written again.
        traceType = penDownCode;
        continuation = beginCode;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // String attributes are written only when non-null. Passing null to a setter removes the
        // attribute from the output.
        if (xmlId != null)
        {{
            writer.writeAttribute("xml:id", xmlId);
        }}

        // Compared by code, not by text. Any value that parses to penDownCode is left out.
        if (traceType != penDownCode)
        {{
            writer.writeAttribute("traceType", PenStateMapper.formatPenState(traceType));
        }}

        // Compared by code, not by text. Any value that parses to beginCode is left out.
        if (continuation != beginCode)
        {{
            writer.writeAttribute("continuation", PositionTypes.toName(continuation));
        }}

        if (priorRef != null)
        {{
            writer.writeAttribute("priorRef", priorRef);
        }}

        if (contextRef != null)
        {{
            writer.writeAttribute("contextRef", contextRef);
        }}

        if (brushRef != null)
        {{
            writer.writeAttribute("brushRef", brushRef);
        }}

        if (duration != null)
        {{
            writer.writeAttribute("duration", duration);
        }}

        if (timeOffset != null)
        {{
            writer.writeAttribute("timeOffset", timeOffset);
        }}

        // Content is written without escaping, after all attributes and before the end tag, so it
        // must already be valid XML markup.
        writer.writeRaw(content);
        writer.writeEndElement();
    }

    /**
     * Gets the identifier that other elements can reference.
     * 
     * @return The element identifier.
     */
    public final String getXmlId()
    {
        return xmlId;
    }

    /**
     * Sets the identifier so other elements can reference this element.
     * 
     * @param value The element identifier.
     */
    public final void setXmlId(String value)
    {
        xmlId = value;
    }

    /**
     * Determines whether the traces correspond to pen down or pen up events.
     * By default returns the code of `penDown`.
     * 
     * @return Code for used pen state. 
     */
    public final int getTraceType()
    {
        return traceType;
    }

    /**
     * Specifies whether the traces correspond to pen down or pen up events.
     * 
     * @param value Code for used pen state. 
     */
    public final void setTraceType(int value)
    {
        // Any int is accepted here. On write it goes through PenStateMapper.formatPenState unless
        // it equals penDownCode.
        traceType = value;
    }

    /**
     * Gets the continuation code for the stroke. 
     * 
     * By default returns the code of `begin`.
     * 
     * @return Code for used position.
     */
    public final int getContinuation()
    {
        return continuation;
    }

    /**
     * Sets the continuation code for the stroke.
     * 
     * @param value Code for used position.
     */
    public final void setContinuation(int value)
    {
        // Any int is accepted here. On write it goes through PositionTypes.toName unless it equals
        // beginCode.
        continuation = value;
    }

    /**
     * Identifies the prior trace in a sequence of traces. 
     * 
     * @return The reference key, or null.
     */
    public final String getPriorRef()
    {
        return priorRef;
    }

    /**
     * Specifies the prior trace in a sequence of traces.
     * 
     * @param value The reference key.
     */
    public final void setPriorRef(String value)
    {
        priorRef = value;
    }

    /**
     * Identifies the parent context for the corresponding ink trace group.
     * 
     * @return The parent context reference, or null.
     */
    public final String getContextRef()
    {
        return contextRef;
    }

    /**
     * Sets the parent context for the corresponding ink trace group.
     * 
     * @param value  The parent context reference.
     */
    public final void setContextRef(String value)
    {
        contextRef = value;
    }

    /**
     * Identifies the brush that corresponds to the ink trace. 
     * 
     * @return The brush reference ID, or null.
     */
    public final String getBrushRef()
    {
        return brushRef;
    }

    /**
     * Sets the brush that corresponds to the ink trace.
     * 
     * @param value The brush reference ID.
     */
    public final void setBrushRef(String value)
    {
        brushRef = value;
    }

    /**
     * Gets the duration. 
     * 
     * @return The duration in String presentation, or null.
     */
    public final String getDuration()
    {
        return duration;
    }

    /**
     * Sets the duration.
     * 
     * @param value The duration in String presentation.
     */
    public final void setDuration(String value)
    {
        duration = value;
    }

    /**
     * Gets the time offset. 
     * 
     * @return The time offset in String presentation, or null.
     */
    public final String getTimeOffset()
    {
        return timeOffset;
    }

    /**
     * Sets the time offset.
     * 
     * @param value The time offset in String presentation.
     */
    public final void setTimeOffset(String value)
    {
        timeOffset = value;
    }

    /**
     * Gets the inner XML content of the element. 
     * 
     * @return The content in XML format, or null.
     */
    public final String getContent()
    {
        return content;
    }

    /**
     * Sets the inner XML content of the element.
     * 
     * @param value The content in XML format.
     */
    public final void setContent(String value)
    {
        // The value is emitted as raw XML inside the element, so it must be well-formed markup,
        // not plain text.
        content = value;
    }

}
