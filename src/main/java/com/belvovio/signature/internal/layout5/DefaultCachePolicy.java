/*
 * Sets up two progress stages, ids 1024 and 262144, with weights 70 and 30 that sum to 100.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class DefaultCachePolicy extends ProgressStages {
	DefaultCachePolicy() {
		super.stageIds = new int[] { 1024, 262144 };
		ObjectUtil.put(super.stageWeights, Integer.valueOf(1024), Double.valueOf(70.0D));
		ObjectUtil.put(super.stageWeights, Integer.valueOf(262144), Double.valueOf(30.0D));
	}
}
