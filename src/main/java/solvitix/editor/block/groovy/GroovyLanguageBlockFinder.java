package solvitix.editor.block.groovy;

import solvitix.editor.block.LanguageBlockFinder;

/**
 * Finds the blocks of a Groovy object: Java-like text, comments and strings, and Palio.
 */
public class GroovyLanguageBlockFinder extends LanguageBlockFinder
  {
  public GroovyLanguageBlockFinder()
    {
    super( 6019);
    }

  protected void hostStep( boolean codeBlock)
    {
    java();
    }
  }
