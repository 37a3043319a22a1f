package torn.editor.syntax;

import java.util.Arrays;

/**
 * Stand-in for the host editor's growable token set. Tokens are added by length; each one ends
 * where the next begins.
 */
public class DefaultTokenSet<S> implements TokenSet<S>
  {
  private int[] types = new int[16];
  private int[] ends = new int[16];
  private int count;
  private S state;

  public void addToken( int length, int type)
    {
    if( count == types.length)
      {
      types = Arrays.copyOf( types, count*2);
      ends = Arrays.copyOf( ends, count*2);
      }
    ends[count] = (count == 0 ? 0 : ends[count-1]) + length;
    types[count++] = type;
    }

  public int getTokenCount()
    {
    return count;
    }

  public int getTokenType( int index)
    {
    return types[index];
    }

  public void setTokenType( int index, int type)
    {
    types[index] = type;
    }

  public int getTokenEndOffset( int index)
    {
    return ends[index];
    }

  public S getState()
    {
    return state;
    }

  public void setState( S state)
    {
    this.state = state;
    }

  public DefaultTokenSet<S> copy()
    {
    DefaultTokenSet<S> copy = new DefaultTokenSet<S>();
    copy.types = types.clone();
    copy.ends = ends.clone();
    copy.count = count;
    copy.state = state;
    return copy;
    }

  public void clear()
    {
    count = 0;
    state = null;
    }
  }
