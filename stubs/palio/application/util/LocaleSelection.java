package palio.application.util;

import java.util.Locale;

/**
 * Stand-in for the Palio client library's locale choice.
 */
public class LocaleSelection
  {
  /**
   * A locale system property, e.g. "pl" or "en_US", sets the default locale.
   */
  public static void selectLocaleAtStartup()
    {
    String str = System.getProperty( "locale");

    if( str != null)
      {
      String[] parts = str.split( "_", 2);
      Locale.setDefault( new Locale( parts[0], parts.length > 1 ? parts[1] : ""));
      }
    }
  }
