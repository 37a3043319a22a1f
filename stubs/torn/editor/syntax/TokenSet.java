package torn.editor.syntax;

/**
 * Stand-in for the host editor's token set: the tokens of one line, end offsets counted from the
 * line start, and the state at the line's end.
 */
public interface TokenSet<S>
  {
  int getTokenCount();

  int getTokenType( int index);

  int getTokenEndOffset( int index);

  S getState();
  }
