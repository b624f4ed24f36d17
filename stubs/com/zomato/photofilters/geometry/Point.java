// Stand-in for the photo-filter library (not served by any registry here): a tone-curve knot,
// input x mapped to output y, both 0..255.
package com.zomato.photofilters.geometry;

public class Point {

    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
