/*
 * Holds one compile-time constant; setting debug to true enables debugging messages.
 */
package src.parser;

public class Constants4TXML {

    /**
     * Flag for turning on debugging messages (e.g., System.out.println).
     */
    public final static boolean debug = true;

}
