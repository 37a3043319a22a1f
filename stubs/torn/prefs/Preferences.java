package torn.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stand-in for the outside preferences library: a tree of nodes holding string values. Defaults
 * and node titles come from a properties file ("path/=title" names a node, "path/key=value" gives
 * a default); the user's values are loaded from and saved to a file of "path/key=value" lines.
 */
public class Preferences
  {
  private static final Preferences ROOT = new Preferences( "");
  private static Properties defaults = new Properties();
  private static File userFile;

  private final String path;
  private final NodeDescription metaData;
  private final Map<String, Preferences> children = new LinkedHashMap<String, Preferences>();
  private final Map<String, String> values = new HashMap<String, String>();
  private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

  private Preferences( String path)
    {
    this.path = path;
    metaData = new NodeDescription( path.substring( path.lastIndexOf( '/') + 1));
    }

  public static Preferences getGlobalInstance()
    {
    return ROOT;
    }

  /**
   * The node at an absolute path ("/gui/editor") or one relative to this node, created when
   * missing; the same path always gives the same node.
   */
  public Preferences node( String path)
    {
    Preferences node = path.startsWith( "/") ? ROOT : this;

    for( String name : path.split( "/"))
      if( !name.isEmpty())
        {
        Preferences child = node.children.get( name);
        if( child == null)
          node.children.put( name, child = new Preferences( node.path + "/" + name));
        node = child;
        }
    return node;
    }

  public NodeDescription getMetaData()
    {
    return metaData;
    }

  public Collection<Preferences> children()
    {
    return children.values();
    }

  public String get( String key, String def)
    {
    String value = values.get( key);
    return value != null ? value : defaults.getProperty( path + "/" + key, def);
    }

  /**
   * Stores the value; the node's change listeners hear it when it differs from the stored one.
   */
  public void put( String key, String value)
    {
    if( !value.equals( values.put( key, value)))
      for( ChangeListener listener : new ArrayList<ChangeListener>( listeners))
        listener.stateChanged( new ChangeEvent( this));
    }

  public void addChangeListener( ChangeListener listener)
    {
    listeners.add( listener);
    }

  public void removeChangeListener( ChangeListener listener)
    {
    listeners.remove( listener);
    }

  /**
   * Reads the defaults and node titles, then replaces all values by those of the user's file (when
   * it exists); save() writes them back to that file.
   */
  public static void load( InputStream defaultsStream, File userFile) throws IOException
    {
    Properties user = new Properties();

    defaults = new Properties()
      {
      public synchronized Object put( Object key, Object value)
        {
        // Nodes are created as their titles are read, so they keep the order of the file.
        if( ((String)key).endsWith( "/"))
          ROOT.node( (String)key).metaData.title = (String)value;
        return super.put( key, value);
        }
      };
    defaults.load( defaultsStream);
    Preferences.userFile = userFile;
    ROOT.clear();
    if( userFile.isFile())
      try( InputStream in = new FileInputStream( userFile))
        {
        user.load( in);
        }
    for( String key : user.stringPropertyNames())
      {
      int slash = key.lastIndexOf( '/');
      ROOT.node( key.substring( 0, slash)).values.put( key.substring( slash + 1), user.getProperty( key));
      }
    }

  public static void save() throws IOException
    {
    Properties user = new Properties();

    if( userFile == null)
      return;
    ROOT.collect( user);
    try( OutputStream out = new FileOutputStream( userFile))
      {
      user.store( out, null);
      }
    }

  private void clear()
    {
    values.clear();
    for( Preferences child : children.values())
      child.clear();
    }

  private void collect( Properties user)
    {
    for( Map.Entry<String, String> e : values.entrySet())
      user.setProperty( path + "/" + e.getKey(), e.getValue());
    for( Preferences child : children.values())
      child.collect( user);
    }
  }
