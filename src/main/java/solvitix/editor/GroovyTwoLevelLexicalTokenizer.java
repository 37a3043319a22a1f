/*
 * Splits one editor line of Groovy text, which may hold embedded Palio, Palio parameter and
 * SuperPalio code, into typed tokens for syntax colouring. tokenizeLine has
 * GroovyLanguageBlockFinder cut the line into typed blocks and rewrites comment block types to
 * comment token types. TokenizeBlocks then runs the matching ANTLR lexer adapter over each block,
 * or emits the block whole, appending everything to the shared paragraphFullContext set. Any
 * uncovered tail becomes a type-0 token, and the finder's context values are copied into the
 * result's state. getStyleName later turns each token type into a style name through an explicit
 * map with numeric range fallbacks.
 */
package solvitix.editor;

import java.util.HashMap;
import java.util.Iterator;

import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.LanguageBlockContainer;
import solvitix.editor.block.groovy.GroovyLanguageBlockFinder;
import solvitix.editor.grammar.JavaLexerAdapter;
import solvitix.editor.grammar.PalioLexerAdapter;
import solvitix.editor.grammar.PalioParameterLexerAdapter;
import solvitix.editor.grammar.SuperPalioLexerAdapter;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.Token;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.Tokenizer;

/**
* Tokenizačný autómat pre jazyk Groovy, ktorý zisťuje základne syntaktické bloky daného jayzka,
* napr Stringy, Regexy, komentáre a voA. A potom tieto bloky tokenizuje podľa daného jazyka.
*/
public class GroovyTwoLevelLexicalTokenizer implements Tokenizer<ParagraphContext> {

    /**
     * Exclusive upper bound on token types: getStyleName rejects values at or above it, and
     * getMaxTokenType returns it minus one.
     */
    protected final int tokenTypeCount;
    /**
     * Explicit token-type-to-style-name entries filled in the constructor; types not found here
     * fall back to the numeric ranges in getStyleName.
     */
    protected final HashMap<Integer, String> styleNames;
    /**
     * Token set for the line being tokenized; tokenizeLine replaces it on each call and every
     * Tokenize method appends to it, so calls on one instance must not overlap.
     */
    protected DefaultTokenSet<ParagraphContext> paragraphFullContext;
    /**
     * Context handed to the block finder; its values after the finder has run are copied into the
     * returned set's state.
     */
    protected ParagraphContext lineParagraphContext;

    /**
     * Each lexer is created once in the constructor and pointed at each new block's text through
     * setCharStream.
     */
    private PalioLexerAdapter palioLexer;
    private PalioParameterLexerAdapter palioParameterLexer;
    private JavaLexerAdapter javaLexer;
    private SuperPalioLexerAdapter superPalioLexer;
    
    public static final String NoLanguageDefault = "NoLanguageDefault";
    public static final String PalioDefault = "PalioDefault";
    public static final String JavaDefault = "JavaDefault";
    public static final String SuperPalioDefault = "SuperPalioDefault";
    public static final String PalioParameterDefault = "PalioParameterDefault";
    public static final String JavaKeyword = "JavaKeyword";
    public static final String JavaComment = "JavaComment";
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
     * Funkcia vráti aktuálnu čast kontextu po jeho tokenizácii, zároveň samotnú Full kontext vynuluje.
     * @return vráti TokenSet celého riadku s tokenmi, a vybratým handlerom a jeho kontextom.
     */
    protected final DefaultTokenSet getParagraphFullContext() {
        // Copying before clearing is what keeps the returned tokens intact; returning the field
        // itself would hand back a set that is emptied on the next line.
        DefaultTokenSet _paragraphFullContext = paragraphFullContext.copy();
        paragraphFullContext.clear();
        return _paragraphFullContext;
    }
    
    /**
     * Zostavy Řadky kódu do samostných blokov.
     *
     * @param lineContext  kontext v ktorom sa nachádza
     * @param text text zadávaný do editora
     * @param offset start offset
     * @param length velkost celého buffera
     * @return vráti TokenSet celého riadku s tokenmi, a vybratým handlerom a jeho kontextom.
     */
    public DefaultTokenSet<ParagraphContext> tokenizeLine(ParagraphContext lineContext, char[] text,
                                                               int offset, int length) {

        ParagraphContext paragraphContext;

        // A null context means there is no preceding state, so a fresh default context is used.
        if (lineContext == null) {
            paragraphContext = new ParagraphContext();
        } else {
            paragraphContext = lineContext;
        }
        
        // A new empty set keeps tokens of the previous line out of this one.
        paragraphFullContext = new DefaultTokenSet<ParagraphContext>();
        // The finder works on this new object rather than on the caller's lineContext.
        lineParagraphContext = new ParagraphContext(paragraphContext);

        // Block offsets from the finder index into the whole text array, which is why each
        // Tokenize method takes a substring of it; 20061 is the Java block type named in
        // TokenizeBlocks.
        LanguageBlockContainer blocks = (LanguageBlockContainer) new GroovyLanguageBlockFinder().findBlocks(lineParagraphContext, text, offset, length, 20061);
        // Must run before TokenizeBlocks: the remapped comment types match no lexer branch there,
        // so comment blocks are emitted whole with a comment style instead of being lexed.
        ChangeCommentBlocksIntoCommentTokens(blocks);
        TokenizeBlocks(text, blocks);

        // Trailing gap example: length 40 with the last token ending at 32 leaves 8 characters,
        // added below as one type-0 token; with no tokens at all, the whole length becomes that
        // token.
        int addDefaultTokenLength = length;

        if((paragraphFullContext.getTokenCount() - 1) >= 0) {
            addDefaultTokenLength -= paragraphFullContext.getTokenEndOffset(paragraphFullContext.getTokenCount() - 1);
        }

        // Nothing is added when the tokens already reach or pass the end of the line.
        if(addDefaultTokenLength > 0) {
            paragraphFullContext.addToken(addDefaultTokenLength, 0);
        }

        // A new DefaultTokenSet may carry no state yet, so one is created before the setters
        // below.
        if(paragraphFullContext.getState() == null) {
            paragraphFullContext.setState(new ParagraphContext());
        }
        // These values are read after the finder ran, so the returned state shows where this line
        // ended.
        paragraphFullContext.getState().setLastContextType(lineParagraphContext.getLastContextType());
        paragraphFullContext.getState().setServerLexerContext(lineParagraphContext.getServerLexerContext());
        paragraphFullContext.getState().setBrowserLexerContext(lineParagraphContext.getBrowserLexerContext());
        paragraphFullContext.getState().setEscapeChar(lineParagraphContext.getEscapeChar());
        
        return paragraphFullContext;
    }

    /**
     * Emits each block as a single token of its block type and length, in container order, without
     * running any lexer.
     */
    private void TestTokenizeBlocks(char[] text, LanguageBlockContainer blocks) {
        Iterator<LanguageBlock> it = blocks.iterator();
        while(it.hasNext()) {
            LanguageBlock block = it.next();
            paragraphFullContext.addToken(block.getBlockLenth(), block.getLanguageType());
        }
    }

    private void TokenizeBlocks(char[] text, LanguageBlockContainer blocks) {
        Iterator<LanguageBlock> it = blocks.iterator();
       
        while(it.hasNext()) {
            // Blocks are dispatched by type in container order; any type without a lexer, such as
            // the remapped comment types, becomes one token covering the whole block.
            LanguageBlock block = it.next();

            // 6019 Palio, 24073 Palio parameter, 20061 Java, 26079 SuperPalio
            if(block.getLanguageType() == 6019)
                TokenizePalioBlock(text, block);
            else if (block.getLanguageType() == 24073)
                TokenizePalioParameterBlock(text, block);
            else if (block.getLanguageType() == 20061)
                TokenizeJavaBlock(text, block);
            else if (block.getLanguageType() == 26079) {
                TokenizeSuperPalioBlock(text, block);
            } else
                paragraphFullContext.addToken(block.getBlockLenth(), block.getLanguageType());
        }
    }

    /**
     * A token's length is the lexer's index after the token minus its start column: a token
     * starting at column 4 with the index at 7 gives 3. This holds while the block contains no
     * line break.
     */
    private void TokenizeSuperPalioBlock(char[] text, LanguageBlock block) {
        superPalioLexer.setCharStream(new ANTLRStringStream(new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth())));
        Token t;
        // The loop runs until nextToken returns the EOF token, so the whole substring is consumed
        // and each token keeps the lexer's own type number.
        while ((t = superPalioLexer.nextToken()) != Token.EOF_TOKEN) {
            paragraphFullContext.addToken(superPalioLexer.getCharIndex() - t.getCharPositionInLine(), t.getType());
        }
    }

    /**
     * Same scheme as the SuperPalio block, with the Java lexer over this block's substring.
     */
    private void TokenizeJavaBlock(char[] text, LanguageBlock block) {
        javaLexer.setCharStream(new ANTLRStringStream(new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth())));
        Token t;
        while ((t = javaLexer.nextToken()) != Token.EOF_TOKEN) {
            paragraphFullContext.addToken(javaLexer.getCharIndex() - t.getCharPositionInLine(), t.getType());
        }
    }

    private void TokenizePalioParameterBlock(char[] text, LanguageBlock block) {
        palioParameterLexer.setCharStream(new ANTLRStringStream(new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth())));
        Token t;
        // Unlike the other loops, this one also stops at the first token whose computed length is
        // zero or negative, so no empty token is added and the rest of the block yields no tokens
        // here.
        while (((t = palioParameterLexer.nextToken()) != Token.EOF_TOKEN) && ((palioParameterLexer.getCharIndex() - t.getCharPositionInLine()) > 0)) {
            paragraphFullContext.addToken(palioParameterLexer.getCharIndex() - t.getCharPositionInLine(), t.getType());
        }
    }

    /**
     * Same scheme as the SuperPalio block, with the Palio lexer over this block's substring.
     */
    private void TokenizePalioBlock(char[] text, LanguageBlock block) {
        palioLexer.setCharStream(new ANTLRStringStream(new String(text).substring(block.getBlockOffset(), block.getBlockOffset() + block.getBlockLenth())));
        Token t;
        while ((t = palioLexer.nextToken()) != Token.EOF_TOKEN) {
            paragraphFullContext.addToken(palioLexer.getCharIndex() - t.getCharPositionInLine(), t.getType());
        }
    }

    /**
     * Prestaví typ komentárových blokov na typ komentárových tokenov (Palio 6028, Java 20070).
     *
     * @param blocks LanguageBlockContainer
     */
    private void ChangeCommentBlocksIntoCommentTokens(LanguageBlockContainer blocks) {

        // The loop changes types in place and never adds or removes blocks. The first four source
        // types become 6028, styled PalioComment, and the last two become 20070, styled
        // JavaComment; every other type is left as it is.
        for(int i = 0, j = blocks.size(); i < j; i++) {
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
            }
        }
    }

    /**
     * Vrati nazov štýlu podľa zadaneho ID štýlu.
     *
     * @param styleConstant ID štýlu
     * @return stringovy nazov
     */
    @Override
    public String getStyleName(int styleConstant) throws IndexOutOfBoundsException {
        // With 62188 types, only 0 through 62187 are accepted.
        if ((styleConstant < 0) || (styleConstant >= tokenTypeCount))
            throw new IllegalArgumentException("Bad token type");
        // Explicit entries win over the ranges: 6028 lies inside the Palio range but resolves to
        // PalioComment.
        String name = styleNames.get(styleConstant);
        
        if(name == null) {
            // Both ends of each range are exclusive: 7000 gives PalioDefault, while 6024 and 8024
            // fall through to "Default", as does 0, the type of the trailing gap token.
            if((styleConstant < 8024) && (styleConstant > 6024)) {
                name = PalioDefault;
            } else if((styleConstant < 26078) && (styleConstant > 24078)) {
                name = PalioParameterDefault;
            } else if((styleConstant < 22066) && (styleConstant > 20066)) {
                name = JavaDefault;
            } else if((styleConstant < 28084) && (styleConstant > 26084)) {
                name = SuperPalioDefault;
            } else
                name = "Default";
        }
       
        return name;
    }

    /**
     * Vrati maximalny možný token type.
     */
    @Override
    public final int getMaxTokenType() {
        return tokenTypeCount - 1;
    }

    /**
     * Konštruktor tokenizéra.
     */
    public GroovyTwoLevelLexicalTokenizer() {
        // Sets the bound shared by getStyleName and getMaxTokenType.
        tokenTypeCount = 62188;
        styleNames = new HashMap<Integer, String>(80);

        // Type 1 and the four language block types from TokenizeBlocks map to their language
        // default names.
        styleNames.put(1, NoLanguageDefault);
        styleNames.put(20061, JavaDefault);
        styleNames.put(6019, PalioDefault);
        styleNames.put(24073, PalioParameterDefault);
        styleNames.put(26079, SuperPalioDefault);

        // Several types share one name, so a style name does not identify a single type.
        styleNames.put(12037, "StringDefault");
        styleNames.put(14043, "StringDefault");
        styleNames.put(18055, "StringDefault");
        styleNames.put(60181, "RegexDefault");

        styleNames.put(50151, "corrector");

        // 20070 is the type ChangeCommentBlocksIntoCommentTokens gives Java comment blocks.
        styleNames.put(20070, JavaComment);
        styleNames.put(20124, JavaKeyword);

        // These types lie inside the 26084–28084 range, so they override its SuperPalioDefault
        // fallback.
        styleNames.put(26088, PalioComment);
        styleNames.put(26154, PalioOperator);
        styleNames.put(26102, PalioTypes);
        styleNames.put(26094, PalioObjectReference);
        styleNames.put(26095, PalioObjectCode);
        styleNames.put(26119, PalioMethod);
        styleNames.put(26120, PalioMethod);
        styleNames.put(26123, PalioGlobalVariable);
        styleNames.put(26122, PalioLocalVariable);

        // 6028 receives the remapped Palio comment blocks; the other entries refine the 6024–8024
        // Palio range.
        styleNames.put(6028, PalioComment);
        styleNames.put(6065, PalioOperator);
        styleNames.put(6082, PalioTypes);
        styleNames.put(6034, PalioObjectReference);
        styleNames.put(6035, PalioObjectCode);
        styleNames.put(6039, PalioMethod);
        styleNames.put(6040, PalioMethod);
        styleNames.put(6043, PalioGlobalVariable);
        styleNames.put(6042, PalioLocalVariable);

        // These override the PalioParameterDefault fallback of the 24078–26078 range.
        styleNames.put(24098, PalioTypes);
        styleNames.put(24102, PalioParameterDate);
        styleNames.put(24105, PalioParameterKeyword);
        styleNames.put(24104, PalioParameterNumber);

        // One adapter per embedded language, reused for every block of that language.
        palioLexer = new PalioLexerAdapter();
        palioParameterLexer = new PalioParameterLexerAdapter();
        javaLexer = new JavaLexerAdapter();
        superPalioLexer = new SuperPalioLexerAdapter();
    }

    /**
     * Metoda pridani tokenov.
     *
     * @param length velkost
     * @param type typ tokenu
     */
    protected void addToken(int length, int type) {
        // Lengths of zero or less are dropped rather than added to the set.
        if (length > 0) {
            paragraphFullContext.addToken(length, type);
        }
    }

    /**
     * Vyprintujem trieľdu.
     *
     * @return String nazov
     */
    @Override
    public String toString() {
        return "GroovyTwoLevelLexicalTokenizer[]";
    }
}
