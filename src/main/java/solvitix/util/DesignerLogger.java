/*
 * Sets up logging: a file handler on the root logger, and loggers whose messages are keys in the
 * texts bundle.
 */
package solvitix.util;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import palio.application.Home;

/**
 * The designer's logging: a log file in the settings folder, messages from the texts bundle.
 */
public class DesignerLogger
  {
  public static void initialize()
    {
    try
      {
      // Appends to designer.log in the home directory across runs; on the root logger it gets
      // records from every logger that passes them up.
      FileHandler handler = new FileHandler( new File( Home.getHomeDirectory(), "designer.log").getPath(), true);

      handler.setFormatter( new SimpleFormatter());
      Logger.getLogger( "").addHandler( handler);
      }
    catch( IOException e)
      {
      getLogger( DesignerLogger.class.getName()).log( Level.WARNING, "log-file-error", e);
      }
    }

  public static Logger getLogger( String name)
    {
    return Logger.getLogger( name, Language.BUNDLE);
    }
  }
