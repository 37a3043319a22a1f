package torn.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stand-in for the outside library's listener that calls a public no-argument method of the target
 * by reflection.
 */
public class GenericActionListener implements ActionListener
  {
  private final Object target;
  private final String methodName;

  public GenericActionListener( Object target, String methodName)
    {
    this.target = target;
    this.methodName = methodName;
    }

  public void actionPerformed( ActionEvent e)
    {
    try
      {
      target.getClass().getMethod( methodName).invoke( target);
      }
    catch( ReflectiveOperationException ex)
      {
      throw new IllegalStateException( ex);
      }
    }
  }
