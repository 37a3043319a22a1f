/*
 * Runs each lexer adapter directly over a string and compares its tokens as "text:type" lists. One
 * adapter instance serves several checks, because lex() resets it onto new input. The last test
 * feeds awkward inputs to all seven adapters. It requires the token texts to rebuild each input
 * exactly and nothing to be printed to System.err.
 */
package solvitix.editor.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.Token;
import org.junit.Test;

public class LexerAdapterTest
  {
  /**
   * Lexes text as the tokenizers do, into "text:type" strings, checking that each token's length
   * as the tokenizers compute it is the length of its text.
   */
  private static List<String> lex( Lexer lexer, String text)
    {
    List<String>  tokens = new ArrayList<String>();
    Token         t;

    lexer.setCharStream( new ANTLRStringStream( text));
    while( ( t = lexer.nextToken()) != Token.EOF_TOKEN)
      {
      // The end index minus the start column equals the token length only because no input here
      // contains a line break.
      assertEquals( t.getText().length(), lexer.getCharIndex() - t.getCharPositionInLine());
      tokens.add( t.getText() + ":" + t.getType());
      }
    return tokens;
    }


  private static void check( Lexer lexer, String text, String... expected)
    {
    assertEquals( Arrays.asList( expected), lex( lexer, text));
    }


  @Test
  public void palio()
    {
    Lexer  l = new PalioLexerAdapter();

    // A dotted prefix is one token up to its last dot: text. is 6039, then upper is 6040.
    check( l, "$text.upper(", "$:6026", "text.:6039", "upper:6040", "(:6027");
    check( l, "$@x", "$:6026", "@x:6042");
    check( l, "$#g", "$:6026", "#g:6043");
    // The second $ is its own 6034 token, and main.header stays a single 6035 token.
    check( l, "$$main.header", "$:6026", "$:6034", "main.header:6035");
    check( l, "$=(", "$:6026", "=:6065", "(:6027");
    // Long is 6082 while Longer on the next line falls back to 6040, so a type name must match
    // whole.
    check( l, "$Long(", "$:6026", "Long:6082", "(:6027");
    check( l, "$Longer(", "$:6026", "Longer:6040", "(:6027");
    }


  @Test
  public void superPalio()
    {
    check( new SuperPalioLexerAdapter(), "${@x + size(#y)} /*c*/", "$:26094", "{:26087", "@x:26122", " :26085",
        "+:26154", " :26085", "size:26120", "(:26087", "#y:26123", "):26087", "}:26087", " :26085", "/*c*/:26088");
    }


  @Test
  public void palioParameter()
    {
    check( new PalioParameterLexerAdapter(), "12, 2024-01-31, null, Long, abc", "12:24104", ",:24081", " :24079",
        "2024-01-31:24102", ",:24081", " :24079", "null:24105", ",:24081", " :24079", "Long:24098", ",:24081",
        " :24079", "abc:24107");
    }


  @Test
  public void html()
    {
    Lexer  l = new HtmlLexerAdapter();

    check( l, "<div class=\"a\">", "<:2242", "div:2138", " :2237", "class:2138", "=:2231", "\"a\":2014", ">:2244");
    check( l, "</b>", "</:2243", "b:2138", ">:2244");
    }


  @Test
  public void java()
    {
    Lexer  l = new JavaLexerAdapter();

    check( l, "this.class", "this:20124", ".:20066", "class:20124");
    check( l, "int count", "int:20124", " :20067", "count:20126");
    }


  @Test
  public void javaScript()
    {
    // The underscore is a separate 28205 token, which splits a_b into three tokens.
    check( new JavaScriptLexerAdapter(), "var a_b = 12;", "var:28152", " :28091", "a:28163", "_:28205", "b:28163",
        " :28091", "=:28093", " :28091", "12:28161", ";:28093");
    }


  @Test
  public void cssHasOnlyDefaultTokens()
    {
    for( String token : lex( new CssLexerAdapter(), "a.b { color: #fff; } /* x */"))
      {
      int  type = Integer.parseInt( token.substring( token.lastIndexOf( ':') + 1));
      // 54169 to 54171 are 6 to 8 above the CSS base 54163, the range that TokenizerTest prints as
      // d.
      assertTrue( token, type >= 54169 && type <= 54171);
      }
    }


  @Test
  public void oddInputsCoverTheirWholeLength()
    {
    Lexer[]                lexers = { new PalioLexerAdapter(), new SuperPalioLexerAdapter(), new PalioParameterLexerAdapter(),
        new HtmlLexerAdapter(), new JavaLexerAdapter(), new JavaScriptLexerAdapter(), new CssLexerAdapter() };
    // Inputs that end mid-token, leave strings or comments open, or are lone sigils and unusual
    // characters.
    String[]               inputs = { "\t", "\u20ac", "'", "\"open", "/* open", "2024-1x", "12.x", "$$", "$$a.", "@", "#",
        "a.", "</", "/", "<!", "${$a +/*", "\\", "\uffff" };
    ByteArrayOutputStream  errors = new ByteArrayOutputStream();
    PrintStream            err = System.err;
    StringBuilder          covered;

    // ANTLR lexers print recognition errors to System.err by default. Capturing it lets the final
    // assertion require that none were reported.
    System.setErr( new PrintStream( errors));
    try
      {
      for( Lexer lexer : lexers)
        for( String input : inputs)
          {
          covered = new StringBuilder();
          for( String token : lex( lexer, input))
            covered.append( token.substring( 0, token.lastIndexOf( ':')));
          assertEquals( input, covered.toString());
          }
      }
    finally
      {
      // Restored in finally so that a failed assertion does not leave System.err redirected for
      // later tests.
      System.setErr( err);
      }
    assertEquals( "", errors.toString());
    }
  }
