// Stand-in for the photo-filter library (not served by any registry here): moves each channel
// towards (level < 1) or away from (level > 1) the pixel's grey value; level 0 gives grey.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubfilter implements SubFilter {

    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int red = pixels[i] >> 16 & 0xff, green = pixels[i] >> 8 & 0xff, blue = pixels[i] & 0xff;
            float grey = 0.299f * red + 0.587f * green + 0.114f * blue;
            pixels[i] = Filter.argb(pixels[i] >>> 24, grey + level * (red - grey),
                    grey + level * (green - grey), grey + level * (blue - grey));
        }
    }
}
