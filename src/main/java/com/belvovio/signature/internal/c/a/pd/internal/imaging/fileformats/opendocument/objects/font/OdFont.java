package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.font;

/**
 * Plain holder with no checks. A new instance has a null facename, a height of 0 and all three
 * style flags false until they are set.
 */
public class OdFont {
	private String facename;
	private int height;
	private boolean bold;
	private boolean italic;
	private boolean strikeout;

    /**
         Gets the facename.
    */
	public final String getFacename() {
        return facename;
	}
	/** 
         Sets the facename.
    */
	public final void setFacename(String value) {
        facename = value;
	}

    /**
         Gets the height.
    */
    public final int getHeight() {
        return height;
    }
    /** 
         Sets the height.
    */
	public final void setHeight(int value) {
        // Any int is stored as given, including zero or negative values; no range is enforced
        // here.
        height = value; 
	}

    /**
         Gets the bold.
    */
	public final boolean getBold() {
        return bold;
    }
	/** 
         Sets the bold.
    */
    public final void setBold(boolean value) {
        bold = value;
    }

    /**
         Gets the italic.
    */
	public final boolean getItalic() {
        return italic;
    }
    /** 
         Sets the italic.
    */
	public final void setItalic(boolean value) {
        italic = value;
	}

    /**
         Gets the strikeout.
    */
	public final boolean getStrikeout() {
        return strikeout;
	}
	/** 
         Sets the strikeout.
    */
    public final void setStrikeout(boolean value) {
        strikeout = value;
    }
}
