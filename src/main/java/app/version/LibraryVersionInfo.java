/*
 * Builds a version string from libraries registered as RegisteredLibrary components plus libraries
 * held by a VersionRegistry. The component-supplied set is formatted once, in the constructor, as
 * space-separated "name/version" pairs. Registry entries are formatted again on every
 * getVersionInfo call, so libraries added there later still show up. createComponent declares the
 * dependency on the RegisteredLibrary set and hands construction to LibraryVersionInfoFactory;
 * fromContainer reads that set and the registry singleton.
 */
package app.version;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/** Reports the registered libraries as space-separated "name/version" pairs. */
public class LibraryVersionInfo implements VersionInfo {
  private final String name;
  private final VersionRegistry registry;

  LibraryVersionInfo(Set<RegisteredLibrary> libraries, VersionRegistry registry) {
    // Frozen at construction; later changes to the component set are not reflected.
    this.name = formatLibraries(libraries);
    this.registry = registry;
  }

  static VersionInfo fromContainer(ComponentContainer container) {
    return new LibraryVersionInfo(container.setOf(RegisteredLibrary.class), VersionRegistry.getInstance());
  }

  /**
   * For libraries (a, 1.0) and (b, 2.0) this yields "a/1.0 b/2.0"; an empty set yields "".
   */
  private static String formatLibraries(Set<RegisteredLibrary> libraries) {
    StringBuilder builder = new StringBuilder();
    for (Iterator<RegisteredLibrary> iterator = libraries.iterator(); iterator.hasNext(); ) {
      RegisteredLibrary library = iterator.next();
      builder.append(library.getLibraryName());
      builder.append('/');
      builder.append(library.getVersion());

      // The space is added only when another entry follows, so there is no trailing separator.
      if (iterator.hasNext()) builder.append(' ');
    }
    return builder.toString();
  }

  public static Component<VersionInfo> createComponent() {
    Component.Builder<VersionInfo> component =
        Component.builder(VersionInfo.class);

    component.add(Dependency.setOf(RegisteredLibrary.class));
    component.factory(LibraryVersionInfoFactory.getInstance());
    return component.build();
  }

  @Override
  public String getVersionInfo() {
    // With an empty registry the cached string is returned unchanged; otherwise the two parts are
    // joined by one space.
    if (registry.getLibraries().isEmpty()) { return name; }

    return name + ' ' + formatLibraries(registry.getLibraries());
  }
}
