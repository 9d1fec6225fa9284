package com.belvovio.signature.internal.c.a.s.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.gdiplus.enums.EmfPlusRecordType2;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
/// Class EmfPlusUnknownPlayer. Handles records without a dedicated player by writing a debug line.
/// </summary>
	public class EmfPlusUnknownPlayer extends Operator2
	{
		/// <summary>
		/// Renders the specified record.
		/// </summary>
		/// <param name="record">The record.</param>
		/// <param name="state">The state.</param>
		@Override
		protected void render(RecordBase3 record, MetafileRenderState state)
		{
			Debug2.writeLine(StringHelper.concat(new String[]{"EmfPlusUnknownPlayer for record:", EnumFormatter.format(EmfPlusRecordType2.class, record.getType())}));
		}
	}
