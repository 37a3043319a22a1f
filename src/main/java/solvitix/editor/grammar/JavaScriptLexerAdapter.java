package solvitix.editor.grammar;

import org.antlr.runtime.Token;

/** JavaScriptLexer giving global token types: 28085 (JavaScript code) plus the local type. */
public class JavaScriptLexerAdapter extends JavaScriptLexer
  {
  public Token nextToken()
    {
    Token t = super.nextToken();
    if( t != Token.EOF_TOKEN)
      t.setType( 28085 + t.getType());
    return t;
    }
  }
