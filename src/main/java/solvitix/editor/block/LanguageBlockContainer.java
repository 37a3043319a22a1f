package solvitix.editor.block;

import java.util.ArrayList;

/**
 * The blocks of one line, in order.
 */
public class LanguageBlockContainer extends ArrayList<LanguageBlock>
  {
  }
