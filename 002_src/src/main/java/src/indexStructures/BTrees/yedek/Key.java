/*
 * Sprite subtype with a fixed red color and a width of 25 that can be reassigned.
 */
package src.indexStructures.BTrees.yedek;

import java.awt.Color;

class Key extends Sprite {
    static final Color KeyColor = Color.red;
    static int KEY_WIDTH = 25;
}
