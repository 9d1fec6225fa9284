/*
 * Tracks the running minimum and maximum of each coordinate over every point passed to include,
 * keeping one pair per axis.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

class BoundingBox {
    /**
     * Maximums start at 0, so they never report a value below 0. Minimums start at
     * Double.MAX_VALUE, which the getters return for an axis until a point is included.
     */
    private double maxX = 0;
    private double minX = Double.MAX_VALUE;
    private double maxY = 0;
    private double minY = Double.MAX_VALUE;
    private double maxZ = 0;
    private double minZ = Double.MAX_VALUE;

    double getMaxX() {
        return maxX;
    }

    double getMinX() {
        return minX;
    }

    double getMaxY() {
        return maxY;
    }

    double getMinY() {
        return minY;
    }

    double getMaxZ() {
        return maxZ;
    }

    double getMinZ() {
        return minZ;
    }

    void include(Modifier2 point) {
        if (maxX < point.getX()) {
            maxX = point.getX();
        }
        if (minX > point.getX()) {
            minX = point.getX();
        }
        if (maxY < point.getY()) {
            maxY = point.getY();
        }
        if (minY > point.getY()) {
            minY = point.getY();
        }
        if (maxZ < point.getZ()) {
            maxZ = point.getZ();
        }
        if (minZ > point.getZ()) {
            minZ = point.getZ();
        }
    }
}
