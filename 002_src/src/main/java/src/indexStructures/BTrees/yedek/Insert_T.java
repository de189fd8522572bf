/*
 * Runs one insertion of the tree's newKey and newData fields on its own thread, then asks the tree
 * to repaint.
 */
package src.indexStructures.BTrees.yedek;

class Insert_T extends Thread implements Runnable {
    BplusTree tree;

    Insert_T(BplusTree t) {
        this.tree = t;
    }

    public void run() {
        tree.Insert(tree.newKey, tree.newData);
        tree.repaint();
    }
}
