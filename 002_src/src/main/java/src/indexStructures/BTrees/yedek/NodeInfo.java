/*
 * Plain holder that pairs a Node reference with an int key and has no behavior.
 */
package src.indexStructures.BTrees.yedek;

class NodeInfo {
    Node rc;
    int key;
}
