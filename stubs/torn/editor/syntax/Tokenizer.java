package torn.editor.syntax;

/**
 * Stand-in for the host editor's tokenizer interface: splits one line into typed tokens, the
 * state returned with a line being handed to the next one.
 */
public interface Tokenizer<S>
  {
  TokenSet<S> tokenizeLine( S state, char[] text, int offset, int length);

  String getStyleName( int tokenType);

  int getMaxTokenType();
  }
