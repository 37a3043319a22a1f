/*
 * Splits one line of text into language blocks with a CSS block finder, then turns each block into
 * editor tokens, either through one of four ANTLR lexers chosen by the block's type code or as one
 * token spanning the whole block. Comment block codes are first rewritten to comment codes, so
 * those blocks skip the lexers and become single tokens. tokenizeLine is the only entry point: it
 * replaces paragraphFullContext and lineParagraphContext on every call, the private helpers append
 * to that token set, and the lexer adapters are created once in the constructor and reused for
 * every block and line. The state stored in the returned token set lets the next line pick up
 * where this one ended, and getStyleName maps each token type to a style name.
 */
package solvitix.editor;

import java.util.HashMap;
import java.util.Iterator;

import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.LanguageBlockContainer;
import solvitix.editor.block.css.CssLanguageBlockFinder;
import solvitix.editor.grammar.CssLexerAdapter;
import solvitix.editor.grammar.PalioLexerAdapter;
import solvitix.editor.grammar.PalioParameterLexerAdapter;
import solvitix.editor.grammar.SuperPalioLexerAdapter;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

/**
 * A two-level tokenizer for CSS content: the line is first split into language blocks,
 * then each block is tokenized by the lexer of its language (Palio, Palio parameters,
 * CSS or SuperPalio).
 */
public class CssTwoLevelLexicalTokenizer implements Tokenizer<ParagraphContext>
  {

    /**
     * Exclusive upper bound on token types, so getStyleName accepts 0 through 62187 and
     * getMaxTokenType reports 62187.
     */
    protected final int tokenTypeCount = 62188;
    /**
     * Style names for exact token type codes, filled in the constructor; codes not found here fall
     * back to range rules in getStyleName.
     */
    protected final HashMap <Integer, String> styleNames = new HashMap<Integer, String>( 80);
    /**
     * Token set for the line currently being tokenized; tokenizeLine creates a new one and returns
     * it at the end of each call.
     */
    protected DefaultTokenSet<ParagraphContext> paragraphFullContext;
    protected ParagraphContext lineParagraphContext;


    protected final DefaultTokenSet getParagraphFullContext()
    {
        // The copy is taken before clear, so the caller gets the tokens collected so far and the
        // shared set starts empty again.
        DefaultTokenSet _paragraphFullContext = paragraphFullContext.copy();
        paragraphFullContext.clear();
        return _paragraphFullContext;
    }

    private PalioLexerAdapter palioLexer;
    private PalioParameterLexerAdapter palioParameterLexer;
    private CssLexerAdapter cssLexer;

    private SuperPalioLexerAdapter superPalioLexer;


    public TokenSet<ParagraphContext> tokenizeLine(ParagraphContext lineContext, char[] text, int offset, int length)
    {
        ParagraphContext paragraphContext;

        if(lineContext == null)
            paragraphContext = new ParagraphContext();
        else
            paragraphContext = lineContext;


        /* setup variables */
        this.paragraphFullContext = new DefaultTokenSet<ParagraphContext>();
        // The block finder is given this new context built from the incoming one, and tokenizeLine
        // later reads its lexer contexts, last context type and escape char into the returned
        // state.
        this.lineParagraphContext = new ParagraphContext(paragraphContext);


        LanguageBlockContainer blocks;
        // 54163 is the same code TokenizeBlocks sends to the CSS lexer.
        blocks = (LanguageBlockContainer) new CssLanguageBlockFinder().findBlocks(lineParagraphContext,text, offset, length, 54163);

        // This must run before TokenizeBlocks: the rewritten codes 6028 and 54172 match none of
        // its four lexer branches, so each comment block becomes one token.
        ChangeCommentBlocksIntoCommentTokens(blocks);

        TokenizeBlocks(text, blocks);


        // add last token with type 0 - unrecognized (either just whitespace or unknown sequence of characters)
        // compute where I would end were I lexed the stream

        // INFO here we do end of the source code whitespaces
        int tokenCount = paragraphFullContext.getTokenCount();
        // Covers text after the last token, e.g. a 20-character line whose last token ends at 17
        // gets a 3-character token of type 0; a line with no tokens gets one type-0 token of the
        // full length.
        int addDefaultTokenLength = length;
        if (tokenCount - 1  >= 0) {
            addDefaultTokenLength -= paragraphFullContext.getTokenEndOffset(tokenCount - 1);
        }
        if (addDefaultTokenLength > 0)
            paragraphFullContext.addToken(addDefaultTokenLength, 0);


        // The token set may come back without a state, and the four setters below need one to
        // write into.
        if( paragraphFullContext.getState() == null)
            paragraphFullContext.setState( new ParagraphContext());

        // Carries the finder's final contexts and escape char into the returned state, so the next
        // line's call starts from them.
        paragraphFullContext.getState().setLastContextType( lineParagraphContext.getLastContextType());
        paragraphFullContext.getState().setServerLexerContext( lineParagraphContext.getServerLexerContext());
        paragraphFullContext.getState().setBrowserLexerContext( lineParagraphContext.getBrowserLexerContext());
        paragraphFullContext.getState().setEscapeChar( lineParagraphContext.getEscapeChar());

        return paragraphFullContext;
    }


    private void TestTokenizeBlocks( char[] text, LanguageBlockContainer blocks)
    {
        // Adds one token per block with the block's own type, without running any lexer.
        Iterator  i = blocks.iterator();
        while( i.hasNext() )
        {
            LanguageBlock current = (LanguageBlock)i.next();
            paragraphFullContext.addToken( current.getBlockLenth(), current.getLanguageType() );
        }
    }

    private void TokenizeBlocks(char[] text, LanguageBlockContainer blocks) {
        Iterator i = blocks.iterator();
        while( i.hasNext() )
        {
            LanguageBlock current = (LanguageBlock)i.next();

            // Dispatches on the block's type code: 6019, 24073, 54163 and 26079 each go to their
            // own lexer.
            if(current.getLanguageType() == 6019)
            {
                TokenizePalioBlock(text, current);
            }
            else if (current.getLanguageType() == 24073 )
            {
                TokenizePalioParameterBlock(text, current);

            }

            else if (current.getLanguageType() == 54163 )
            {
                TokenizeCssBlock(text, current);

            }

            else if (current.getLanguageType() == 26079 )
            {
                TokenizeSuperPalioBlock(text, current);
            }
              // all other block types become a single token
              else
            {
                    // A block of any other type, including the rewritten comment blocks, becomes a
                    // single token of its full length.
                    paragraphFullContext.addToken( current.getBlockLenth(), current.getLanguageType() );

            }
        }
    }

    private void TokenizeSuperPalioBlock(char[] text, LanguageBlock block ){

        // The lexer sees only this block's characters, so token positions are relative to the
        // block start.
        superPalioLexer.setCharStream( new ANTLRStringStream( new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth() ) ) );

        Token t;
        while( ( t = superPalioLexer.nextToken()) != Token.EOF_TOKEN )
        {
            // The token length is the lexer's current index minus the token's column, e.g. a token
            // starting at column 3 with the lexer now at index 7 adds a 4-character token.
            paragraphFullContext.addToken( superPalioLexer.getCharIndex() - t.getCharPositionInLine(), t.getType() );
        }

    }

    private void TokenizeCssBlock(char[] text, LanguageBlock block ){

        // The CSS lexer gets a new stream for each block, so nothing from an earlier block carries
        // over.
        cssLexer.setCharStream( new ANTLRStringStream( new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth() ) ) );

        Token t;
        while( ( t = cssLexer.nextToken()) != Token.EOF_TOKEN )
        {
            // The length rule here matches the one in TokenizeSuperPalioBlock.
            paragraphFullContext.addToken( cssLexer.getCharIndex() - t.getCharPositionInLine(), t.getType() );
        }

    }

    private void TokenizePalioParameterBlock(char[] text, LanguageBlock block ){
        palioParameterLexer.setCharStream( new ANTLRStringStream( new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth() ) ) );

        Token t;
        // The loop also stops at the first token of zero or negative length, so a token that
        // consumes no characters ends this block rather than being added.
        while( ( t = palioParameterLexer.nextToken()) != Token.EOF_TOKEN && palioParameterLexer.getCharIndex() - t.getCharPositionInLine() > 0)
        {
            paragraphFullContext.addToken( palioParameterLexer.getCharIndex() - t.getCharPositionInLine(), t.getType() );
        }

    }


    private void TokenizePalioBlock(char[] text, LanguageBlock block ){
        // The Palio lexer is reset to this block's text for each block.
        palioLexer.setCharStream( new ANTLRStringStream( new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth() ) ) );

       Token t;
       while( ( t = palioLexer.nextToken()) != Token.EOF_TOKEN )
       {
           // Each Palio token is added with the same index-minus-column length rule.
           paragraphFullContext.addToken( palioLexer.getCharIndex() - t.getCharPositionInLine(), t.getType() );
       }

    }

    private void ChangeCommentBlocksIntoCommentTokens(LanguageBlockContainer blocks)
    {
         // Rewrites type codes in place: four comment codes become 6028 and two become 54172,
         // which the constructor maps to PalioComment and CssComment.
         int j = blocks.size();
        for(int i=0;i<j;i++)
        {
            if(blocks.get(i).getLanguageType() == 8025)
            {
                blocks.get(i).setLanguageType(6028);
            }
            else if(blocks.get(i).getLanguageType() == 10031)
            {
                blocks.get(i).setLanguageType(6028);
            }
            else if(blocks.get(i).getLanguageType() == 46139)
            {
                blocks.get(i).setLanguageType(6028);
            }
            else if(blocks.get(i).getLanguageType() == 48145)
            {
                blocks.get(i).setLanguageType(6028);
            }
            else if(blocks.get(i).getLanguageType() == 56169)
            {
                blocks.get(i).setLanguageType(54172);
            }
            else if(blocks.get(i).getLanguageType() == 58175)
            {
                blocks.get(i).setLanguageType(54172);
            }
        }
    }


    /** String representation of the type - that is - style name of the context type.
     * It should initialized so that all syntax highlighings will work fine.
     */
    public static final String
            NoLanguageDefault = "NoLanguageDefault";

    public static final String
            PalioDefault = "PalioDefault";

    public static final String
            SuperPalioDefault = "SuperPalioDefault";

    public static final String
            PalioParameterDefault = "PalioParameterDefault";

    public static final String CssDefault="CssDefault";
    public static final String CssComment="CssComment";

    public static final String PalioComment = "PalioComment";
    public static final String PalioOperator = "PalioOperator";
    public static final String PalioTypes = "PalioTypes";
    public static final String PalioObjectReference = "PalioObjectReference";
    public static final String PalioObjectCode = "PalioObjectCode";
    public static final String PalioMethod = "PalioMethod";

    public static final String PalioParameterDate = "PalioParameterDate";
    public static final String PalioParameterNumber = "PalioParameterNumber";
    public static final String PalioParameterKeyword = "PalioParameterKeyword";


    public static final String PalioGlobalVariable = "PalioGlobalVariable";
    public static final String PalioLocalVariable = "PalioLocalVariable";

    /**
     * Maps a token type to a style name: an exact entry from styleNames first, then a default
     * picked by range, else "Default".
     */
    public String getStyleName(int tokenType) throws IndexOutOfBoundsException {

      // Types outside 0 to 62187 are rejected before the lookup.
      if (tokenType < 0 || tokenType >= tokenTypeCount) {
    	throw new IllegalArgumentException("Bad token type");
      }
        String styleName = styleNames.get(tokenType);
        if( styleName == null) { // might not initialized styleNames for particular token types
        	// The range bounds are exclusive, e.g. 7000 gives PalioDefault while 6024 and 8024
        	// fall through.
        	if( tokenType < 8024 && tokenType > 6024) {
            return styleName = PalioDefault;
      		}

			// 24078 and 26078 are themselves excluded, so they reach "Default".
			if ( tokenType < 26078 && tokenType > 24078 )
				return styleName = PalioParameterDefault;

            // CSS types strictly between 54168 and 56168 with no exact entry get CssDefault.
            if ( tokenType < 56168 && tokenType > 54168 )
                return styleName = CssDefault;

            // This range starts just after the one above, e.g. 26090 with no exact entry gives
            // SuperPalioDefault.
            if ( tokenType < 28084 && tokenType > 26084 )
                return styleName = SuperPalioDefault;

    	    // Any type that is in range but has no entry and fits no band gets this style.
    	    styleName = "Default";

    }
        return styleName;
}

  
  
	@Override
	public final int getMaxTokenType() {
	    return tokenTypeCount - 1;
	}
  
  
  public CssTwoLevelLexicalTokenizer()
  {
      // set up default style names

      styleNames.put(1, NoLanguageDefault);

      // The three block-level language codes map to their language defaults; 6019 and 26079 are
      // also the codes TokenizeBlocks uses to pick a lexer.
      styleNames.put(6019, PalioDefault);
      styleNames.put(24073, PalioParameterDefault);
      styleNames.put(26079, SuperPalioDefault);


      // Several type codes share one style name, e.g. three codes all give StringDefault.
      styleNames.put(12037, "StringDefault");
      styleNames.put(14043, "StringDefault");
      styleNames.put(18055, "StringDefault");
      styleNames.put(60181, "RegexDefault");
      styleNames.put(54163,CssDefault);
      styleNames.put(50151, "corrector");
      styleNames.put(54172, CssComment);
      styleNames.put(26088, PalioComment);
      styleNames.put(26154, PalioOperator);
      styleNames.put(26102, PalioTypes);
      styleNames.put(26094, PalioObjectReference);
      styleNames.put(26095, PalioObjectCode);


      //method
      styleNames.put(26119, PalioMethod);
      styleNames.put(26120, PalioMethod);
      styleNames.put(26123, PalioGlobalVariable);
      styleNames.put(26122, PalioLocalVariable);

      // 6028 is also the code ChangeCommentBlocksIntoCommentTokens gives to comment blocks, so
      // they are shown as PalioComment.
      styleNames.put(6028, PalioComment);
      styleNames.put(6065, PalioOperator);
      styleNames.put(6082, PalioTypes);
      styleNames.put(6034, PalioObjectReference);
      styleNames.put(6035, PalioObjectCode);


      //method
      styleNames.put(6039, PalioMethod);
      styleNames.put(6040, PalioMethod);

      styleNames.put(6043, PalioGlobalVariable);
      styleNames.put(6042, PalioLocalVariable);

      // parameters
      styleNames.put(24098, PalioTypes);
      styleNames.put(24102, PalioParameterDate);
      styleNames.put(24104, PalioParameterNumber);
      styleNames.put(24105, PalioParameterKeyword);


      // Each lexer adapter is created once here and later reused, with its char stream replaced
      // for every block.
      palioLexer = new PalioLexerAdapter();
      palioParameterLexer = new PalioParameterLexerAdapter();
      cssLexer = new CssLexerAdapter();
      superPalioLexer =  new SuperPalioLexerAdapter();
      
  }


  

	/** Adds a token to the tokens being scanned. It does NOT invoke the details scanner. */
  protected void addToken(int length, int type)
  {
    // Tokens of zero or negative length are dropped instead of being added.
    if( length > 0 )
    {

      paragraphFullContext.addToken(length,type);
    }
  }

  
  
  @Override
  public String toString()
  {
  	return "CssTwoLevelLexicalTokenizer[]";
  }
  
  
  }
