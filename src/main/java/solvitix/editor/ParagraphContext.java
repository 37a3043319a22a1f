package solvitix.editor;

/**
 * The state a line hands on to the next: the block still open at its end (0 for none), the stack
 * of open Palio brackets ('(' parameter list, '[' code block, 'j' Java code block), the host
 * language in force and the quote of a string left open.
 */
public class ParagraphContext
  {
  private int lastContextType;
  private String serverLexerContext = "";
  private int browserLexerContext;
  private char escapeChar;

  public ParagraphContext()
    {
    }

  public ParagraphContext( ParagraphContext context)
    {
    lastContextType = context.lastContextType;
    serverLexerContext = context.serverLexerContext;
    browserLexerContext = context.browserLexerContext;
    escapeChar = context.escapeChar;
    }

  public int getLastContextType()
    {
    return lastContextType;
    }

  public void setLastContextType( int lastContextType)
    {
    this.lastContextType = lastContextType;
    }

  public String getServerLexerContext()
    {
    return serverLexerContext;
    }

  public void setServerLexerContext( String serverLexerContext)
    {
    this.serverLexerContext = serverLexerContext;
    }

  public int getBrowserLexerContext()
    {
    return browserLexerContext;
    }

  public void setBrowserLexerContext( int browserLexerContext)
    {
    this.browserLexerContext = browserLexerContext;
    }

  public char getEscapeChar()
    {
    return escapeChar;
    }

  public void setEscapeChar( char escapeChar)
    {
    this.escapeChar = escapeChar;
    }
  }
