// Lexes Java and Groovy code text: keywords, identifiers and dots.
lexer grammar JavaLexer;
options { tokenVocab = JavaLexer; }
@header { package solvitix.editor.grammar; }
@members { static final String KEYWORDS = " abstract assert boolean break byte case catch char class const continue default do double else enum extends final finally float for goto if implements import instanceof int interface long native new package private protected public return short static strictfp super switch synchronized this throw throws transient try void volatile while true false null def "; }
IDENTIFIER : ('a'..'z' | 'A'..'Z' | '_' | '$') ('a'..'z' | 'A'..'Z' | '_' | '$' | '0'..'9')* { if (KEYWORDS.contains(" " + getText() + " ")) $type = KEYWORD; } ;
DOT : '.' ;
NUMBER : '0'..'9' ('a'..'z' | 'A'..'Z' | '_' | '0'..'9')* ;
WS : (' ' | '\t')+ ;
OTHER : . ;
