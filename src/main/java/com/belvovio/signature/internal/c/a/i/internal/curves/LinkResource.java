/*
 * A link resource fixed to liFE sources: both constructors set that type, and the array
 * constructor also checks every given source against it. Its record type code changes for indices
 * above 1, and typed access casts each source to ExternalFileLinkResource.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

public class LinkResource extends AbstractLinkResource
{
	public static final int typeCode = 1819175749;    // 'lnkE'

	public LinkResource()
	{
        super(null);
        // Because the base constructor has already taken the type of the first source, a first
        // source that is not liFE makes this call throw.
        setSourceType(LinkDataSourceType.liFE);
    }

	public LinkResource(LinkDataSource[] sources)
	{
        super(sources);
        setSourceType(LinkDataSourceType.liFE);
        addSources(sources);
    }

	@Override
    public int getId()
	{
	    return 1819175749;
    }

    public final ExternalFileLinkResource getTypedSource(int index) 
    {
        // Throws ClassCastException if the entry is a different subclass of LinkDataSource.
        return (ExternalFileLinkResource) getSources()[index];
    }

    @Override
    public int getRecordTypeCode(int index)
    {
        // Indices 0 and 1 use the signature, and higher indices use a separate code. This matches
        // the flag writeRecord sets for index above 1.
        return index > 1 ? 943863348 : getSignature();
    }

    @Override
    public LinkDataSource getSourceAt(int index)
    {
        return getTypedSource(index);
    }
}
