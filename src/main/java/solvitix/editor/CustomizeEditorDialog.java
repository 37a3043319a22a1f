/*
 * Opens a non-modal dialog that edits the preferences under the "/gui/editor" node in tabs. A
 * factory picks the page editor for each child node by comparing that node's metadata object with
 * the metadata of five fixed paths. Actions fired by the tab editor close the dialog. Escape first
 * cancels pending changes and closes the dialog only when nothing is modified.
 */
package solvitix.editor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import solvitix.customize.EditorBehaviorPreferencesEditor;
import solvitix.customize.FeaturesPreferencesEditor;
import solvitix.customize.MiscPreferencesEditor;
import solvitix.customize.SearchPreferencesEditor;
import solvitix.customize.TextPreferencesEditor;
import solvitix.util.Language;

import palio.application.session.CommonsSession;

import torn.gui.GUIUtils;
import torn.prefs.NodeDescription;
import torn.prefs.Preferences;
import torn.prefs.gui.PreferencesNodeEditor;
import torn.prefs.gui.PreferencesNodeEditorFactory;
import torn.prefs.gui.TabBasedPreferencesEditor;
import torn.util.GenericActionListener;

public class CustomizeEditorDialog extends JDialog
  {
  public CustomizeEditorDialog( ObjectContentEditor parent, CommonsSession context)
    {
    // The owner is the window that holds the editor's pane; the final false makes the dialog
    // non-modal.
    super((Frame)SwingUtilities.windowForComponent( parent.getPane()), Language.getText( "editor.customize"), false);
    setupDialog();
    pack();
    // Centering comes after pack, so it uses the packed size.
    GUIUtils.centerOnScreen( this);
    }

  void setupDialog()
    {
    PreferencesNodeEditorFactory  nodeEditorFactory;
    final TabBasedPreferencesEditor   editor;

    nodeEditorFactory = new PreferencesNodeEditorFactory()
      {
      final Preferences root = Preferences.getGlobalInstance();

      public PreferencesNodeEditor createEditor( NodeDescription node)
        {
        // Metadata is compared by identity (==), so only the exact NodeDescription object of each
        // path matches.
        if( root.node( "/gui/editor/text-appeareance").getMetaData() == node)
          return new TextPreferencesEditor();
        else if( root.node( "/gui/editor/misc").getMetaData() == node)
          return new MiscPreferencesEditor();
        else if( root.node( "/gui/editor/features").getMetaData() == node)
          return new FeaturesPreferencesEditor();
        else if( root.node( "/gui/editor/search").getMetaData() == node)
          return new SearchPreferencesEditor();
        else if( root.node( "/gui/editor/behavior").getMetaData() == node)
          return new EditorBehaviorPreferencesEditor();

        // Nodes that match none of the five paths get no custom editor from this factory.
        return null;
        }
      };

    editor = new TabBasedPreferencesEditor( Preferences.getGlobalInstance().node( "/gui/editor"), nodeEditorFactory);
    // Action events from the editor are handed to this dialog's dispose method.
    editor.addActionListener( new GenericActionListener( this, "dispose"));

    {
    AbstractAction  cancel;
    KeyStroke       ESCAPE;

    cancel = new AbstractAction( "CANCEL")
      {
      public void actionPerformed( ActionEvent e)
        {
        // With modifications pending, Escape only cancels them and leaves the dialog open;
        // otherwise it closes the dialog.
        if( editor.getScratchpad().getModificationState())
          editor.cancel();
        else
          dispose();
        }
      };

    ESCAPE = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0);
    // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
    getRootPane().registerKeyboardAction( cancel, ESCAPE, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    JButton defaultButton = editor.getDefaultButton();
    // Only a non-null default button is installed, so Enter triggers it.
    if( defaultButton != null )
      getRootPane().setDefaultButton(defaultButton);
    setContentPane( editor);
    }
  }
