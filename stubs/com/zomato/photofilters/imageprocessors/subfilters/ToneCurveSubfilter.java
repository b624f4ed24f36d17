// Stand-in for the photo-filter library (not served by any registry here): maps each channel
// through a curve of (input, output) knots joined by straight lines, first the rgb curve on all
// three channels, then each channel's own; a null knot array changes nothing.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ToneCurveSubfilter implements SubFilter {

    private final int[] rgb, red, green, blue;

    public ToneCurveSubfilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        rgb = curve(rgbKnots);
        red = curve(redKnots);
        green = curve(greenKnots);
        blue = curve(blueKnots);
    }

    /** A 256-entry lookup table; before the first knot and after the last the curve stays flat. */
    private static int[] curve(Point[] knots) {
        int[] table = new int[256];
        for (int x = 0; x < 256; x++) {
            table[x] = x;
            if (knots == null || knots.length == 0) {
                continue;
            }
            float y = x <= knots[0].x ? knots[0].y : knots[knots.length - 1].y;
            for (int k = 1; k < knots.length; k++) {
                Point a = knots[k - 1], b = knots[k];
                if (x >= a.x && x <= b.x && b.x > a.x) {
                    y = a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x);
                    break;
                }
            }
            table[x] = Math.max(0, Math.min(255, Math.round(y)));
        }
        return table;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Filter.argb(pixels[i] >>> 24, red[rgb[pixels[i] >> 16 & 0xff]],
                    green[rgb[pixels[i] >> 8 & 0xff]], blue[rgb[pixels[i] & 0xff]]);
        }
    }
}
