package palio.application.session;

/**
 * Stand-in for the Palio client library's session with a server.
 */
public class CommonsSession
  {
  }
