/*
 * Counts I/O reads and writes in two process-wide static counters that any code can raise by one
 * or by a given count, and formats both totals as a two-line text report.
 */
package src.misc;

/**
 * Small abstract class with static counters to monitor and collect IO operations.
 */
public abstract class IOCounter
{

  private static long IOread = 0;
  private static long IOwrite = 0;

  public static void incrementIOread()
  {
    IOread++;
  }

  public static void incrementIOread(int count)
  {
    IOread += count;
  }

  public static void incrementIOwrite()
  {
    IOwrite++;
  }

  public static void incrementIOwrite(int count)
  {
    IOwrite += count;
  }

  public static String total()
  {
    return total(null);
  }

  /**
   * A non-null label prefixes the first line, for example "build: I/O read: 3" followed by "I/O
   * write: 1". A null label, as passed by total(), leaves the prefix out.
   */
  public static String total(String label)
  {
    StringBuffer sb = new StringBuffer();
    if (label != null)
      sb.append(label + ": ");
    sb.append("I/O read: " + IOread);
    sb.append("\n");
    sb.append("I/O write: " + IOwrite);

    return sb.toString();
  }

}
