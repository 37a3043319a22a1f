package torn.prefs.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import torn.prefs.Preferences;

/**
 * Stand-in for the outside preferences library's editor: a tab per child node the factory gives an
 * editor for, titled by the node's title, and OK, Cancel and Apply buttons. Edits wait in the
 * scratchpad; OK and Apply write them into the preferences and save them. Action listeners hear
 * OK and Cancel.
 */
public class TabBasedPreferencesEditor extends JPanel
  {
  /**
   * The edits not yet written into the preferences.
   */
  public static class Scratchpad
    {
    private final Map<Preferences, Map<String, String>> edits = new LinkedHashMap<Preferences, Map<String, String>>();

    public boolean getModificationState()
      {
      return !edits.isEmpty();
      }

    void set( Preferences node, String key, String value)
      {
      Map<String, String> nodeEdits = edits.computeIfAbsent( node, n -> new HashMap<String, String>());

      if( value.equals( node.get( key, "")))
        nodeEdits.remove( key);
      else
        nodeEdits.put( key, value);
      if( nodeEdits.isEmpty())
        edits.remove( node);
      }
    }

  private final Scratchpad scratchpad = new Scratchpad();
  private final List<PreferencesNodeEditor> editors = new ArrayList<PreferencesNodeEditor>();
  private final List<ActionListener> listeners = new ArrayList<ActionListener>();
  private final JButton ok = new JButton( "OK");

  public TabBasedPreferencesEditor( Preferences node, PreferencesNodeEditorFactory factory)
    {
    super( new BorderLayout());

    JTabbedPane tabs = new JTabbedPane();
    JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT));
    JButton cancel = new JButton( "Cancel");
    JButton apply = new JButton( "Apply");

    for( Preferences child : node.children())
      {
      PreferencesNodeEditor editor = factory.createEditor( child.getMetaData());
      if( editor != null)
        {
        editor.edit( child, scratchpad);
        editors.add( editor);
        tabs.addTab( child.getMetaData().getTitle(), editor);
        }
      }
    ok.addActionListener( e -> { if( apply()) fire( e); });
    cancel.addActionListener( e -> { cancel(); fire( e); });
    apply.addActionListener( e -> apply());
    buttons.add( ok);
    buttons.add( cancel);
    buttons.add( apply);
    add( tabs);
    add( buttons, BorderLayout.SOUTH);
    }

  public Scratchpad getScratchpad()
    {
    return scratchpad;
    }

  public JButton getDefaultButton()
    {
    return ok;
    }

  public void addActionListener( ActionListener listener)
    {
    listeners.add( listener);
    }

  /**
   * Drops the unsaved edits and shows the stored values again.
   */
  public void cancel()
    {
    for( PreferencesNodeEditor editor : editors)
      editor.revert();
    scratchpad.edits.clear();
    }

  private boolean apply()
    {
    for( Map.Entry<Preferences, Map<String, String>> e : scratchpad.edits.entrySet())
      for( Map.Entry<String, String> value : e.getValue().entrySet())
        e.getKey().put( value.getKey(), value.getValue());
    scratchpad.edits.clear();
    try
      {
      Preferences.save();
      return true;
      }
    catch( IOException ex)
      {
      JOptionPane.showMessageDialog( this, ex.toString(), null, JOptionPane.ERROR_MESSAGE);
      return false;
      }
    }

  private void fire( ActionEvent e)
    {
    for( ActionListener listener : listeners)
      listener.actionPerformed( e);
    }
  }
