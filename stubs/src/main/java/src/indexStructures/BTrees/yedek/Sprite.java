/*
 * Stand-in for the applet classes of a B+-tree visualisation (outside code), written from
 * the callers in this package: Sprite is the base of the drawn pieces (Data, Key, Pointer,
 * Record), which use none of its members.
 */
package src.indexStructures.BTrees.yedek;

public class Sprite {
}
