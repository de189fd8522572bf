/*
 * Stand-in for the applet classes of a B+-tree visualisation (outside code), written from
 * the callers in this package: Insert_T inserts newKey / newData with Insert and then repaints
 * the panel. The records are kept in key order.
 */
package src.indexStructures.BTrees.yedek;

import java.awt.Panel;
import java.util.TreeMap;

public class BplusTree extends Panel {
    int newKey;
    int newData;
    private TreeMap records = new TreeMap();

    void Insert(int key, int data) {
        records.put(Integer.valueOf(key), Integer.valueOf(data));
    }
}
