/*
 * Preferences panel with one check box, for auto-indent, labelled from the texts bundle.
 */
package solvitix.customize;

import solvitix.util.Language;

import torn.prefs.gui.PreferencesNodeEditor;

/**
 * Edits /gui/editor/behavior.
 */
public class EditorBehaviorPreferencesEditor extends PreferencesNodeEditor
  {
  public EditorBehaviorPreferencesEditor()
    {
    addCheckBox( "auto-indent", Language.getText( "editor.auto-indent"));
    }
  }
