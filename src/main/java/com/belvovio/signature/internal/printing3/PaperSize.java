package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.compat.runtime.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.compat.runtime.imaging.system.SerializableAttribute;

/**
* Specifies the size of a piece of paper.
**/
@SerializableAttribute
public class PaperSize 
{
	/**
	 * Any int is accepted. getKind folds values above 118 to Custom, while getRawKind returns the
	 * stored number.
	 */
	private int rawKind;

	private int width;
	private int height;
	private String name;
	boolean landscape;

	/**
	* Initializes a new instance of the PaperSize class with default values.
	**/
	public PaperSize()
	{
	}

	/**
	* Initializes a new instance of the PaperSize class 
	* with the specified name, width and height in hundredths of an inch.
	* 
	* @param name   The name of the paper type.
	* @param width  The width of the paper in hundredths of an inch.
	* @param height The height of the paper in hundredths of an inch.
	**/
	public PaperSize(String name, int width, int height)
	{
		this.width = width;
		this.height = height;
		this.name = name;		
	}
	
	public PaperSize(String name, int width, int height, int kind, boolean landscape)
	{
		this.width = width;
		this.height = height;
		this.name = name;		
		this.rawKind = kind;
		this.landscape = landscape;
	}
	

	/**
	* Gets or sets the width of the paper in hundredths of an inch.
	**/
	public int getWidth()
	{
		return width;
	}
	public void setWidth(int value)
	{
		// Width, height and name are editable only while the raw kind is 0 (Custom); setRawKind(0)
		// unlocks them again.
		if (rawKind != 0)
		{
			throw new ArgumentException();
		}
		width = value;
	}

	/**
	* Gets or sets the height of the paper in hundredths of an inch.
	**/
	public int getHeight()
	{
		return height;
	}
	public void setHeight(int value)
	{
		if (rawKind != 0)
		{
			throw new ArgumentException();
		}
		height = value;
	}

	/**
	* Gets or sets the name of the paper type.
	**/
	public String getName()
	{
		return name;
	}
	public void setName(String value)
	{
		if (rawKind != 0)
		{
			throw new ArgumentException();
		}
		name = value;
	}

	/**
	* Gets the Kind value associated with this PaperSize.
	**/
	public int getKind()
	{
		// For example, a raw kind of 256 reports Custom (0), while 48 or a negative value is
		// returned as is.
		if (rawKind > 118)
		{
			return PaperKind.Custom;
		}
		else
		{
			return rawKind;
		}
	}
	
	public int getRawKind()
	{
		return rawKind;
	}
	public void setRawKind(int value)
	{
		rawKind = value;
	}
	
	public boolean isLandscape()
	{
		return landscape;
	}
	public void setLandscape(boolean value)
	{
		landscape = value;
	}

	void setRawKindUnchecked(int value)
	{
		rawKind = value;
	}
	
	/**
	* Returns the PaperSize as a string.
	* 
	* @return The PaperSize formatted as a Name, Kind, Height and Width.
	**/
	public String toString()
	{
		return StringFormatter.format("[PaperSize {0} Kind={1} Height={2} Width={3}]", new Object[]{getName(), getKind(), getHeight(), getWidth()});	
	}
	
	
    /**
     * Compares the raw kind, not getKind, so raw kinds 200 and 300 both report Custom yet are
     * unequal.
     */
    public boolean equals(Object o)
	{
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaperSize paperSize = (PaperSize) o;
        if (height != paperSize.height) return false;
        if (landscape != paperSize.landscape) return false;
        if (rawKind != paperSize.rawKind) return false;
        if (width != paperSize.width) return false;
        return name != null ? name.equals(paperSize.name) : paperSize.name == null;
    }
	
    
    /**
     * Built from the same mutable fields as equals. Changing width, height, name, kind or
     * orientation after insertion into a hash collection changes the hash.
     */
    public int hashCode()
	{
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + rawKind;
        result = 31 * result + (landscape ? 1 : 0);
        return result;
    }
}
