/*
 * Derives file-system paths and URL-style links for resources saved next to an HTML file. The
 * constructor takes the HTML directory from the full path and names the default resource folder
 * after the file: "out/report.html" gives "out" and "report_files". The CSS and image directories
 * start null and fall back to the resource folder. File paths are joined onto the HTML directory,
 * while URL results stay relative to it and use forward slashes. An image directory equal to
 * UNSET_MARKER changes how image paths and URLs are resolved.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dtd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ResourcePaths implements DeepCloneable
{
	/**
	 * The suffix added to the HTML file name to get resource folder name
	 */
	public static final String FILES_SUFFIX = "_files";
	public static final String STYLE_FILE_NAME = "style.css";
	/**
	 * Takes two values in order, for example 3 and 2 give "style3p2.css".
	 */
	public static final String STYLE_FILE_PATTERN = "style{0}p{1}.css";

	/**
	 * Special marker used to denote disabled/unset image directory
	 */
	private static final String UNSET_MARKER = "a6622bbc-6ab7-4eeb-9fd5-09795537c25b";

	private String htmlDirectory;
	private String cssDirectory;
	private String imageDirectory;
	private String resourceDirectory;

	/**
	 * Used only by deepClone, which fills every field itself, so the path check in the public
	 * constructor is not needed there.
	 */
	private ResourcePaths()
	{

	}

	/**
	 * The path must not be <code>null</code>, empty or contain whitespace only.
	 */
	public ResourcePaths(String fullHtmlFilePath)
	{
		// Null, empty and blank paths are rejected with ArgumentException3, so the directory and
		// file name below always come from a non-blank string.
		if (StringHelper.isNullOrWhiteSpace(fullHtmlFilePath) || StringHelper.trim(fullHtmlFilePath).length() == 0)
			throw new ArgumentException3("Path is null, empty or contains whitespace only.", "fullHtmlFilePath");

		this.htmlDirectory = PathHelper.getDirectoryName(fullHtmlFilePath);

		String htmlFileName = PathHelper.getFileNameWithoutExtension(fullHtmlFilePath);

		this.resourceDirectory = StringHelper.concat(htmlFileName, FILES_SUFFIX);
	}

	public String getHtmlDirectory()
	{
		return htmlDirectory;
	}

	public String getCssDirectory()
	{
		return cssDirectory;
	}

	public void setCssDirectory(String value)
	{
		cssDirectory = value;
	}

	public String getImageDirectory()
	{
		return imageDirectory;
	}

	public void setImageDirectory(String value)
	{
		imageDirectory = value;
	}

	public String getResourceDirectory()
	{
		return resourceDirectory;
	}

	public void setResourceDirectory(String value)
	{
		resourceDirectory = value;
	}


	public String resolveCssPath(String cssFile)
	{
		// With no CSS directory set, the file goes to the resource folder, for example
		// out/report_files/site.css.
		return combinePath(getCssDirectory(), cssFile);
	}

	public String resolveImagePath(String imageFile)
	{
		// The marker is turned into null here, and combinePath then falls back to the resource
		// folder. So for file paths the marker acts like an unset directory.
		String directory = UNSET_MARKER.equals(getImageDirectory())
				? null
				: getImageDirectory();

		return combinePath(directory, imageFile);
	}

	public String resolveRelativeToHtml(String outputFileName)
	{
		// Always uses the resource folder, whatever the CSS and image directories are set to.
		return PathHelper.combine(PathHelper.combine(this.getHtmlDirectory(), this.getDirectoryOrDefault()), outputFileName);
	}

	public String resolveCssUrl(String cssFile)
	{
		return toUrlPath(PathHelper.combine(withDefaultDirectory(getCssDirectory()), cssFile));
	}

	public String resolveImageUrl(String image)
	{
		// With the marker set, the image name is returned exactly as given, with no folder prefix
		// and no separator replacement.
		return UNSET_MARKER.equals(getImageDirectory())
				? image
				: toUrlPath(PathHelper.combine(withDefaultDirectory(getImageDirectory()), image));
	}

	public String resolveResourceUrl(String resourceName)
	{
		return toUrlPath(PathHelper.combine(this.getDirectoryOrDefault(), resourceName));
	}

	private static String toUrlPath(String path)
	{
		// Turns every backslash that path joining may produce into a forward slash, so
		// "report_files\a.png" becomes "report_files/a.png".
		return StringHelper.replace(path, '\\', '/');
	}

	private String combinePath(String directory, String file)
	{
		String directoryOrDefault = withDefaultDirectory(directory);

		return PathHelper.combine(PathHelper.combine(this.getHtmlDirectory(), directoryOrDefault), file);
	}

	private String withDefaultDirectory(String directory)
	{
		return directory != null
				? directory
				: this.getDirectoryOrDefault();
	}

	private String getDirectoryOrDefault()
	{
		String res = this.getResourceDirectory();
		// A null resource directory becomes an empty string, so path joining never receives null.
		return res != null ? res : StringHelper.EMPTY;
	}

	@Override
	public Object deepClone()
	{
		// Strings are immutable, so copying the four references is enough to make the clone
		// independent.
		ResourcePaths copy = new ResourcePaths();
		copy.htmlDirectory = this.htmlDirectory;
		copy.cssDirectory = this.cssDirectory;
		copy.imageDirectory = this.imageDirectory;
		copy.resourceDirectory = this.resourceDirectory;
		return copy;
	}
}
