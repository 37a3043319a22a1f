// Lexes the text of a Palio parameter list: numbers, dates, keywords, type names, identifiers.
lexer grammar PalioParameterLexer;
options { tokenVocab = PalioParameterLexer; }
@header { package solvitix.editor.grammar; }
NUMBER : (D D D D '-' D D '-' D D)=> D D D D '-' D D '-' D D {$type = DATE;} | D+ (('.' D)=> '.' D+)? ;
IDENTIFIER : ('a'..'z' | 'A'..'Z')+ { String s = " " + getText() + " "; if (" null true false ".contains(s)) $type = KEYWORD; else if (" Long Integer String Boolean Date BigDecimal Object ".contains(s)) $type = TYPE; } ;
STRING : ('"' | '\'') { int q = input.LA(-1); while (input.LA(1) != EOF && input.LA(1) != q) { if (input.LA(1) == '\\') input.consume(); input.consume(); } input.consume(); } ;
WS : (' ' | '\t')+ ;
OTHER : . ;
fragment D : '0'..'9' ;
