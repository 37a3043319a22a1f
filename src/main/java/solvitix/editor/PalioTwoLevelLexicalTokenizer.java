/*
 * Splits one editor line into language blocks and turns each block into styled tokens, keeping
 * per-line lexer context for the following line. tokenizeLine asks PreviewContextBlockFinder for
 * blocks, retypes comment blocks and folds 52157 blocks into Palio blocks. It then hands each
 * block to the ANTLR lexer adapter for its language, or emits the block as a single token. Tokens
 * collect in the paragraphFullContext field; the set is padded to the full line length, and its
 * state receives the context values left in lineParagraphContext. getStyleName maps any token type
 * to a style name through styleNames and per-language fallback ranges.
 */
package solvitix.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.LanguageBlockContainer;
import solvitix.editor.block.PreviewContextBlockFinder;
import solvitix.editor.grammar.HtmlLexerAdapter;
import solvitix.editor.grammar.JavaLexerAdapter;
import solvitix.editor.grammar.JavaScriptLexerAdapter;
import solvitix.editor.grammar.PalioLexerAdapter;
import solvitix.editor.grammar.PalioParameterLexerAdapter;
import solvitix.editor.grammar.SuperPalioLexerAdapter;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

public class PalioTwoLevelLexicalTokenizer implements Tokenizer<ParagraphContext> {
   // --------------------------------------------------- Constants ------
   /**
    * Number of token types this tokenizer has. The token type numbers will
    * range from 0 to <code>tokenTypeCount-1</code>.
    */
   protected final int tokenTypeCount;
   /**
    * This map associates token type numbers with user-friendly string ids (names).
    */
   protected final HashMap<Integer, String> styleNames;
   // --------------------------------------------------- Data fields ----
   protected DefaultTokenSet<ParagraphContext> paragraphFullContext;
   /**
    * Context for the line being tokenized, built in tokenizeLine from the incoming context. The
    * block finder receives it, and four of its values are later stored into the returned token
    * set's state.
    */
   protected ParagraphContext lineParagraphContext;
   /**
    * Clears paragraphFullContext and returns a copy of the old value.
    *
    * @return Old value of the paragraphFullContext.
    */
   protected final DefaultTokenSet getParagraphFullContext() {
      // The set cleared here is the same object the last tokenizeLine call returned, so calling
      // this empties that returned set; only the copy keeps the tokens.
      DefaultTokenSet _paragraphFullContext = paragraphFullContext.copy();
      paragraphFullContext.clear();
      return _paragraphFullContext;
   }

   public TokenSet<ParagraphContext> tokenizeLine(ParagraphContext lineContext, char[] text, int offset, int length) {
      ParagraphContext paragraphContext;
      // A null lineContext is replaced by a new empty ParagraphContext, so the block finder always
      // gets a context.
      if (lineContext == null) {
         paragraphContext = new ParagraphContext();
      } else {
         paragraphContext = lineContext;
      }
      int i, lastType, j;
      // A fresh set on every call, so tokens from an earlier line never carry into this one; this
      // field object is what the method returns.
      paragraphFullContext = new DefaultTokenSet();
      lineParagraphContext = new ParagraphContext(paragraphContext);
      PreviewContextBlockFinder pcbf = new PreviewContextBlockFinder();
      // 2007 is the type that styleNames names HtmlDefault; it is passed to the finder along with
      // the line's range.
      LanguageBlockContainer blocks = (LanguageBlockContainer) pcbf.findBlocks(lineParagraphContext, text, offset, length, 2007);
      // Comment blocks are retyped before dispatch so tokenizeBlocks emits each as one token, and
      // the merge must see 52157 blocks before joinPalioAndParenBlocks turns the leftovers into
      // Palio blocks.
      changeCommentBlocksIntoCommentTokens(blocks);
      joinPalioAndParenBlocks(blocks);
      j = blocks.size();
      // Blocks of type 1 (NoLanguageDefault) are treated as HTML text (2007) from here on.
      for (i = 0; i < j; i++) {
         if (blocks.get(i).getLanguageType() == 1) {
            blocks.get(i).setLanguageType(2007);
         }
      }
      tokenizeBlocks(text, blocks);
      // The uncovered remainder is the line length minus the end offset of the last token. For
      // example, length 20 with tokens ending at 15 leaves 5 characters.
      i = paragraphFullContext.getTokenCount();
      if (i > 0) {
         length -= paragraphFullContext.getTokenEndOffset(i - 1);
      }
      // Trailing characters take the last token's type, or 1 (NoLanguageDefault) when no token was
      // produced at all.
      if (length > 0) {
         if (paragraphFullContext.getTokenCount() > 0) {
            lastType = (paragraphFullContext.getTokenType(paragraphFullContext.getTokenCount() - 1));
         } else {
            lastType = 1;
         }
         addToken(length, lastType);
      }
      // The state is filled from lineParagraphContext after block finding. It carries the last
      // context type, the server and browser lexer contexts and the escape char with this line's
      // tokens.
      if (paragraphFullContext.getState() == null) {
         paragraphFullContext.setState(new ParagraphContext());
      }
      paragraphFullContext.getState().setLastContextType(lineParagraphContext.getLastContextType());
      paragraphFullContext.getState().setServerLexerContext(lineParagraphContext.getServerLexerContext());
      paragraphFullContext.getState().setBrowserLexerContext(lineParagraphContext.getBrowserLexerContext());
      paragraphFullContext.getState().setEscapeChar(lineParagraphContext.getEscapeChar());
      return paragraphFullContext;
   }

   /**
    * Folds a 52157 block into a directly preceding PalioDefault (6019) block and removes it. The
    * Palio block grows by two when the folded block is two characters long, and by one otherwise.
    */
   private void joinPalioAndParenBlocks(LanguageBlockContainer blocks) {
      int i = 0, j = blocks.size();
      while (i + 1 < j) {
         if (blocks.get(i).getLanguageType() == 6019 && blocks.get(i + 1).getLanguageType() == 52157) {
            if (blocks.get(i + 1).getBlockLenth() == 2) {
               blocks.get(i).incrementByOneLength();
            }
            blocks.get(i).incrementByOneLength();
            blocks.remove(i + 1);
            j = blocks.size();
         }
         // i still advances after a merge, so the block that slid into position i+1 is compared
         // with its own successor, not with the grown Palio block. For example, 6019, 52157, 52157
         // folds only the first 52157.
         i++;
      }
      j = blocks.size();
      // Any 52157 block left unmerged, including one with no Palio block before it, becomes a
      // PalioDefault block and is lexed as Palio.
      for (i = 0; i < j; i++) {
         if (blocks.get(i).getLanguageType() == 52157) {
            blocks.get(i).setLanguageType(6019);
         }
      }
   }

   private void testTokenizeBlocks(char[] text, LanguageBlockContainer blocks) {
      Iterator<LanguageBlock> it = blocks.iterator();
      LanguageBlock block;
      while (it.hasNext()) {
         block = it.next();
         paragraphFullContext.addToken(block.getBlockLenth(), block.getLanguageType());
      }
   }

   /**
    * Dispatches by block type to the lexer for PalioDefault, PalioParameterDefault,
    * HtmlTagDefault, JavaDefault, JavaScriptDefault or NestedJavaScriptDefault, and
    * SuperPalioDefault. Every other block, such as HtmlDefault text or a retyped comment, becomes
    * one token spanning the whole block.
    */
   private void tokenizeBlocks(char[] text, LanguageBlockContainer blocks) {
      Iterator<LanguageBlock> it = blocks.iterator();
      LanguageBlock block;
      while (it.hasNext()) {
         block = it.next();
         if (block.getLanguageType() == 6019) {
            tokenizePalioBlock(text, block);
         } else if (block.getLanguageType() == 24073) {
            tokenizePalioParameterBlock(text, block);
         } else if (block.getLanguageType() == 4013) {
            tokenizeHtmlTagBlock(text, block);
         } else if (block.getLanguageType() == 20061) {
            tokenizeJavaBlock(text, block);
         } else if (block.getLanguageType() == 28085 || block.getLanguageType() == 30091) {
            tokenizeJavaScriptBlock(text, block);
         } else if (block.getLanguageType() == 26079) {
            tokenizeSuperPalioBlock(text, block);
         } else {
            paragraphFullContext.addToken(block.getBlockLenth(), block.getLanguageType());
         }
      }
   }
   /**
    * Each lexer adapter is created once in the constructor and pointed at a block's text through
    * setCharStream before lexing.
    */
   private SuperPalioLexerAdapter superPalioLexer;

   private void tokenizeSuperPalioBlock(char[] text, LanguageBlock block) {
      Token t;
      // The substring is cut from a String of the whole text array, using the block's offset and
      // length within that array.
      superPalioLexer.setCharStream(new ANTLRStringStream(new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth())));
      while ((t = superPalioLexer.nextToken()) != Token.EOF_TOKEN) {
         // Token length is the lexer's character index after the token minus the token's start
         // column, which equals the token's length while the block text holds no line break.
         // Tokens go straight into the set, bypassing addToken's length check.
         paragraphFullContext.addToken(superPalioLexer.getCharIndex() - t.getCharPositionInLine(), t.getType());
      }
   }
   private JavaScriptLexerAdapter javaScriptLexer;

   private void tokenizeJavaScriptBlock(char[] text, LanguageBlock block) {
      Token t;
      javaScriptLexer.setCharStream(new ANTLRStringStream(new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth())));
      while ((t = javaScriptLexer.nextToken()) != Token.EOF_TOKEN) {
         paragraphFullContext.addToken(javaScriptLexer.getCharIndex() - t.getCharPositionInLine(), t.getType());
      }
   }
   private JavaLexerAdapter javaLexer;

   private void tokenizeJavaBlock(char[] text, LanguageBlock block) {
      Token t;
      javaLexer.setCharStream(new ANTLRStringStream(new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth())));
      while ((t = javaLexer.nextToken()) != Token.EOF_TOKEN) {
         paragraphFullContext.addToken(javaLexer.getCharIndex() - t.getCharPositionInLine(), t.getType());
      }
   }
   private HtmlLexerAdapter htmlLexer;

   private void tokenizeHtmlTagBlock(char[] text, LanguageBlock block) {
      Token t;
      htmlLexer.setCharStream(new ANTLRStringStream(new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth())));
      while ((t = htmlLexer.nextToken()) != Token.EOF_TOKEN) {
         paragraphFullContext.addToken(htmlLexer.getCharIndex() - t.getCharPositionInLine(), t.getType());
      }
   }
   private PalioParameterLexerAdapter palioParameterLexer;

   private void tokenizePalioParameterBlock(char[] text, LanguageBlock block) {
      Token t;
      palioParameterLexer.setCharStream(new ANTLRStringStream(new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth())));
      // stops at the first empty token
      while ((t = palioParameterLexer.nextToken()) != Token.EOF_TOKEN && palioParameterLexer.getCharIndex() - t.getCharPositionInLine() > 0) {
         paragraphFullContext.addToken(palioParameterLexer.getCharIndex() - t.getCharPositionInLine(), t.getType());
      }
   }
   private PalioLexerAdapter palioLexer;

   private void tokenizePalioBlock(char[] text, LanguageBlock block) {
      Token t;
      palioLexer.setCharStream(new ANTLRStringStream(new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth())));
      while ((t = palioLexer.nextToken()) != Token.EOF_TOKEN) {
         paragraphFullContext.addToken(palioLexer.getCharIndex() - t.getCharPositionInLine(), t.getType());
      }
   }

   /**
    * Retypes comment blocks to their language's comment style. 8025, 10031, 46139 and 48145 become
    * PalioComment (6028), 32097 and 34103 become JavaComment (20070), and 36109 and 38115 become
    * JavaScriptComment (28095). None of these result types has a lexer in tokenizeBlocks, so each
    * comment stays one token.
    */
   private void changeCommentBlocksIntoCommentTokens(ArrayList<LanguageBlock> blocks) {
      int i = 0, j = blocks.size();
      for (i = 0; i < j; i++) {
         if (blocks.get(i).getLanguageType() == 8025) {
            blocks.get(i).setLanguageType(6028);
         } else if (blocks.get(i).getLanguageType() == 10031) {
            blocks.get(i).setLanguageType(6028);
         } else if (blocks.get(i).getLanguageType() == 46139) {
            blocks.get(i).setLanguageType(6028);
         } else if (blocks.get(i).getLanguageType() == 48145) {
            blocks.get(i).setLanguageType(6028);
         } else if (blocks.get(i).getLanguageType() == 32097) {
            blocks.get(i).setLanguageType(20070);
         } else if (blocks.get(i).getLanguageType() == 34103) {
            blocks.get(i).setLanguageType(20070);
         } else if (blocks.get(i).getLanguageType() == 36109) {
            blocks.get(i).setLanguageType(28095);
         } else if (blocks.get(i).getLanguageType() == 38115) {
            blocks.get(i).setLanguageType(28095);
         }
      }
   }

   public String getStyleName(int tokenType) throws IndexOutOfBoundsException {
      // Types outside 0..62187 are rejected with IllegalArgumentException.
      if (tokenType >= 0 && tokenType < tokenTypeCount) {
         String styleName = styleNames.get(tokenType);
         // Explicit styleNames entries win; an unmapped type takes its language's default through
         // open ranges. For example, 6050 lies between 6024 and 8024 and gives PalioDefault, while
         // 24078 sits on an excluded bound and gives Default.
         if (styleName == null) {
            if (tokenType < 8024 && tokenType > 6024) {
               styleName = "PalioDefault";
            } else if (tokenType < 26078 && tokenType > 24078) {
               styleName = "PalioParameterDefault";
            } else if (tokenType < 4012 && tokenType > 2012) {
               styleName = "HtmlDefault";
            } else if (tokenType < 22066 && tokenType > 20066) {
               styleName = "JavaDefault";
            } else if (tokenType < 30090 && tokenType > 28090) {
               styleName = "JavaScriptDefault";
            } else if (tokenType < 32096 && tokenType > 30096) {
               styleName = "JavaScriptDefault";
            } else if (tokenType < 28084 && tokenType > 26084) {
               styleName = "SuperPalioDefault";
            } else {
               styleName = "Default";
            }
         }
         return styleName;
      } else {
         throw new IllegalArgumentException("Bad token type");
      }
   }

   /**
    * Returns the value of the highest token type that this tokenizer can
    * produce.
    */
   public final int getMaxTokenType() {
      // With tokenTypeCount 62188 this is 62187.
      return tokenTypeCount - 1;
   }
   /**
    * Style name constants: the constructor uses some of them as styleNames values, and writes
    * others, such as StringDefault, RegexDefault and corrector, as plain literals.
    */
   public static final String NoLanguageDefault = "NoLanguageDefault";
   public static final String PalioDefault = "PalioDefault";
   public static final String HtmlDefault = "HtmlDefault";
   public static final String HtmlTagDefault = "HtmlTagDefault";
   public static final String JavaDefault = "JavaDefault";
   public static final String SuperPalioDefault = "SuperPalioDefault";
   public static final String JavaScriptDefault = "JavaScriptDefault";
   public static final String NestedJavaScriptDefault = "NestedJavaScriptDefault";
   public static final String PalioParameterDefault = "PalioParameterDefault";
   public static final String JavaKeyword = "JavaKeyword";
   public static final String JavaComment = "JavaComment";
   public static final String JavaScriptKeyword = "JavaScriptKeyword";
   public static final String JavaScriptMethod = "JavaScriptMethod";
   public static final String JavaScriptComment = "JavaScriptComment";
   public static final String TagMarker = "TagMarker";
   public static final String HtmlTag = "HtmlTag";
   public static final String HtmlAttribute = "HtmlAttribute";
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

   public PalioTwoLevelLexicalTokenizer() {
      // Every token type the lexers or the semantic passes produce must stay below this count, or
      // getStyleName throws.
      tokenTypeCount = 62188;
      styleNames = new HashMap<Integer, String>(80);
      styleNames.put(1, "NoLanguageDefault");
      styleNames.put(2007, "HtmlDefault");
      styleNames.put(4013, "HtmlTagDefault");
      styleNames.put(20061, "JavaDefault");
      styleNames.put(6019, "PalioDefault");
      styleNames.put(24073, "PalioParameterDefault");
      styleNames.put(26079, "SuperPalioDefault");
      styleNames.put(12037, "StringDefault");
      styleNames.put(14043, "StringDefault");
      styleNames.put(18055, "StringDefault");
      styleNames.put(60181, "RegexDefault");
      styleNames.put(28085, "JavaScriptDefault");
      styleNames.put(30091, "NestedJavaScriptDefault");
      styleNames.put(50151, "corrector");
      // JAVA
      styleNames.put(20070, JavaComment);
      styleNames.put(20124, JavaKeyword);
      // for HTML
      styleNames.put(2242, TagMarker);
      styleNames.put(2243, TagMarker);
      styleNames.put(2244, TagMarker);
      styleNames.put(2138, HtmlTag);
      styleNames.put(2231, HtmlAttribute);
      // extended PALIO
      styleNames.put(26088, PalioComment);
      styleNames.put(26154, PalioOperator);
      styleNames.put(26102, PalioTypes);
      styleNames.put(26094, PalioObjectReference);
      styleNames.put(26095, PalioObjectCode);
      styleNames.put(26119, PalioMethod);
      styleNames.put(26120, PalioMethod);
      styleNames.put(26123, PalioGlobalVariable);
      styleNames.put(26122, PalioLocalVariable);
      // PALIO
      styleNames.put(6028, PalioComment);
      styleNames.put(6065, PalioOperator);
      styleNames.put(6082, PalioTypes);
      styleNames.put(6034, PalioObjectReference);
      styleNames.put(6035, PalioObjectCode);
      styleNames.put(6039, PalioMethod);
      styleNames.put(6040, PalioMethod);
      styleNames.put(6043, PalioGlobalVariable);
      styleNames.put(6042, PalioLocalVariable);
      // PALIO PARAMETERS
      styleNames.put(24098, PalioTypes);
      styleNames.put(24102, PalioParameterDate);
      styleNames.put(24105, PalioParameterKeyword);
      styleNames.put(24104, PalioParameterNumber);
      // JAVASCRIPT
      styleNames.put(28094, HtmlTag);
      styleNames.put(28152, JavaScriptKeyword);
      styleNames.put(28095, JavaScriptComment);
      styleNames.put(28161, PalioParameterNumber);

      palioLexer = new PalioLexerAdapter();
      palioParameterLexer = new PalioParameterLexerAdapter();
      htmlLexer = new HtmlLexerAdapter();
      javaLexer = new JavaLexerAdapter();
      javaScriptLexer = new JavaScriptLexerAdapter();
      superPalioLexer = new SuperPalioLexerAdapter();
   }

   /**
    * Used for the trailing pad in tokenizeLine: zero or negative lengths add nothing, so a line
    * already fully covered by tokens gets no extra token.
    */
   protected void addToken(int length, int tokenType) {
      if (length > 0) {
         paragraphFullContext.addToken(length, tokenType);
      }
   }

   @Override
   public String toString() {
      return "PalioTwoLevelLexicalTokenizer[]";
   }
}
