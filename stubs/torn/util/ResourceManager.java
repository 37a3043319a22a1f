package torn.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host library's resource manager: keeps the pools it is given.
 */
public class ResourceManager
  {
  private static final List<SimpleImageResourcePool> pools = new ArrayList<>();

  public static void addResourcePool( SimpleImageResourcePool pool)
    {
    pools.add( pool);
    }
  }
