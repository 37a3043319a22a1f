// Lexes CSS text into default tokens only: blanks, words and single other characters.
lexer grammar CssLexer;
options { tokenVocab = CssLexer; }
@header { package solvitix.editor.grammar; }
WS : (' ' | '\t')+ ;
WORD : ('a'..'z' | 'A'..'Z' | '0'..'9' | '-' | '_')+ ;
OTHER : . ;
