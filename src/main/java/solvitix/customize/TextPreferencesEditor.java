/*
 * Preferences panel with two text fields, for font name and font size, both labelled from the
 * texts bundle.
 */
package solvitix.customize;

import solvitix.util.Language;

import torn.prefs.gui.PreferencesNodeEditor;

/**
 * Edits /gui/editor/text-appeareance.
 */
public class TextPreferencesEditor extends PreferencesNodeEditor
  {
  public TextPreferencesEditor()
    {
    addTextField( "font-name", Language.getText( "editor.font-name"));
    addTextField( "font-size", Language.getText( "editor.font-size"));
    }
  }
