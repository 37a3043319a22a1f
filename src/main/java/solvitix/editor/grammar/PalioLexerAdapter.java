package solvitix.editor.grammar;

import org.antlr.runtime.Token;

/** PalioLexer giving global token types: 6019 (a Palio instruction block) plus the local type. */
public class PalioLexerAdapter extends PalioLexer
  {
  public Token nextToken()
    {
    Token t = super.nextToken();
    if( t != Token.EOF_TOKEN)
      t.setType( 6019 + t.getType());
    return t;
    }
  }
