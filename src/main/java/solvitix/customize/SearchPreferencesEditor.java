/*
 * Preferences panel with one check box, for case-sensitive search, labelled from the texts bundle.
 */
package solvitix.customize;

import solvitix.util.Language;

import torn.prefs.gui.PreferencesNodeEditor;

/**
 * Edits /gui/editor/search.
 */
public class SearchPreferencesEditor extends PreferencesNodeEditor
  {
  public SearchPreferencesEditor()
    {
    addCheckBox( "case-sensitive", Language.getText( "editor.case-sensitive"));
    }
  }
