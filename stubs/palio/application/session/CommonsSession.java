package palio.application.session;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.security.auth.login.LoginException;

/**
 * Stand-in for the Palio client library's session with a server. A request is a command and its
 * arguments (writeUTF each); an answer is a boolean, then the error text or the data.
 */
public class CommonsSession
  {
  private final Socket socket;
  private final DataInputStream in;
  private final DataOutputStream out;

  CommonsSession( String host, int port) throws IOException
    {
    socket = new Socket( host, port);
    in = new DataInputStream( new BufferedInputStream( socket.getInputStream()));
    out = new DataOutputStream( new BufferedOutputStream( socket.getOutputStream()));
    }

  synchronized void logon( String user, String password, String database) throws IOException, LoginException
    {
    String error = request( "logon", user, password, database);

    if( error != null)
      {
      close();
      throw new LoginException( error);
      }
    }

  /**
   * The database's objects: code to type (page, javascript, groovy, css), in the server's order.
   */
  public synchronized Map<String, String> listObjects() throws IOException
    {
    Map<String, String> objects = new LinkedHashMap<>();

    expect( "list");
    for( int n = in.readInt(); n > 0; n--)
      objects.put( in.readUTF(), in.readUTF());
    return objects;
    }

  /**
   * The content of the object with the given code.
   */
  public synchronized String readObject( String code) throws IOException
    {
    byte[] content;

    expect( "read", code);
    content = new byte[ in.readInt()];
    in.readFully( content);
    return new String( content, StandardCharsets.UTF_8);
    }

  public void close() throws IOException
    {
    socket.close();
    }

  /**
   * Sends a request; returns the server's error text, or null when the answer is good.
   */
  private String request( String... words) throws IOException
    {
    for( String word : words)
      out.writeUTF( word);
    out.flush();
    return in.readBoolean() ? null : in.readUTF();
    }

  private void expect( String... words) throws IOException
    {
    String error = request( words);

    if( error != null)
      throw new IOException( error);
    }
  }
