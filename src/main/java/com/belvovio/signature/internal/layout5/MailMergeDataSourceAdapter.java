/*
 * Adapts a mail-merge data source root to PathResolver, so each table-name lookup returns a
 * wrapped MergeDataSource.
 */
package com.belvovio.signature.internal.layout5;

final class MailMergeDataSourceAdapter implements PathResolver
{
	private IMailMergeDataSourceRoot mailMergeRoot;

	private MailMergeDataSourceAdapter(IMailMergeDataSourceRoot mailMergeRoot)
	{
this.mailMergeRoot=mailMergeRoot;
	}

	static PathResolver wrap(IMailMergeDataSourceRoot mailMergeDataSourceRoot)
	{
		// A null root yields a null resolver, not an adapter, so callers must handle null.
		if (mailMergeDataSourceRoot == null)
			return null;
		return new MailMergeDataSourceAdapter(mailMergeDataSourceRoot);
	}

	@Override
	public final MergeDataSource resolve(String tableName) throws Exception
	{
		return MergeDataSourceAdapter.wrap(this.mailMergeRoot.getDataSource(tableName));
	}
}
