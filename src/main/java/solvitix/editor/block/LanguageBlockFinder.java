package solvitix.editor.block;

import java.util.List;

import solvitix.editor.ParagraphContext;

/**
 * Splits one line into language blocks that exactly cover it, starting from the state the
 * previous line left and writing the state at this line's end back into the context. This class
 * holds the Palio rules shared by every host language: comments, SuperPalio, instructions with
 * their brackets, parameter lists and code blocks. Subclasses scan their host language.
 */
public abstract class LanguageBlockFinder
  {
  /** Type given to the bracket after an instruction name. */
  protected final int bracketType;
  protected char[] text;
  protected int pos;
  protected int end;
  /** Host language in force, e.g. 28085 inside a page's script. */
  protected int host;
  protected ParagraphContext context;
  protected LanguageBlockContainer blocks;
  /** Open Palio brackets, as kept in the context's server lexer context. */
  protected StringBuilder stack;
  /** Bracket depth at which a tag is open, -1 for none. */
  protected int tagDepth;

  protected LanguageBlockFinder( int bracketType)
    {
    this.bracketType = bracketType;
    }

  public List<LanguageBlock> findBlocks( ParagraphContext context, char[] text, int offset, int length, int defaultType)
    {
    int   open;
    char  quote;

    this.context = context;
    this.text = text;
    pos = offset;
    end = offset + length;
    blocks = new LanguageBlockContainer();
    stack = new StringBuilder( context.getServerLexerContext());
    host = context.getBrowserLexerContext() == 0 ? defaultType : context.getBrowserLexerContext();
    tagDepth = -1;
    open = context.getLastContextType();
    quote = context.getEscapeChar();
    context.setLastContextType( 0);
    context.setEscapeChar( (char)0);
    if( open == 4013)
      tagDepth = stack.length();
    else if( open == 12037 || open == 14043)
      string( open, quote, pos);
    else if( open != 0)
      until( open, open == 26079 ? "}" : open == 58175 ? "-->" : open == 10031 || open == 48145 ? "*$" : "*/", pos);
    while( pos < end)
      step();
    if( tagDepth >= 0 && context.getLastContextType() == 0)
      context.setLastContextType( 4013);
    context.setServerLexerContext( stack.toString());
    context.setBrowserLexerContext( host);
    return blocks;
    }

  /**
   * One step of host text at pos; codeBlock tells that it stands in a Palio code block.
   */
  protected abstract void hostStep( boolean codeBlock);

  private void step()
    {
    char  c = text[pos];
    char  top = stack.length() == 0 ? 0 : stack.charAt( stack.length() - 1);

    if( c == '$' && palio( top == '('))
      return;
    if( tagDepth == stack.length())
      {
      if( c == '>')
        tagDepth = -1;
      add( 4013, pos + 1);
      }
    else if( top == '(' ? c == ')' : top != 0 && c == ']')
      {
      stack.setLength( stack.length() - 1);
      add( bracketType, pos + 1);
      }
    else if( top == '(')
      {
      if( c == '[')
        {
        stack.append( '[');
        add( bracketType, pos + 1);
        }
      else if( !quoted())
        add( 24073, pos + 1);
      }
    else if( top == 'j')
      java();
    else
      hostStep( top == '[');
    }

  /**
   * A Palio comment, SuperPalio or instruction at the '$' at pos, with the bracket that follows
   * the instruction name. False when the '$' starts none of them.
   */
  private boolean palio( boolean params)
    {
    int     i;
    boolean java;

    if( at( "$//"))
      add( params ? 46139 : 8025, end);
    else if( at( "$*"))
      until( params ? 48145 : 10031, "*$", pos + 2);
    else if( at( "${"))
      until( 26079, "}", pos + 2);
    else
      {
      i = name( pos + 1);
      if( i == pos + 1)
        return false;
      java = new String( text, pos + 1, i - pos - 1).equals( "java");
      add( 6019, i);
      if( at( "()"))
        add( bracketType, pos + 2);
      else if( at( "(") || at( "["))
        {
        stack.append( at( "(") ? '(' : java ? 'j' : '[');
        add( bracketType, pos + 1);
        }
      }
    return true;
    }

  /**
   * End of the instruction name at start: @ident, #ident, $code, ident(.ident)* or a run of
   * operator characters; start itself when there is none.
   */
  private int name( int start)
    {
    int i;

    if( start < end && (text[start] == '@' || text[start] == '#' || text[start] == '$'))
      {
      i = text[start] == '$' ? dotted( start + 1) : ident( start + 1);
      return i > start + 1 ? i : start;
      }
    i = dotted( start);
    if( i == start)
      while( i < end && "=+-!<>&|%".indexOf( text[i]) >= 0)
        i++;
    return i;
    }

  private int dotted( int start)
    {
    int i = ident( start);

    while( i > start && i + 1 < end && text[i] == '.' && ident( i + 1) > i + 1)
      i = ident( i + 1);
    return i;
    }

  private int ident( int i)
    {
    if( i < end && (Character.isLetter( text[i]) && text[i] < 128 || text[i] == '_'))
      while( ++i < end && (Character.isLetterOrDigit( text[i]) && text[i] < 128 || text[i] == '_'))
        ;
    return i;
    }

  /**
   * Java text, as in a $java[...] code block.
   */
  protected void java()
    {
    if( !comment( 32097, 34103))
      add( 20061, pos + 1);
    }

  /**
   * JavaScript text, nested when it stands in a Palio code block.
   */
  protected void script( boolean codeBlock)
    {
    if( !comment( 36109, 38115))
      add( codeBlock ? 30091 : 28085, pos + 1);
    }

  /**
   * A line comment (none when lineComment is 0), block comment or string at pos.
   */
  protected boolean comment( int lineComment, int blockComment)
    {
    if( lineComment != 0 && at( "//"))
      add( lineComment, end);
    else if( at( "/*"))
      until( blockComment, "*/", pos + 2);
    else
      return quoted();
    return true;
    }

  private boolean quoted()
    {
    if( text[pos] != '"' && text[pos] != '\'')
      return false;
    string( text[pos] == '"' ? 12037 : 14043, text[pos], pos + 1);
    return true;
    }

  /**
   * A string from pos whose text starts at from; backslash escapes the next character. Left open
   * at the line end, it is carried to the next line.
   */
  private void string( int type, char quote, int from)
    {
    int i = from;

    while( i < end && text[i] != quote)
      i += text[i] == '\\' ? 2 : 1;
    if( i < end)
      i++;
    else
      {
      context.setLastContextType( type);
      context.setEscapeChar( quote);
      }
    add( type, Math.min( i, end));
    }

  /**
   * A block from pos through the terminator, searched from from; left open at the line end, it is
   * carried to the next line.
   */
  protected void until( int type, String terminator, int from)
    {
    int i = new String( text, from, end - from).indexOf( terminator);

    if( i < 0)
      {
      context.setLastContextType( type);
      add( type, end);
      }
    else
      add( type, from + i + terminator.length());
    }

  /**
   * Opens a tag at pos.
   */
  protected void openTag()
    {
    tagDepth = stack.length();
    add( 4013, pos + 1);
    }

  /**
   * Whether the text at pos starts with s, ignoring case.
   */
  protected boolean at( String s)
    {
    return end - pos >= s.length() && new String( text, pos, s.length()).equalsIgnoreCase( s);
    }

  /**
   * Extends the blocks from pos to to with the type, joining the last block of the same type
   * (never a bracket of the page finder, which the tokenizer joins to its instruction).
   */
  protected void add( int type, int to)
    {
    LanguageBlock last = blocks.isEmpty() ? null : blocks.get( blocks.size() - 1);

    if( to <= pos)
      return;
    if( last == null || last.getLanguageType() != type || type == 52157)
      blocks.add( last = new LanguageBlock( type, pos, 0));
    for( ; pos < to; pos++)
      last.incrementByOneLength();
    }
  }
