/*
 * Keeps one shared, insertion-ordered set of RegisteredLibrary entries. register and getLibraries
 * both synchronize on the instance. getLibraries returns a read-only snapshot, so later
 * registrations never change a set that was already returned.
 */
package app.version;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The process-wide registry of libraries added at run time, in the order they were added. */
public final class VersionRegistry {
  private static final VersionRegistry INSTANCE = new VersionRegistry();

  private final Set<RegisteredLibrary> libraries = new LinkedHashSet<>();

  public static VersionRegistry getInstance() {
    return INSTANCE;
  }

  public synchronized void register(String libraryName, String version) {
    // Each call adds a new object, so registering the same name and version twice keeps both
    // entries.
    libraries.add(new RegisteredLibrary(libraryName, version));
  }

  /** A copy, so that a caller may iterate it while others register. */
  public synchronized Set<RegisteredLibrary> getLibraries() {
    return Collections.unmodifiableSet(new LinkedHashSet<>(libraries));
  }
}
