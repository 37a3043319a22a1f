package torn.util;

/**
 * Stand-in for the host library's pool of images found under a path of a class loader.
 */
public class SimpleImageResourcePool
  {
  private final ClassLoader loader;
  private final String path;

  public SimpleImageResourcePool( ClassLoader loader, String path)
    {
    this.loader = loader;
    this.path = path;
    }
  }
