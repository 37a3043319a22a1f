package solvitix.editor.grammar;

import org.antlr.runtime.Token;

/** HtmlLexer giving global token types: 2007 (an HTML tag) plus the local type. */
public class HtmlLexerAdapter extends HtmlLexer
  {
  public Token nextToken()
    {
    Token t = super.nextToken();
    if( t != Token.EOF_TOKEN)
      t.setType( 2007 + t.getType());
    return t;
    }
  }
