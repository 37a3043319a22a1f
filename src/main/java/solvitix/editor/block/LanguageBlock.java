package solvitix.editor.block;

/**
 * A run of text of one language type; the offset indexes the whole text array.
 */
public class LanguageBlock
  {
  private int languageType;
  private final int blockOffset;
  private int blockLenth;

  public LanguageBlock( int languageType, int blockOffset, int blockLenth)
    {
    this.languageType = languageType;
    this.blockOffset = blockOffset;
    this.blockLenth = blockLenth;
    }

  public int getLanguageType()
    {
    return languageType;
    }

  public void setLanguageType( int languageType)
    {
    this.languageType = languageType;
    }

  public int getBlockOffset()
    {
    return blockOffset;
    }

  public int getBlockLenth()
    {
    return blockLenth;
    }

  public void incrementByOneLength()
    {
    blockLenth++;
    }
  }
