// Stand-in for the photo-filter library (not served by any registry here): one step of a Filter,
// changing packed ARGB pixels in place.
package com.zomato.photofilters.imageprocessors;

public interface SubFilter {

    void process(int[] pixels);
}
