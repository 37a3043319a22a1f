/*
 * Main designer window, built and shown on the Swing event thread: a table of the server's objects
 * (code and type) beside a tabbed pane of editors. Logon runs on its own thread. It asks for a
 * password through modal dialogs until a session opens, then fills the table on the event thread.
 * Opening a row reads that object's content on another thread and adds an editor tab for it. init
 * must run before start, startLogon and any opening, since they use the frame, table and tabs it
 * creates; onEdt links the worker threads to the event thread by waiting for each job.
 */
package solvitix;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import javax.security.auth.login.LoginException;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import solvitix.editor.ObjectContentEditor;
import solvitix.util.DesignerLogger;
import solvitix.util.Language;

import palio.application.Home;
import palio.application.session.CommonsSession;
import palio.application.session.DefaultSessionSource;

import torn.prefs.Preferences;

/**
 * The main window: the server's objects (code and type) beside the editor tabs.
 */
public class Application
  {
  /**
   * Created by init and shown by start; it is the parent of the password and error dialogs.
   */
  static JFrame frame;
  /** Rows of code and type; the selected object is the table's selected row. */
  static DefaultTableModel objects;
  /**
   * Single-row selection, read by openSelected.
   */
  static JTable objectTable;
  /**
   * One tab per opening, titled with the object's code; opening the same object twice adds a
   * second tab.
   */
  static JTabbedPane tabs;
  /** The session whose objects are listed; null before the first logon. Set on the EDT. */
  static CommonsSession session;

  public static void init()
    {
    onEdt( () ->
      {
      // Bundled defaults come from the classpath, user values from preferences.properties in the
      // home directory; a failure is only logged, and the window is built anyway.
      try( InputStream defaults = Application.class.getResourceAsStream( "/solvitix/preferences.properties"))
        {
        Preferences.load( defaults, new File( Home.getHomeDirectory(), "preferences.properties"));
        }
      catch( IOException e)
        {
        DesignerLogger.getLogger( Application.class.getName()).log( Level.WARNING, "preferences-error", e);
        }
      objects = new DefaultTableModel( new Object[] { Language.getText( "objects.code"), Language.getText( "objects.type")}, 0);
      objectTable = new JTable( objects);
      // With a null default editor JTable has no editor for any cell, so the rows are read-only.
      objectTable.setDefaultEditor( Object.class, null);
      objectTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
      // Double-click or Enter opens the selected object.
      objectTable.addMouseListener( new MouseAdapter()
        {
        public void mouseClicked( MouseEvent e)
          {
          if( e.getClickCount() == 2)
            openSelected();
          }
        });
      // This goes into the same ancestor map as the table's own Enter action and replaces it, so
      // Enter opens the object instead of moving the selection.
      objectTable.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0), "open");
      objectTable.getActionMap().put( "open", new AbstractAction()
        {
        public void actionPerformed( ActionEvent e)
          {
          openSelected();
          }
        });
      tabs = new JTabbedPane();
      frame = new JFrame( Home.getApplicationTitle());
      frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE);
      frame.add( new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( objectTable), tabs));
      frame.setSize( 900, 600);
      // Null centres the frame on the screen.
      frame.setLocationRelativeTo( null);
      return null;
      });
    }

  public static void start()
    {
    onEdt( () ->
      {
      frame.setVisible( true);
      return null;
      });
    }

  /**
   * Logs on in a thread of its own, asking the password until the server takes it or the user
   * cancels, then lists the objects.
   */
  public static void startLogon( DefaultSessionSource source)
    {
    // Logon leaves the calling thread at once; it blocks on the network and waits on modal
    // dialogs, which must not happen on the event thread.
    new Thread( () -> logon( source), "logon").start();
    }

  private static void logon( DefaultSessionSource source)
    {
    // The first pass uses the password given with the source; later passes ask for one, and
    // cancelling the dialog ends the loop with no session.
    while( source.getPassword() != null || askPassword( source))
      {
      try
        {
        CommonsSession opened = source.openSession();
        Map<String, String> list = opened.listObjects();

        // The session and rows go to the event thread together, so the table changes only after a
        // successful listing, and rows from an earlier logon are cleared first.
        SwingUtilities.invokeLater( () ->
          {
          session = opened;
          objects.setRowCount( 0);
          list.forEach( ( code, type) -> objects.addRow( new Object[] { code, type}));
          });
        return;
        }
      catch( LoginException e)
        {
        showError( e.getMessage());
        // Clearing the password makes the loop prompt again.
        source.setPassword( null);
        }
      catch( IOException e)
        {
        showError( text( "connection.error", source.getHost(), source.getPort(), e.getMessage()));
        // A connection failure is reported once and not retried.
        return;
        }
      }
    }

  /**
   * Reads the selected object in a thread of its own and opens it in a new editor tab.
   */
  private static void openSelected()
    {
    int row = objectTable.getSelectedRow();
    // Read once on the event thread, so the worker uses this session even if a later logon
    // replaces it.
    CommonsSession current = session;

    if( row < 0 || current == null)
      return;

    // Code and type are taken before the thread starts, so a change of selection meanwhile has no
    // effect.
    String code = (String)objects.getValueAt( row, 0);
    String type = (String)objects.getValueAt( row, 1);

    new Thread( () ->
      {
      try
        {
        String content = current.readObject( code);

        SwingUtilities.invokeLater( () ->
          {
          tabs.addTab( code, new ObjectContentEditor( current, code, type, content).getPane());
          // The new tab is appended last, so this selects it.
          tabs.setSelectedIndex( tabs.getTabCount() - 1);
          });
        }
      catch( IOException e)
        {
        showError( text( "read-error", code, e.getMessage()));
        }
      }, "read").start();
    }

  private static boolean askPassword( DefaultSessionSource source)
    {
    source.setPassword( onEdt( () ->
      {
      JPasswordField field = new JPasswordField( 20);
      // Overriding selectInitialValue moves focus into the password field when the dialog shows.
      JOptionPane pane = new JOptionPane( new Object[] { text( "logon.password", source.getUser(), source.getHost(), source.getPort(), source.getDatabase()), field}, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION)
        {
        @Override
        public void selectInitialValue()
          {
          super.selectInitialValue();
          field.requestFocusInWindow();
          }
        };
      JDialog dialog = pane.createDialog( frame, Language.getText( "logon.title"));

      dialog.setVisible( true);
      dialog.dispose();
      // getValue holds Integer OK_OPTION only after OK; Cancel or closing the window gives another
      // value or null, and the password becomes null.
      return Integer.valueOf( JOptionPane.OK_OPTION).equals( pane.getValue()) ? new String( field.getPassword()) : null;
      }));
    return source.getPassword() != null;
    }

  private static void showError( String message)
    {
    onEdt( () ->
      {
      JOptionPane.showMessageDialog( frame, message, Language.getText( "error.title"), JOptionPane.ERROR_MESSAGE);
      return null;
      });
    }

  /**
   * Arguments become strings first so MessageFormat doesn't format numbers by locale: port 5465
   * stays 5465, not 5,465. The given array is changed in place.
   */
  private static String text( String key, Object... args)
    {
    for( int i = 0; i < args.length; i++)
      args[i] = String.valueOf( args[i]);
    return MessageFormat.format( Language.getText( key), args);
    }

  /**
   * Runs the job on the EDT and waits for its result.
   */
  private static <T> T onEdt( Callable<T> job)
    {
    // Must not be called on the event thread: get would wait for a task queued behind the one
    // running.
    FutureTask<T> task = new FutureTask<>( job);

    SwingUtilities.invokeLater( task);
    try
      {
      return task.get();
      }
    catch( Exception e)
      {
      // Failures of the job, and interrupts while waiting, reach the caller as
      // IllegalStateException.
      throw new IllegalStateException( e);
      }
    }
  }
