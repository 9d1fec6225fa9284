package com.belvovio.signature.internal.layout5;

/// <summary>
/// Format whose level is always 2.
/// </summary>
final class ConstantTwoProperty extends CopyableFormat {
    @Override
    final int getLevel() {
        // Fixed value; no state of the instance changes it.
        return 2;
    }
}
