package solvitix.util;

import java.util.ResourceBundle;

/**
 * The designer's texts, read from the bundle solvitix.texts in the default locale.
 */
public class Language
  {
  public static final String BUNDLE = "solvitix.texts";

  public static String getText( String key)
    {
    return ResourceBundle.getBundle( BUNDLE).getString( key);
    }
  }
