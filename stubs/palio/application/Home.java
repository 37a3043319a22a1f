package palio.application;

import java.io.File;

/**
 * Stand-in for the Palio client library's application home: the title and the settings folder.
 */
public class Home
  {
  private static String title;
  private static File homeDirectory;

  public static void setApplicationTitle( String str)
    {
    title = str;
    }

  public static String getApplicationTitle()
    {
    return title;
    }

  /**
   * Sets the settings folder and creates it when missing.
   */
  public static void setHomeDirectory( File dir)
    {
    dir.mkdirs();
    homeDirectory = dir;
    }

  public static File getHomeDirectory()
    {
    return homeDirectory;
    }
  }
