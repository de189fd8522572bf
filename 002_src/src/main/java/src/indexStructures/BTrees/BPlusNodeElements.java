package src.indexStructures.BTrees;

import java.util.Vector;

/*
 * The elements added to BPlusTree2 under one key, in the order they were added.
 */
public class BPlusNodeElements {

    private Vector elements = new Vector();

    public BPlusNodeElements(Comparable first) {
        elements.add(first);
    }

    public void addElement(Comparable element) {
        elements.add(element);
    }

    public Vector getElements() {
        return elements;
    }

    public int size() {
        return elements.size();
    }

    /** removes the first element equal to the given one */
    public void remove(Comparable element) {
        elements.remove(element);
    }
}
