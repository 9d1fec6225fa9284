/*
 * Abstract base for path objects that keep the path as given and its absolute form; a subclass
 * constructor runs validatePath before setting both fields, and getExtension takes the extension
 * from whatever getFileName returns.
 */
package com.belvovio.signature.internal.io;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.compat.lib.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.compat.lib.core.system.exceptions.ArgumentNullException2;

@Metadata
public abstract class PathItem {

    private static final DateTime2 epochDate = new DateTime2(1601, 1, 1);
    protected String fullPath;
    protected String originalPath;

    abstract public String getFileName();

	public String getFullPath(){
		return fullPath;
	}
	public String getExtension(){
		return PathUtils.getExtension(this.getFileName());
	}


    boolean isCached = false;

	protected PathItem(){
		this.fullPath = null;
	}

	/**
	 * Rejects null with ArgumentNullException2 and blank or whitespace-only text with
	 * ArgumentException2; it sets neither field.
	 */
	protected void validatePath(String filepath){
    	if (filepath == null)
    		throw new ArgumentNullException2("path");

	    if (StringUtils.trim(filepath).length() == 0)
		        throw new ArgumentException2("An empty file name is not valid.");
	}

}
