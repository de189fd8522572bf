/*
 * Sprite subtype with a fixed black color and a width of 25 that can be reassigned.
 */
package src.indexStructures.BTrees.yedek;

import java.awt.Color;

class Data extends Sprite {
    static final Color DataColor = Color.black;
    static int DATA_WIDTH = 25;
}
