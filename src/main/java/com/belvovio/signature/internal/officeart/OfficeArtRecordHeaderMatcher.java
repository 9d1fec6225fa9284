package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A helper class for matching instances of OfficeArtRecordHeader with a template.
 * 
 */
public class OfficeArtRecordHeaderMatcher 
{
    /**
     * Each list holds the accepted values for one header field. An empty list accepts any value.
     */
    private List<Short> instanceValues = new ArrayList<Short>();
    private List<Long> lengthValues = new ArrayList<Long>();
    private List<Integer> typeValues = new ArrayList<Integer>();
    private List<Short> versionValues = new ArrayList<Short>();
    
    /**
     * Adds acceptable value to template.
     */
    public void addInstance(short value)
    {
        this.instanceValues.add(value);
    }
    
    /**
     * Adds acceptable value to template.
     */
    public void addLength(long value)
    {
        this.lengthValues.add(value);
    }
    
    /**
     * Adds acceptable value to template.
     */
    public void addType(int value)
    {
        this.typeValues.add(value);
    }
    
    /**
     * Adds acceptable value to template.
     */
    public void addVersion(short value)
    {
        this.versionValues.add(value);
    }
    
    /**
     * Sets exact value to match.
     */
    public void setInstance(short value)
    {
        // The setters replace all accepted values with one; the add methods widen the set instead.
        this.instanceValues.clear();
        this.addInstance(value);
    }
    
    /**
     * Sets exact value to match.
     */
    public void setLength(long value)
    {
        this.lengthValues.clear();
        this.addLength(value);
    }
    
    /**
     * Sets exact value to match.
     */
    public void setType(int value)
    {
        this.typeValues.clear();
        this.addType(value);
    }
    
    /**
     * Sets exact value to match.
     */
    public void setVersion(short value)
    {
        this.versionValues.clear();
        this.addVersion(value);
    }

    /**
     * Checks whether the next record in stream matches template.
     */
    public static boolean matchesHeader(OfficeArtRecordHeaderMatcher matcher, BinaryReader reader)
    {
        // At end of stream there is no next record, so nothing matches.
        if (reader.getBaseStream().getPosition() == reader.getBaseStream().getLength())
        {
            return false;
        }

        // read next record header
        OfficeArtRecordHeader header = new OfficeArtRecordHeader();
        header.readFrom(reader);

        // return stream to the origin
        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() - 8L);

        // The reader was moved back by the 8 bytes just read, so callers can peek without
        // consuming the header.
        return matcher.matches(header);
    }

    /**
     * Returns true if header matches to the template.
     */
    public boolean matches(OfficeArtRecordHeader header)
    {
        // A field matches when its list is empty or contains the header value, and all four fields
        // must match. For example, version {0, 3} accepts 3 but rejects 15.
        boolean instanceMatch = instanceValues.size() == 0;
        for (Short value : this.instanceValues)
        {
            instanceMatch |= value == header.getInstance();
        }
        if (!instanceMatch)
        {
            return false;
        }

        boolean lengthMatch = lengthValues.size() == 0;
        for (Long value : this.lengthValues)
        {
            lengthMatch |= value == header.getLength();
        }
        if (!lengthMatch)
        {
            return false;
        }

        boolean typeMatch = typeValues.size() == 0;
        for (Integer value : this.typeValues)
        {
            typeMatch |= value == header.getType();
        }
        if (!typeMatch)
        {
            return false;
        }

        boolean versionMatch = versionValues.size() == 0;
        for (Short value : this.versionValues)
        {
            versionMatch |= value == header.getVersion();
        }

        return versionMatch;
    }

    /**
     * Converts the template to the header. If the template contains parameter
     * ambiguity an exception is thrown.
     */
    public OfficeArtRecordHeader toRecordHeader()
    {
        // check parameters
        if (this.instanceValues.size() > 1 || this.lengthValues.size() > 1 || this.typeValues.size() > 1 || this.versionValues.size() > 1)
        {
            // Two accepted values for one field cannot be turned into a single header.
            throw new ArgumentException3("Parameters are ambiguous.");
        }

        // Fields with an empty list keep the header's default of 0. A template fixing only version
        // and type therefore yields instance 0 and length 0.
        OfficeArtRecordHeader header = new OfficeArtRecordHeader();
        if (this.instanceValues.size() != 0)
        {
            header.setInstance(this.instanceValues.get(0));
        }
        if (this.lengthValues.size() != 0)
        {
            header.setLength(this.lengthValues.get(0));
        }
        if (this.typeValues.size() != 0)
        {
            header.setType(this.typeValues.get(0));
        }
        if (this.versionValues.size() != 0)
        {
            header.setVersion(this.versionValues.get(0));
        }

        return header;
    }

    /**
     * Creates instance of matcher whose values are all set to -1.
     */
    public static OfficeArtRecordHeaderMatcher newWildcardTemplate()
    {
        // Every field is pinned to -1, and toRecordHeader on this template gives -1 in all four
        // fields.
        OfficeArtRecordHeaderMatcher template = new OfficeArtRecordHeaderMatcher();
        // Instance
        template.setInstance((short)-1);
        // Length
        template.setLength(-1L);
        // Type
        template.setType(-1);
        // Version
        template.setVersion((short)-1);
        return template;
    }
}
