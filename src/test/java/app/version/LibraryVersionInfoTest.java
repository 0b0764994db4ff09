/*
 * Builds a component runtime from LibraryVersionInfo's component plus two set entries. It first
 * checks the container part as an unordered, space-separated set. It then checks that a registry
 * entry added later is appended after that part.
 */
package app.version;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class LibraryVersionInfoTest {

	@Test
	public void joinsContainerLibrariesThenRegistryLibraries() {
		VersionInfo info = ComponentRuntime.builder(Runnable::run)
				.addComponent(LibraryVersionInfo.createComponent())
				.addComponent(Component.intoSet(new RegisteredLibrary("a", "1.0"), RegisteredLibrary.class))
				.addComponent(Component.intoSet(new RegisteredLibrary("b", "2.0"), RegisteredLibrary.class))
				.build()
				.get(VersionInfo.class);
		String containerPart = info.getVersionInfo();
		// A limit of -1 keeps trailing empty pieces, so a stray trailing space would fail the set
		// comparison.
		assertEquals(new HashSet<>(Arrays.asList("a/1.0", "b/2.0")),
				new HashSet<>(Arrays.asList(containerPart.split(" ", -1))));

		VersionRegistry.getInstance().register("c", "3.0");
		// The same info object picks up a registration made after it was built.
		assertEquals(containerPart + " c/3.0", info.getVersionInfo());
	}
}
