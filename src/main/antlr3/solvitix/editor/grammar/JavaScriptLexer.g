// Lexes JavaScript code text: keywords, letter-only identifiers, _ and $, numbers.
lexer grammar JavaScriptLexer;
options { tokenVocab = JavaScriptLexer; }
@header { package solvitix.editor.grammar; }
@members { static final String KEYWORDS = " var let const function return if else for while do switch case break continue new this typeof instanceof in of null true false undefined try catch finally throw delete void with default class extends super import export yield "; }
IDENTIFIER : ('a'..'z' | 'A'..'Z')+ { if (KEYWORDS.contains(" " + getText() + " ")) $type = KEYWORD; } ;
IDENTIFIER_PART : '_' | '$' ;
NUMBER : D+ (('.' D)=> '.' D+)? ;
WS : (' ' | '\t')+ ;
OTHER : . ;
fragment D : '0'..'9' ;
