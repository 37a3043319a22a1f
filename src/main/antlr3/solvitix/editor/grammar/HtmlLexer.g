// Lexes the text of an HTML tag such as <div class="a">, possibly cut at a line end.
lexer grammar HtmlLexer;
options { tokenVocab = HtmlLexer; }
@header { package solvitix.editor.grammar; }
END_TAG_OPEN : '</' ;
TAG_OPEN : '<' '!'? ;
TAG_CLOSE : '>' | '/>' ;
NAME : ('a'..'z' | 'A'..'Z' | '0'..'9' | '-' | '_' | ':')+ ;
EQUALS : '=' ;
WS : (' ' | '\t')+ ;
STRING : ('"' | '\'') { int q = input.LA(-1); while (input.LA(1) != EOF && input.LA(1) != q) input.consume(); input.consume(); } ;
OTHER : . ;
