/*
 * Holds one library's name and version, fixed at construction. It defines no equals or hashCode,
 * so sets compare entries by identity.
 */
package app.version;

/** A library's name and version, as registered into the component container's set. */
public final class RegisteredLibrary {
  private final String libraryName;
  private final String version;

  public RegisteredLibrary(String libraryName, String version) {
    this.libraryName = libraryName;
    this.version = version;
  }

  public String getLibraryName() {
    return libraryName;
  }

  public String getVersion() {
    return version;
  }
}
