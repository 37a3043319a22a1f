package torn.omea.utils;

/**
 * Stand-in for the host library's Java helpers.
 */
public class JavaUtils
  {
  public static boolean isEmpty( String str)
    {
    return str == null || str.isEmpty();
    }
  }
