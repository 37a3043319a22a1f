/*
 * Runs the designer in-process against a local test server and drives it through its table and
 * dialogs. startDesigner points the home directory at a temporary folder, captures the messages
 * logged under solvitix.Main and starts the designer with three arguments, cancelling the logon
 * prompt that the target argument opens. Each logon test then starts its own server on a free port
 * with two objects, or uses a port with no listener. It polls with 50 ms sleeps, up to about five
 * seconds, for rows, tabs or dialogs to appear.
 */
package solvitix;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import palio.application.Home;
import palio.application.session.DefaultSessionSource;
import palio.server.StandInServer;

public class ApplicationTest
  {
  private static final Logger LOG = Logger.getLogger( "solvitix.Main");
  /**
   * Vector's methods are synchronized, so records published on the designer's threads and the
   * test's reads don't interleave.
   */
  private static final List<String> messages = new Vector<>();
  private static File home;
  private static Object logonPrompt;

  @BeforeClass
  public static void startDesigner() throws Exception
    {
    home = Files.createTempDirectory( "home").toFile();
    // Home-directory files such as designer.log land in this temporary folder instead of the
    // user's own.
    System.setProperty( "user.home", home.getPath());
    System.clearProperty( "target");
    LOG.addHandler( new Handler()
      {
      public void publish( LogRecord record)
        {
        messages.add( new SimpleFormatter().formatMessage( record));
        }

      public void flush()
        {
        }

      public void close()
        {
        }
      });
    // One name=value pair, one argument without '=', and a target without a port;
    // argumentsAndStart checks the result of each.
    Main.main( new String[] { "solvitix.test=a=b", "foo", "target=designer@localhost/demo"});
    // Cancelling leaves the designer without a session; the prompt's message is kept for
    // argumentsAndStart.
    logonPrompt = answer( JOptionPane.CANCEL_OPTION);
    }

  @Test
  public void argumentsAndStart()
    {
    assertEquals( "a=b", System.getProperty( "solvitix.test"));
    assertEquals( "[Invalid argument: foo]", messages.toString());
    assertTrue( Application.frame.isShowing());
    assertEquals( Home.getApplicationTitle(), Application.frame.getTitle());
    assertTrue( new File( home, ".torn/solvitix/designer.log").isFile());
    // A target without the port and its colon logs on at the default port.
    assertEquals( "Password of designer for localhost:5465/demo:", ((Object[])logonPrompt)[0]);
    }

  @Test
  public void logonListsObjects() throws Exception
    {
    Application.startLogon( new DefaultSessionSource( "designer", "secret", "localhost", startServer(), "demo"));
    // Up to 100 polls of 50 ms for the two rows the logon thread adds through the event thread.
    for( int i = 0; i < 100 && Application.objects.getRowCount() < 2; i++)
      Thread.sleep( 50);
    // The rows match the two files startServer writes, index.palio and site.css.
    assertEquals( "[[index, page], [site, css]]", Application.objects.getDataVector().toString());
    assertEquals( "<p>$@x</p>", Application.session.readObject( "index"));
    // Enter opens the selected object in an editor tab.
    SwingUtilities.invokeAndWait( () ->
      {
      // The Enter action is looked up through the input map and run directly on the event thread,
      // as a key press would run it.
      Object key = Application.objectTable.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0));
      Application.objectTable.setRowSelectionInterval( 0, 0);
      Application.objectTable.getActionMap().get( key).actionPerformed( null);
      });
    for( int i = 0; i < 100 && Application.tabs.getTabCount() == 0; i++)
      Thread.sleep( 50);
    assertEquals( "index", Application.tabs.getTitleAt( 0));
    // Tab 0 holds the editor's panel; its component 0 is the toolbar and 1 the scroll pane around
    // the text.
    JScrollPane scroll = (JScrollPane)((Container)Application.tabs.getComponentAt( 0)).getComponent( 1);
    assertEquals( "<p>$@x</p>", ((JTextComponent)scroll.getViewport().getView()).getText());
    }

  @Test
  public void logonErrors() throws Exception
    {
    Application.startLogon( new DefaultSessionSource( "designer", "wrong", "localhost", startServer(), "demo"));
    // The wrong password brings an error dialog with the server's message; OK lets the logon loop
    // prompt again.
    assertEquals( "Wrong user name or password", answer( JOptionPane.OK_OPTION));
    // The new prompt's message is an array of label and field; cancelling it ends that logon.
    assertTrue( answer( JOptionPane.CANCEL_OPTION) instanceof Object[]);
    // Nothing listens on a free port, so opening the session fails with a connection error instead
    // of a logon error.
    Application.startLogon( new DefaultSessionSource( "designer", "secret", "localhost", freePort(), "demo"));
    assertTrue( answer( JOptionPane.OK_OPTION).toString().startsWith( "Cannot connect to localhost:"));
    }

  /**
   * Waits for a dialog of the designer, closes it with the given value and returns its message.
   */
  private static Object answer( int value) throws Exception
    {
    // Checks every showing window for up to 100 passes, sleeping 50 ms between them.
    for( int i = 0; i < 100; i++, Thread.sleep( 50))
      for( Window window : Window.getWindows())
        if( window.isShowing() && window instanceof JDialog)
          {
          // Both dialog kinds hold their JOptionPane as the first component of the content pane.
          JOptionPane pane = (JOptionPane)((JDialog)window).getContentPane().getComponent( 0);
          // setValue closes the dialog from the event thread; waiting on the task makes sure it
          // ran before the message is returned.
          FutureTask<Object> task = new FutureTask<>( () -> pane.setValue( value), null);

          SwingUtilities.invokeLater( task);
          task.get();
          return pane.getMessage();
          }
    throw new AssertionError( "No dialog");
    }

  private static int freePort() throws Exception
    {
    // Binding port 0 takes a free port; closing the socket releases it for the caller.
    try( ServerSocket socket = new ServerSocket( 0))
      {
      return socket.getLocalPort();
      }
    }

  private static int startServer() throws Exception
    {
    File demo = new File( Files.createTempDirectory( "databases").toFile(), "demo");
    int port = freePort();
    // Port, the folder holding the demo database, and the user and password that logons must
    // match.
    String[] args = { "" + port, demo.getParent(), "designer", "secret"};
    // FutureTask wraps main so that its checked exceptions fit the thread's Runnable.
    Thread server = new Thread( new FutureTask<>( () -> { StandInServer.main( args); return null; }));

    demo.mkdir();
    Files.write( new File( demo, "index.palio").toPath(), "<p>$@x</p>".getBytes());
    Files.write( new File( demo, "site.css").toPath(), "p {}".getBytes());
    // A daemon thread doesn't keep the JVM running after the tests.
    server.setDaemon( true);
    server.start();
    // Tries to connect every 50 ms until the server accepts; after 101 failed tries the last
    // exception is thrown.
    for( int i = 0; ; i++, Thread.sleep( 50))
      try( Socket socket = new Socket( "localhost", port))
        {
        return port;
        }
      catch( Exception e)
        {
        if( i == 100)
          throw e;
        }
    }
  }
