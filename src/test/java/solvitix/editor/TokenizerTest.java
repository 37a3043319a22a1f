/*
 * Tests the four editor tokenizers line by line. line() turns each token into "text=type" and
 * keeps the line's end state in the state field. The next call can pass that field to continue the
 * same text, as pageStateCarriesAcrossLines does. The lexers' default tokens print as d, and style
 * names are checked for a few types.
 */
package solvitix.editor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

public class TokenizerTest
  {
  /**
   * A type 6 to 8 above any base prints as d. For example, 6026 is 6019 + 7, so $ shows as d,
   * while 2007 is 0 above its base and stays 2007.
   */
  private static final int[] BASES = { 2007, 6019, 20061, 24073, 26079, 28085, 54163 };

  /**
   * Overwritten by every line() call, so a test must pass it on before tokenizing another line.
   */
  private ParagraphContext state;

  /**
   * Tokenizes one line from the given state, checks that the tokens cover it exactly and keeps
   * the returned state. A lexer's default token shows as d, any other as its type.
   */
  private List<String> line( Tokenizer<ParagraphContext> tokenizer, ParagraphContext from, String line)
    {
    TokenSet<ParagraphContext>  tokens = tokenizer.tokenizeLine( from, line.toCharArray(), 0, line.length());
    List<String>                list = new ArrayList<String>();
    int                         start = 0;

    for( int i = 0; i < tokens.getTokenCount(); i++)
      {
      int type = tokens.getTokenType( i);
      String shown = String.valueOf( type);
      for( int base : BASES)
        if( type - base >= 6 && type - base <= 8)
          shown = "d";
      list.add( line.substring( start, tokens.getTokenEndOffset( i)) + "=" + shown);
      start = tokens.getTokenEndOffset( i);
      }
    // The last end offset must reach the line's length. A line that yields no tokens passes only
    // when it is empty.
    assertEquals( line.length(), start);
    state = tokens.getState();
    return list;
    }

  private static List<String> list( String... tokens)
    {
    return Arrays.asList( tokens);
    }

  @Test
  public void palioPage()
    {
    PalioTwoLevelSemanticTokenizer t = new PalioTwoLevelSemanticTokenizer();

    // In a page line the attribute name and = both come back as 2231, though the HTML lexer alone
    // types the name as 2138.
    assertEquals( list( "<=2242", "b=2138", " =2237", "class=2231", "==2231", "\"x\"=d", ">=2244", "$=d", "@name=6042", "</=2243", "b=2138", ">=2244"),
                  line( t, null, "<b class=\"x\">$@name</b>"));
    // Tags inside the bracketed $if argument get HTML types again, and the bare x between them is
    // 2007.
    assertEquals( list( "<=2242", "p=2138", ">=2244", "$=d", "if=6040", "(=d", "$=d", "@n=6042", ",=d", " =d", "[=d", "<=2242", "i=2138", ">=2244", "x=2007",
                        "</=2243", "i=2138", ">=2244", "]=d", ")=d", "</=2243", "p=2138", ">=2244"),
                  line( t, null, "<p>$if($@n, [<i>x</i>])</p>"));
    // Inside a script element the tokens take JavaScript types, including 28095 for the comment.
    assertEquals( list( "<=2242", "script=2138", ">=2244", "var=28152", " =d", "x=28163", " =d", "==d", " =d", "1=28161", ";=d", " =d", "/* c */=28095",
                        "</=2243", "script=2138", ">=2244"),
                  line( t, null, "<script>var x = 1; /* c */</script>"));
    assertEquals( "PalioLocalVariable HtmlAttribute JavaScriptComment PalioComment",
                  t.getStyleName( 6042) + " " + t.getStyleName( 2231) + " " + t.getStyleName( 28095) + " " + t.getStyleName( 6028));
    }

  @Test
  public void pageStateCarriesAcrossLines()
    {
    PalioTwoLevelSemanticTokenizer t = new PalioTwoLevelSemanticTokenizer();

    // $* leaves a comment open at the line end. Given the returned state, the next line stays 6028
    // up to *$.
    assertEquals( list( "a =2007", "$* note=6028"), line( t, null, "a $* note"));
    assertEquals( list( "end *$=6028", " b=2007"), line( t, state, "end *$ b"));
    // Only the end states of these lines matter. An open tag, a script element, a Java comment, a
    // string and a ${ expression each decide how the next line starts.
    line( t, null, "<a href=\"x\"");
    assertEquals( list( ">=2244", "b=2007"), line( t, state, ">b"));
    line( t, null, "<script type=\"text/javascript\">");
    assertEquals( list( "// c=28095"), line( t, state, "// c"));
    line( t, null, "$java[ int i = 0; /* c");
    // After ] the page text resumes, so the space is 2007 again and $@x gets the Palio type.
    assertEquals( list( "c */=20070", " =d", "int=20124", " =d", "]=d", " =2007", "$=d", "@x=6042"), line( t, state, "c */ int ] $@x"));
    line( t, null, "$f(\"a");
    // 12037 is also the string type in the JavaScript and Groovy tests.
    assertEquals( list( "b\"=12037", ")=d", " =2007"), line( t, state, "b\") "));
    line( t, null, "${ @x +");
    assertEquals( list( "#y=26123", "}=d", " =2007"), line( t, state, "#y} "));
    }

  @Test
  public void javaScript()
    {
    JavaScriptTwoLevelSemanticTokenizer t = new JavaScriptTwoLevelSemanticTokenizer();

    assertEquals( list( "var=28152", " =d", "s=28163", " =d", "==d", " =d", "\"t\"=12037", ";=d", " =d", "/* c */=28095", " =d",
                        "$=d", "if=6040", "(=d", "$=d", "@a=6042", ",=d", " =d", "[=d", "y=28163", " =d", "==d", " =d", "1=28161", ";=d", "]=d", ")=d"),
                  line( t, null, "var s = \"t\"; /* c */ $if($@a, [y = 1;])"));
    // for2 comes back as two tokens, yet both are identifiers rather than the keyword for.
    assertEquals( list( "for=28163", "2=28163", " =d", "==d", " =d", "1=28161", ";=d"), line( t, null, "for2 = 1;"));
    assertEquals( "JavaScriptComment Default", t.getStyleName( 28095) + " " + t.getStyleName( t.getMaxTokenType()));
    }

  @Test
  public void groovy()
    {
    GroovyTwoLevelLexicalTokenizer t = new GroovyTwoLevelLexicalTokenizer();

    assertEquals( list( "def=20124", " =d", "x=20126", " =d", "==d", " =d", "\"s\"=12037", " =d", "// c=20070"), line( t, null, "def x = \"s\" // c"));
    assertEquals( "JavaKeyword JavaComment Default", t.getStyleName( 20124) + " " + t.getStyleName( 20070) + " " + t.getStyleName( t.getMaxTokenType()));
    }

  @Test
  public void css()
    {
    CssTwoLevelLexicalTokenizer t = new CssTwoLevelLexicalTokenizer();
    List<String> tokens = line( t, null, "a { color: red; } /* c */ <!-- d --> $@v");

    // Only the last six tokens are checked. Both comment forms are 54172, and $@v gets the Palio
    // local variable type 6042 inside CSS.
    assertEquals( list( "/* c */=54172", " =d", "<!-- d -->=54172", " =d", "$=d", "@v=6042"), tokens.subList( tokens.size() - 6, tokens.size()));
    assertEquals( "CssComment CssDefault Default", t.getStyleName( 54172) + " " + t.getStyleName( 54169) + " " + t.getStyleName( t.getMaxTokenType()));
    assertEquals( "CssTwoLevelLexicalTokenizer[]", t.toString());
    }
  }
