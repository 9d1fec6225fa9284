/*
 * Parses APS markup from a stream in two passes and reports the structure to an ApsTarget. The
 * first pass collects binary resources, but only when the target is also a ResourceTarget. The
 * stream is then rewound to where it started, and the second pass sends start tags, end tags and
 * text to the target, skipping the Resources section already handled. Any runtime error is passed
 * to the error listener, if one is set, and then rethrown.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.TokenReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ApsStreamParser
{
    private ApsTarget target;

    private ApsListener errorListener;

    public ApsStreamParser()
    {

    }

    public void setErrorListener(ApsListener value)
    {
        errorListener = value;
    }

    public void setTarget(ApsTarget value)
    {
        target = value;
    }

    private static final String APS_TAG = "Aps";

    private static final String RESOURCES_TAG = "Resources";

    private static final String RESOURCE_TAG = "Resource";

    public void parse(Stream stream)
    {
        // The stream must support seeking, since both passes read from the same start position.
        long startPos = stream.getPosition();
        TokenReader reader = new TokenReader(stream);
        parseResources(reader);
        stream.setPosition(startPos);
        parseTokens(new TokenReader(stream));
    }

    private void parseResources(DictReader reader)
    {
        // Targets that are not ResourceTargets skip this pass entirely.
        ResourceTarget resources = TypeConverter.convert(target, ResourceTarget.class);
        if (resources == null)
            return;

        try
        {
            int id = -1;
            byte[] content = null;
            while (reader.hasNext())
            {
                int token = reader.readType();
                switch (token)
                {
                    case 1:
                        String name = reader.readName();
                        if (APS_TAG.equals(name))
                        {
                            // An Aps root whose next element is not Resources has no resource
                            // section, so scanning stops.
                            if (reader.hasNext() && !reader.matchesName(RESOURCES_TAG))
                                return;
                        }
                        else if (RESOURCE_TAG.equals(name))
                        {
                            // A one-element array serves as the output slot for tryParse. A
                            // Resource with a missing or non-numeric Id sets id to -1, so its
                            // content is never stored. A valid Id resets content, so data from an
                            // earlier resource cannot carry over.
                            int[] capture = { id };
                            if (!reader.hasAttribute("Id") || !IntParser.tryParse(reader.readValue(), capture))
                                id = -1;
                            else
                            {
                                id = capture[0];
                                content = null;
                            }
                        }
                        break;
                    case 15:
                        String endTagName = reader.readName();
                        if (RESOURCES_TAG.equals(endTagName))
                            return;
                        // A resource is stored only when it has both a valid id and value content;
                        // the end of Resources ends the pass.
                        if (RESOURCE_TAG.equals(endTagName) && id != -1 && content != null)
                            resources.addResource(id, content);
                        break;
                    case 3:
                        // The last value read inside a resource replaces any earlier content.
                        content = ValueConverter.toBytes(reader.readValue());
                        break;
                }
            }
        }
        catch (RuntimeException ex)
        {
            if (errorListener != null)
                errorListener.report(ex.getMessage());

            throw ex;
        }
    }

    public void parseTokens(TokenReader reader)
    {
        try
        {
            while (reader.hasNext())
            {
                int token = reader.readType();
                switch (token)
                {
                    case 1:
                        readStartTag(reader);
                        break;
                    case 15:
                        readEndTag(reader);
                        break;
                    case 13:
                        target.addText(reader.readValue());
                        break;
                    // After a value, the next token type is read again so that a following start
                    // or end tag is handled straight away.
                    case 3:
                        target.addText(reader.readValue());
                        if (reader.readType() == 1)
                            readStartTag(reader);
                        if (reader.readType() == 15)
                            readEndTag(reader);
                        break;
                }
            }
        }
        catch (RuntimeException ex)
        {
            if (errorListener != null)
                errorListener.report(ex.getMessage());

            throw ex;
        }
    }

    private String readStartTag(TokenReader reader)
    {
        String form = reader.readName();
        if (APS_TAG.equals(form))
            target.beginAps();
        else
            target.beginElement(reader);

        // When hasNested is true, the element is closed at once through readEndTag, and that end
        // tag's name is returned. Otherwise a Resources element is skipped in full, since the
        // first pass already read it.
        if (reader.hasNested())
            return readEndTag(reader);
        {
            if (RESOURCES_TAG.equals(form))
                reader.skipElement();
        }
        return form;
    }

    private String readEndTag(TokenReader reader)
    {
        String form = reader.readName();
        if (APS_TAG.equals(form))
            target.endAps();
        else
            target.endElement(reader);

        return form;
    }
}
