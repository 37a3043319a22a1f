package torn.gui;

import java.awt.Window;

/**
 * Stand-in for the outside GUI library's helpers.
 */
public class GUIUtils
  {
  public static void centerOnScreen( Window window)
    {
    window.setLocationRelativeTo( null);
    }
  }
