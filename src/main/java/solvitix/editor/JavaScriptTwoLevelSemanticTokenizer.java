/*
 * Refines the token types that the parent JavaScript tokenizer produces for one line by looking at
 * each token's neighbours. It runs the parent's tokenizeLine, then walks the tokens from left to
 * right and rewrites types in place. Tokens of one group become 28163 when they sit next to each
 * other, tokens of another group become 24078 in the same way, and a 2138 token takes type 2231
 * when the next token is 2231.
 */
package solvitix.editor;

import torn.editor.syntax.DefaultTokenSet;

public class JavaScriptTwoLevelSemanticTokenizer extends JavaScriptTwoLevelLexicalTokenizer {
   @Override
   public DefaultTokenSet<ParagraphContext> tokenizeLine(ParagraphContext lineContext, char[] text, int offset, int length) {
      DefaultTokenSet<ParagraphContext> paragraphFullContext = (DefaultTokenSet<ParagraphContext>) super.tokenizeLine(lineContext, text, offset, length);
      int tokenCount = paragraphFullContext.getTokenCount();
      int tokenType;
      int nextTokenType;
      int prevTokenType;
      for (int i = 0; i < tokenCount - 1; i++) {
         tokenType = paragraphFullContext.getTokenType(i);
         nextTokenType = paragraphFullContext.getTokenType(i + 1);
         if (tokenType == 28152 || tokenType == 28161) {
            if (nextTokenType == 28163 || nextTokenType == 28161 || nextTokenType == 28152 || nextTokenType == 28205) {
               paragraphFullContext.setTokenType(i, 28163);
            }
            // The previous type is read after the earlier iteration may already have rewritten it,
            // so a whole run of group tokens is rewritten. For example, 28152, 28161, x becomes
            // 28163, 28163, x.
            if (i != 0) {
               prevTokenType = paragraphFullContext.getTokenType(i - 1);
               if (prevTokenType == 28163 || prevTokenType == 28205) {
                  paragraphFullContext.setTokenType(i, 28163);
               }
            }
         } else if (tokenType == 2138) {
            if (nextTokenType == 2231) {
               paragraphFullContext.setTokenType(i, 2231);
            }
         } else if (tokenType == 24104 || tokenType == 24102 || tokenType == 24105) {
            if (nextTokenType == 24104 || nextTokenType == 24102 || nextTokenType == 24105) {
               paragraphFullContext.setTokenType(i, 24078);
            }
            // The same carry-over applies here: once one parameter token turns into 24078, the
            // next one in the run follows it.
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
      return "JavaScriptTwoLevelSemanticTokenizer[]";
   }
}
