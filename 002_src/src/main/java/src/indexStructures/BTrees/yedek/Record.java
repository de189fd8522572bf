/*
 * Sprite subtype with an orange color held per instance and a width of 25 that can be reassigned.
 */
package src.indexStructures.BTrees.yedek;

import java.awt.Color;

class Record extends Sprite {
    final Color RecordColor = Color.orange;
    static int RECORD_WIDTH = 25;
}
