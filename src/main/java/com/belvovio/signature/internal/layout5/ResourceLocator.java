/*
 * Derives a base directory, root path and display name from a source path and optional overrides.
 * When an owner is supplied, all three stay empty, so ensureDirectory then throws with the stored
 * message. combinePath resolves against the base directory, while resolveRelative resolves against
 * the root path.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.DirectoryUtils;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class ResourceLocator
{
	private DocumentOwner owner;
	private String errorMessage;
	private String basePath;
	private String rootPath;
	private String displayName;
	/**
	 * Matches a leading "." that is the whole string or is followed by a slash or backslash; for
	 * example, "./img" becomes "img".
	 */
	private static PatternMatcher currentDirPattern = new PatternMatcher("^\\.($|[/\\\\])", 0);
	
	ResourceLocator(String sourcePath, DocumentOwner owner, String basePath, String rootDir, String errorMessage, boolean suppressRoot, boolean useSourceExtension)
		throws Exception {
		this.owner = owner;
		this.errorMessage = errorMessage;
		if (this.owner != null)
		{
			this.basePath = "";
			this.rootPath = "";
			this.displayName = "";
		}
		else
		{
			String dir;
			boolean hasSource = StringUtil2.hasText(sourcePath);
			boolean hasBasePath = StringUtil2.hasText(basePath);
			boolean hasRootPath = StringUtil2.hasText(rootDir);
			if (hasBasePath)
			{
				this.basePath = basePath;
				// A relative base path goes under the source file's directory only when
				// useSourceExtension is set and that directory has text.
				if (!ExtensionMapper.isRooted(this.basePath) && useSourceExtension && StringUtil2.hasText(dir = hasSource ? ExtensionMapper.toDirectory(ExtensionMapper.getFileName(sourcePath)) : ""))
					this.basePath = ExtensionMapper.combine(dir, this.basePath);
			}
			else
				this.basePath = hasSource ? ExtensionMapper.toDirectory(ExtensionMapper.getFileName(sourcePath)) : "";
			if (!suppressRoot && hasRootPath)
				this.rootPath = currentDirPattern.replaceAll(rootDir, "");
			else if (!suppressRoot && hasBasePath)
				this.rootPath = basePath;
			else
				this.rootPath = "";
			this.displayName = hasSource ? ExtensionMapper.getFileNameOnly(sourcePath) : StringUtil.format("Aspose.Words.{0}", ClassId.newId());
		}
	}
	
	final String combinePath(String path) throws Exception {
		return ExtensionMapper.combine(this.basePath, path);
	}
	
	final String resolveRelative(String relative) throws Exception {
		// Absolute references are returned unchanged; all others are joined onto rootPath.
		if (HrefBuilder.isAbsolute(relative))
			return relative;
		return HrefBuilder.combine(rootPath, ExtensionMapper.toRelative(relative));
	}
	
	final void ensureDirectory() throws Exception {
		if (!StringUtil2.hasText(this.basePath))
			throw new IllegalStateException(this.errorMessage);
		if (!DirectoryUtils.exists(this.basePath))
			DirectoryUtils.createDirectory(this.basePath);
	}
	
	protected final DocumentOwner getOwner() {
		return owner;
	}

	protected final String getDisplayName() {
		return displayName;
	}
}
