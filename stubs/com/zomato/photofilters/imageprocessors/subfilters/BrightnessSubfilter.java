// Stand-in for the photo-filter library (not served by any registry here): adds the level to each
// channel, clamped to 0..255.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubfilter implements SubFilter {

    private final int level;

    public BrightnessSubfilter(int level) {
        this.level = level;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Filter.argb(pixels[i] >>> 24, (pixels[i] >> 16 & 0xff) + level,
                    (pixels[i] >> 8 & 0xff) + level, (pixels[i] & 0xff) + level);
        }
    }
}
