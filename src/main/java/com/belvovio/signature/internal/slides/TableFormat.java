package com.belvovio.signature.internal.slides;

/// <summary>
/// Represents default table formatting and effective table formatting.
/// </summary>
public class TableFormat extends DomObject<Table> implements ITableFormat, IVersioned
{
	/**
	 * Created once with this format and returned as is by getFillFormat, so callers always get the
	 * same instance.
	 */
	private final FillFormat fillFormat = new FillFormat(this);
	private IPresentationComponent parentComponent;

	TableFormat(Table obj)
	{
		super(obj);
	}

	/// <summary>
	/// Gets the fill format.
	/// </summary>
	@Override
	public final IFillFormat getFillFormat()
	{
		return fillFormat;
	}

	/// <summary>
	/// Gets the effective table formatting properties.
	/// </summary>
	@Override
	public final ITableFormatEffectiveData getEffective()
	{
		return getEffectiveData();
	}

	final Table getTable()
	{
		return owner;
	}

	private long version;

	// Own and container versions are added as unsigned 32-bit values.
	@Override
	public final long getVersion()
	{
		return (version & 0xffffffffL) +
				(owner.getFormatContainer().getVersion() & 0xffffffffL) &
				0xffffffffL;
	}

	private TableFormatEffect effectiveData;

	/**
	 * The instance is created lazily on first use, but update runs on every call, not only when it
	 * is created.
	 */
	final TableFormatEffect getEffectiveData()
	{
		if (effectiveData == null)
		{
			effectiveData = new TableFormatEffect(this);
		}

		effectiveData.update(TableFormatEffect.class);
		return effectiveData;
	}

	@Override
	public final IPresentationComponent getParent_IPresentationComponent()
	{
		// The ancestor lookup result is cached. If the lookup leaves the slot null, the search
		// runs again on the next call.
		if (parentComponent == null)
		{
			// findAncestor takes a one-element array and returns its result in slot 0.
			IPresentationComponent[] components = {parentComponent};
			ComponentFactory.findAncestor(IPresentationComponent.class, owner, components);
			parentComponent = components[0];
		}
		return parentComponent;
	}
}
