package torn.prefs.gui;

import torn.prefs.NodeDescription;

/**
 * Stand-in for the outside preferences library: gives the editor of a node, or null for none.
 */
public interface PreferencesNodeEditorFactory
  {
  PreferencesNodeEditor createEditor( NodeDescription node);
  }
