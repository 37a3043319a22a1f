package torn.prefs;

/**
 * Stand-in for the outside preferences library's node metadata: the node's title.
 */
public class NodeDescription
  {
  String title;

  NodeDescription( String title)
    {
    this.title = title;
    }

  public String getTitle()
    {
    return title;
    }
  }
