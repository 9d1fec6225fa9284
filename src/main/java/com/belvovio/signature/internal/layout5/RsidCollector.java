package com.belvovio.signature.internal.layout5;

/// Collects \rsid values into the document settings.
final class RsidCollector extends NodeExporter
{
	private RtfReaderContext document;

	public RsidCollector(RtfReaderContext document)
	{
		super(document);
		this.document = document;
	}

	@Override
	final void handleNode(TokenBuffer token) throws Exception
	{
		// Only tokens named exactly \rsid are used. Each one adds its parsed integer to the
		// settings' rsid collection, and every other token is ignored.
		if ("\\rsid".equals(token.getName()))
		{
			this.document.getDocument().getSettings().rsids.add(token.parseInt());
		}
	}
}
