/*
 * Lets a class write itself to, and rebuild itself from, the object streams.
 */
package valvadex.io;

import java.io.IOException;

public interface Saveable
{
  void read (ObjectInputStream in) throws IOException;
  void write (ObjectOutputStream out) throws IOException;
}
