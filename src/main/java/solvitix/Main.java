package solvitix;

import java.io.File;
import java.util.logging.Level;

import solvitix.util.DesignerLogger;

import palio.application.Home;
import palio.application.session.DefaultSessionSource;
import palio.application.util.LocaleSelection;

import torn.omea.utils.JavaUtils;
import torn.util.ResourceManager;
import torn.util.SimpleImageResourcePool;

public class Main
  {
  public static void main( String[] args )
    {
    Home.setApplicationTitle( "jPalio Designer");
    // Settings go under ~/.torn/solvitix, set before any later step that reads files from the
    // home directory.
    Home.setHomeDirectory(new File(System.getProperty("user.home"), ".torn/solvitix"));
    ResourceManager.addResourcePool( new SimpleImageResourcePool( Main.class.getClassLoader(), "/solvitix/images"));
    ResourceManager.addResourcePool( new SimpleImageResourcePool( Main.class.getClassLoader(), "/spiral/images"));
    // Command-line properties are applied before anything reads system properties, so
    // disable-security-manager and target can be given as arguments.
    extractProperties(args);
    if( "yes".equals( System.getProperty( "disable-security-manager")))
      System.setSecurityManager( null);
    LocaleSelection.selectLocaleAtStartup();
    DesignerLogger.initialize();
    Application.init();
    Application.start();
    startDefaultSession();
    }


  /**
   * Does nothing unless a non-empty target property is set.
   */
  private static void startDefaultSession()
    {
    String    str;
    String[]  params;

    str = System.getProperty("target");

    if( JavaUtils.isEmpty( str))
      return;

    // Splitting on @, : or / gives four pieces, e.g. "u@h:5465/d" gives [u, h, 5465, d]. The
    // first, second, third and fourth pieces are passed in the order shown. Without the port and
    // its colon, "u@h/d" is read as "u@h:/d".
    params = ( str.indexOf( ':') < 0 ? str.replaceFirst( "/", ":/") : str).split( "@|:|/");
    // missing port falls back to the default one
    if( params[2] == null || params[2].length() == 0)
      params[2] = "5465";
    Application.startLogon( new DefaultSessionSource( params[0], null, params[1], Integer.parseInt( params[2]), params[3]));
    }


  /**
   * Each argument of the form key=value becomes a system property, split at the first '='. For
   * example "a=b=c" sets a to "b=c".
   */
  private static void extractProperties( String[] args)
    {
    String  str;
    int     equals;

    for (int i = 0; i < args.length; i++)
      {
      str = args[i];
      equals = str.indexOf('=');
      // No '=' gives -1 and a leading '=' gives 0. Both are logged and skipped.
      if( equals <= 0)
        DesignerLogger.getLogger( "solvitix.Main").log( Level.WARNING, "invalid-argument", str);
      else
        System.setProperty( str.substring( 0, equals), str.substring( equals+1, str.length()));
      }
    }
  }
