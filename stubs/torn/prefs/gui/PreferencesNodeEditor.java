package torn.prefs.gui;

import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import torn.prefs.Preferences;

/**
 * Stand-in for the outside preferences library's node editor: a panel with one labelled field per
 * key of a node. Edits go to the scratchpad of the TabBasedPreferencesEditor holding the panel.
 */
public class PreferencesNodeEditor extends JPanel
  {
  private final Map<String, JComponent> fields = new LinkedHashMap<String, JComponent>();
  private Preferences node;
  private TabBasedPreferencesEditor.Scratchpad scratchpad;

  public PreferencesNodeEditor()
    {
    super( new GridLayout( 0, 2, 8, 4));
    setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8));
    }

  protected void addTextField( final String key, String label)
    {
    JTextField field = new JTextField( 12);

    field.getDocument().addDocumentListener( new DocumentListener()
      {
      public void insertUpdate( DocumentEvent e)
        {
        edited( key);
        }

      public void removeUpdate( DocumentEvent e)
        {
        edited( key);
        }

      public void changedUpdate( DocumentEvent e)
        {
        }
      });
    addField( key, label, field);
    }

  protected void addCheckBox( final String key, String label)
    {
    JCheckBox field = new JCheckBox();

    field.addItemListener( e -> edited( key));
    addField( key, label, field);
    }

  private void addField( String key, String label, JComponent field)
    {
    JLabel fieldLabel = new JLabel( label);

    fieldLabel.setLabelFor( field);
    add( fieldLabel);
    add( field);
    fields.put( key, field);
    }

  private void edited( String key)
    {
    JComponent field = fields.get( key);

    if( node != null)
      scratchpad.set( node, key, field instanceof JCheckBox ? String.valueOf( ((JCheckBox)field).isSelected()) : ((JTextField)field).getText());
    }

  void edit( Preferences node, TabBasedPreferencesEditor.Scratchpad scratchpad)
    {
    this.node = node;
    this.scratchpad = scratchpad;
    revert();
    }

  /**
   * Shows the node's stored values in the fields.
   */
  void revert()
    {
    for( Map.Entry<String, JComponent> e : fields.entrySet())
      if( e.getValue() instanceof JCheckBox)
        ((JCheckBox)e.getValue()).setSelected( Boolean.parseBoolean( node.get( e.getKey(), "")));
      else
        ((JTextField)e.getValue()).setText( node.get( e.getKey(), ""));
    }
  }
