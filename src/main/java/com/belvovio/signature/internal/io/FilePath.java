package com.belvovio.signature.internal.io;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.compat.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.FileNotFoundException2;

import java.io.File;

/**
 * <p>
 * Provides basic file path management.
 * </p>
 */
@Metadata
public final class FilePath extends PathItem {

	/**
	 * Constructs instance of <code>FilePath</code> class.
	 *
	 * @param filepath path to a file
	 * @throws ArgumentNullException2 if filepath is null
	 */
	public FilePath(String filepath){
    	if (filepath == null)
    		throw new ArgumentNullException2("fileName");

    	validatePath(filepath);

	    this.originalPath = filepath;
	    this.fullPath = PathUtils.getFullPath(filepath);
	}


	/**
	 * Determines whether the file specified by instance of <code>FilePath</code> exists.
	 *
	 * @return true if the file exists; otherwise, false.
	 */
	public boolean exists3(){
    	return new File(fullPath).exists();
	}


	@Override
	public String getFileName(){
		return PathUtils.getFileName(fullPath);
	}



	/**
	 * Provides length of the file. This method should be called when file exists.
	 *
	 * @return Length of the file.
	 */
	public long getLength(){
		if (this.exists3() == false)
			throw new FileNotFoundException2(StringUtils.concat("Could not find file \"", this.originalPath, "\"."), this.originalPath);
		return new File(this.fullPath).length();
	}


	@Override
	public String toString(){
		return originalPath;
	}
}
