package solvitix.editor.block.css;

import solvitix.editor.block.LanguageBlockFinder;

/**
 * Finds the blocks of a CSS object: CSS text, comments, strings, and Palio.
 */
public class CssLanguageBlockFinder extends LanguageBlockFinder
  {
  public CssLanguageBlockFinder()
    {
    super( 6019);
    }

  protected void hostStep( boolean codeBlock)
    {
    if( at( "<!--"))
      until( 58175, "-->", pos + 4);
    else if( !comment( 0, 56169))
      add( 54163, pos + 1);
    }
  }
