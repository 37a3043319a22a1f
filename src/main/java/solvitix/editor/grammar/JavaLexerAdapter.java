package solvitix.editor.grammar;

import org.antlr.runtime.Token;

/** JavaLexer giving global token types: 20061 (Java code) plus the local type. */
public class JavaLexerAdapter extends JavaLexer
  {
  public Token nextToken()
    {
    Token t = super.nextToken();
    if( t != Token.EOF_TOKEN)
      t.setType( 20061 + t.getType());
    return t;
    }
  }
