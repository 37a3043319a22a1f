package torn.editor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;
import torn.prefs.Preferences;

/**
 * Stand-in for the outside library's syntax-highlighting editor. After each change it tokenizes
 * every line, handing each line the state the previous one ended with, and colours the tokens by
 * their style names (none without a tokenizer). Its font follows /gui/editor/text-appeareance.
 */
public class SyntaxTextPane extends JTextPane
  {
  // Style name, colour, and "b" for bold. Other style names are shown plain.
  private static final String[] STYLES = {
    "PalioDefault 0000c0 b", "PalioComment 008000", "PalioOperator 800080 b", "PalioTypes 008080 b",
    "PalioObjectReference c00000 b", "PalioObjectCode c00000", "PalioMethod 0000c0",
    "PalioGlobalVariable a05000 b", "PalioLocalVariable a05000", "PalioParameterDefault 404040",
    "PalioParameterDate 008080", "PalioParameterNumber 008080", "PalioParameterKeyword 0000c0 b",
    "HtmlDefault 000000", "HtmlTagDefault 800000", "TagMarker 800000 b", "HtmlTag 800000 b",
    "HtmlAttribute a05000", "JavaDefault 000000", "JavaKeyword 000080 b", "JavaComment 008000",
    "JavaScriptDefault 400040", "NestedJavaScriptDefault 600060", "JavaScriptKeyword 000080 b",
    "JavaScriptComment 008000", "SuperPalioDefault 0060a0", "StringDefault a000a0",
    "CssDefault 004080", "CssComment 008000" };

  private final Tokenizer<Object> tokenizer;
  private final Preferences fontNode = Preferences.getGlobalInstance().node( "/gui/editor/text-appeareance");
  private final ChangeListener fontListener = e -> updateFont();
  private boolean highlightPending;

  @SuppressWarnings( "unchecked")
  public SyntaxTextPane( Tokenizer<?> tokenizer)
    {
    this.tokenizer = (Tokenizer<Object>)tokenizer;
    for( String entry : STYLES)
      {
      String[] parts = entry.split( " ");
      Style style = addStyle( parts[0], getStyle( StyleContext.DEFAULT_STYLE));
      StyleConstants.setForeground( style, new Color( Integer.parseInt( parts[1], 16)));
      StyleConstants.setBold( style, parts.length > 2);
      }
    getDocument().addDocumentListener( new DocumentListener()
      {
      public void insertUpdate( DocumentEvent e)
        {
        scheduleHighlight();
        }

      public void removeUpdate( DocumentEvent e)
        {
        scheduleHighlight();
        }

      public void changedUpdate( DocumentEvent e)
        {
        }
      });
    updateFont();
    }

  public void addNotify()
    {
    super.addNotify();
    fontNode.addChangeListener( fontListener);
    updateFont();
    }

  public void removeNotify()
    {
    fontNode.removeChangeListener( fontListener);
    super.removeNotify();
    }

  private void updateFont()
    {
    int size = 12;

    try
      {
      size = Integer.parseInt( fontNode.get( "font-size", "12").trim());
      }
    catch( NumberFormatException e)
      {
      }
    setFont( new Font( fontNode.get( "font-name", "Monospaced"), Font.PLAIN, size));
    }

  // A document listener may not change the document, so the colouring runs later, once for all
  // the changes made until then.
  private void scheduleHighlight()
    {
    if( !highlightPending && tokenizer != null)
      {
      highlightPending = true;
      SwingUtilities.invokeLater( () -> { highlightPending = false; highlight(); });
      }
    }

  private void highlight()
    {
    StyledDocument doc = getStyledDocument();
    Style plain = getStyle( StyleContext.DEFAULT_STYLE);
    char[] text;
    Object state = null;

    try
      {
      text = doc.getText( 0, doc.getLength()).toCharArray();
      }
    catch( BadLocationException e)
      {
      throw new IllegalStateException( e);
      }
    for( int offset = 0; offset <= text.length; )
      {
      int end = offset;
      while( end < text.length && text[end] != '\n')
        end++;

      TokenSet<Object> tokens = tokenizer.tokenizeLine( state, text, offset, end - offset);
      int start = 0;
      for( int i = 0; i < tokens.getTokenCount(); i++)
        {
        int tokenEnd = Math.min( tokens.getTokenEndOffset( i), end - offset);
        String name = tokenizer.getStyleName( tokens.getTokenType( i));
        Style style = name != null ? getStyle( name) : null;
        if( tokenEnd > start)
          doc.setCharacterAttributes( offset + start, tokenEnd - start, style != null ? style : plain, true);
        start = Math.max( start, tokenEnd);
        }
      state = tokens.getState();
      offset = end + 1;
      }
    }
  }
