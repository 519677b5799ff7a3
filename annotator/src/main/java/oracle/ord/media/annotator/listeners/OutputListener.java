package oracle.ord.media.annotator.listeners;

import java.util.EventListener;

/**
 * Receives the text that Status reports when its transport mode is a listener.
 */
public interface OutputListener extends EventListener
{
  public void ConsoleOutput(String szMsg);
}
