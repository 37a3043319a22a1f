/*
 * Tests ObjectContentEditor and its customization dialog in a real Swing frame. Each test loads
 * the bundled preferences against a file in a fresh temporary folder, then builds an editor for a
 * page object on the event dispatch thread. The dialog tests edit the font-size field and then
 * press one of two keys. OK must change the pane's font and the saved file. Escape must put the
 * field back and leave no file.
 */
package solvitix.editor;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import solvitix.util.Language;

import torn.editor.SyntaxTextPane;
import torn.prefs.Preferences;

public class ObjectContentEditorTest
  {
  @Rule
  public TemporaryFolder home = new TemporaryFolder();
  private File file;
  private JFrame frame;
  private ObjectContentEditor editor;

  @Before
  public void setUp() throws Exception
    {
    // The folder is new for each test, so a test sees this file only if that same test saved.
    file = new File( home.getRoot(), "preferences.properties");
    load();
    SwingUtilities.invokeAndWait( () ->
      {
      frame = new JFrame();
      editor = new ObjectContentEditor( null, "main", "page", "<b>$write('x')</b>");
      frame.add( editor.getPane());
      frame.pack();
      });
    }

  @After
  public void tearDown() throws Exception
    {
    SwingUtilities.invokeAndWait( frame::dispose);
    }

  private void load() throws Exception
    {
    Preferences.load( getClass().getResourceAsStream( "/solvitix/preferences.properties"), file);
    }

  @Test
  public void tokenizerByType()
    {
    assertEquals( PalioTwoLevelSemanticTokenizer.class, ObjectContentEditor.createTokenizer( "page").getClass());
    assertEquals( JavaScriptTwoLevelSemanticTokenizer.class, ObjectContentEditor.createTokenizer( "javascript").getClass());
    assertEquals( GroovyTwoLevelLexicalTokenizer.class, ObjectContentEditor.createTokenizer( "groovy").getClass());
    assertEquals( CssTwoLevelLexicalTokenizer.class, ObjectContentEditor.createTokenizer( "css").getClass());
    }

  @Test
  public void okSavesAndTheFontFollows() throws Exception
    {
    SwingUtilities.invokeAndWait( () ->
      {
      CustomizeEditorDialog dialog = new CustomizeEditorDialog( editor, null);
      field( dialog, "editor.font-size").setText( "20");
      // Clicking the default button acts as OK. Once doClick returns, the dialog must be disposed
      // and the pane must already use size 20.
      dialog.getRootPane().getDefaultButton().doClick();
      assertFalse( dialog.isDisplayable());
      assertEquals( 20, find( editor.getPane(), SyntaxTextPane.class).getFont().getSize());
      });
    Properties saved = new Properties();
    try( FileInputStream in = new FileInputStream( file))
      {
      saved.load( in);
      }
    // The file keys each value by node path plus key. Reloading then checks that Preferences reads
    // the saved size back from it.
    assertEquals( "20", saved.getProperty( "/gui/editor/text-appeareance/font-size"));
    load();
    assertEquals( "20", Preferences.getGlobalInstance().node( "/gui/editor/text-appeareance").get( "font-size", null));
    }

  @Test
  public void escapeRevertsThenCloses() throws Exception
    {
    SwingUtilities.invokeAndWait( () ->
      {
      CustomizeEditorDialog dialog = new CustomizeEditorDialog( editor, null);
      JTextField size = field( dialog, "editor.font-size");
      size.setText( "30");
      escape( dialog);
      // The first Escape only puts back the size shown on opening, 12, and leaves the dialog open.
      // The second Escape closes it.
      assertEquals( "12", size.getText());
      assertTrue( dialog.isDisplayable());
      escape( dialog);
      assertFalse( dialog.isDisplayable());
      });
    assertFalse( file.exists());
    }

  private static void escape( CustomizeEditorDialog dialog)
    {
    // Runs the root pane's Escape action directly, so no key event or focus is needed.
    dialog.getRootPane().getActionForKeyStroke( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0)).actionPerformed( new ActionEvent( dialog, 0, null));
    }

  private static JTextField field( Container c, String label)
    {
    // The label shows Language's text for the key, and its labelFor is the field. If no such label
    // exists, find returns null and this line throws a NullPointerException.
    return (JTextField)find( c, JLabel.class, Language.getText( label)).getLabelFor();
    }

  private static <T> T find( Container c, Class<T> type)
    {
    return find( c, type, null);
    }

  @SuppressWarnings( "unchecked")
  private static <T> T find( Container c, Class<T> type, String text)
    {
    for( Component child : c.getComponents())
      {
      // Searches depth-first in component order, checking a child before its descendants, and the
      // first match wins. When a text is given the child is cast to JLabel, so a text suits only
      // label types.
      if( type.isInstance( child) && (text == null || text.equals( ((JLabel)child).getText())))
        return (T)child;
      T found = child instanceof Container ? find( (Container)child, type, text) : null;
      if( found != null)
        return found;
      }
    return null;
    }
  }
