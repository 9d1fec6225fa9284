package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.lib.office.project.private_.ms.System.Strings;

public class OleObject
{
	public OleObject()
	{
	}

	private String applicationName;

	/**
	 Gets the OLE application name.
	 
*/
	public final String getApplicationName()
	{
		return applicationName;
	}

	/**
	 Sets the OLE application name.
	 
*/
	public final void setApplicationName(String value)
	{
		applicationName = value;
	}

	private byte[] content;

	/**
	 Gets the OLE object content.
	 
*/
	public final byte[] getContent()
	{
		return content;
	}

	/**
	 Sets the OLE object content.
	 
*/
	public final void setContent(byte[] value)
	{
		content = value;
	}

	private boolean displayAsIcon;

	/**
	 Gets a value indicating whether the object is displayed as an icon.
	 
*/
	public final boolean getDisplayAsIcon()
	{
		return displayAsIcon;
	}

	/**
	 Sets a value indicating whether the object is displayed as an icon.
	 
*/
	public final void setDisplayAsIcon(boolean value)
	{
		displayAsIcon = value;
	}

	private String fileFormat;

	/**
	 Gets the embedded document format.
	 
*/
	public final String getFileFormat()
	{
		return fileFormat;
	}

	/**
	 Sets the embedded document format.
	 
*/
	public final void setFileFormat(String value)
	{
		fileFormat = value;
	}

	private String fullPath;

	/**
	 Gets the full path to the embedded object file.
	 
*/
	public final String getFullPath()
	{
		return fullPath;
	}

	/**
	 Sets the full path to the embedded object file.
	 
*/
	public final void setFullPath(String value)
	{
		fullPath = value;
	}

	private int id;

	/**
	 Gets the OLE object identifier.
	 
*/
	public final int getId()
	{
		return id;
	}

	/**
	 Sets the OLE object identifier.
	 
*/
	public final void setId(int value)
	{
		id = value;
	}

	private String label;

	/**
	 Gets the icon label.
	 
*/
	public final String getLabel()
	{
		return label;
	}

	/**
	 Sets the icon label.
	 
*/
	public final void setLabel(String value)
	{
		label = value;
	}

	private String uid;

	/**
	 Gets object uid.
	 
*/
	final String getUid()
	{
		return uid;
	}

	/**
	 Sets object uid.
	 
*/
	final void setUid(String value)
	{
		uid = value;
	}

	/**
	 Gets a value indicating whether the object is linked.
	 
*/
	public final boolean getLinked()
	{
			return getContent() == null
				|| getContent().length == 0;
	}

	/**
	 Gets the uid with a part of it replaced, or null when the uid is empty.
	 
*/
	final String getResolvedUid()
	{
		return Strings.isNullOrEmpty(getUid())
			? null
			: Strings.replace(getUid(),StringExtensions.decode(new byte[]{}),StringExtensions.decode(new byte[]{}));
	}

	/** The object name.*/
	private String name;

	/**
	 Gets the object name.
	 
*/
	public final String getName()
	{
		return name;
	}

	/**
	 Sets the object name.
	 
*/
	public final void setName(String value)
	{
		name = value;
	}

	/** The object temporary file.*/
	private String temporaryFile;

	/**
	 Gets the object temporary file.
	 
*/
	public final String getTemporaryFile()
	{
		return temporaryFile;
	}

	/**
	 Sets the object temporary file.
	 
*/
	public final void setTemporaryFile(String value)
	{
		temporaryFile = value;
	}

	/** The view.*/
	private View view;

	/**
	 Gets the view.
	 
*/
	public final View getView()
	{
		return view;
	}

	/**
	 Sets the view.
	 
*/
	public final void setView(View value)
	{
		if (value != null)
		{
			setUid(value.getUid());
		}
		view = value;
	}

	/** The view id.*/
	private int viewId;

	/**
	 Gets the view id.
	 
*/
	final int getViewId()
	{
		return viewId;
	}

	/**
	 Sets the view id.
	 
*/
	final void setViewId(int value)
	{
		viewId = value;
	}
}
