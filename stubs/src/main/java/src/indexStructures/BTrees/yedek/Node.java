/*
 * Stand-in for the applet classes of a B+-tree visualisation (outside code), written from
 * the callers in this package: NodeInfo only holds a reference to a Node.
 */
package src.indexStructures.BTrees.yedek;

public class Node {
}
