// Lexes a Palio instruction block: $name, $@x, $#x, $$code, $ operator, or a lone bracket.
lexer grammar PalioLexer;
options { tokenVocab = PalioLexer; }
@header { package solvitix.editor.grammar; }
@members { static boolean start(int c) { return c == '_' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z'; } }
DOLLAR : '$' { if (input.LA(-2) == '$') $type = OBJECT_REFERENCE; } ;
// Right after $$ a dotted name is OBJECT_CODE; elsewhere ident. is MODULE, a whole type name TYPE, the rest METHOD.
METHOD @init { boolean code = input.LA(-1) == '$' && input.LA(-2) == '$'; }
  : ID { if (code) { $type = OBJECT_CODE; while (input.LA(1) == '.' && start(input.LA(2))) { input.consume(); mID(); } }
         else if (input.LA(1) == '.') { input.consume(); $type = MODULE; }
         else if (" Long Integer String Boolean Date BigDecimal Object ".contains(" " + getText() + " ")) $type = TYPE; } ;
LOCAL_VARIABLE : '@' ID ;
GLOBAL_VARIABLE : '#' ID ;
OPERATOR : ('=' | '+' | '-' | '!' | '<' | '>' | '&' | '|' | '%')+ ;
OTHER : . ;
fragment ID : ('a'..'z' | 'A'..'Z' | '_') ('a'..'z' | 'A'..'Z' | '_' | '0'..'9')* ;
