package palio.application.session;

import java.io.IOException;
import javax.security.auth.login.LoginException;

/**
 * Stand-in for the Palio client library's logon data: who logs on to which server and database.
 */
public class DefaultSessionSource
  {
  private final String user;
  private String password;
  private final String host;
  private final int port;
  private final String database;

  public DefaultSessionSource( String user, String password, String host, int port, String database)
    {
    this.user = user;
    this.password = password;
    this.host = host;
    this.port = port;
    this.database = database;
    }

  public String getUser()
    {
    return user;
    }

  public String getPassword()
    {
    return password;
    }

  public void setPassword( String password)
    {
    this.password = password;
    }

  public String getHost()
    {
    return host;
    }

  public int getPort()
    {
    return port;
    }

  public String getDatabase()
    {
    return database;
    }

  /**
   * Connects to the server and logs on.
   *
   * @throws LoginException the server refused the logon; the message is the server's text
   * @throws IOException no connection
   */
  public CommonsSession openSession() throws IOException, LoginException
    {
    CommonsSession session = new CommonsSession( host, port);
    session.logon( user, password, database);
    return session;
    }
  }
