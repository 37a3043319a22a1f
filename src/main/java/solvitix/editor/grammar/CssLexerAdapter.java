package solvitix.editor.grammar;

import org.antlr.runtime.Token;

/** CssLexer giving global token types: 54163 (CSS text) plus the local type. */
public class CssLexerAdapter extends CssLexer
  {
  public Token nextToken()
    {
    Token t = super.nextToken();
    if( t != Token.EOF_TOKEN)
      t.setType( 54163 + t.getType());
    return t;
    }
  }
