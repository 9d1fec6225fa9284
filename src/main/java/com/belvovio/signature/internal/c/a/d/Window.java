package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.shaded.office.diagram.runtime.lang.StringFormatter;

/**
 * Represents a window.
 */
public class Window
{
	/**
	 * The tree node for this window, created in the constructor and never replaced.
	 */
	private FormatNode node;

	/**
	 * Integer.MIN_VALUE, Long.MIN_VALUE, empty strings and null mark a value as unset. isDefault
	 * compares each field with its own marker.
	 */
	private int id =  Integer.MIN_VALUE;
	private int windowType =  Integer.MIN_VALUE;
	private int windowState =  Integer.MIN_VALUE;
	private String document =  "";
	private int windowLeft =  Integer.MIN_VALUE;
	private int windowTop =  Integer.MIN_VALUE;
	private long windowWidth =  Long.MIN_VALUE;
	private long windowHeight =  Long.MIN_VALUE;
	private Master master =  null;
	private int containerType =  Integer.MIN_VALUE;
	private int container =  Integer.MIN_VALUE;
	private int sheet =  Integer.MIN_VALUE;
	/**
	 * The flag-style fields below default to 0 or 1 rather than to a MIN_VALUE marker.
	 */
	private int readOnly =  0;
	/**
	 * isDefault treats -1 as the default parent window.
	 */
	private int parentWindow =  -1;
	private Page page =  null;
	private double viewScale =  0;
	private double viewCenterX =  0;
	private double viewCenterY =  0;
	/**
	 * Held as text, so the default "0" is compared as a string, not as a number.
	 */
	private String stencilGroup =  "0";
	private int stencilGroupPos =  0;
	private int showRulers =  1;
	private int showGrid =  1;
	private int showPageBreaks =  1;
	private int showGuides =  1;
	private int showConnectionPoints =  1;
	private int glueSettings =  0;
	private int snapSettings =  0;
	private int snapExtensions =  0;
	/**
	 * Created eagerly and exposed only through a getter, so callers change this same collection in
	 * place.
	 */
	private FloatPointNumCollection snapAngles = new FloatPointNumCollection();
	private int dynamicGridEnabled =  1;
	private double tabSplitterPos =  0;

	/**
	 * Gets or sets the name of the StencilGroup cell.
	 */
	public String getStencilGroup()
	{
		return stencilGroup;
	}
	public void setStencilGroup(String value)
	{
		stencilGroup = value;
	}

	/**
	 * Gets or sets which stencil to put at the StencilGroup position relative to other stencils.
	 */
	public int getStencilGroupPos()
	{
		return stencilGroupPos;
	}
	public void setStencilGroupPos(int value)
	{
		stencilGroupPos = value;
	}

	/**
	 * Gets or sets whether the ruler is visible or not.
	 */
	public int getShowRulers()
	{
		return showRulers;
	}
	public void setShowRulers(int value)
	{
		showRulers = value;
	}

	/**
	 * Gets or sets whether the grid lines are visible or not.
	 */
	public int getShowGrid()
	{
		return showGrid;
	}
	public void setShowGrid(int value)
	{
		showGrid = value;
	}

	/**
	 * Gets or sets whether the page breaks are visible or not.
	 */
	public int getShowPageBreaks()
	{
		return showPageBreaks;
	}
	public void setShowPageBreaks(int value)
	{
		showPageBreaks = value;
	}

	/**
	 * Gets or sets whether the guides are visible.
	 */
	public int getShowGuides()
	{
		return showGuides;
	}
	public void setShowGuides(int value)
	{
		showGuides = value;
	}

	/**
	 * Gets or sets whether the connection points are visible.
	 */
	public int getShowConnectionPoints()
	{
		return showConnectionPoints;
	}
	public void setShowConnectionPoints(int value)
	{
		showConnectionPoints = value;
	}

	/**
	 * Gets or sets how geometry glues to other geometry as you draw or recalculating the walk preference.
	 * <see cref="GlueSettingsValue"/>
	 */
	public int getGlueSettings()
	{
		return glueSettings;
	}
	public void setGlueSettings(int value)
	{
		glueSettings = value;
	}

	/**
	 * Gets or sets how geometry snaps to other geometry.
	 * <see cref="SnapSettingsValue"/>
	 */
	public int getSnapSettings()
	{
		return snapSettings;
	}
	public void setSnapSettings(int value)
	{
		snapSettings = value;
	}

	/**
	 * Gets or sets the snap extensions.
	 */
	public int getSnapExtensions()
	{
		return snapExtensions;
	}
	public void setSnapExtensions(int value)
	{
		snapExtensions = value;
	}

	/**
	 * Gets a collection of angle values that indicate rotation amounts recognized when snapping shapes.
	 */
	public FloatPointNumCollection getSnapAngles()
	{
		return snapAngles;
	}

	/**
	 * Gets or sets whether to use the temporary grid.
	 */
	public int getDynamicGridEnabled()
	{
		return dynamicGridEnabled;
	}
	public void setDynamicGridEnabled(int value)
	{
		dynamicGridEnabled = value;
	}

	/**
	 * Gets or sets the position of the tab splitter separating tabs along the bottom of the Drawing Explorer window from the horizontal scroll bar.
	 */
	public double getTabSplitterPos()
	{
		return tabSplitterPos;
	}
	public void setTabSplitterPos(double value)
	{
		tabSplitterPos = value;
	}

	/**
	 * Gets or sets the window ID.
	 */
	public int getID()
	{
		return id;
	}
	public void setID(int value)
	{
		id = value;
	}

	/**
	 * Gets or sets the window type.
	 */
	public int getWindowType()
	{
		return windowType;
	}
	public void setWindowType(int value)
	{
		windowType = value;
	}

	/**
	 * Gets or sets the window state.
	 */
	public int getWindowState()
	{
		return windowState;
	}
	public void setWindowState(int value)
	{
		windowState = value;
	}

	/**
	 * Gets or sets the full path and file name of the document.
	 */
	public String getDocument()
	{
		return document;
	}
	public void setDocument(String value)
	{
		document = value;
	}

	/**
	 * Gets or sets the horizontal offset of the window's top-left corner.
	 */
	public int getWindowLeft()
	{
		return windowLeft;
	}
	public void setWindowLeft(int value)
	{
		windowLeft = value;
	}

	/**
	 * Gets or sets the vertical offset of the window's top-left corner.
	 */
	public int getWindowTop()
	{
		return windowTop;
	}
	public void setWindowTop(int value)
	{
		windowTop = value;
	}

	/**
	 * Gets or sets the width of the window.
	 */
	public long getWindowWidth()
	{
		return windowWidth;
	}
	public void setWindowWidth(long value)
	{
		windowWidth = value;
	}

	/**
	 * Gets or sets the height of the window.
	 */
	public long getWindowHeight()
	{
		return windowHeight;
	}
	public void setWindowHeight(long value)
	{
		windowHeight = value;
	}

	/**
	 * Gets or sets the master to show in the window.
	 */
	public Master getMaster()
	{
		return master;
	}
	public void setMaster(Master value)
	{
		master = value;
	}

	/**
	 * Gets or sets the type of container (container or callout), if any, to show in the window.
	 */
	public int getContainerType()
	{
		return containerType;
	}
	public void setContainerType(int value)
	{
		containerType = value;
	}

	/**
	 * Gets or sets the container or callout shape to show in the window.
	 */
	public int getContainer()
	{
		return container;
	}
	public void setContainer(int value)
	{
		container = value;
	}

	/**
	 * Gets or sets the ID of the sheet to show in the window.
	 */
	public int getSheet()
	{
		return sheet;
	}
	public void setSheet(int value)
	{
		sheet = value;
	}

	/**
	 * Gets or sets a value indicating whether the window is read-only.
	 */
	public int getReadOnly()
	{
		return readOnly;
	}
	public void setReadOnly(int value)
	{
		readOnly = value;
	}

	/**
	 * Gets or sets the index number of the parent window.
	 */
	public int getParentWindow()
	{
		return parentWindow;
	}
	public void setParentWindow(int value)
	{
		parentWindow = value;
	}

	/**
	 * Gets or sets the current page.
	 */
	public Page getPage()
	{
		return page;
	}
	public void setPage(Page value)
	{
		page = value;
	}

	/**
	 * Gets or sets the scaling of the view of the page or shape.
	 */
	public double getViewScale()
	{
		return viewScale;
	}
	public void setViewScale(double value)
	{
		viewScale = value;
	}

	/**
	 * Gets or sets the horizontal center of the view of the page or shape.
	 */
	public double getViewCenterX()
	{
		return viewCenterX;
	}
	public void setViewCenterX(double value)
	{
		viewCenterX = value;
	}

	/**
	 * Gets or sets the vertical center of the view of the page or shape.
	 */
	public double getViewCenterY()
	{
		return viewCenterY;
	}
	public void setViewCenterY(double value)
	{
		viewCenterY = value;
	}

	FormatNode getNode()
	{
		return this.node;
	}

	String getTypeName()
	{
		return "Window";
	}

	/**
	 * Initializes a new instance of the <see cref="Window"/> class.
	 */
	public Window()
	{
		// The window starts with no parent. WindowCollection.add sets the node's parent later.
		this(null);
	}

	Window(FormatNode parent)
	{
		// This runs after the field initializers, so every marker is already in place. WindowNode
		// reads only the constant type name while it is being built.
		this.node = new WindowNode(this, parent);
	}

	/**
	 * True only while every field still equals the marker listed here. A new field must be added
	 * to this check, or a changed window's node may still be reported as default.
	 */
	boolean isDefault()
	{
		return id == Integer.MIN_VALUE
		&& windowType == Integer.MIN_VALUE
		&& windowState == Integer.MIN_VALUE
		&& "".equals(document)
		&& windowLeft == Integer.MIN_VALUE
		&& windowTop == Integer.MIN_VALUE
		&& windowWidth == Long.MIN_VALUE
		&& windowHeight == Long.MIN_VALUE
		&& master == null
		&& containerType == Integer.MIN_VALUE
		&& container == Integer.MIN_VALUE
		&& sheet == Integer.MIN_VALUE
		&& readOnly == 0
		&& parentWindow == -1
		&& page == null
		&& viewScale == 0
		&& viewCenterX == 0
		&& viewCenterY == 0
		&& "0".equals(stencilGroup)
		&& stencilGroupPos == 0
		&& showRulers == 1
		&& showGrid == 1
		&& showPageBreaks == 1
		&& showGuides == 1
		&& showConnectionPoints == 1
		&& glueSettings == 0
		&& snapSettings == 0
		&& snapExtensions == 0
		&& snapAngles.isDefault()
		&& dynamicGridEnabled == 1
		&& tabSplitterPos == 0;
	}

	/**
	 * The node view of a Window: both the default check and the description come from the owner.
	 */
	class WindowNode extends FormatNode
	{
		private Window owner;

		WindowNode(Window owner, FormatNode parent)
		{
			super(owner.getTypeName(), parent);

			this.owner = owner;
		}

		@Override
		boolean isDefault()
		{
			return owner.isDefault();
		}

		@Override
		protected String describe()
		{
			// Appends the ID in brackets, so ID 5 gives "[5]" and an unset ID shows as
			// "[-2147483648]".
			return super.describe() + StringFormatter.format("[{0}]", new Object[]{Integer.valueOf(owner.getID())});
		}
	}
}
