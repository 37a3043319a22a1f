package solvitix.editor.grammar;

import org.antlr.runtime.Token;

/** PalioParameterLexer giving global token types: 24073 (a Palio parameter list) plus the local type. */
public class PalioParameterLexerAdapter extends PalioParameterLexer
  {
  public Token nextToken()
    {
    Token t = super.nextToken();
    if( t != Token.EOF_TOKEN)
      t.setType( 24073 + t.getType());
    return t;
    }
  }
