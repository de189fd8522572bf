/*
 * Sprite subtype with a fixed yellow color and a width of 5 that can be reassigned.
 */
package src.indexStructures.BTrees.yedek;

import java.awt.Color;

class Pointer extends Sprite {
    static final Color PointerColor = Color.yellow;
    static int POINTER_WIDTH = 5;
}
