/*
 * Preferences panel with one text field, for tab size, labelled from the texts bundle.
 */
package solvitix.customize;

import solvitix.util.Language;

import torn.prefs.gui.PreferencesNodeEditor;

/**
 * Edits /gui/editor/misc.
 */
public class MiscPreferencesEditor extends PreferencesNodeEditor
  {
  public MiscPreferencesEditor()
    {
    addTextField( "tab-size", Language.getText( "editor.tab-size"));
    }
  }
