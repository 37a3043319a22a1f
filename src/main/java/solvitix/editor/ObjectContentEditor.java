package solvitix.editor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import solvitix.util.Language;

import palio.application.session.CommonsSession;

import torn.editor.SyntaxTextPane;
import torn.editor.syntax.Tokenizer;

/**
 * An object's content in an editor highlighted by the tokenizer of the object's type, with a
 * "Customize editor" button. The pane must sit in a Frame.
 */
public class ObjectContentEditor
  {
  private final JPanel pane = new JPanel( new BorderLayout());

  public ObjectContentEditor( final CommonsSession session, String code, String type, String content)
    {
    SyntaxTextPane textPane = new SyntaxTextPane( createTokenizer( type));
    JToolBar toolBar = new JToolBar();

    textPane.setText( content);
    textPane.setCaretPosition( 0);
    toolBar.setFloatable( false);
    toolBar.add( new AbstractAction( Language.getText( "editor.customize"))
      {
      public void actionPerformed( ActionEvent e)
        {
        new CustomizeEditorDialog( ObjectContentEditor.this, session).setVisible( true);
        }
      });
    pane.add( toolBar, BorderLayout.NORTH);
    pane.add( new JScrollPane( textPane));
    }

  /**
   * The tokenizer of an object type, null (no highlighting) for other types.
   */
  static Tokenizer<?> createTokenizer( String type)
    {
    if( "page".equals( type))
      return new PalioTwoLevelSemanticTokenizer();
    else if( "javascript".equals( type))
      return new JavaScriptTwoLevelSemanticTokenizer();
    else if( "groovy".equals( type))
      return new GroovyTwoLevelLexicalTokenizer();
    else if( "css".equals( type))
      return new CssTwoLevelLexicalTokenizer();
    return null;
    }

  public JPanel getPane()
    {
    return pane;
    }
  }
