/*
 * Adds a neighbour-based pass over the Palio lexical tokenizer's result for one line. It calls the
 * parent's tokenizeLine, then rewrites token types in place from left to right. Each decision
 * reads the next token and sometimes the previous one, whose type may already have been rewritten
 * earlier in the same pass.
 */
package solvitix.editor;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;

public class PalioTwoLevelSemanticTokenizer extends PalioTwoLevelLexicalTokenizer {
   public PalioTwoLevelSemanticTokenizer() {
   }

   @Override
   public TokenSet<ParagraphContext> tokenizeLine(ParagraphContext lineContext, char[] text, int offset, int length) {
      DefaultTokenSet<ParagraphContext> paragraphFullContext = (DefaultTokenSet<ParagraphContext>) super.tokenizeLine(lineContext, text, offset, length);
      int tokenCount = paragraphFullContext.getTokenCount();
      int tokenType;
      int nextTokenType;
      int prevTokenType;
      // The last token of a line is never the current token, so it keeps its type.
      for (int i = 0; i < tokenCount - 1; i++) {
         tokenType = paragraphFullContext.getTokenType(i);
         nextTokenType = paragraphFullContext.getTokenType(i + 1);
         // A JavaKeyword (20124) token takes 20126 when the next token is 20126. Otherwise it
         // takes 20066 after a 20066, which getStyleName resolves to Default because the Java
         // range excludes its bound. So keywords that follow a 20066 keep being rewritten until
         // one is followed by 20126.
         if (tokenType == 20124) {
            if (nextTokenType == 20126) {
               paragraphFullContext.setTokenType(i, 20126);
            } else if (i != 0) {
               prevTokenType = paragraphFullContext.getTokenType(i - 1);
               if (prevTokenType == 20066) {
                  paragraphFullContext.setTokenType(i, 20066);
               }
            }
         } else if (tokenType == 28152 || tokenType == 28161) {
            if (nextTokenType == 28163 || nextTokenType == 28161 || nextTokenType == 28152 || nextTokenType == 28205) {
               paragraphFullContext.setTokenType(i, 28163);
            }
            if (i != 0) {
               prevTokenType = paragraphFullContext.getTokenType(i - 1);
               if (prevTokenType == 28163 || prevTokenType == 28205) {
                  paragraphFullContext.setTokenType(i, 28163);
               }
            }
         } else if (tokenType == 2138) {
            // An HtmlTag (2138) token is restyled as HtmlAttribute (2231) unless the next token is
            // 2237 or the TagMarker type 2244.
            if (nextTokenType != 2237 && nextTokenType != 2244) {
               paragraphFullContext.setTokenType(i, 2231);
            }
         } else if (tokenType == 24104 || tokenType == 24102 || tokenType == 24105) {
            // 24107 also counts as a following parameter token here, but a 24107 token itself is
            // never rewritten.
            if (nextTokenType == 24104 || nextTokenType == 24102 || nextTokenType == 24107 || nextTokenType == 24105) {
               paragraphFullContext.setTokenType(i, 24078);
            }
            if (i != 0) {
               prevTokenType = paragraphFullContext.getTokenType(i - 1);
               if (prevTokenType == 24078) {
                  paragraphFullContext.setTokenType(i, 24078);
               }
            }
         }
      }
      return paragraphFullContext;
   }

   @Override
   public final String toString() {
      return "PalioTwoLevelSemanticTokenizer[]";
   }
}
