package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.compat.runtime.imaging.system.SerializableAttribute;

/**
* Specifies the paper tray from which the printer gets paper.
**/
@SerializableAttribute
public class PaperSource 
{
	private int rawKind;

	private String name;
	boolean ready;

	/**
	* Initializes a new instance of the PaperSource class.
	**/
	public PaperSource()
	{
		// Starts as Custom with an empty name rather than the int default 0 and a null name.
		rawKind = PaperSourceKind.Custom;
		name = StringFormatter.EMPTY;
	}

	/**
	* Initializes a new instance of the PaperSource class.
	* 
	* @param kind Specifies the paper source.
	* @param name The source of the paper.
	**/
	public PaperSource(String name, int kind)
	{
		this.name = name;
		this.rawKind = kind;
	}

	PaperSource(String name, int rawKind, boolean ready)
	{
		this.name = name;
		this.rawKind = rawKind;
		this.ready = ready;
	}

	/**
	* Gets the PaperSourceKind value of this paper source; raw kinds of 256 
	* and above are reported as PaperSourceKind.Custom.
	**/
	public int getKind()
	{
		// The threshold sits just below Custom (257), so a stored Custom reports itself. Raw kinds
		// 256 and 300 also report 257, while 255 is returned as is.
		if (rawKind >= 256)
		{
			return PaperSourceKind.Custom;
		}
		else
		{
			return rawKind;
		}
	}

	/**
	* Gets or sets the name of the paper source.
	**/
	public String getName()
	{
		return name;
	}
	public void setName(String value)
	{
		name = value;
	}

	public int getRawKind()
	{
		return rawKind;
	}
	public void setRawKind(int value)
	{
		rawKind = value;
	}

	/**
	* Gets a value indicating whether the PaperSource is ready for printing.
	**/
	public boolean isReady()
	{
		return ready;
	}
	/**
	* Sets whether the PaperSource is ready for printing.
	* 
	* @param value set to true to indicate that the paper is ready for printing; otherwise, false. The default is false.
	**/
	public void setReady(boolean value)
	{
		ready = value;
	}
	/**
	* Returns the PaperSource as a string.
	* 
	* @return The PaperSource formatted as a Name and Kind.
	**/
	public String toString()
	{
		return StringFormatter.format("[PaperSource {0} Kind={1}]", new Object[]{getName(), getKind()});	
	}

    /**
     * Readiness takes part in equality and hashing, so the same tray compares unequal before and
     * after setReady(true).
     */
    public boolean equals(Object o)
	{
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaperSource that = (PaperSource) o;
        if (ready != that.ready) return false;
        if (rawKind != that.rawKind) return false;
        return name != null ? name.equals(that.name) : that.name == null;
    }

    public int hashCode()
	{
        int result = rawKind;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (ready ? 1 : 0);
        return result;
    }
}
