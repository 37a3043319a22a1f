/*
 * Preferences panel with one check box, for line numbers, labelled from the texts bundle.
 */
package solvitix.customize;

import solvitix.util.Language;

import torn.prefs.gui.PreferencesNodeEditor;

/**
 * Edits /gui/editor/features.
 */
public class FeaturesPreferencesEditor extends PreferencesNodeEditor
  {
  public FeaturesPreferencesEditor()
    {
    addCheckBox( "line-numbers", Language.getText( "editor.line-numbers"));
    }
  }
