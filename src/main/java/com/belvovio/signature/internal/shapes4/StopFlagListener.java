/*
 * Records whether matchesIndex was ever called, while always answering false to matchesIndex and
 * isDone.
 */
package com.belvovio.signature.internal.shapes4;

class StopFlagListener implements BoolProbe
{
    private boolean stopped = false;

    @Override
    public boolean matchesIndex(int index) {
        stopped = true;
        return false;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    public boolean wasStopped() {
        return stopped;
    }
}
