package solvitix.editor.block.javascript;

import solvitix.editor.block.LanguageBlockFinder;

/**
 * Finds the blocks of a JavaScript object: JavaScript text, comments and strings, and Palio.
 */
public class JavaScriptLanguageBlockFinder extends LanguageBlockFinder
  {
  public JavaScriptLanguageBlockFinder()
    {
    super( 6019);
    }

  protected void hostStep( boolean codeBlock)
    {
    script( codeBlock);
    }
  }
