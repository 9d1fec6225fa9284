/*
 * Applies one font feature to a glyph run. The feature is taken from a FeatureList by position or
 * by four-character tag and set as the run's layout plan. Then every lookup index it lists is
 * resolved through the GlyphClassResolver, paired with the lookup index fixed at construction, and
 * applied to the run in list order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

class FeatureAccessor implements FeatureApplier {
	private GlyphClassResolver lookups;
	private FeatureList featureList;
	private int lookupIndex;

	FeatureAccessor(FeatureList featureList, int lookupIndex, GlyphClassResolver lookups) {
		if (featureList == null) {
			throw new ArgumentNullException2("parameter FeatureList must not be null");
		}
		this.featureList = featureList;
		this.lookupIndex = lookupIndex;
		this.lookups = lookups;
	}

	@Override
	public void applyFeatureAt(int index, GlyphRun2 run) {
		applyFeature(this.featureList.getFeature(index), run);
	}

	@Override
	public void applyFeatureByTag(String name, GlyphRun2 run) {
		applyFeature(this.featureList.findFeature(name), run);
	}

	private void applyFeature(FeatureTable feature, GlyphRun2 run) {
		// findFeature returns null when no tag matches, so an unknown tag stops here before the
		// run is changed.
		if (feature == null) {
			throw new ArgumentNullException2("parameter Feature must not be null");
		}
		run.setLayoutPlan(feature);
		// apply each lookup referenced by the feature
		for (int index : feature.getIndices()) {
			// get the lookup that matches the index
			this.lookups.getLookup(this.lookupIndex, TypeConverter.toInt((index), 8)).apply(run);
		}
	}

}
