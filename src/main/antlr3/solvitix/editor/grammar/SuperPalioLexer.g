// Lexes a ${ ... } SuperPalio block, possibly cut at a line end.
lexer grammar SuperPalioLexer;
options { tokenVocab = SuperPalioLexer; }
@header { package solvitix.editor.grammar; }
@members { static boolean start(int c) { return c == '_' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z'; } }
COMMENT : '/*' { while (input.LA(1) != EOF && !(input.LA(1) == '*' && input.LA(2) == '/')) input.consume(); input.consume(); input.consume(); } ;
OBJECT_REFERENCE : '$' ;
// Right after $ a dotted name is OBJECT_CODE; elsewhere ident. is MODULE, a whole type name TYPE, the rest METHOD.
METHOD @init { boolean code = input.LA(-1) == '$'; }
  : ID { if (code) { $type = OBJECT_CODE; while (input.LA(1) == '.' && start(input.LA(2))) { input.consume(); mID(); } }
         else if (input.LA(1) == '.') { input.consume(); $type = MODULE; }
         else if (" Long Integer String Boolean Date BigDecimal Object ".contains(" " + getText() + " ")) $type = TYPE; } ;
LOCAL_VARIABLE : '@' ID ;
GLOBAL_VARIABLE : '#' ID ;
OPERATOR : ('=' | '+' | '-' | '*' | '/' | '!' | '<' | '>' | '&' | '|' | '%' | '?' | ':') { while ("=+-*/!<>&|\%?:".indexOf(input.LA(1)) >= 0 && !(input.LA(1) == '/' && input.LA(2) == '*')) input.consume(); } ;
STRING : ('"' | '\'') { int q = input.LA(-1); while (input.LA(1) != EOF && input.LA(1) != q) { if (input.LA(1) == '\\') input.consume(); input.consume(); } input.consume(); } ;
WS : (' ' | '\t')+ ;
OTHER : . ;
fragment ID : ('a'..'z' | 'A'..'Z' | '_') ('a'..'z' | 'A'..'Z' | '_' | '0'..'9')* ;
