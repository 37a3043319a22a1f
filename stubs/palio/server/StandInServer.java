package palio.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Palio server: {@code <port> <folder> <user> <password>}. Listens on 127.0.0.1
 * and serves each sub-folder of the folder as a database whose files are its objects (code = file
 * name without extension, type by extension). Requests: "logon" user password database, "list",
 * "read" code; each answered by a boolean, then the error text or the data.
 */
public class StandInServer
  {
  private static final String[] EXTENSIONS = { ".palio", ".js", ".groovy", ".css"};
  private static final String[] TYPES = { "page", "javascript", "groovy", "css"};

  public static void main( String[] args) throws IOException
    {
    ServerSocket server = new ServerSocket( Integer.parseInt( args[0]), 50, InetAddress.getByName( "127.0.0.1"));
    File folder = new File( args[1]);

    System.out.println( "Stand-in Palio server on 127.0.0.1:" + server.getLocalPort());
    while( true)
      {
      Socket socket = server.accept();
      new Thread( () -> serve( socket, folder, args[2], args[3])).start();
      }
    }

  private static void serve( Socket socket, File folder, String user, String password)
    {
    File database = null;

    try( Socket s = socket)
      {
      DataInputStream in = new DataInputStream( new BufferedInputStream( s.getInputStream()));
      DataOutputStream out = new DataOutputStream( new BufferedOutputStream( s.getOutputStream()));

      while( true)
        {
        String command = in.readUTF();
        String error = null;
        byte[] content = null;

        if( command.equals( "logon"))
          {
          boolean valid = user.equals( in.readUTF()) & password.equals( in.readUTF());
          String name = in.readUTF();

          if( !valid)
            error = "Wrong user name or password";
          else if( !Arrays.asList( folder.list()).contains( name) || !new File( folder, name).isDirectory())
            error = "Unknown database: " + name;
          else
            database = new File( folder, name);
          }
        else if( database == null)
          error = "Not logged on";
        else if( command.equals( "read"))
          {
          String code = in.readUTF();

          for( File file : objects( database))
            if( code( file).equals( code))
              content = Files.readAllBytes( file.toPath());
          if( content == null)
            error = "Unknown object: " + code;
          }
        else if( !command.equals( "list"))
          error = "Unknown request: " + command;

        out.writeBoolean( error == null);
        if( error != null)
          out.writeUTF( error);
        else if( content != null)
          {
          out.writeInt( content.length);
          out.write( content);
          }
        else if( command.equals( "list"))
          {
          List<File> objects = objects( database);

          out.writeInt( objects.size());
          for( File file : objects)
            {
            out.writeUTF( code( file));
            out.writeUTF( TYPES[ extension( file)]);
            }
          }
        out.flush();
        }
      }
    catch( IOException e)
      {
      // The client has gone.
      }
    }

  private static List<File> objects( File database)
    {
    List<File> objects = new ArrayList<>();
    File[] files = database.listFiles();

    Arrays.sort( files);
    for( File file : files)
      if( file.isFile() && extension( file) >= 0)
        objects.add( file);
    return objects;
    }

  private static int extension( File file)
    {
    for( int i = 0; i < EXTENSIONS.length; i++)
      if( file.getName().endsWith( EXTENSIONS[i]))
        return i;
    return -1;
    }

  private static String code( File file)
    {
    return file.getName().substring( 0, file.getName().lastIndexOf( '.'));
    }
  }
