/*
 * Supplies the Firebase ComponentFactory for the VersionInfo component: one shared instance whose
 * create passes the container on to LibraryVersionInfo.fromContainer.
 */
package app.version;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/** Makes LibraryVersionInfo from the container's RegisteredLibrary set and the registry. */
public final class LibraryVersionInfoFactory implements ComponentFactory<VersionInfo> {
  private static final LibraryVersionInfoFactory INSTANCE = new LibraryVersionInfoFactory();

  public static LibraryVersionInfoFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public VersionInfo create(ComponentContainer container) {
    return LibraryVersionInfo.fromContainer(container);
  }
}
