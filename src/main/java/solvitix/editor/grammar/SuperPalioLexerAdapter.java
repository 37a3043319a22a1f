package solvitix.editor.grammar;

import org.antlr.runtime.Token;

/** SuperPalioLexer giving global token types: 26079 (a SuperPalio block) plus the local type. */
public class SuperPalioLexerAdapter extends SuperPalioLexer
  {
  public Token nextToken()
    {
    Token t = super.nextToken();
    if( t != Token.EOF_TOKEN)
      t.setType( 26079 + t.getType());
    return t;
    }
  }
