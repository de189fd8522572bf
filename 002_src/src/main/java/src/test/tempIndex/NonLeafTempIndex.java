package src.test.tempIndex;

/*
 * The type of a Schema field; no code creates one.
 */
public class NonLeafTempIndex {
}
