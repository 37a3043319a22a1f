package solvitix.editor.block;

/**
 * Finds the blocks of a page: HTML text and tags, JavaScript after a script tag, and Palio.
 */
public class PreviewContextBlockFinder extends LanguageBlockFinder
  {
  public PreviewContextBlockFinder()
    {
    super( 52157);
    }

  protected void hostStep( boolean codeBlock)
    {
    if( host == 28085)
      {
      if( !at( "</script"))
        script( codeBlock);
      else
        {
        host = 2007;
        openTag();
        }
      }
    else if( pos + 1 < end && text[pos] == '<' && (Character.isLetter( text[pos + 1]) || text[pos + 1] == '/' || text[pos + 1] == '!'))
      {
      if( at( "<script"))
        host = 28085;
      openTag();
      }
    else
      add( 2007, pos + 1);
    }
  }
